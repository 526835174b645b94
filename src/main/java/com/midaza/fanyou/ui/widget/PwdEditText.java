/*
 * Draws a row of boxes in place of the EditText's own text. onDraw never calls the superclass, so
 * characters show only as dots, one per filled box. The box count comes from getTextLength, which
 * is the layout's length filter or 6. Every text change notifies the listener and redraws. The
 * three color setters also redraw, and the dot takes the view's text color.
 */
package com.midaza.fanyou.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 密码输入框：按最大长度（默认 6）画出 N 个格子，已输入的格子画一个圆点；每次输入变化回调当前文本
 */
public class PwdEditText extends AppCompatEditText {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int checkedColor = Color.GRAY, defaultColor = Color.LTGRAY, backColor = Color.WHITE;
    private OnTextChangeListener listener;

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without a cursor or the default background, only the boxes drawn in onDraw show.
        setCursorVisible(false);
        setBackground(null);
    }

    /** 格子数：布局里的 maxLength，没有则为 6 */
    public int getTextLength() {
        // The first LengthFilter found among the filters decides the count.
        for (InputFilter f : getFilters()) {
            if (f instanceof InputFilter.LengthFilter) return ((InputFilter.LengthFilter) f).getMax();
        }
        return 6;
    }

    public void setCheckedColor(int color) {
        checkedColor = color;
        invalidate();
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
        invalidate();
    }

    public void setBackColor(int color) {
        backColor = color;
        invalidate();
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // The null check covers changes made before any listener is set.
        if (listener != null) listener.onTextChange(text.toString());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = getTextLength(), len = getText() == null ? 0 : getText().length();
        // Each box gets an equal share of the width; e.g. 600 px and 6 boxes give w = 100. Box 0
        // then spans 2 to 98 after the 2 px inset on each side, leaving 4 px between boxes.
        float w = (float) getWidth() / n, h = getHeight();
        for (int i = 0; i < n; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backColor);
            canvas.drawRect(i * w + 2, 2, (i + 1) * w - 2, h - 2, paint);
            paint.setStyle(Paint.Style.STROKE);
            // Each box is filled with the back color, then outlined in the checked color if a
            // character sits in it, else in the default color.
            paint.setColor(i < len ? checkedColor : defaultColor);
            canvas.drawRect(i * w + 2, 2, (i + 1) * w - 2, h - 2, paint);
            if (i < len) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getCurrentTextColor());
                // The dot is centred in its box with radius min(w, h) / 8; w 100 and h 80 give 10.
                canvas.drawCircle(i * w + w / 2, h / 2, Math.min(w, h) / 8, paint);
            }
        }
    }
}
