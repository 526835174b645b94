/*
 * Asks for the permission to install packages. If the source already allows it, the listener is
 * told granted and the APK is installed. Otherwise the rationale runs with this object as
 * executor, and execute hands off to PermissionActivity. retry rechecks later and either installs
 * or reports denial, while cancel reports denial at once.
 */
package permission.request.install

import android.os.Build
import androidx.annotation.RequiresApi
import app.util.ThreadUtils
import com.dalnoza.kommon.permission.PermissionActivity
import permission.request.RequestExecutor
import permission.request.Retryable
import app.permission.PermissionSource

@RequiresApi(Build.VERSION_CODES.O)
internal class ActivityInstallRequest constructor(source: PermissionSource) : InstallRequest(source), RequestExecutor, Retryable {
    // android >= O
    override fun start() {
        if (source.canRequestPackageInstalls()) {
            notifyGranted()
            install()
        } else {
            launchRationale(this)
        }
    }

    private fun checkAndInstall() {
        if(source.canRequestPackageInstalls()) {
            notifyGranted()
            install()
        } else notifyDenied()
    }

    override fun retry() {
        // The recheck is posted to the main thread 100 ms later rather than run inline.
        ThreadUtils.main.postDelayed({ checkAndInstall() }, 100)
    }

    override fun cancel() {
        notifyDenied()
    }

    override fun execute() {
        // With no context nothing is launched, and the listener is not notified.
        source.getContext()?.let {
            PermissionActivity.requestInstallPermission(it, this)
        }
    }

}
