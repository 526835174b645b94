/*
 * Loads system properties into one Properties object per process, through a singleton whose
 * constructor does the loading. On API 26 and up it runs getprop and parses each "[key]: [value]"
 * output line. Below that it reads build.prop from the system root directory. IO errors are
 * printed and keep whatever was loaded before the failure. A missing key can therefore also mean
 * the loading failed.
 */
package app.statusbar

import android.os.Build
import android.os.Environment
import androidx.annotation.RequiresApi
import app.core.closeSilently
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Properties
import java.util.regex.Pattern

class SystemProperties private constructor() {
    val properties = Properties()
    /**
     * Group 1 is the key and group 2 the value, and both need at least one character. So a getprop
     * line such as "[some.key]: []" with an empty value is never stored.
     */
    private val linePattern = Pattern.compile("\\[(.+)]: \\[(.+)]")

    /**
     * The holder is initialized by the JVM on first access to instance(), which makes the one-time
     * load lazy and thread-safe.
     */
    private object SingletonHolder {
        val instance = SystemProperties()
    }

    private fun loadBuildProp() {
        val file = File(Environment.getRootDirectory(), "build.prop")
        if (!file.exists()) {
            return
        }
        var input: FileInputStream? = null
        try {
            input = FileInputStream(file)
            properties.load(input)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            input.closeSilently()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun loadGetProp() {
        var reader: BufferedReader? = null
        try {
            val process = Runtime.getRuntime().exec("getprop")
            reader = BufferedReader(InputStreamReader(process.inputStream))
            var line = reader.readLine()
            // Reading stops at end of stream, or at a line that is literally the text "null".
            while (line != null && line != "null") {
                parseLine(line)
                line = reader.readLine()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            reader.closeSilently()
        }
    }

    private fun load() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            loadGetProp()
        } else {
            loadBuildProp()
        }
    }

    private fun parseLine(line: String) {
        if (line.isBlank()) {
            return
        }
        val matcher = linePattern.matcher(line)
        if (matcher.find()) {
            // If a key appears twice, the later line overwrites the earlier value.
            properties.setProperty(matcher.group(1), matcher.group(2))
        }
    }

    init {
        load()
    }

    companion object {
        fun instance(): SystemProperties = SingletonHolder.instance
    }
}
