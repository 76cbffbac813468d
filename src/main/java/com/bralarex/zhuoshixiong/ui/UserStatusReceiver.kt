/*
 * Turns login and logout broadcasts into statusListener(true) or statusListener(false) and ignores
 * any other action. statusListener must be assigned before the first broadcast arrives.
 */
package com.bralarex.zhuoshixiong.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.auth.prompt.IntentExtras.IntentExtraKeys

class UserStatusReceiver : BroadcastReceiver() {
    lateinit var statusListener: (loggedIn: Boolean)->Unit

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == IntentExtraKeys.loginAction()){
            statusListener(true)
        }else
            if(intent?.action == IntentExtraKeys.logoutAction()){
                statusListener(false)
            }


    }
}
