package com.bralarex.zhuoshixiong.ui.activity

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.Deferred

class ScanSuspendStepOne(private val deferred: Deferred<*>) :
    suspend CoroutineScope.() -> Unit {
    /**
     * Ignores the scope receiver and only awaits the held Deferred.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        deferred.await()
    }
}
