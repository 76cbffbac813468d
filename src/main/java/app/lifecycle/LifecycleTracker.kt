/*
 * Keeps one counter of activities between onActivityStarted and onActivityStopped. When a start
 * arrives with the counter at zero, it runs onForeground and calls removePayListener on
 * eventChannel with an empty lambda, then counts the activity. All other callbacks do nothing, so
 * the count is correct only if this instance gets every start and its matching stop.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.api.internal.ZsxDaoProvider

/**
 * Counts started activities; when the first one starts, the app has come to the foreground.
 */
class LifecycleTracker :Application.ActivityLifecycleCallbacks ,ZsxDaoProvider{
    /**
     * Starts at zero, so the first start after registration is treated as a foreground entry.
     */
    private var activeCount: Int = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        // Start
        if (activeCount == 0) {
            onForeground(activity)
            eventChannel.removePayListener {  }
        }
        // The increment comes after the zero check, so only the zero-to-one transition runs the
        // foreground branch.
        activeCount += 1
    }

    private fun onForeground(activity: Activity?) {

    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Stop
        activeCount -= 1
        if (activeCount == 0) {

        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }


}
