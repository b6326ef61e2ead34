/*
 * On a dialog's confirm click, logs a "store_eval_show_home_ok" event, stores eval value "1" where
 * the cancel path stores "2", opens the app's market details page from the current activity,
 * tracks the user id and dismisses the dialog.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

class RateOkClickListener(private val dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener {
    override fun onClick(view: View) {
        ServerApi.logEventWithBundle("business_tab", "store_eval_show_home_ok", Bundle(), RateOkTrackNoOpAction)
        ServerApi.setStoreEval("1")
        val playStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=tw.com.lanrizo"))
        playStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityAppCompat.currentActivity().startActivity(playStoreIntent)

        EventTracker.track(UserSession.getUserId())
        // dialog.element is read only at click time, so it must hold the dialog by then.
        dialog.element.dismiss()
        return
    }
}
