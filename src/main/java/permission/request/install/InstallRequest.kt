/*
 * Holds the APK, rationale and listener shared by install-permission requests, reports a single
 * result and launches the system package installer. Subclasses report granted or denied, then call
 * install. launchRationale passes the held file to the rationale, with the subclass as executor.
 */
package permission.request.install

import android.content.Intent
import app.permission.PermissionCallback
import app.permission.PermissionHelper
import permission.request.RequestExecutor
import permission.request.Rationale
import permission.request.Request
import app.permission.PermissionSource
import java.io.File

internal abstract class InstallRequest constructor(val source: PermissionSource) : Request<File> {
    private var apkFile: File? = null
    private var rationale: Rationale<File> = DefaultInstallRationale()
    private var listener: PermissionCallback? = null

    override fun setListener(listener: PermissionCallback?): Request<File> {
        this.listener = listener
        return this
    }

    override fun setRationale(rationale: Rationale<File>): InstallRequest {
        this.rationale = rationale
        return this
    }

    /**
     * A missing path or a directory is ignored, and any file set earlier stays in place.
     */
    fun setApkFile(file: File): InstallRequest {
        if(file.exists() && file.isFile)
            this.apkFile = file
        return this
    }

    fun notifyDenied() {
        listener?.onDenied()
        // Clearing the listener means the result is reported at most once.
        listener = null
    }

    fun notifyGranted() {
        listener?.onGranted()
        listener = null
    }

    fun install() {
        // If no APK file was accepted, nothing is launched.
        val file = apkFile ?: return
        val intent = Intent(Intent.ACTION_INSTALL_PACKAGE).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The read grant lets the receiving installer read the file's URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            setDataAndType(PermissionHelper.getUri(source.getContext(), file), MIME_TYPE)
        }
        source.startIntent(intent)
    }

    fun launchRationale(executor: RequestExecutor) {
        source.getContext()?.let { rationale.showRationale(it, apkFile, executor) }
    }

    /**
     * Keeps the interface's default, which calls execute at once without showing anything.
     */
    internal class DefaultInstallRationale : Rationale<File>

    companion object {
        private const val MIME_TYPE = "application/vnd.android.package-archive"
    }
}
