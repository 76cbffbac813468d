package com.quanelia.klib

import android.app.Application
import app.ui.util.ActManager

/**
 * Base application of the klib screens; holds the running instance for code without a context.
 */
open class KApp : Application() {
    companion object {
        lateinit var instance: KApp
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(ActManager)
    }
}

fun kApp() = KApp.instance
