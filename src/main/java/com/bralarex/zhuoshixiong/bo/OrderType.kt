/*
 * Maps each order category code, 1 to 3, to a label that is read from app resources once, when the
 * enum first initializes.
 */
package com.bralarex.zhuoshixiong.bo

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication

enum class OrderType(val serveCode: Int, val descript: String) {
    SERVER(1, MyApplication.getString(R.string.Service_class)),
    SOFTWARE(2, MyApplication.getString(R.string.Software_class)),
    ADVISORY(3, MyApplication.getString(R.string.Consulting_class))
}
