/*
 * Shared no-op for parameters that need a Boolean handler, such as onChoice.
 */
package com.bralarex.zhuoshixiong.ui.custom

object IgnoreBooleanLambda : (Boolean) -> Unit {
	override fun invoke(value: Boolean) {}
}
