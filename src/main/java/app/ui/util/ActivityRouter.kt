/*
 * Lets any code reach a context, an activity, the application, settings, the REST client and
 * screen sizes. ActManager holds the one piece of shared state: the last resumed activity, written
 * only by its lifecycle callbacks. ActivityRouter turns an anchor into a context and falls back to
 * that tracked activity when no activity can be found. The other objects and functions pass their
 * calls straight on to helpers in this package or to app classes. The application always comes
 * from KApp.instance.
 */
package app.ui.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import app.Setting
import app.cache.disk.DiskCache
import app.network.api.RestClient
import app.util.core.StringUtils
import com.bralarex.zhuoshixiong.MyApplication
import com.quanelia.klib.KApp
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat

private fun app(): Application = KApp.instance

/**
 * Keeps the last resumed activity until it is destroyed. It only learns of activities once the
 * application registers it for activity lifecycle callbacks.
 */
object ActManager : Application.ActivityLifecycleCallbacks {
    /**
     * The reference is weak, so the tracker does not keep an activity alive; get() can return null
     * once the activity is collected, even before onActivityDestroyed runs.
     */
    private var resumed: WeakReference<Activity>? = null

    /**
     * Null before any activity has resumed, after the tracked one is destroyed, or once it has
     * been collected.
     */
    fun currentActivity() = resumed?.get()
    fun current() = currentActivity()

    /** Runs block with context when it is an activity, else with the current activity. */
    fun withActivity(context: Context?, block: (Activity) -> Unit) {
        (context as? Activity ?: currentActivity())?.let(block)
    }

    /**
     * Each resume replaces the reference, so going back from B to A makes A current again.
     */
    override fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check keeps a later activity. For example, A resumes, then B resumes, then
        // A is destroyed: B stays current.
        if (resumed?.get() === activity) resumed = null
    }

    /**
     * Pausing and stopping clear nothing, so a paused activity stays current until another one
     * resumes or it is destroyed.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

val Any.actManager get() = ActManager

/**
 * Throws NullPointerException when no activity is tracked.
 */
fun currentActivity(): Activity = ActManager.currentActivity()!!

val Any.hostContext get() = ActivityRouter.contextFor(this)

val kApplication get() = app()

fun getContext(): Context = app()

/** Application context for calls that need no activity (loading images, scanning). */
fun Any.appContext(): Context = app()

/**
 * Reads the installed package's versionName and throws if it is null.
 */
fun getVersionName(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName!!

/**
 * Looks-ups that take an anchor (usually `this`): a view gives its context, a context itself,
 * anything else the application.
 */
object ActivityRouter {
    /**
     * A View gives the context it was created with. Any other non-Context value, such as a
     * fragment or null, gives the Application.
     */
    fun contextFor(anchor: Any?): Context = when (anchor) {
        is View -> anchor.context
        is Context -> anchor
        else -> app()
    }
    fun getContext(anchor: Any?) = contextFor(anchor)
    fun viewContext(anchor: Any?) = contextFor(anchor)
    fun getAppContext(anchor: Any?): Context = app()
    fun kApplication(anchor: Any?) = app()
    fun getZsx(anchor: Any?) = MyApplication.getApplication()
    /**
     * Falls back to the tracked activity when the resolved context is not an Activity, such as the
     * Application. The result is null when none is tracked.
     */
    fun getActivity(anchor: Any?) = contextFor(anchor) as? Activity ?: ActManager.currentActivity()
    fun hostActivity(anchor: Any?) = getActivity(anchor)!!
    fun of(anchor: Any?) = ActManager
    fun from(anchor: Any?) = ActManager
    /**
     * RestClient.retrofit() builds a new Retrofit only when the backend.url property has changed
     * since the last build.
     */
    fun restClient(anchor: Any?) = RestClient.retrofit()

    /**
     * Builds a new Setting on each call.
     */
    fun getSetting(anchor: Any?) = Setting(contextFor(anchor))

    /**
     * Sizes come from the whole display's metrics, not from the anchor. For example, 0.5 on a
     * screen 1080 pixels wide gives 540.
     */
    fun percentWidth(anchor: Any, fraction: Float) = anchor.percentWidth(fraction)
    fun widthPercent(anchor: Any, fraction: Float) = anchor.percentWidth(fraction)
    fun percentOfWidth(anchor: Any, fraction: Float) = anchor.percentWidth(fraction)
    fun percentHeight(anchor: Any, fraction: Float) = anchor.percentHeight(fraction)
    fun heightPercent(anchor: Any, fraction: Float) = anchor.percentHeight(fraction)
    fun scaledPixels(anchor: Any, fraction: Float) = anchor.percentHeight(fraction)
    /**
     * Converts with the system resources' density.
     */
    fun dip(anchor: Any, dp: Float) = dpToPx(dp)
}

object ActivityRefs {
    fun isEmptyText(text: CharSequence?) = StringUtils.isEmpty(text)
    fun <T> weakRef(o: T) = WeakReference(o)
    fun <T> weakSelf(o: T) = WeakReference(o)
    fun runDelayed(anchor: Any, delayMillis: Long, block: () -> Unit) = anchor.runDelayed(delayMillis, block)
    /**
     * Makes a new SimpleDateFormat in the default locale on each call, and throws ParseException
     * when the text does not match the pattern.
     */
    fun parseDate(text: String, pattern: String) = SimpleDateFormat(pattern).parse(text)

    /** Runs block on the app's disk cache of stored lists. */
    fun withStorage(anchor: Any, block: DiskCache.() -> Unit) =
        DiskCache.open(ActivityRouter.getContext(anchor), "storage").block()
}

/**
 * Each of these passes its call on to a Context extension or to the top-level getVersionName.
 */
object ColorHelper {
    fun getColor(context: Context, id: Int) = context.colorOf(id)
    fun color(context: Context, id: Int) = context.colorOf(id)
    fun colorOf(context: Context, id: Int) = context.colorOf(id)
    fun showToast(context: Context, msg: String) = context.showToast(msg)
    fun getToast(context: Context, msg: String) = context.showToast(msg)
    fun getVersionName(context: Context) = app.ui.util.getVersionName(context)
}
