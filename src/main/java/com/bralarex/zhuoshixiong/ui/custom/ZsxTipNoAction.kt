/*
 * A callback that does nothing, for places that need a () -> Unit but have no action to run.
 */
package com.bralarex.zhuoshixiong.ui.custom

val zsxTipNoAction: () -> Unit = {
}
