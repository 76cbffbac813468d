package kit.async

import android.app.Activity

object AsyncLauncher {
    /** Runs block with activity on the main thread; without an activity nothing runs. */
    fun launch(activity: Activity?, block: (Activity) -> Unit) {
        activity?.runOnUiThread { block(activity) }
    }
}
