/*
 * Guesses the device vendor's ROM from system properties and Build fields. The Huawei and Xiaomi
 * checks look for vendor-specific keys in SystemProperties and fall back to a substring search in
 * the "manufacturer model" string. Meizu checks the Build.DISPLAY prefix first. Oppo and Vivo rely
 * on the manufacturer/model string alone. Every getter recomputes on each read, while the
 * properties come from the singleton that loads them once.
 */
package app.util

import android.os.Build
import java.util.Locale
import app.statusbar.SystemProperties

object RomUtil {
    private const val MIUI_UI_VERSION_CODE_KEY = "ro.miui.ui.version.code"
    private const val MIUI_UI_VERSION_NAME_KEY = "ro.miui.ui.version.name"
    private const val MIUI_INTERNAL_STORAGE_KEY = "ro.miui.internal.storage"
    private const val HW_EMUI_API_LEVEL_KEY = "ro.build.hw_emui_api_level"
    private const val EMUI_VERSION_KEY = "ro.build.version.emui"
    private const val HW_SYSTEM_VERSION_KEY = "ro.confg.hw_systemversion"
    const val ANDROID_SYSTEM_ID = "android"

    /**
     * Lowercased with the default locale. Manufacturer "Xiaomi" and model "Redmi Note" give
     * "xiaomi redmi note", while model "xiaomi 12" already starts with the manufacturer and is
     * kept as is. If either field is empty the result is "unknown", which none of the vendor
     * substrings match.
     */
    private val manufacturerModel: String
        get() {
            val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
            var model = Build.MODEL.lowercase(Locale.getDefault())
            return if (manufacturer.isNotEmpty() && model.isNotEmpty()) {
                if (!model.startsWith(manufacturer)) {
                    model = "$manufacturer $model"
                }
                model
            } else {
                "unknown"
            }
        }

    /**
     * @return Whether the rom is Huawei's.
     */
    @JvmStatic
    val isHuawei: Boolean
        get() {
            // Any one of these keys being present is enough; its value is never checked.
            val sp = SystemProperties.instance().properties
            if (sp.getProperty(HW_EMUI_API_LEVEL_KEY) != null) return true
            if (sp.getProperty(EMUI_VERSION_KEY) != null) return true
            return if (sp.getProperty(HW_SYSTEM_VERSION_KEY) != null) true else manufacturerModel.contains(
                "huawei"
            )
        }

    /**
     * @return Whether the rom is Xiaomi's.
     */
    @JvmStatic
    val isXiaomi: Boolean
        get() {
            val sp = SystemProperties.instance().properties
            if (sp.getProperty(MIUI_UI_VERSION_NAME_KEY) != null) return true
            if (sp.getProperty(MIUI_UI_VERSION_CODE_KEY) != null) return true
            return if (sp.getProperty(MIUI_INTERNAL_STORAGE_KEY) != null) true else manufacturerModel.contains(
                "xiaomi"
            )
        }

    /**
     * @return Whether the rom is Meizu's.
     */
    @JvmStatic
    val isMeizu: Boolean
        get() {
            val ms = manufacturerModel
            val display = Build.DISPLAY
            // The "Flyme" prefix test is case-sensitive, unlike the lowercased manufacturer/model
            // match.
            return if (display.startsWith("Flyme")) true else ms.contains("meizu")
        }

    /**
     * @return Whether the rom is Oppo's
     */
    @get:JvmStatic
    val isOppo: Boolean
        get() = manufacturerModel.contains("oppo")

    /**
     * @return Whether the rom is Vivo's
     */
    @get:JvmStatic
    val isVivo: Boolean
        get() = manufacturerModel.contains("vivo")
}
