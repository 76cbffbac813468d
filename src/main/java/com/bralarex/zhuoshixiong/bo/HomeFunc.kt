/*
 * Function entry extending SenceRoute; placeHolder turns the place_holder name into a resource id
 * and caches it in resId, so a nonzero resId given to a constructor skips the lookup.
 */
package com.bralarex.zhuoshixiong.bo

import android.content.Context
import com.bralarex.photo.R

class HomeFunc: SenceRoute {
    var icon = ""
    var tags = ""
    var pid = ""
    var place_holder = ""
    var resId  = 0
    var parent : HomeFunc? = null

    // 依次从drawable、mipmap查找占位图, 找不到时使用默认图
     fun placeHolder(context: Context): Int{
         // getIdentifier yields 0 when nothing matches, letting each step fall through to the
         // next.
         if(resId==0){
             resId =  context.resources.getIdentifier(place_holder, "drawable", context.packageName)
         }
         if(resId==0){
             resId =  context.resources.getIdentifier(place_holder, "mipmap", context.packageName)
         }
         // After this fallback resId is never 0, so later calls return the cached id without a
         // lookup.
         if(resId==0){
             resId =R.mipmap.global_message_photo_fail
         }
         return resId
    }

    constructor() : super()
    constructor(id: String, name: String, resId: Int, sort: Int) : super() {
        this.id = id
        this.name = name
        this.resId = resId
        this.sort = sort
    }

    constructor(id: String, name: String, resId: Int, scene: FunnctionCode, tags: String, route: String = "") : super() {
        this.id = id
        this.name = name
        this.resId = resId
        scene_code = scene.code
        this.tags = tags
        // Entries built this way get a blank parent, so parent is non-null.
        parent = HomeFunc()
        this.route = route
    }
}
