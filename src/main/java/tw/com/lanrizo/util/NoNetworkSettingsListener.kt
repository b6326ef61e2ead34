package tw.com.lanrizo.util

import android.content.Intent
import android.provider.Settings
import android.view.View

/**
 * Marks "noNetwork = 0" and opens the wireless settings screen.
 */
object NoNetworkSettingsListener : View.OnClickListener {

    override fun onClick(view: View) {
        // Unlike the close button, this keeps the activity and dialog open.
        PreferenceStore.saveSetting("system", "noNetwork", "0")
        ApiTools.activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
    }
}
