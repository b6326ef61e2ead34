/*
 * Opens the system wireless settings screen from the shared activity when the bound view is
 * clicked.
 */
package tw.com.lanrizo.util

import android.content.Intent
import android.provider.Settings
import android.view.View

internal object WirelessSettingsListener : View.OnClickListener {
    override fun onClick(view: View) {
        ApiTools.activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
    }
}
