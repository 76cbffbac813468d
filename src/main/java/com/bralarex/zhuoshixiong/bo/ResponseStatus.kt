/*
 * Maps service response codes to statuses, each paired with a description read from app string
 * resources. Codes group by range: 0 is normal, the 1000s are request and API errors, the 1200s
 * are token problems, the 2000s are server faults, the 3000s are data faults, and -9999 is the
 * catch-all.
 */
package com.bralarex.zhuoshixiong.bo

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication

/**
 * Descriptions are resolved once, when the enum class is first loaded, and do not change
 * afterwards.
 */
enum class ResponseStatus(val code: Int, val descript: String) {
    NORMAL(0, MyApplication.getResString(R.string.NORMAL_DESC)),
    ERROR(1000, MyApplication.getResString(R.string.ERROR_DESC)),
    ID_NOT_EXIST(1001,MyApplication.getResString(R.string.ID_NOT_EXIST_DESC)),
    SIGN_ERROR(1002,MyApplication.getResString(R.string.SIGN_ERROR_DESC)),
    DCODE_ERROR(1003,MyApplication.getResString(R.string.DCODE_ERROR_DESC)),
    SDK_NOT_EXIST(1004,MyApplication.getResString(R.string.SDK_NOT_EXIST_DESC)),
    API_NOT_EXIST(1005,MyApplication.getResString(R.string.API_NOT_EXIST_DESC)),
    API_CALL_ERROR(1006,MyApplication.getResString(R.string.API_CALL_ERROR_DESC)),
    MID_NOT_EXIST(1007,MyApplication.getResString(R.string.MID_NOT_EXIST_DESC)),

    /**
     * The two token statuses carry no resource-backed description.
     */
    TOKEN_STALE(1200, ""),
    TOKEN_INVALID(1201, ""),
    SERVER_ERROR(2000,MyApplication.getResString(R.string.SERVER_ERROR_DESC)),
    SDK_STOP(2001,MyApplication.getResString(R.string.SDK_STOP_DESC)),
    DATA_ODD(3000,MyApplication.getResString(R.string.DATA_ODD_DESC)),
    DATA_MISSING(3001,MyApplication.getResString(R.string.DATA_MISSING_DESC)),
    UPDATE_NAME_ERROR(3002,MyApplication.getResString(R.string.UPDATE_NAME_ERROR_DESC)),
    OTHER_ERROR(-9999,MyApplication.getResString(R.string.OTHER_ERROR_DESC))
}
