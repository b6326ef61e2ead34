/*
 * A single shared listener that opens ViewMyInvitationTypeActivity with an empty extras bundle and
 * then passes the current user id to EventTracker.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.util.EventTracker

object MyInvitationTypeClickListener : View.OnClickListener {
    override fun onClick(
        view: View?
    ) {
        // Every view using this object opens the same screen.
        val myTaskListIntent = Intent(
            ActivityAppCompat.currentActivity().applicationContext,
            ViewMyInvitationTypeActivity::class.java
        )
        val bundle = Bundle()

        myTaskListIntent.putExtras(bundle)

        ActivityAppCompat.currentActivity().startActivity(myTaskListIntent)

        EventTracker.track(
            Routes.userId()
        )
    }
}
