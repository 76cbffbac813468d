package app.core.common.auth

import android.content.Context
import app.ui.nav.AppRouter

/**
 * Opens the login screen for a result under LoginOverseasAct.requestCode, through the app's login
 * launcher.
 */
class LoginPrompt {
    fun show(context: Context) = AppRouter().attachContext(context)
}
