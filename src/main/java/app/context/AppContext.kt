package app.context

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.dalnoza.kommon.app.KRuntime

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
    }

    fun release(application: Application) {
        KRuntime.destroy(application)
    }
}
