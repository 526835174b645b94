/*
 * Reports granted and installs immediately, with no permission check or rationale, and is
 * annotated for API M and up.
 */
package permission.request.install

import android.os.Build
import androidx.annotation.RequiresApi
import app.permission.PermissionSource

@RequiresApi(Build.VERSION_CODES.M)
internal class SettingsInstallRequest constructor(source: PermissionSource) :
    InstallRequest(source) {
    // android >= M
    override fun start() {
        notifyGranted()
        install()
    }
}
