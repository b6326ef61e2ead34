/*
 * Click handler for a dialog button: it starts ViewMyTaskStoreActivity from whichever activity
 * ActivityAppCompat reports as current, with an empty extras bundle. It then sends the user id to
 * EventTracker and dismisses the dialog it was built with.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.util.EventTracker

class OpenTaskStoreClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        val ActIntent = Intent(ActivityAppCompat.currentActivity().applicationContext,
                ViewMyTaskStoreActivity::class.java)
        ActIntent.putExtras(Bundle())
        ActivityAppCompat.currentActivity().startActivity(ActIntent)

        EventTracker.track(UserSession.getUserId())
        dialog.dismiss()
        return
    }
}
