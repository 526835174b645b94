/*
 * Base for multi-permission requests. It keeps the listener and reports one result. It also offers
 * a dialog for permanently denied permissions that sends the user to settings and rechecks on
 * return. Subclasses report results directly or through the dialog's buttons.
 */
package permission.request.multi

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import app.permission.PermissionCallback
import app.permission.PermissionGroup
import app.permission.PermissionHelper
import com.dalnoza.kommon.R
import permission.request.Request

internal abstract class BaseMultiRequest : Request<List<String>> {
    private var listener: PermissionCallback? = null

    override fun setListener(listener: PermissionCallback?): BaseMultiRequest {
        this.listener = listener
        return this
    }

    fun notifyDenied() {
        listener?.onDenied()
        // Clearing the listener means the result is reported only once.
        listener = null
    }

    fun notifyGranted() {
        listener?.onGranted()
        listener = null
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun showPermanentlyDeniedDialog(context: Context?, vararg permissions: String) {
        // Without a context no dialog can be built, so the request is reported denied instead.
        if(context == null) {
            notifyDenied()
            return
        }

        val message = context.getString(
            R.string.message_permission_always_denied,
            PermissionGroup.getGroupTitles(context, *permissions).joinToString("\n")
        )
        // Because the dialog is not cancelable, it can only be closed through one of its buttons.
        AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle(R.string.dialog_title_permission)
            .setMessage(message)
            .setNegativeButton(R.string.dialog_action_cancel) { _, _ -> notifyDenied() }
            .setPositiveButton(R.string.dialog_action_setting) { _, _ ->
                PermissionHelper.fromContext(context).awaitReturnFromSettings {
                    // The result depends on a fresh check made when control returns from settings.
                    if (PermissionHelper.hasPermissions(context, *permissions)) notifyGranted() else notifyDenied()
                }
            }.show()
    }
}
