/*
 * Gives implementers pay-state accessors that all return the shared PayResultHolder.
 */
package app.api.internal

import app.api.PayStateView

interface PayHost {
    val payState: PayStateView get() = getPay()
    val payHelper: PayStateView get() = payState
    fun finishHandler(): PayStateView = payState
}
