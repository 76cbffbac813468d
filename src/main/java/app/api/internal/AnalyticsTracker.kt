/*
 * Sends app usage events to the Sensors Data analytics SDK. initialize creates the shared SDK
 * instance with a context and sets up auto-tracked start and end events, the install event, crash
 * capture and super properties; the other methods then reach that instance through the no-argument
 * sharedInstance(). Most interface methods map to one named event and pass their arguments to
 * track, which builds the JSON properties. Three fields carry state between calls: some setters
 * only store a value, and later events either attach it or are skipped while it is still empty.
 */
package app.api.internal

import android.content.Context
import android.text.TextUtils
import app.api.StatisticsReporter
import app.util.ChannelUtils
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.AnalysisType
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

class AnalyticsTracker : StatisticsReporter, AnalyticsPlugin {
    /**
     * Set by startEvent and read by trackEventWithValue and flush, which send nothing while it is
     * empty.
     */
    var loginSource: String = ""
    /**
     * Set by cancelEvent; upload, clearAnalysisType, logAnalysisResult, logFileScan and
     * logDetailedScan send nothing while it is empty, so cancelEvent must run before them.
     */
    var paySource: String = ""
    /**
     * Set by logWarning and attached as the "function" property to several scan and payment
     * events; until it is set they carry an empty string.
     */
    var function: String = ""

