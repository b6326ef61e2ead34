package com.facebook.login

import android.content.Intent
import com.facebook.AccessToken

/** What Facebook's login activity hands back to the app: a token for the request it was started with. */
object FacebookLoginReply {
    fun success(started: Intent, token: AccessToken): Intent {
        val request = started.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)
        return Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token))
    }
}
