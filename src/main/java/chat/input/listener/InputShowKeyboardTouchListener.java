/*
 * Asks the held input layout to show the soft keyboard each time its view is touched.
 */
package chat.input.listener;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

public final class InputShowKeyboardTouchListener implements View.OnTouchListener {
    public final InputLayout inputLayout;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        inputLayout.showSoftInput();
        // Returning false lets the touch still reach the view, so normal focus and cursor handling
        // go on after the keyboard request.
        return false;
    }

    public InputShowKeyboardTouchListener(InputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }
}