    /**
     * The SDK instance is created outside the try block, so it exists even if a later setup step
     * throws; an exception inside the try skips the remaining steps without being reported.
     */
    override fun initialize(context: Context) {
        // 第一个参数是Context
        // 第二个参数是神策数据接收的地址
        // 第三个是DebugMode.DEBUG_OFF

        SensorsDataAPI.sharedInstance(
            context, "https://sa.analytics.example/sa?project=production",
            SensorsDataAPI.DebugMode.DEBUG_OFF

        )

        // 开启全埋点中的 App 启动/结束事件
        try {
            // 自动采集事件
            val eventTypeList: MutableList<SensorsDataAPI.AutoTrackEventType> = ArrayList()
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START) // $AppStart
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END) // $AppEnd
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList)

            //采集 APP 安装事件
            var channel: String? = ChannelUtils.getChannel(context, context.getString(R.string.app_channel))
            // A null or empty channel is replaced by "debug", so a getChannel result of "" is sent
            // as downloadChannel "debug".
            if (TextUtils.isEmpty(channel)) {
                channel = "debug"
            }
            val properties = JSONObject()
            properties.put("downloadChannel", channel) //App 的下载渠道
            // This event goes straight to the SDK rather than through track, so its name gets no
            // "c" prefix.
            SensorsDataAPI.sharedInstance(context)
                .trackInstallation("AppInstall", properties)

            //开启 $AppCrashed 崩溃采集
            SensorsDataAPI.sharedInstance().trackAppCrash()

            //设置公共属性(每个事件都会带上这个属性)
            val superProperties = JSONObject()
            // Super properties are attached to every event tracked after this point, including
            // every event sent through track.
            superProperties.put("platformType", "Android") //操作系统
            superProperties.put("appId", "YOUR_APP_ID") //app ID
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties)
        } catch (e: java.lang.Exception) {
        }
    }

    override fun cancelEvent(source: String) {
        // Only records the source and sends nothing; it gates the payment events below.
        this.paySource = source
    }

    override fun startEvent(source: String) {
        // Only records the source and sends nothing; it gates the login events below.
        this.loginSource = source
    }

    override fun upload() {
        // Sends cClickMembership only after cancelEvent has stored a non-empty source.
        if (this.paySource.isNotEmpty())
            this.track("ClickMembership", "CurrentPageName" to this.paySource)
    }

    override fun beginSession(shareStyle: String) {
        this.track("SharePicture", "shareStyle" to shareStyle)
    }

    override fun resumeSession(loadingCondition: String) {
        this.track("HomePageLoading", "loadingCondition" to loadingCondition)
    }

    override fun logError(currentPageName: String) {
        this.track("ClickPromiseDetail", "CurrentPageName" to currentPageName)
    }

    override fun logWarning(function: String) {
        // Only stores the value; stop, recordMetric, setTrackingEnabled and the payment events
        // send it later.
        this.function = function
    }

    override fun setUserTag(currentPageName: String?) {
        // A null page name is sent as an empty string because the properties map takes only
        // non-null values.
        this.track("aViewAuxiliaryInformation", "CurrentPageName" to (currentPageName ?: ""))
    }

    override fun clearAnalysisType(type: AnalysisType) {
        // Sends cClickPay with the type's descript only when a pay source is stored.
        if (this.paySource.isNotEmpty())
            this.track(
                "ClickPay",
                "function" to type.descript,
                "paySource" to this.paySource
            )
    }

    override fun endEvent(firstCatalog: String, secondCatalog: String) {
        this.track(
            "FilterPicture",
            "firstCatalog" to firstCatalog,
            "secondCatalog" to secondCatalog
        )
    }

    override fun start() {
        this.track("Register")
    }

    override fun resume() {
        this.track("SelectHistoryRecovery")
    }

    override fun reset() {
        this.track("ClickShare")
    }

    override fun uploadFile(photoCategory: String) {
        this.track("PhotoScreening", "PhotoCategory" to photoCategory)
    }

    override fun stop() {
        this.track("ClickScan", "function" to this.function)
    }

    override fun updateEvent(regStatus: String, regFailureReason: String) {
        this.track(
            "RegisterResult",
            "regStatus" to regStatus,
            "regFailureReason" to regFailureReason
        )
    }

    /**
     * Puts each pair into a JSONObject in argument order, so a repeated key keeps the last value.
     * The event name is prefixed with "c": for example, track("Register") sends "cRegister" with
     * empty properties. Int and Boolean values are stored as JSON numbers and booleans.
     */
    fun track(event: String, vararg params: Pair<String, Any>) {
        val properties = JSONObject()
        for (param in params) {
            properties.put(param.first, param.second)
        }
        SensorsDataAPI.sharedInstance().track("c$event", properties)
    }

    override fun setAnalysisType(type: AnalysisType) {
        this.track("StartDetect", "function" to type.descript)
    }

    override fun trackEventWithValue(loginStatus: String, loginType: String) {
        // Sends cLogin only when startEvent has stored a non-empty login source.
        if (this.loginSource.isNotEmpty())
            this.track(
                "Login",
                "loginStatus" to loginStatus,
                "loginSource" to this.loginSource,
                "loginType" to loginType
            )
    }

    override fun flush() {
        // Sends cLoginBox only when a login source is stored.
        if (this.loginSource.isNotEmpty())
            this.track("LoginBox", "loginSource" to this.loginSource)
    }

    /**
     * Sends no event.
     */
    override fun trackEventOfType(fileType: String, type: AnalysisType) {
        /* nothing */
    }

    override fun recordMetric(
        scanStatus: String,
        pictureFileSize: Int,
        deletedPhotos: Int,
        eventDuration: Int
    ) {
        // The three Int counters are sent as JSON numbers, and "function" is whatever logWarning
        // last stored.
        this.track(
            "ScanFinish",
            "scanStatus" to scanStatus,
            "pictureFileSize" to pictureFileSize,
            "deletedPhotos" to deletedPhotos,
            "event_duration" to eventDuration,
            "function" to this.function
        )
    }

    override fun setTrackingEnabled(checkAll: Boolean, currentPageName: String) {
        this.track(
            "InstantRecovery",
            "CheckAll" to checkAll,
            "CurrentPageName" to currentPageName,
            "function" to this.function
        )
    }

    override fun logAnalysisResult(
        packageName: String,
        goodName: String,
        orderAmount: String,
        currentPageName: String
    ) {
        // Sends nothing until cancelEvent has stored a non-empty pay source.
        if (this.paySource.isNotEmpty())
            this.track(
                "ConfirmPay",
                "packageName" to packageName,
                "goodName" to goodName,
                "orderAmount" to orderAmount,
                "CurrentPageName" to currentPageName,
                "paySource" to this.paySource,
                "function" to this.function
            )
    }

    override fun logFileScan(
        packageName: String,
        goodName: String,
        orderAmount: String,
        orderNo: String,
        payOperate: String
    ) {
        // Like ConfirmPay, this is gated on paySource and also adds the order number and pay
        // operation.
        if (this.paySource.isNotEmpty())
            this.track(
                "ClickConfirmPay",
                "packageName" to packageName,
                "goodName" to goodName,
                "orderAmount" to orderAmount,
                "orderNo" to orderNo,
                "payOperate" to payOperate,
                "paySource" to this.paySource,
                "function" to this.function
            )
    }

    override fun logDetailedScan(
        packageName: String,
        goodName: String,
        orderAmount: String,
        orderNo: String,
        payOperate: String,
        payType: String,
        payStatus: String
    ) {
        // This is the fullest payment event: it adds payType and payStatus and is gated on
        // paySource in the same way.
        if (this.paySource.isNotEmpty())
            this.track(
                "SubmitOrder",
                "packageName" to packageName,
                "goodName" to goodName,
                "orderAmount" to orderAmount,
                "orderNo" to orderNo,
                "payOperate" to payOperate,
                "payType" to payType,
                "payStatus" to payStatus,
                "paySource" to this.paySource,
                "function" to this.function
            )
    }

    override fun trackEvent(currentLanguage: String) {
        this.track("CollectLanguage", "currentLanguage" to currentLanguage)
    }

    override fun trackEventWithDetails(
        feedBackSource: String,
        feedBackStart: String,
        feedBackLabel: String
    ) {
        this.track(
            "CollectFeedBack",
            "feedBackSource" to feedBackSource,
            "feedBackStart" to feedBackStart,
            "feedBackLabel" to feedBackLabel
        )

    }
}
