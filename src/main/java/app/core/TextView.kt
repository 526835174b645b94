/*
 * Adds extension helpers to TextView and EditText. The compound-drawable properties each change
 * one side by re-reading the other three and writing all four back. The text helpers format or
 * truncate a string before assigning it, or hide the view when there is nothing to show. The
 * keyboard helpers move focus before asking the input method service to show or hide the keyboard.
 * No helper keeps state beyond the view it is called on.
 */
package app.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

/**
 * compoundDrawables is ordered left, top, right, bottom. Each setter passes the current values of
 * the other three sides so only one slot changes, and every drawable gets its intrinsic size as
 * bounds.
 */
var TextView.drawableBottom: Drawable?
    get() = compoundDrawables[3]
    set(value) {
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, value)
    }

var TextView.drawableLeft: Drawable?
    get() = compoundDrawables[0]
    set(value) {
        setCompoundDrawablesWithIntrinsicBounds(value, drawableTop, drawableRight, drawableBottom)
    }

var TextView.drawableRight: Drawable?
    get() = compoundDrawables[2]
    set(value) {
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, value, drawableBottom)
    }

var TextView.drawableTop: Drawable?
    get() = compoundDrawables[1]
    set(value) {
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, value, drawableRight, drawableBottom)
    }

fun TextView.setFormatSpan(
    s: String,
    arg: Any,
    vararg whats: CharacterStyle
) {
    val result = s.format(arg)
    val spannable = SpannableStringBuilder(result)
    // Spans arg where the first format specifier renders it: "Total %.2f" with 5.0 gives
    // "Total 5.00", start 6, end 10.
    val spec = Regex("%[^a-zA-Z%]*[a-zA-Z%]").findAll(s).first { it.value != "%%" && it.value != "%n" }
    // Formatting the prefix with no arguments turns %% into % and %n into a line separator, so
    // start counts rendered characters. For example, "100%% of %d" gives a prefix "100% of " of
    // length 8.
    val start = s.substring(0, spec.range.first).format().length
    // With "100%% of %d" and 7, the end is 8 + "7".length = 9.
    val end = start + spec.value.format(arg).length
    for (span in whats) {
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = spannable
}

@JvmOverloads
fun TextView.autoSplitText(maxWidth: Int, defaultText: String? = null): String {
    // An explicit defaultText wins over the view's current text, and a null text becomes "".
    val rawText = defaultText ?: (text?.toString() ?: "")

    // The width is measured with this view's paint, so the result depends on its current text size
    // and typeface.
    if (paint.measureText(rawText) <= maxWidth) {
        return rawText
    }

    val sbNewText = StringBuilder(rawText)
    // Drop trailing characters until the text plus an ellipsis fits.
    for (i in rawText.length - 1 downTo 1) {
        sbNewText.deleteCharAt(i)
        if (paint.measureText(sbNewText.toString() + "\u2026") <= maxWidth) {
            sbNewText.append("\u2026")
            break
        }
    }

    return sbNewText.toString()
}

fun TextView.textOrHide(cs: CharSequence?) {
    // Null or empty input only hides the view, so whatever text it held before stays in place.
    if (cs.isNullOrEmpty()) {
        visibility = View.GONE
        return
    }
    visibility = View.VISIBLE
    text = cs
}

fun EditText.openSoftKeyboard() {
    // The view is focused first so the input method treats it as the target for showSoftInput.
    requestFocus()
    val imm: InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.showSoftInput(this, 0)
}

fun EditText.closeSoftKeyboard() {
    clearFocus()
    val imm: InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // A detached view has no window token, so nothing is hidden. Focus is still cleared.
    windowToken?.run {
        imm?.hideSoftInputFromWindow(this, 0)
    }
}
