/*
 * Backs PermissionSource with a Fragment, so rationale checks and launches go through the fragment
 * and results return to it.
 */
package app.permission

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.fragment.app.Fragment

internal class FragmentPermissionSource(private val fragment: Fragment) : PermissionSource() {

    /**
     * Null while the fragment is not attached to a host.
     */
    override fun getContext(): Context? {
        return fragment.context
    }

    override fun shouldShowRationale(permission: String): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            false
        else
            fragment.shouldShowRequestPermissionRationale(permission)
    }

    override fun startIntent(intent: Intent) {
        // Starting from a fragment that isn't added would throw, so the call is silently skipped;
        // startIntentForResult does the same.
        if (!fragment.isAdded) return
        fragment.startActivity(intent)
    }

    override fun startIntentForResult(intent: Intent, requestCode: Int) {
        if (!fragment.isAdded) return
        fragment.startActivityForResult(intent, requestCode)
    }
}
