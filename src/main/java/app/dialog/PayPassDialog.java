/*
 * Collects a payment password in a non-cancelable dialog built around a PwdEditText, and returns
 * it through an OnCloseListener<String>. The password can arrive two ways: automatically, once the
 * text reaches six characters, or through the confirm button, once the typed length equals the
 * input's configured length. Either way the dialog dismisses and reports with cancelled false. The
 * close icon and cancel() report an empty string with cancelled true. The keyboard opens 200 ms
 * after showing and closes on dismiss. The setters chain, so title, prompt, amount and listener
 * can be set in one expression before show.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dalnoza.R;
import com.tencent.qcloud.tim.uikit.component.dialog.OnCloseListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.fanyou.ui.widget.PwdEditText;

import app.core.ActivityUtils;

public class PayPassDialog extends Dialog
{
    private final TextView                      titleView;
    private final TextView                      promptView;
    private final TextView                      amountView;
    private final PwdEditText                   passwordInput;
    private final TextView                      confirmButton;
    private       String                        password;
    private       OnCloseListener<String>       closeListener;


    public PayPassDialog(@NonNull Activity activity)
    {
        super(activity, R.style.MyDialog);
        ViewGroup decorView = ActivityUtils.decorView(activity);
        View contentView = LayoutInflater.from(activity).inflate(com.midaza.fanyou.R.layout.layout_dialog_paypass, decorView, false);
        setContentView(contentView);
        // Back presses and outside taps do nothing, so the user leaves through the close icon,
        // confirm or a completed entry.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        titleView     = findViewById(com.midaza.fanyou.R.id.paypass_tv_title);
        promptView    = findViewById(com.midaza.fanyou.R.id.payment_pwd_prompt);
        amountView    = findViewById(com.midaza.fanyou.R.id.payment_pwd_money_amount);
        passwordInput = findViewById(com.midaza.fanyou.R.id.paypass_et_input_pwd);
        confirmButton = findViewById(com.midaza.fanyou.R.id.paypass_confirm_btn);

        titleView.getPaint().setFakeBoldText(false);
        // The amount is drawn with synthetic bold, and the title has it turned off.
        amountView.getPaint().setFakeBoldText(true);

        findViewById(com.midaza.fanyou.R.id.paypass_iv_close).setOnClickListener((v) -> onCloseClick(v));
        confirmButton.setOnClickListener((v) -> onConfirmClick(v));
        passwordInput.setOnTextChangeListener((text) -> onPasswordChanged(text));

        setOnShowListener((di) -> onShowDialog(activity, di));
        setOnDismissListener((di) -> ActivityUtils.closeSoftKeyboard(activity));
    }


    private void onCloseClick(View v)
    {
        this.cancel();
    }


    /**
     * A length other than the input's configured length gives a toast and keeps the dialog open.
     * The value reported is the password field, which only onPasswordChanged assigns.
     */
    private void onConfirmClick(View v)
    {
        if (passwordInput.getText().length() != passwordInput.getTextLength())
        {
            ToastUtil.toastLongMessage(R.string.enter_six_digit_payment_password);
            return;
        }

        this.dismiss();

        if (closeListener != null)
        {
            closeListener.onClose(password, false);
        }
    }


    private void onPasswordChanged(String text)
    {
        // Fires as soon as the text is six characters long, for example on the sixth digit typed.
        // It stores the text, dismisses and reports it. Shorter text does nothing.
        if (text.length() == 6)
        {
            this.password = text;

            dismiss();

            if (closeListener != null)
            {
                closeListener.onClose(password, false);
            }
        }
    }


    private void onShowDialog(Activity activity, DialogInterface di)
    {
        passwordInput.postDelayed(() -> ActivityUtils.openSoftKeyboard(activity, passwordInput), 200);
    }


    private void showKeyboard(Activity activity)
    {
        ActivityUtils.openSoftKeyboard(activity, passwordInput);
    }


    public void onCancelClick(View view)
    {
        this.cancel();
    }


    /**
     * Reports an empty string with cancelled true before the base cancel closes the dialog.
     * onCloseClick and onCancelClick both come here.
     */
    @Override
    public void cancel()
    {
        if (closeListener != null)
        {
            closeListener.onClose("", true);
        }

        super.cancel();
    }


    /**
     * Accepts a CharSequence, so formatted or styled text can be shown as the amount.
     */
    public PayPassDialog setAmount(CharSequence amount)
    {
        amountView.setText(amount);
        return this;
    }


    public PayPassDialog setCloseListener(OnCloseListener<String> listener)
    {
        this.closeListener = listener;
        return this;
    }


    public PayPassDialog setTitleRes(@StringRes int res)
    {
        titleView.setText(res);
        return this;
    }


    public PayPassDialog setPromptVisible(boolean visible)
    {
        // GONE also removes the prompt's space from the layout, unlike INVISIBLE.
        promptView.setVisibility(visible? View.VISIBLE : View.GONE);
        return this;
    }
}
