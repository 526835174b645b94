/*
 * Countdown timer that drives a TextView used as a resend button, disabling it with a seconds-left
 * label on each tick and re-enabling it with a retry label on finish.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;

public class CodeCountDownTimer extends CountDownTimer {
    private TextView textView;
    public Context context;

    public CodeCountDownTimer(Context context, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.context = context;
    }

    /**
     * Both callbacks set the same white text, size and primary background, so only the label and
     * clickability change between them.
     */
    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setClickable(true);
        textView.setTextSize(12);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        textView.setBackgroundColor(ThemeManager.getPrimaryColor());
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division drops the fraction, e.g. 59999 ms left shows 59.
        textView.setText(millisUntilFinished / 1000 + "s后重试");
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        textView.setTextSize(12);
        textView.setBackgroundColor(ThemeManager.getPrimaryColor());
    }
}
