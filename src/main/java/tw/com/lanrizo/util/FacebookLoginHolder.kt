/*
 * Prepares Facebook login on the bound activity. Each loginWithFacebook call creates a new
 * CallbackManager and LoginButton, asks for the email permission and registers a
 * LoginResultCallback that passes the user data to action.
 */
package tw.com.lanrizo.util

import androidx.appcompat.app.AppCompatActivity
import com.facebook.CallbackManager
import com.facebook.login.widget.LoginButton
import org.json.JSONObject

class FacebookLoginHolder {

    companion object {

        var activity: AppCompatActivity = AppCompatActivity()

        fun bindActivity(act:AppCompatActivity) {
            this.activity = act
        }

        var callbackManager: CallbackManager? = null
        var loginManager: LoginButton? = null

        fun loginWithFacebook(action: (JSONObject) -> Unit) {
            // Replaced on every call, so results must be handed to the instance read after this
            // call.
            callbackManager = CallbackManager.Factory.create()
            loginManager = LoginButton(this.activity)
            loginManager?.setReadPermissions("email")
            loginManager?.registerCallback(callbackManager, LoginResultCallback(action))
        }

        // The login screen's name for the same step
        fun setActivityCallback(action: (JSONObject) -> Unit) = loginWithFacebook(action)
    }

}
