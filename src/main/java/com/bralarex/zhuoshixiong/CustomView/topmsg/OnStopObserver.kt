package com.bralarex.zhuoshixiong.CustomView.topmsg

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Runs the assigned callback on every ON_STOP; callback must be set before the observer is added,
 * or the event throws.
 */
class OnStopObserver : LifecycleObserver {
    lateinit var callback:()->Unit

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun methodCall() {
        callback()
    }
}
