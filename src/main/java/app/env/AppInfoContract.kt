package app.env

import android.net.Uri
import android.provider.BaseColumns

/**
 * A Contract class that defines the interaction between this app (and other clients)
 * and the ContentProvider hosted by Global Env
 */
object AppInfoContract {

    /**
     * The AUTHORITY that the provider will be hosted at
     */
    private const val CONTENT_AUTHORITY_SLASH = "content://com.dalnoza.appmanager/"

    @JvmField
    val CONTENT_URI: Uri = Uri.parse("${CONTENT_AUTHORITY_SLASH}app_info")


    // Table and Column Schemas
    private const val ID_COLUMN = BaseColumns._ID
    const val PACKAGE_NAME_COLUMN = "package_name"
    const val APP_NAME_COLUMN = "app_name"
    const val COLUMN_BASE_URL = "base_url"
    const val ENV_CODE_COLUMN = "env_code"
    const val MODE_COLUMN = "mode"

    /**
     * Column order here is not relied on: readers look columns up by name.
     */
    @JvmField
    val PROJECTION = arrayOf(
        ID_COLUMN,
        PACKAGE_NAME_COLUMN,
        APP_NAME_COLUMN,
        COLUMN_BASE_URL,
        ENV_CODE_COLUMN,
        MODE_COLUMN
    )
}
