/*
 * Extension functions that give Context and Fragment callers short entry points into
 * PermissionHelper. Each builds a helper from the receiver, picks a request, attaches the listener
 * and starts it. checkPermissions first checks current grants and starts a request only when
 * something is missing.
 */
package app.permission

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment

/**
 * Returns true at once when all permissions are held. Otherwise it starts a request and returns
 * false, and the outcome arrives later through the listener.
 */
fun Context.checkPermissions(listener: PermissionCallback?, vararg permissions: String)
        : Boolean {
    if (PermissionHelper.hasPermissions(this, *permissions)) {
        return true
    }
    requestPermissionsEx(listener, *permissions)
    return false
}

fun Fragment.checkPermissions(listener: PermissionCallback?, vararg permissions: String)
        : Boolean {
    if (PermissionHelper.hasFragmentPermissions(this, *permissions)) {
        return true
    }
    requestPermissionsEx(listener, *permissions)
    return false
}


@RequiresApi(Build.VERSION_CODES.M)
fun Context.requestPermissionForAlertWindow(listener: PermissionCallback) {
    PermissionHelper.fromContext(this)
            .alertWindowRequest()
            .setListener(listener)
            .start()
}

@RequiresApi(Build.VERSION_CODES.M)
fun Context.requestPermissionForInstallPackage(listener: PermissionCallback) {
    PermissionHelper.fromContext(this)
            .installPackageRequest()
            .setListener(listener)
            .start()
}


fun Context.requestPermissionsEx(listener: PermissionCallback?, vararg permissions: String) {
    // A finishing Activity gets no request, and the listener is never called.
    if (this is Activity && isFinishing) {
        return
    }
    PermissionHelper.fromContext(this)
            .requestPermissions(*permissions)
            .setListener(listener)
            .start()
}

fun Fragment.requestPermissionsEx(listener: PermissionCallback?, vararg permissions: String) {
    // A Fragment not attached to its host is skipped, and no callback fires.
    if (!isAdded) {
        return
    }
    PermissionHelper.fromFragment(this)
            .requestPermissions(*permissions)
            .setListener(listener)
            .start()
}
