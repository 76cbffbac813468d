package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

//权限类型
enum class ZsxPermission(val descript: String) :Serializable {

    /**
     * Serializable enums serialize by name, so renaming a constant breaks stored values.
     */
    UNDEFINED("")     //未知
    ,WX_PHOTO("")       //微信图片
    ,WX_VIDEO("")       //微信视频
    ,WX_VOICE("")       //微信语音
    ,WX_FILE("")        //微信文件
    ,WX_CONTACT("")     //微信联系人
    ,WX_SESSION("")     //微信session

    ,PHOTO("")          //照片
    ,VIDEO("")          //视频
    ,ATTMENT("")        //附件
    ,PHOTO_COMMON("")   //常规照片
    ,PHOTO_DEL("")      //删除照片
    ,PHOTO_CAMERA("")   //相机照片
    ,PHOTO_RECOVERED("")//恢复照片


    ,AUDIO("")          //录音


}
