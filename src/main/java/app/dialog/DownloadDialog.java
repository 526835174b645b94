/*
 * Wraps a plain Dialog, which it does not extend, behind a chainable builder for a download prompt
 * with confirm and cancel buttons, content text and a version label. Calls must come in order: the
 * constructor, then createDialog, which inflates the views and builds the dialog, then setters,
 * then show. show copies the stored content, version and cancel-visibility values into the views
 * and displays the dialog. Both buttons forward to the single DialogInterface listener, as
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. Nothing here dismisses the dialog, so that is left to the
 * listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.midaza.fanyou.R;

public class DownloadDialog
{
    private Context                         context;
    private Display                         display;
    private TextView                        confirmButton;
    private TextView                        cancelButton;
    private TextView                        titleView;
    private TextView                        contentView;
    private TextView                        versionView;
    private String                          content;
    private String                          version;
    private boolean                         cancelHidden;
    private DialogInterface.OnClickListener clickListener;
    /**
     * Stays null until createDialog runs.
     */
    public  Dialog                          dialog;


    public DownloadDialog(Context context)
    {
        this.context = context;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
    }


    /**
     * Runs only from show, so values from the setters take effect only if they are set before
     * show. A click listener must be set before either button is tapped.
     */
    private void bindViews()
    {
        this.confirmButton.setOnClickListener((v) ->
        {
            clickListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
        });

        this.cancelButton.setOnClickListener((v) ->
        {
            clickListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
        });

        if(this.cancelHidden) this.cancelButton.setVisibility(View.GONE);
        else this.cancelButton.setVisibility(View.VISIBLE);

        // When content is null, the title view is hidden and the content view keeps its layout
        // text.
        if(this.content != null) this.contentView.setText(this.content);
        else this.titleView.setVisibility(View.GONE);

        // For example, version "2.1" is shown as "v2.1". Without a version, the view keeps its
        // layout text.
        if(this.version != null) this.versionView.setText("v" + version);
    }


    /**
     * Sends the same BUTTON_POSITIVE code as the confirm lambda set in bindViews.
     */
    private void onConfirmClick(View view)
    {
        this.clickListener.onClick(this.dialog, Dialog.BUTTON_POSITIVE);
    }


    private void onCancelClick(View view)
    {
        this.clickListener.onClick(this.dialog, Dialog.BUTTON_NEGATIVE);
    }


    /**
     * Must run before setCanceledOnTouchOutside, setCancelable and show, because those use the
     * dialog it creates. The content view fills the dialog window in both directions.
     */
    public DownloadDialog createDialog()
    {
        View view;

        view = LayoutInflater.from(context).inflate(R.layout.dialog_download, null);

        this.confirmButton  = view.findViewById(R.id.btn_dialog_confirm);
        this.cancelButton   = view.findViewById(R.id.btn_dialog_cancel);
        this.titleView      = view.findViewById(R.id.tv_dialog_content_title);
        this.contentView    = view.findViewById(R.id.tv_dialog_content);
        this.versionView    = view.findViewById(R.id.tv_version);

        this.dialog = new Dialog(context, com.dalnoza.R.style.TUIKit_AlertDialogStyle);
        this.dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return this;
    }


    public DownloadDialog setCanceledOnTouchOutside(boolean canceled)
    {
        this.dialog.setCanceledOnTouchOutside(canceled);
        return this;
    }


    public DownloadDialog setCancelable(boolean cancelable)
    {
        this.dialog.setCancelable(cancelable);
        return this;
    }


    public DownloadDialog setCancelHidden(boolean hidden)
    {
        this.cancelHidden = hidden;
        return this;
    }


    public DownloadDialog setContentRes(int resId)
    {
        // Reads the text from resources now. setContentRes and setContent write the same field, so
        // the last one called wins.
        this.content = (String) this.context.getText(resId);
        return this;
    }


    public DownloadDialog setContent(String content)
    {
        this.content = content;
        return this;
    }


    public DownloadDialog setClickListener(DialogInterface.OnClickListener listener)
    {
        this.clickListener = listener;
        return this;
    }


    public DownloadDialog setVersion(String version)
    {
        this.version = version;
        return this;
    }


    /**
     * Binds first so the views hold their final text and listeners before the dialog appears.
     */
    public void show()
    {
        this.bindViews();
        this.dialog.show();
    }
}
