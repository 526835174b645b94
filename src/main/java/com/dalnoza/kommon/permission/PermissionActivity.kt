package com.dalnoza.kommon.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import permission.request.Retryable

/**
 * Transparent screen that asks the system (the permission dialog or a settings page) and, once
 * the answer is in, closes and calls the waiting request back.
 */
class PermissionActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A screen recreated by the system has already asked.
        if (savedInstanceState != null) return
        val packageUri = Uri.parse("package:$packageName")
        // An intent without a type opens the app's own settings page.
        when (intent.getIntExtra(KEY_TYPE, TYPE_SETTINGS)) {
            TYPE_PERMISSIONS -> ActivityCompat.requestPermissions(
                this, intent.getStringArrayExtra(KEY_PERMISSIONS) ?: emptyArray(), REQUEST_CODE
            )
            TYPE_OVERLAY -> ask(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri))
            TYPE_INSTALL -> ask(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri))
            else -> ask(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri))
        }
    }

    private fun ask(intent: Intent) {
        try {
            // All types share one request code. Only the return matters, not which request it was.
            startActivityForResult(intent, REQUEST_CODE)
        } catch (e: Exception) {
            // No settings page for it on this phone: the request reads the state as it is.
            answered()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        answered()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Settings pages give no result worth reading. Coming back counts as the answer, and the
        // request then checks the real state itself.
        answered()
    }

    private fun answered() {
        // Cleared before retry() runs. A retry that opens this screen again then stores its new
        // request, and a second result cannot call the old one twice.
        val callback = retryable
        retryable = null
        finish()
        callback?.retry()
    }

    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_PERMISSIONS = "permissions"
        private const val TYPE_SETTINGS = 0
        private const val TYPE_PERMISSIONS = 1
        private const val TYPE_OVERLAY = 2
        private const val TYPE_INSTALL = 3
        private const val REQUEST_CODE = 0x51

        /**
         * The request waiting for the answer; one screen asks at a time.
         */
        private var retryable: Retryable? = null

        /**
         * Opens the app's settings page; called back when the user comes back.
         */
        @JvmStatic
        fun start(context: Context, retryable: Retryable) = launch(context, TYPE_SETTINGS, retryable)

        @JvmStatic
        fun requestPermissions(context: Context, permissions: Array<String>, retryable: Retryable) =
            launch(context, TYPE_PERMISSIONS, retryable) { putExtra(KEY_PERMISSIONS, permissions) }

        /**
         * The overlay (draw over other apps) page.
         */
        @JvmStatic
        fun requestSinglePermission(context: Context, retryable: Retryable) = launch(context, TYPE_OVERLAY, retryable)

        @JvmStatic
        fun requestInstallPermission(context: Context, retryable: Retryable) = launch(context, TYPE_INSTALL, retryable)

        private fun launch(context: Context, type: Int, retryable: Retryable, extras: Intent.() -> Unit = {}) {
            // Stored before starting, so the answer always finds its request.
            this.retryable = retryable
            val intent = Intent(context, PermissionActivity::class.java).putExtra(KEY_TYPE, type).apply(extras)
            // Starting an activity from a non-activity context requires a new task, or
            // startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
