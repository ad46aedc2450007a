package saas.ott.smarttv.ui.login.keyclock

import android.os.Handler
import android.os.Looper

class OneTimeExecutor(private val interval: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var isRunning = false

    // Runs the task at most once per interval; further calls are ignored until the interval has passed
    fun execute(task: () -> Unit) {
        if (!isRunning) {
            isRunning = true
            // If task throws, the reset is never posted, so later calls stay ignored.
            task.invoke()
            handler.postDelayed({ isRunning = false }, interval)
        }
    }
}
