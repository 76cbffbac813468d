// Stand-in for Google Sign-In (play-services-auth): no Google account is ever signed in here,
// so signing out has nothing to clear and is done at once.
package com.google.android.gms.auth.api.signin

import android.app.Activity

object GoogleSignIn {
    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(options)
}

class GoogleSignInClient(val options: GoogleSignInOptions) {
    fun signOut() {}
}
