/*
 * Holds the permission checks shared by all sources. Subclasses supply a Context, a rationale
 * answer and a way to launch intents, and the base builds runtime, app-op, overlay and
 * install-package checks on them. Managers and the target SDK are read from getContext() on first
 * use and cached in fields. When the context is null, each check falls back to denied, false or
 * empty instead of failing.
 */
package app.permission

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.content.PermissionChecker
import com.dalnoza.kommon.R

abstract class PermissionSource {

    /**
     * May return null, as for a detached fragment.
     */
    abstract fun getContext(): Context?

    abstract fun shouldShowRationale(permission: String): Boolean

    abstract fun startIntent(intent: Intent)

    abstract fun startIntentForResult(intent: Intent, requestCode: Int)

    /**
     * Values below ICE_CREAM_SANDWICH, including the initial 0, count as not yet read.
     */
    private var targetSdk = 0
    private var packageManager: PackageManager? = null
    private var appOpsManager: AppOpsManager? = null

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun getAppOpsManager(): AppOpsManager? {
        // Cached once it is non-null; with a null context it stays null and is looked up again on
        // the next call.
        if (appOpsManager == null) {
            appOpsManager = getContext()
                ?.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
        }
        return appOpsManager
    }

    private fun resolvePackageManager(): PackageManager? {
        if (packageManager == null) {
            packageManager = getContext()?.packageManager
        }
        return packageManager
    }

    private fun resolveTargetSdk(): Int {
        // Without a context the result is 0, so the next call reads again instead of caching the
        // miss.
        if (targetSdk < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            targetSdk = getContext()?.applicationInfo?.targetSdkVersion?:0
        }
        return targetSdk
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun canDrawOverlays(): Boolean {
        val packageName: String = getContext()?.packageName ?: ""
        // The app op must be MODE_ALLOWED for this uid; a null AppOpsManager makes the comparison
        // false. Even when it is allowed, an overlay is actually shown to confirm the grant.
        if (AppOpsManager.MODE_ALLOWED == getAppOpsManager()?.checkOpNoThrow(
                AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                android.os.Process.myUid(),
                packageName
            )
        ) {
            return testOverlayWindow()
        }
        return false
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun canRequestPackageInstalls(): Boolean {
        val packageName: String = getContext()?.packageName ?: ""

        // Apps targeting below O are governed by the request_install_packages app op; from O the
        // PackageManager answers.
        if (resolveTargetSdk() < Build.VERSION_CODES.O) {
            try {
                val opsMgr = getAppOpsManager()
                // A null manager also gives a result other than MODE_ALLOWED and so returns false;
                // only a thrown exception lets the check pass.
                if (opsMgr?.checkOpNoThrow(
                        appops_request_install_packages,
                        android.os.Process.myUid(),
                        packageName
                    ) != AppOpsManager.MODE_ALLOWED
                ) return false
            } catch (e: Exception) {
                // a failed check counts as allowed
            }
            return true
        } else
            resolvePackageManager()?.run {
                // Inside run the innermost receiver is the PackageManager, so this calls
                // PackageManager.canRequestPackageInstalls and not this method again.
                if (canRequestPackageInstalls()) return true
            }
        return false
    }

    fun filterRationale(vararg permissions: String): Array<String> {
        // Keeps the input order and makes one shouldShowRationale call per permission.
        return permissions.filter {
            shouldShowRationale(it)
        }.toTypedArray()
    }

    fun filterDenied(vararg permissions: String): Array<String> {
        return getContext()?.run {
            permissions.filter {
                // PermissionChecker also reports app-op denials, so those count as denied here.
                // With no context, every permission is returned as denied.
                PackageManager.PERMISSION_GRANTED != PermissionChecker.checkSelfPermission(
                    this,
                    it
                )
            }.toTypedArray()
        } ?: arrayOf(*permissions)
    }

    /**
     * Runtime grant (M and later): none of the permissions is denied.
     */
    fun checkGranted(vararg permissions: String): Boolean = filterDenied(*permissions).isEmpty()

    /**
     * Install-time grant (below M): only a denied app op can take a permission back.
     */
    fun checkGrantedLegacy(vararg permissions: String): Boolean = !hasAppOpDenied(*permissions)

    /**
     * The permissions denied through their app op: the system dialog can no longer grant them.
     */
    @SuppressLint("InlinedApi")
    fun permanentlyDenied(vararg permissions: String): Array<String> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return emptyArray()
        // A null context yields an empty array, so nothing is reported as permanently denied.
        return getContext()?.run {
            permissions.filter {
                PermissionChecker.PERMISSION_DENIED_APP_OP == PermissionChecker.checkSelfPermission(this, it)
            }.toTypedArray()
        } ?: emptyArray()
    }

    @SuppressLint("InlinedApi")
    fun hasAppOpDenied(vararg permissions: String): Boolean {
        return getContext()?.run {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
            // find stops at the first app-op denial; an empty argument list gives false.
            permissions.find {
                PermissionChecker.PERMISSION_DENIED_APP_OP == PermissionChecker.checkSelfPermission(
                    this,
                    it
                )
            } != null
        } ?: false
    }

    fun testOverlayWindow(): Boolean {
        return getContext()?.run {
            // Both branches use the same theme and differ only in window type, because
            // TYPE_APPLICATION_OVERLAY replaces the system overlay types from O.
            val (dlgTheme, winType) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                R.style.KommonTheme_Transparent_Dialog to WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else
                R.style.KommonTheme_Transparent_Dialog to WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY

            val dlg = Dialog(this, dlgTheme)
            dlg.window?.setType(winType)

            try {
                // show() throws when the overlay window can't be added, which turns a missing
                // grant into false.
                dlg.show()
                true
            } catch (e: Exception) {
                false
            } finally {
                // Runs on both outcomes, so a successful probe never leaves the dialog on screen.
                if (dlg.isShowing) {
                    dlg.dismiss()
                }
            }
        } ?: false
    }

    companion object {
        /**
         * App op name passed to the string overload of checkOpNoThrow.
         */
        private const val appops_request_install_packages = "android:request_install_packages"
    }
}
