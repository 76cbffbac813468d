/*
 * Adapts a no-argument callback to a function taking a Boolean, which it ignores.
 */
package com.bralarex.zhuoshixiong.ui.custom

class ZsxTipCallbackAdapter(private val callback: () -> Unit) : (Boolean) -> Unit {

    override fun invoke(vip: Boolean) {
        callback()
    }
}
