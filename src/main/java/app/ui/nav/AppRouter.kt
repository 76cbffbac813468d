/*
 * Maps HomeEntry values to activity classes and starts them. At construction it builds an
 * AnnexNavigator by reflection and, if that object is an ActivityRegistry, lets its routes
 * callback fill the table. attachContext hands a context to the same registry. All three start
 * methods funnel into navigate, which looks up the class, shows a toast and returns when no class
 * is mapped, and uses startActivityForResult only for a positive request code.
 */
package app.ui.nav

import android.app.Activity
import android.content.Context
import app.annex.nav.AnnexNavigator
import app.util.core.ReflectUtils
import app.ui.util.ColorHelper
import com.quanelia.klib.view.KActivity
import org.jetbrains.anko.internals.AnkoInternals

/**
 * App路由
 *
 * 初始化和页面跳转
 */
class AppRouter {

    /**
     * 由[routeProvider]提供的[ActivityRegistry.routes]填充的路由表
     */
    private val routes = HashMap<HomeEntry, Class<out KActivity>>()

    /**
     * 通过反射创建的路由注册者，创建的实例不是[ActivityRegistry]时为空
     *
     * @see ReflectUtils.createInstance
     */
    private var routeProvider: ActivityRegistry? = null

    init {
        // An instance of another type leaves routeProvider null and routes empty.
        routeProvider = ReflectUtils.createInstance(AnnexNavigator::class.java) as? ActivityRegistry
        // The map itself is handed over, so the registry fills it in place. This class only reads
        // it afterwards, in getRouteClass.
        routeProvider?.routes?.invoke(routes)
    }

    fun attachContext(context: Context? = null) {
        routeProvider?.register(context)
    }

    /**
     * 获取[route]所映射的入口[KActivity]，未配置时给出提示并返回空
     */
    fun getRouteClass(activity: Activity, route: HomeEntry): Class<out KActivity>? {
        val routeClass = routes[route]
        if (routeClass == null) {
            ColorHelper.getToast(activity, "您未设置在AppRouteConfig.kt中【${route.title}】对应的Class的值")
        }
        return routeClass
    }

    /**
     * 路由至页面
     *
     * @param requestCode >0时使用[startActivityForResult]，反之使用[startActivity]
     * @param params 跳转相应页面传递的入参
     */
    fun navigate(host: Activity, target: HomeEntry, requestCode: Int, params: Array<out Pair<String, Any?>>) {
        val routeClass = getRouteClass(host, target) ?: return
        // A requestCode of 0, as startRoute passes, or any negative value starts the activity
        // without expecting a result.
        if (requestCode > 0) AnkoInternals.internalStartActivityForResult(host, routeClass, requestCode, params)
        else AnkoInternals.internalStartActivity(host, routeClass, params)
    }

    /**
     * 路由至页面
     */
    fun startRouteForResult(host: Activity, target: HomeEntry, requestCode: Int, vararg params: Pair<String, Any?>) {
        navigate(host, target, requestCode, params)
    }

    fun routeForResult(host: Activity, target: HomeEntry, requestCode: Int, params: Array<out Pair<String, Any?>>) =
        navigate(host, target, requestCode, params)

    /**
     * 路由至页面
     */
    fun startRoute(host: Activity, target: HomeEntry, vararg params: Pair<String, Any?>) {
        navigate(host, target, 0, params)
    }

    companion object {
        @Suppress("unused")
        private val routeCache = HashMap<HomeEntry, Class<out KActivity>>()
    }

}
