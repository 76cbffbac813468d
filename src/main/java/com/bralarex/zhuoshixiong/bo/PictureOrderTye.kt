package com.bralarex.zhuoshixiong.bo

/**
 * The time and size buckets match the flags set in ScanFile's init.
 */
enum class PictureOrderTye {
    /**不排序**/
    NONE,
    /**一个月内**/
    TIME_WITHIN_1_MONTH,
    /**一到三个月**/
    TIME_1_3_MONTH,
    /**三到六个月**/
    TIME_3_6_MONTH,
    /**六个月到一年**/
    TIME_6_12_MONTH,
    /**一年前**/
    TIME_1_YEAR_AGO,

    /**图片大小小于10KB**/
    SIZE_WITHIN_10KB,
    /**图片大小大于1MB**/
    SIZE_ABOVE_1MB,

    /**图片大小大于10KB 小于1MB**/
    SIZE_OTHER
    ;
}
