/*
 * A single shared instance, usable wherever a (BaseNavAct) -> Unit is expected.
 */
package app.ui.nav

import com.bralarex.zhuoshixiong.ui.BaseNavAct

/**
 * 调用[BaseNavAct.handleBack]的闭包
 */
internal object NavActionLambda : (BaseNavAct) -> Unit {
    override fun invoke(navAct: BaseNavAct) {
        navAct.handleBack()
    }
}
