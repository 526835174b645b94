/*
 * Handles the draw-over-other-apps permission. start reports granted when the source can already
 * draw overlays; otherwise it shows the rationale, whose executor opens PermissionActivity. retry
 * rechecks after 100 ms, and cancel reports denied.
 */
package permission.request.single

import android.os.Build
import androidx.annotation.RequiresApi
import app.permission.PermissionCallback
import app.util.ThreadUtils
import com.dalnoza.kommon.permission.PermissionActivity
import permission.request.RequestExecutor
import permission.request.Rationale
import permission.request.Request
import permission.request.Retryable
import app.permission.PermissionSource

@RequiresApi(Build.VERSION_CODES.M)
internal class SingleRequest constructor (private val source: PermissionSource) : Request<String>, RequestExecutor, Retryable {
    /**
     * By default the rationale executes at once without showing anything.
     */
    private var rationale: Rationale<String> = DefaultSingleRationale()
    private var listener: PermissionCallback? = null

    override fun setListener(listener: PermissionCallback?): SingleRequest {
        this.listener = listener
        return this
    }

    override fun setRationale(rationale: Rationale<String>): SingleRequest {
        this.rationale = rationale
        return this
    }

    override fun start() {
        if(source.canDrawOverlays())
            notifyResult(true)
        else {
            // With no context nothing is shown, and the listener stays set.
            source.getContext()?.let { rationale.showRationale(it, "", this) }
        }
    }

    override fun retry() {
        ThreadUtils.main.postDelayed({ notifyResult() }, 100)
    }

    /**
     * The default argument reads the overlay state when the call is made, so retry reports the
     * state as it is 100 ms after being called.
     */
    private fun notifyResult(granted : Boolean = source.canDrawOverlays()) {
        if(granted) listener?.onGranted()
        else listener?.onDenied()
        // Clearing the listener means any later result is dropped.
        listener = null
    }

    override fun execute() {
        source.getContext()?.let { PermissionActivity.requestSinglePermission(it, this) }
    }

    override fun cancel() {
        listener?.onDenied()
        listener = null
    }

    internal class DefaultSingleRationale : Rationale<String>
}
