/*
 * Resolves a device identifier once and keeps it in shared preferences. It also answers presence
 * checks by asking the package manager about specific packages. getLabel walks a chain of sources,
 * from the build serial to a utility-generated id to the analytics anonymous id, then stores the
 * result. isConnected and isActive each check one package through isAnyPackageInstalled.
 */
package app.api.internal

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.api.DeviceStatusProbe
import app.ui.util.LogUtils
import aop.StringPref
import app.ui.util.ActivityRouter
import app.util.DeviceUtils
import com.bralarex.zhuoshixiong.bo.SupportManufacture
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import java.util.Locale

class DeviceIdManager : DeviceStatusProbe, DeviceCodeHolder {

    private val sharedPreferences = ActivityRouter.getZsx(this).getSharedPreferences("ZSX", Context.MODE_PRIVATE)

    override var localDeviceUniqueCode by StringPref(sharedPreferences, "")

    private val unknownCode = "UNKNOWN"

    private val wechatPackage = "com.tencent.mm"
    private val qqPackage = "com.tencent.mobileqq"

    private val initialCheckState = false to 0L

    private val manufacture = SupportManufacture.OTHER

    override fun isConnected(): Boolean = isAnyPackageInstalled(arrayOf(wechatPackage))

    override fun isActive(): Boolean = isAnyPackageInstalled(arrayOf(qqPackage))

    @SuppressLint("MissingPermission")
    override fun getLabel(): String {

        // A stored code short-circuits the whole chain, so the id stays the same across calls and
        // restarts even if the sources below would now give something else.
        if (localDeviceUniqueCode.isNotEmpty()) {
            LogUtils.printToConsole(this@DeviceIdManager::class.java.simpleName, "deviceId:$localDeviceUniqueCode")
            return localDeviceUniqueCode
        }

        var deviceId= Build.SERIAL

        // 序列号不可用时改用设备工具生成的编号
        deviceId =if (deviceId.isNullOrBlank() || deviceId.uppercase(Locale.getDefault())==unknownCode){
            DeviceUtils.deviceId()
        }else{
            deviceId
        }

        // 仍不可用时退回到神策匿名 ID
        deviceId=if (deviceId.isNullOrEmpty() || deviceId.uppercase(Locale.getDefault())==unknownCode){
            SensorsDataAPI.sharedInstance().anonymousId
        }else {
            deviceId
        }

        // Persisting through the StringPref delegate here is what lets the early return above
        // serve every later call.
        localDeviceUniqueCode=deviceId

        LogUtils.printToConsole(this@DeviceIdManager::class.java.simpleName, "deviceId:$localDeviceUniqueCode")

        return deviceId
    }


    @SuppressLint("WrongConstant")
    private fun isAnyPackageInstalled(packages: Array<String>): Boolean {
        return packages.any { packageName ->
            try {
                // getApplicationInfo throws NameNotFoundException for an absent package, which
                // maps to false. any stops at the first installed package, and an empty array
                // yields false.
                ActivityRouter.getZsx(this).packageManager.getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }
}
