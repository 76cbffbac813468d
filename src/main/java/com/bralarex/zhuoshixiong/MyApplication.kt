/*
 * Application class that records the system language while attaching, then in onCreate stores
 * itself as the shared instance and prepares storage, preferences, a notification channel,
 * analytics, lifecycle tracking, the phone maker and the version name, before starting the
 * home-function and app-config loads. The companion accessors all read the stored instance, so
 * they throw until onCreate has run. The locale code maps any Chinese language to zh-CN and every
 * other language to en-US. On N and later it uses a configuration context; on older versions it
 * changes the app's Resources in place.
 */
package com.bralarex.zhuoshixiong

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.multidex.MultiDex
import app.lifecycle.LifecycleTracker
import app.lifecycle.StorageInfo
import com.bralarex.zhuoshixiong.bo.SupportManufacture as Vendor
import app.api.EventReporter
import app.api.FuncPermissionApi
import app.api.StatisticsReporter
import app.api.internal.AnalysisDaoProvider
import app.api.internal.ConfigDaoProvider
import app.api.internal.FirebaseHost
import app.api.internal.PayHost
import app.api.internal.ZsxDaoProvider
import app.util.ChannelUtils
import app.util.FileUtils
import app.util.PrefsHelper
import app.ui.util.LocaleHelper
import com.bralarex.photo.R
import com.quanelia.klib.KApp
import java.util.Locale
import rx.functions.Action1

class MyApplication : KApp(), AnalysisDaoProvider, ConfigDaoProvider, PayHost, ZsxDaoProvider, FirebaseHost {
    companion object {

        /**
         * Set only in onCreate; reading it earlier throws because it is lateinit.
         */
        lateinit var instance: MyApplication
            private set

        val app get() = instance

        /** Lets Java reach the companion as MyApplication.companion. */
        @JvmField
        val companion = this

        /**
         * Filled in attachBaseContext, which runs before onCreate, so it is readable earlier than
         * instance.
         */
        private lateinit var sysLanguage: String

        fun getSysLanguage(): String {
            return sysLanguage
        }

        /** The system language, as HomeAct reports it (trackEvent records CollectLanguage). */
        val systemLanguage get() = sysLanguage

        /**
         * Used as the log tag in onTerminate.
         */
        private var TAG = "MyApplication"

        fun getTag(): String {
            return TAG
        }

        fun getTAG() = getTag()

        /**
         * Goes through getApplication, so it fails if called before onCreate.
         */
        fun getString(resId: Int): String {
            return getApplication().getString(resId)
        }

        /**
         * Each alias below just calls getString with the same id.
         */
        fun getResString(resId: Int) = getString(resId)
        fun stringOf(resId: Int) = getString(resId)
        fun getStringRes(resId: Int) = getString(resId)
        fun getStr(resId: Int) = getString(resId)
        fun stringRes(resId: Int) = getString(resId)

        /*
      * 获取该App实例
      * */
        fun getApplication() : MyApplication {
            // Throws if called before onCreate has stored the instance.
            return instance
        }

    }

    /*
    * 应用版本号
    * */
    lateinit var appVersionName:String

    val versionName get() = appVersionName

    @JvmName("appVersionNameOf")
    fun getAppVersionName() = appVersionName

    /**
     * While false, getLocalizedResources returns the normal resources and skips any locale
     * mapping.
     */
    @JvmField
    var localeEnabled = false

    /** The phone maker, set at start by detectVendor. */
    lateinit var vendor: Vendor

    /**
     * Id of the channel that createServiceChannel registers on Android O and later.
     */
    @JvmField
    val serviceChannelId = "com.bralarex.zhuoshixiong.SystemDataService.RemoteConnectionService"

    override fun attachBaseContext(base: Context?) {
        val loc = LocaleHelper.currentLocale()
        sysLanguage = loc.language
        super.attachBaseContext(base)
    }

    /**
     * Returns the default implementation from AnalysisDaoProvider; the next two overrides do the
     * same for their own interfaces.
     */
    override fun getAnalysisDao():StatisticsReporter {
        return super<AnalysisDaoProvider>.getAnalysisDao()
    }

    override fun getApi(): FuncPermissionApi {
        return super<ConfigDaoProvider>.getApi()
    }

    override fun getSdkHelper():EventReporter {
        return super<FirebaseHost>.getSdkHelper()
    }

    /*
    * 根据品牌与厂商判断手机厂商
    * */
    fun detectVendor() {


        //小米多种判断模式
        if(Build.BRAND.contains(Vendor.XIAO_MI.keyword, true) or Build.MANUFACTURER.contains(Vendor.XIAO_MI.keyword, true)) {
            // Checks run in order and the first match wins, on brand or manufacturer, ignoring
            // case; with `or`, both sides are always evaluated. Example: if BRAND matches no
            // keyword but MANUFACTURER contains the HUA_WEI keyword, vendor becomes HUA_WEI. Any
            // device that matches nothing gets OTHER.
            vendor = Vendor.XIAO_MI
        } else if(Build.BRAND.contains(Vendor.HUA_WEI.keyword, true) or Build.MANUFACTURER.contains(Vendor.HUA_WEI.keyword, true)) {
            vendor = Vendor.HUA_WEI
        } else if(Build.BRAND.contains(Vendor.OPPO.keyword, true) or Build.MANUFACTURER.contains(Vendor.OPPO.keyword, true)) {
            vendor = Vendor.OPPO
        } else if(Build.BRAND.contains(Vendor.MEI_ZU.keyword, true) or Build.MANUFACTURER.contains(Vendor.MEI_ZU.keyword, true)) {
            vendor = Vendor.MEI_ZU
        } else vendor = Vendor.OTHER

    }

