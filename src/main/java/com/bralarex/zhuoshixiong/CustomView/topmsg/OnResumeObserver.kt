/*
 * Runs the assigned callback on every ON_RESUME; callback must be set before the observer is
 * added, or the event throws.
 */
package com.bralarex.zhuoshixiong.CustomView.topmsg

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class OnResumeObserver : LifecycleObserver {
    lateinit var callback:()->Unit

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun methodCall() {
        callback()
    }
}
