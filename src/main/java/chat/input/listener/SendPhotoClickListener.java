/*
 * Starts the photo-sending flow of the held input layout UI on each click, whichever view was
 * clicked.
 */
package chat.input.listener;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayoutUI;

public final class SendPhotoClickListener implements View.OnClickListener {
    public final InputLayoutUI inputLayoutUI;

    @Override
    public final void onClick(View view) {
        inputLayoutUI.startSendPhoto();
    }

    /**
     * Keeps the layout UI for the listener's lifetime; a null one makes each click throw.
     */
    public SendPhotoClickListener(InputLayoutUI inputLayoutUI) {
        this.inputLayoutUI = inputLayoutUI;
    }
}
