/*
 * Starts a capture on the held input layout UI whenever its view is clicked, without looking at
 * the view.
 */
package chat.input.listener;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayoutUI;

public final class StartCaptureClickListener implements View.OnClickListener {
    public final InputLayoutUI inputLayoutUI;

    @Override
    public final void onClick(View view) {
        inputLayoutUI.startCapture();
    }

    /**
     * The layout UI must be non-null, because every click calls it directly.
     */
    public StartCaptureClickListener(InputLayoutUI inputLayoutUI) {
        this.inputLayoutUI = inputLayoutUI;
    }
}