    /*
    * 按当前语言（中文/英文）获取资源
    * */
    fun getLocalizedResources(): Resources {
        if (!localeEnabled)
            return getResources()
        val locale = LocaleHelper.currentLocale()
        // Example: "zh" gives zh-CN, even for zh-TW, while "fr" or "ja" gives en-US.
        val loc = if(locale.language == "zh")
            Locale("zh", "CN")
        else
            Locale("en", "US")

        var resources:Resources
        // Also sets the process-wide default LocaleList as a side effect, then returns resources
        // from a new configuration context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val configuration = baseContext.getResources().getConfiguration()
            val localeList = LocaleList(loc)
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            applicationContext.createConfigurationContext(configuration)
            resources = createConfigurationContext(configuration).resources
        } else {
            // Before N, this changes the default Locale and the app's own Resources, so every
            // later lookup sees the new locale.
            Locale.setDefault(loc)
            val dm = getResources().displayMetrics
            val configuration = getResources().configuration
            configuration.setLocale(loc)
            getResources().updateConfiguration(configuration, dm)
            resources = getResources()
        }

        return resources;
    }

    /**
     * Lets Java callers reach the same result through a property.
     */
    val localizedResources: Resources
        @JvmName("localizedResourcesOf") get() = getLocalizedResources()

    /*
    * android8.0及以上版本启动前台服务需要先创建服务渠道
    * */
    fun createServiceChannel() {
        // Notification channels exist only on O and later; on older versions nothing is created.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(serviceChannelId, "App Service", NotificationManager.IMPORTANCE_DEFAULT)
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
    }

    fun ensureExternalFilesDir() {
        val folder = FileUtils.getAppFilesDir(this)
        // The result of mkdirs is ignored, so a directory that could not be made is not reported
        // here.
        if(!folder.exists()) {
            folder.mkdirs()
        }
    }

    fun initPreferences(){
        // The preferences file name is the package name plus "_preference".
        PrefsHelper.initPreferences(applicationContext, packageName+"_preference", Context.MODE_MULTI_PROCESS)
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Uses the same zh-CN / en-US mapping as getLocalizedResources, but does not check
        // localeEnabled.
        val loc = LocaleHelper.currentLocale()
        val locale = if(loc.language == "zh") Locale("zh", "CN") else Locale("en", "US")

        val resources = applicationContext.resources
        val dm = resources.displayMetrics//手机默认尺寸信息
        val configuration = resources.configuration
        configuration.setLocale(locale)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            applicationContext.createConfigurationContext(configuration);
        }
        Locale.setDefault(locale)
        // Writes the mapped locale back into the application's Resources, so a system change is
        // overridden again.
        resources.updateConfiguration(configuration, dm)
    }

    ////////////////////////////////////////////////////////////////

    override fun onCreate() {
        super.onCreate()

        // Stored first, so the companion accessors and the onError handler below can reach the
        // instance.
        instance = this

        MultiDex.install(this)

        ensureExternalFilesDir()

        ChannelUtils.init(this)

        initPreferences()

        createServiceChannel()

        // Analytics and the SDK helper receive this context before any load is started.
        getAnalysisDao().initialize(this)

        getSdkHelper().attachContext(this)

        // 监听生命周期
        registerActivityLifecycleCallbacks(LifecycleTracker())

        StorageInfo(Build.MODEL)

        // Must run before anything reads vendor, which is lateinit.
        detectVendor()

        FileUtils.getStoragePath(this, false)
        FileUtils.getStoragePath(this, true)

        // The `!!` throws if the package manager reports no versionName.
        appVersionName = packageManager.getPackageInfo(packageName, 0).versionName!!

        getString(R.string.app_id)
        // The error handler is attached before execute so a failed load is caught: it calls
        // setLoadFailed(true) and resumes the analytics session with a failure label.
        val homeFuncsCall = getApi().loadHomeFuncs("1.0.6")
        homeFuncsCall.onError(Action1 {
                    getApplication().setLoadFailed(true)
                    getAnalysisDao().resumeSession("加载失败")
                })
        homeFuncsCall.execute()
        // This config load has no error handler attached.
        getApi().loadAppConfig().execute()
    }

    override fun onTerminate() {
        // Android does not call onTerminate on real devices, so this log appears only in emulated
        // processes.
        Log.d(TAG, "onTerminate")
        super.onTerminate()
    }

    fun setLoadFailed(failed: Boolean) {}

}
