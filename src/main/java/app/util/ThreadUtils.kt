/*
 * Offers two shared executors: a fixed pool of three background threads, and a main-thread
 * executor backed by a Handler on the main Looper. Both are created when ThreadUtils is first used
 * and are kept for the life of the process. Nothing here shuts the pool down.
 */
package app.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadUtils {
    private val mainExecutor = MainThreadExecutor()
    private val backgroundExecutor = BackgroundExecutor()

    val background: BackgroundExecutor get() = backgroundExecutor
    val main: MainThreadExecutor get() = mainExecutor

    class BackgroundExecutor : Executor {
        /**
         * At most three tasks run at once; more tasks wait in the pool's unbounded queue.
         */
        private val executorService: ExecutorService = Executors.newFixedThreadPool(3)

        override fun execute(command: Runnable) {
            executorService.execute(command)
        }
    }

    class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())
        fun postDelayed(command: Runnable, delayMillis: Long) {
            handler.postDelayed(command, delayMillis)
        }

        override fun execute(command: Runnable) {
            // post always queues the command, even from the main thread, so it runs on a later
            // loop pass and never runs inline.
            handler.post(command)
        }
    }
}
