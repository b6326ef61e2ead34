/*
 * Handles the ok button of the store-eval dialog: logs an event, records "1", starts a view intent
 * from the current activity, tracks the session, then dismisses the dialog.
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

internal class StoreEvalOkListener(private val dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener {
  override fun onClick(view: View) {
    ServerApi.logEventWithBundle("matchmaking", "store_eval_show_matchmaking_ok", Bundle(), StoreEvalOkCallback)
    ServerApi.setStoreEval("1")
    // Opens the app's page in the store so the user can rate it
    val uri: Uri = Uri.parse("market://details?id=tw.com.lanrizo")
    val intent = Intent(Intent.ACTION_VIEW, uri)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Throws ActivityNotFoundException if no installed app handles the URI, and then the tracking
    // and dismiss below are not reached.
    ActivityAppCompat.currentActivity().startActivity(intent)
    EventTracker.track(UserSession.current())
    dialog.element.dismiss()
  }
}
