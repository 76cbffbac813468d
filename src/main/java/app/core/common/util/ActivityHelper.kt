package app.core.common.util

import android.app.Activity

/**
 * Activities that registered themselves and are not yet destroyed, oldest first.
 */
object ActivityHelper {
    val activities = ArrayList<Activity>()

    fun register(activity: Activity) {
        activities.add(activity)
    }

    fun unregister(activity: Activity) {
        activities.remove(activity)
    }
}
