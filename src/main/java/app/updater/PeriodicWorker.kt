/*
 * Runs a function again and again on the Default dispatcher, pausing periodMillis between runs.
 * Each start call may cancel the current job and launch a new one.
 */
package app.updater

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PeriodicWorker {
    private var scope2: Job? = null
    private var working: Boolean = false

    @Synchronized
    fun startRepeatingJob(widgetRefreshTimer: Long, function: () -> Unit) {
        // A running job with a new period is replaced. With the same period, it is restarted only
        // when no run is in progress. For example, with period 10000 and working false, the job is
        // cancelled and relaunched.
        if (scope2?.isActive == true && periodMillis != widgetRefreshTimer) {
            cancelJob()
        } else if (!working) {
            cancelJob()
        }
        periodMillis = widgetRefreshTimer
        if (scope2?.isActive == true) return
        scope2 = scope.launch {
            while (scope.isActive) {
                working = true
                try {
                    function()
                } catch (_ex: Exception) {
                    _ex.printStackTrace()
                }
                working = false
                delay(periodMillis)
            }
        }
    }

    private val scope = CoroutineScope(Dispatchers.Default)
    fun cancelJob() {
        scope2?.cancel()
        scope2 = null
    }

    /**
     * Default period in milliseconds, overwritten by each start call before any launch.
     */
    private var periodMillis: Long = 10000
}
