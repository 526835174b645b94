/*
 * Reads an input box's text with surrounding whitespace trimmed, and grows a StringBuilder while
 * logging its contents at info level.
 */
package app.shared.text.helper;

import android.util.Log;
import android.widget.EditText;

/**
 * 输入框取文字与日志拼接
 */
public class TextHelper {

    public static String textOf(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /**
     * Returns the same builder so calls can be chained; each call logs the full text built so far,
     * not just the new piece.
     */
    public static StringBuilder appendAndLog(StringBuilder builder, String text, String tag) {
        builder.append(text);
        Log.i(tag, builder.toString());
        return builder;
    }
}
