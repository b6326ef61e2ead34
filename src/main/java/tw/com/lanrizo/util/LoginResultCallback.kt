/*
 * Turns a successful Facebook login into one JSONObject for action. It requests the user's id,
 * name and link, logs out, and passes name, userId and token. Cancelling does nothing, and errors
 * go to DebugLog.
 */
package tw.com.lanrizo.util

import android.os.Bundle
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.facebook.login.LoginManager
import org.json.JSONObject

class LoginResultCallback(
        private val action: (JSONObject) -> Unit
) : FacebookCallback<LoginResult> {
    override fun onSuccess(loginResult: LoginResult) {
        // Token and id are read before the request, so they stay available after logOut inside the
        // callback.
        val token = loginResult.accessToken.token
        val userId = loginResult.accessToken.userId
        val graphRequest = GraphRequest.newMeRequest(loginResult.accessToken) { json, response ->
            LoginManager.getInstance().logOut()
            val data = JSONObject()
            // A null json still reaches action, just without name.
            if (json != null) {
                data.put("name", json.optString("name"))
            }
            data.put("userId", userId)
            data.put("token", token)
            action(data)
        }
        val param = Bundle()
        param.putString("fields", "id,name,link")
        graphRequest.parameters = param
        graphRequest.executeAsync()
    }

    override fun onCancel() {
    }

    override fun onError(exception: FacebookException) {
        DebugLog.logError(exception.toString())
    }
}
