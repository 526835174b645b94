package app.context

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.env.EnvChangeListener
import app.env.Environment
import com.dalnoza.kommon.app.KRuntime
import com.tencent.RxRetrofitHttp.EasyHttp

/**
 * Holds the application context for the whole process.
 */
@SuppressLint("StaticFieldLeak") // only the application context is stored
object AppContext {

    /**
     * Throws UninitializedPropertyAccessException if called before init has run.
     */
    @JvmStatic
    fun getAppContext(): Context = context
    private lateinit var context: Context

    fun init(application: Application) {
        // Stores the application context rather than the passed instance, matching the lint
        // suppression above.
        this.context = application.applicationContext
        KRuntime.init(application)
        // The app manager's environment, at start and on each env_changed broadcast, decides
        // where the HTTP client posts.
        useBaseUrl(KRuntime.requireEnv)
        KRuntime.listener = object : EnvChangeListener {
            override fun onEnvChanged(packageName: String, env: Environment) = useBaseUrl(env)
        }
    }

    /**
     * An environment without a base URL (no app manager) keeps the configured one.
     */
    private fun useBaseUrl(env: Environment) {
        if (env.baseUrl.isNotEmpty()) EasyHttp.getInstance().setBaseUrl(env.baseUrl)
    }

    fun release(application: Application) {
        KRuntime.destroy(application)
    }
}
