/*
 * Describes one configurable entry whose scene_code selects the action that startAct performs for
 * an Activity. The sence getter maps the code to a FunnctionCode. startAct then opens an activity
 * by class name, an in-app web page, a named route, an external URL or a photo-source picker, or
 * hands WX back to the caller. Equality uses id alone while ordering uses sort, so equal routes
 * can sort apart and unequal routes can sort together.
 */
package com.bralarex.zhuoshixiong.bo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.api.StatisticsReporter
import app.api.internal.AnalysisDaoProvider
import app.ui.nav.AppRouter
import app.ui.nav.HomeEntry
import app.ui.nav.MoreFunctionJsInterface
import app.auth.prompt.IntentExtras.IntentExtraKeys
import app.ui.util.ColorHelper
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.ChoosePhotoType.ALBUM
import com.bralarex.zhuoshixiong.bo.ChoosePhotoType.OTHER
import com.bralarex.zhuoshixiong.bo.FunnctionCode.*
import com.bralarex.zhuoshixiong.ui.BaseWebAct
import com.bralarex.zhuoshixiong.ui.activity.AlbumPhotoScanAct
import com.bralarex.zhuoshixiong.ui.activity.CommonPhotoScanAct
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import org.jetbrains.anko.startActivity

open class SenceRoute : ResInnerAble(), Comparable<SenceRoute>, AnalysisDaoProvider {

    /**
     * This is matched against the code of the listed FunnctionCode values, and any unmatched value
     * resolves to NONE.
     */
    var scene_code = 0

    var sort = 0
    var id: String = ""
    var route: String = ""
    var name: String = ""

    // 由 scene_code 推算出对应的功能
    var sence: FunnctionCode = NONE
        get() =
        arrayOf(WX, RG, ACTIVITY, APP_H5, H5, ROUTE, PHOTO, VIDEO, ATTACHMENT, MORE).find {
            it.code == scene_code
        } ?: NONE

    /**
     * Equality holds only when other is a SenceRoute with the same id, so two routes with empty
     * ids are equal.
     */
    override fun equals(other: Any?): Boolean {
        (other as? SenceRoute)?.id?.let {
            return it.equals(this.id)
        }
        return false
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun compareTo(other: SenceRoute): Int {
        // Subtraction gives ascending order: sort 3 against 5 yields -2, so the lower sort comes
        // first.
        return this.sort - other.sort
    }

    override fun getAnalysisDao(): StatisticsReporter  {
        // The factory builds a new reporter on every call.
        return AnalysisDaoProvider.AnalysisDaoFactory.createAnalysisDao(this)
    }

    fun startAct(act: Activity?, outFun: (FunnctionCode)->Unit){
        when(sence){
            WX -> {
                // WX only tags the analysis type, then leaves the real action to outFun.
                getAnalysisDao().setAnalysisType(AnalysisType.WeChat)
                    outFun(sence)
            }
            RG -> {
            }
            ACTIVITY -> {
                try{
                    // route must be a fully qualified Activity class name; any lookup or launch
                    // failure is caught and ignored.
                    val activityClass = Class.forName(route)
                    act?.startActivity(Intent(act,activityClass))
                }catch (e: Exception){
                }
            }
            APP_H5 -> {
                act?.let{
                    it.startActivity<BaseWebAct>(IntentExtraKeys.titleKey() to name,
                            IntentExtraKeys.urlKey() to route,
                            IntentExtraKeys.jsKey() to MoreFunctionJsInterface())
                }
            }
            ROUTE -> {
                act?.let {
                    try{
                        // route must match a HomeEntry constant name exactly, or valueOf throws
                        // and the catch ends the call quietly.
                        AppRouter().startRoute(it,  HomeEntry.valueOf(route) )
                    }catch (e: Exception){ }
                }
            }
            H5 -> {
                // route is parsed as a URI and opened with ACTION_VIEW; any failure to start it
                // shows a toast instead.
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(route)
                }
                try{
                    act?.startActivity(intent)
                }catch (e: Exception){
                    act?.let {
                        ColorHelper.showToast(it, it.getString(R.string.Temporarily_unable_to_open_the_URL))
                    }
                }
            }

            PHOTO -> {
                act?.let {
                    // Album and other sources are offered, the chosen type picks the scan screen,
                    // and any other type does nothing.
                    val list = arrayListOf(ALBUM, OTHER)
                    ZsxTip(it).showPhotoTypeDialog(list){ type ->
                        when(type){
                            ALBUM -> { it.startActivity<AlbumPhotoScanAct>() }
                            OTHER -> { it.startActivity<CommonPhotoScanAct>() }
                            else -> { }
                        }
                    }
                }
            }

            MORE -> {
                // The url is the fixed key "more" and not route, and the title is literal text.
                act?.startActivity<BaseWebAct>(IntentExtraKeys.titleKey() to "更多功能", IntentExtraKeys.urlKey() to "more",
                        IntentExtraKeys.jsKey() to MoreFunctionJsInterface())
            }
            else -> {}
        }

    }

}
