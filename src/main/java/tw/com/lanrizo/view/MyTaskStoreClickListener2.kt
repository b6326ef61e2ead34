/*
 * Opens ViewMyTaskStoreActivity and records the user id, the same as MyTaskStoreClickListener but
 * without logging the my_store event first.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.util.EventTracker

object MyTaskStoreClickListener2 : View.OnClickListener {
    override fun onClick(
        view: View?
    ) {
        val myTaskListIntent = Intent(
            ActivityAppCompat.currentActivity().applicationContext,
            ViewMyTaskStoreActivity::class.java
        )
        val bundle = Bundle()

        myTaskListIntent.putExtras(bundle)

        ActivityAppCompat.currentActivity().startActivity(myTaskListIntent)

        // Runs only after startActivity returns without throwing.
        EventTracker.track(
            Routes.userId()
        )
    }
}
