/*
 * Bundles product details, a source flag and keyed extras for a payment flow, with an optional
 * PayDelegte callback and an originating class. The secondary constructor fills the fields, and
 * valueForKey reads the extras back as typed values.
 */
package com.bralarex.zhuoshixiong.bo

import app.ui.util.ActivityRouter
import java.io.Serializable

class PayUIParams : Serializable {
    constructor()

    /**
     * Copies each vararg pair into extraParams; when a key repeats, the later pair's value wins.
     */
    constructor(productName: String,
                productLogo: String,
                productTitle: String,
                productPrice: String,
                sourceFlag: Int,
                vararg parms: Pair<String, Any?>) : this() {
        this.productName = productName
        this.productLogo = productLogo
        this.productTitle = productTitle
        this.productPrice = productPrice
        this.sourceFlag = sourceFlag

        for (pair in parms) {
            extraParams[pair.first] = pair.second
        }
    }

    var delegte: PayDelegte? = null

    var orginClazz: Class<*>? = null

    /**
     * Returns true when orginClazz is the named class or a subclass of it. The default package is
     * the context's package name plus ".ui.activity".
     */
    fun classKindCheck(
        className: String,
        packageName: String = ActivityRouter.getContext(this).packageName + ".ui.activity"
    ): Boolean {
        return try {
            val namedClass = Class.forName(packageName + "." + className)
            // An unknown class name, or a null orginClazz, throws here and is caught, so the
            // method returns false.
            namedClass.isAssignableFrom(orginClazz)
        } catch (e: Exception) {
            false
        }
    }

    var productName: String = ""
    var productLogo: String = ""
    var productTitle: String = ""
    var productPrice: String = ""
    var extraParams: HashMap<String, Any?> = hashMapOf()
    var sourceFlag: Int = 0//	1、维修单支付 2、充值支付 3、软件购买

    /**
     * The safe cast means a missing key, a null value or a wrong type all give defValue; for
     * example, asking for a String under a key that holds 5 returns defValue.
     */
    inline fun <reified TARGET> valueForKey(key: String, defValue: TARGET?): TARGET? {
        val value = extraParams[key] as? TARGET
        return value ?: defValue
    }
}
