/*
 * An ON_DESTROY observer whose handler does nothing, so registering it has no effect.
 */
package com.bralarex.zhuoshixiong.CustomView.topmsg

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class OnDestroyObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {}
}
