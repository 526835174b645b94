/*
 * Requests a set of runtime permissions. start filters the set down to the denied ones. If none
 * are denied, it reports granted. If any needs a rationale or is permanently denied, it shows the
 * rationale with this object as executor. Otherwise it asks directly through PermissionActivity.
 * retry and cancel both recheck, then report granted, offer the settings dialog, or report denied.
 */
package permission.request.multi

import android.os.Build
import androidx.annotation.RequiresApi
import app.util.ThreadUtils
import com.dalnoza.kommon.permission.PermissionActivity
import permission.request.RequestExecutor
import permission.request.Rationale
import permission.request.Retryable
import app.permission.PermissionSource

@RequiresApi(Build.VERSION_CODES.M)
internal class MultiRequest constructor(private val source: PermissionSource)  : BaseMultiRequest(), Retryable, RequestExecutor {
    /**
     * setPermissions must be called before start, execute or any recheck, otherwise reading this
     * lateinit field throws.
     */
    private lateinit var permissions: Array<String>
    private var rationale: Rationale<List<String>> = DefaultMultiRationale()
    private var gotoSettingEnabled : Boolean = true

    fun setPermissions(vararg permissions: String) : BaseMultiRequest {
        this.permissions = arrayOf(*permissions)
        return this
    }

    override fun setRationale(rationale: Rationale<List<String>>) : BaseMultiRequest {
        this.rationale = rationale
        return this
    }

    override fun setGotoSetting(gotoSetting: Boolean): BaseMultiRequest {
        this.gotoSettingEnabled = gotoSetting
        return this
    }

    override fun start() {
        // With no context nothing happens, and no result is reported.
        source.getContext()?.run {
            val denied = source.filterDenied(*permissions)
            when {
                denied.isEmpty() -> {
                    notifyGranted()
                }
                // Example: with two permissions denied and one of them permanently denied, the
                // rationale is shown before any request is made.
                source.filterRationale(*denied).isNotEmpty() || source.permanentlyDenied(*denied).isNotEmpty() -> {
                    rationale.showRationale(this, denied.toList(), this@MultiRequest)
                }
                else -> {
                    execute()
                }
            }
        }
    }

    override fun retry() {
        ThreadUtils.main.postDelayed({ checkPermissions() }, 100)
    }

    private fun checkPermissions() {
        val denied = source.filterDenied(*permissions)
        when {
            denied.isEmpty() -> {
                notifyGranted()
            }
            // The dialog lists every permission that is still denied, not only the permanently
            // denied ones.
            gotoSettingEnabled -> {
                showPermanentlyDeniedDialog(source.getContext(), *denied)
            }
            else -> {
                notifyDenied()
            }
        }
    }

    override fun execute() {
        source.getContext()?.let {
            PermissionActivity.requestPermissions(it, permissions, this)
        }
    }

    override fun cancel() {
        // Cancelling the rationale still rechecks, so any permissions already held are reported as
        // granted.
        checkPermissions()
    }

    internal class DefaultMultiRationale : Rationale<List<String>>
}
