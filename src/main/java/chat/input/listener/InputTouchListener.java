/*
 * Passes every touch on the message list to the input layout, which decides how to react to it.
 */
package chat.input.listener;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

public final class InputTouchListener implements View.OnTouchListener {
    public final InputLayout inputLayout;

    public InputTouchListener(InputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        inputLayout.onMessageListTouch(v, motionEvent);
        // False keeps the event unconsumed, so the list can still scroll and handle clicks after
        // the layout has seen it.
        return false;
    }
}
