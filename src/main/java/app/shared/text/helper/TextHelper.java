package app.shared.text.helper;

import android.util.Log;
import android.widget.EditText;

/**
 * Small text helpers of the screens.
 */
public class TextHelper {

    /** The field's text, trimmed; "" when empty. */
    public static String textOf(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Appends the value and logs the whole text under the tag. */
    public static StringBuilder appendAndLog(StringBuilder builder, String value, String tag) {
        builder.append(value);
        Log.i(tag, builder.toString());
        return builder;
    }
}
