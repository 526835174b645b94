package app.env

/**
 * These codes are stored in the env_code column and mapped back by Environment.fromCode.
 */
const val ENV_CODE_RELEASE = 0
const val ENV_CODE_BETA = 1
const val ENV_CODE_ALPHA = 2

const val MODE_RELEASE = 0
const val MODE_DEBUG = 1

/**
 * A broadcast action intent that will be sent when an environment change occurs
 */
const val ACTION_ENV_CHANGED = "com.dalnoza.appmanager.env_changed"

/**
 * The signature permission that a sender of ACTION_ENV_CHANGED must hold; the app manager holds it.
 */
const val PERMISSION_ENV_CHANGED = "com.dalnoza.appmanager.permission.ENV_CHANGED"

/**
 * The extra value that will contain the package name of the affected app
 */
const val EXTRA_PACKAGE_NAME = "extra_package_name"
/**
 * Extras that accompany ACTION_ENV_CHANGED.
 */
const val EXTRA_BASE_URL = "extra_base_url"
const val EXTRA_ENV_CODE = "extra_env_code"
const val EXTRA_MODE = "extra_mode"
