/*
 * Forwards key events from a view to the static InputLayout.onKey handler through one shared
 * instance.
 */
package chat.input.listener;

import android.view.KeyEvent;
import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

public final class InputKeyListener implements View.OnKeyListener {
    public static final InputKeyListener INSTANCE = new InputKeyListener();

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        InputLayout.onKey(v, keyCode, event);
        // False leaves the event unconsumed, so the view's own key handling still runs.
        return false;
    }
}
