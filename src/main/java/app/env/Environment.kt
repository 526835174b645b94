package app.env

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import app.core.appName

/**
 * mode and baseUrl are mutable on shared enum singletons, so getEnvironment overwrites them
 * process-wide for whichever constant it returns.
 */
enum class Environment(val code: Int, var mode: Int) {
    /**
     * The codes are what gets stored. If a code changes, rows stored earlier fall back to defValue
     * when read.
     */
    ENV_RELEASE(ENV_CODE_RELEASE, MODE_RELEASE),
    ENV_BETA(ENV_CODE_BETA, MODE_DEBUG),
    ENV_ALPHA(ENV_CODE_ALPHA, MODE_DEBUG);

    /**
     * Empty until getEnvironment reads a stored row or a caller sets it; setEnvironment writes
     * whatever it holds.
     */
    var baseUrl = ""

    companion object {
        /**
         * Make a given [env] with the specified [context] the current environment of this project.
         *
         * Stores the values through the content provider.
         *
         */
        @JvmStatic
        fun setEnvironment(context: Context, env: Environment) {
            // Silently does nothing when the provider app is not installed.
            if (!hasProvider(context)) return
            // Rows are keyed by this package name for both the lookup and the update.
            val packageName = context.packageName
            val values = ContentValues()
            values.put(AppInfoContract.PACKAGE_NAME_COLUMN, packageName)
            values.put(AppInfoContract.APP_NAME_COLUMN, context.appName)
            values.put(AppInfoContract.COLUMN_BASE_URL, env.baseUrl)
            values.put(AppInfoContract.ENV_CODE_COLUMN, env.code)
            // mode is written as the constant currently holds it, including a value overwritten by
            // an earlier getEnvironment.
            values.put(AppInfoContract.MODE_COLUMN, env.mode)
            val resolver = context.contentResolver
            var cursor: Cursor? = null
            // Query-then-write is not atomic; two concurrent callers can both take the insert
            // branch.
            try {
                //if the row already exists, update values, else insert values
                cursor = resolver.query(
                    AppInfoContract.CONTENT_URI,
                    AppInfoContract.PROJECTION,
                    "${AppInfoContract.PACKAGE_NAME_COLUMN}=?",
                    arrayOf(context.packageName),
                    null
                )
                if (cursor != null && cursor.moveToFirst()) {
                    resolver.update(
                        AppInfoContract.CONTENT_URI,
                        values,
                        "${AppInfoContract.PACKAGE_NAME_COLUMN}=?",
                        arrayOf(packageName)
                    )
                } else {
                    // Neither the returned uri nor the update count is checked, so a write that
                    // changes nothing goes unreported.
                    resolver.insert(AppInfoContract.CONTENT_URI, values)
                }
            } catch (e: Exception) {
                // A provider failure is only logged, and the caller gets no sign that nothing was
                // stored.
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
        }

        /**
         * Returns the current environment for the given [context] app. If no environment exists
         * for the app, the default environment provided by [defValue] will be returned
         *
         */
        @JvmStatic
        fun getEnvironment(context: Context, defValue: Environment = ENV_RELEASE): Environment {
            // without the provider there is nothing stored, so return the default value.
            if (!hasProvider(context)) return defValue
            // The finally block closes the cursor on the early return below as well.
            var cursor: Cursor? = null
            try {
                val resolver = context.contentResolver
                cursor = resolver.query(
                    AppInfoContract.CONTENT_URI,
                    AppInfoContract.PROJECTION,
                    "${AppInfoContract.PACKAGE_NAME_COLUMN}=?",
                    arrayOf(context.packageName),
                    null
                )
                // When several rows match, only the first is read.
                if (cursor != null && cursor.moveToFirst()) {
                    // An unknown stored code falls back to defValue, which then receives the
                    // stored baseUrl and mode.
                    val env = fromCode(
                        cursor.getInt(cursor.getColumnIndexOrThrow(AppInfoContract.ENV_CODE_COLUMN)),
                        defValue
                    )
                    env.baseUrl =
                        cursor.getString(cursor.getColumnIndexOrThrow(AppInfoContract.COLUMN_BASE_URL))
                    env.mode =
                        cursor.getInt(cursor.getColumnIndexOrThrow(AppInfoContract.MODE_COLUMN))
                    return env
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            // Reached on no row, null cursor or any exception.
            return defValue
        }

        /**
         * Returns an environment equivalent to a given [code], if one exists. If [code] is not a
         * valid code, the default environment provided by [defValue] will be returned
         */
        @JvmStatic
        fun fromCode(code: Int, defValue: Environment = ENV_RELEASE): Environment {
            return when (code) {
                ENV_CODE_RELEASE -> ENV_RELEASE
                ENV_CODE_BETA -> ENV_BETA
                ENV_CODE_ALPHA -> ENV_ALPHA
                else -> defValue
            }
        }

        /**
         * The client is closed immediately; this only probes whether the authority resolves.
         */
        @SuppressLint("Recycle")
        private fun hasProvider(context: Context) =
            context.contentResolver.acquireContentProviderClient(AppInfoContract.CONTENT_URI)?.run {
                close()
                true
            } ?: false
    }

    override fun toString(): String {
        val codeStr = when (code) {
            ENV_CODE_RELEASE -> "RELEASE"
            ENV_CODE_BETA -> "BETA"
            ENV_CODE_ALPHA -> "ALPHA"
            else -> "UNMAPPED CODE"
        }
        // Any mode other than MODE_DEBUG is shown as RELEASE.
        val modeStr = if (mode == MODE_DEBUG) "DEBUG" else "RELEASE"
        return "Environment(code=${codeStr}, mode=${modeStr}, baseUrl='${baseUrl}')"
    }
}
