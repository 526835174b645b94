/*
 * Starts the file-sending flow of the held input layout UI on each click; the clicked view is
 * ignored.
 */
package chat.input.listener;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayoutUI;

public final class SendFileClickListener implements View.OnClickListener {
    public final InputLayoutUI inputLayoutUI;

    @Override
    public final void onClick(View view) {
        inputLayoutUI.startSendFile();
    }

    /**
     * The layout UI must not be null, since onClick calls it without a check.
     */
    public SendFileClickListener(InputLayoutUI inputLayoutUI) {
        this.inputLayoutUI = inputLayoutUI;
    }
}
