/*
 * Maps each attachment type to the string resource id of its label, and the three photo variants
 * all share the photos label.
 */
package com.bralarex.zhuoshixiong.bo

import com.bralarex.photo.R

class AnnexTypeDescript(val annexType: AnnexType) {
    var resId:Int

    init {
        // The when is exhaustive over the enum with no else branch, so adding an AnnexType
        // constant will not compile until a branch is added here.
        resId = when(annexType){
            AnnexType.PHOTO->{
                R.string.photos
            }
            AnnexType.PHOTO_COMMON->{
                R.string.photos
            }
            AnnexType.PHOTO_DEL->{
                R.string.photos
            }
            AnnexType.VIDEO->{
                R.string.video
            }
            AnnexType.AUDIO->{
                R.string.voice
            }
            AnnexType.ATTCHMENT->{
               R.string.annex
           }
        }
    }
}
