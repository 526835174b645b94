/*
 * Base callback whose two methods default to doing nothing, so subclasses override only the
 * outcomes they need.
 */
package app.permission

abstract class PermissionCallback {
    open fun onGranted() {}
    open fun onDenied() {}
}
