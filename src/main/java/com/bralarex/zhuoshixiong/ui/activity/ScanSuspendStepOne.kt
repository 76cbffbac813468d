package com.bralarex.zhuoshixiong.ui.activity

import d.b.a.s
import d.b.a.y

class ScanSuspendStepOne(private val deferred: y) :
    suspend s.() -> Unit {
    /**
     * Ignores the scope receiver and only calls a() on the held y.
     */
    override suspend operator fun invoke(scope: s) {
        deferred.a()
    }
}
