/*
 * Base for the app's activities: each registers with ActivityHelper once created and unregisters
 * after destruction, and initData is left as an empty hook for subclasses.
 */
package com.bralarex.zhuoshixiong.Activities.Startup

import android.os.Bundle
import app.core.common.util.ActivityHelper
import com.bralarex.zhuoshixiong.ui.ZsxAct

abstract class BaseActivity :ZsxAct() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityHelper.unregister(this)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

}
