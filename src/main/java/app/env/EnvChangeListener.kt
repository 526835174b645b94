package app.env

/**
 * A listener interface that can be implemented by a BroadcastReceiver
 * in order to receive the [ACTION_ENV_CHANGED] action
 */
interface EnvChangeListener {
    /**
     * A call that will be made when the environment changes
     */
    fun onEnvChanged(packageName: String, env: Environment)
}
