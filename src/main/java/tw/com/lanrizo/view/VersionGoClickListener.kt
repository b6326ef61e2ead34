package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.util.ApiTools

/**
 * The update dialog's go button: opens this app's page in the store so the user can update.
 */
class VersionGoClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        val packageName = ActivityAppCompat.currentActivity().packageName
        ApiTools.openLink("market://details?id=$packageName")
    }
}
