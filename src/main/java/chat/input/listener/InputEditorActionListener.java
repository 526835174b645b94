/*
 * Forwards editor actions from a text view to the static InputLayout handler, through one shared
 * stateless instance.
 */
package chat.input.listener;

import android.view.KeyEvent;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

public final class InputEditorActionListener implements TextView.OnEditorActionListener {
    public static final InputEditorActionListener INSTANCE = new InputEditorActionListener();

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        InputLayout.onEditorAction(textView, actionId, keyEvent);
        // Returning false reports the action as not handled, so the view still applies its default
        // behaviour.
        return false;
    }
}
