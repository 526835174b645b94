/*
 * Blends two ARGB colors channel by channel with a 0 to 1 factor. It also judges whether a color
 * is light from a weighted sum of its red, green and blue bytes; alpha is ignored there.
 */
package app.util

import android.graphics.Color

object ColorUtil {
    @JvmStatic
    fun blendColor(prevColor: Int, curColor: Int, factor: Float): Int {
        if (prevColor == curColor) return curColor
        if (factor == 0F) return prevColor
        if (factor == 1F) return curColor
        return Color.argb(
            interpolate(Color.alpha(prevColor), Color.alpha(curColor), factor),
            interpolate(Color.red(prevColor), Color.red(curColor), factor),
            interpolate(Color.green(prevColor), Color.green(curColor), factor),
            interpolate(Color.blue(prevColor), Color.blue(curColor), factor)
        )
    }

    @JvmStatic
    private fun interpolate(prev: Int, next: Int, factor: Float): Int {
        // Linear step per channel, rounded: prev 0, next 255 and factor 0.5 give round(127.5) =
        // 128.
        return Math.round((next - prev) * factor + prev)
    }

    /**
     * 是否是浅色
     * @param level 大于这个值，则为浅色
     *
     */
    @JvmStatic
    fun isLightColor(color: Int, level: Int): Boolean {
        return computeLuminance(color) > level //浅色
    }

    @JvmStatic
    private fun computeLuminance(rgb: Int): Int {
        // The weights 38, 75 and 15 for red, green and blue add up to 128, so shifting right by 7
        // divides by 128 and keeps the result in 0..255. White gives 255*128 >> 7 = 255.
        return (15 * (0x00ff and rgb) + 75 * ((0xff00 and rgb) shr 8) +
                38 * ((0xff0000 and rgb) shr 16)) shr 7
    }
}
