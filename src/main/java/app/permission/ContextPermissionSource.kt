/*
 * Adapts a plain Context to PermissionSource. An Activity answers rationale and result requests
 * itself. Any other Context gets a reflective PackageManager lookup for rationale and launches in
 * a new task without a result.
 */
package app.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build

internal class ContextPermissionSource(private val context: Context) : PermissionSource() {

    override fun getContext(): Context {
        return context
    }

    override fun shouldShowRationale(permission: String): Boolean {
        // Runtime rationale only exists from M, so earlier releases always report false.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            false
        } else {
            val context = getContext()
            if (context is Activity) context.shouldShowRequestPermissionRationale(permission) else {
                // Not an Activity: ask the PackageManager through reflection
                context.packageManager.run pm@{
                    javaClass.run {
                        try {
                            // getMethod finds only public methods; a missing method or any invoke
                            // failure lands in the catch and yields false.
                            getMethod("shouldShowRequestPermissionRationale", String::class.java)
                                .apply { if (!isAccessible) isAccessible = true }
                                .invoke(this@pm, permission) as Boolean
                        } catch (e: Exception) {
                            false
                        }
                    }
                }
            }
        }
    }

    override fun startIntent(intent: Intent) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the
        // platform rejects the start.
        if (context !is Activity)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        getContext().startActivity(intent)
    }

    override fun startIntentForResult(intent: Intent, requestCode: Int) {
        getContext().run {
            if (this is Activity)
                startActivityForResult(intent, requestCode)
            else {
                // Only an Activity can receive a result, so requestCode is dropped here and the
                // intent is simply started in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
