/*
 * Logs a my_store event in the my_task_center group, then opens ViewMyTaskStoreActivity and
 * records the user id with EventTracker.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

object MyTaskStoreClickListener : View.OnClickListener {
    override fun onClick(
        view: View?
    ) {
        //event
        val bundle = Bundle()
        // The bundle has no keys and the callback is empty, so no extra parameters are sent and
        // this listener ignores the outcome.
        ServerApi.logEventWithBundle("my_task_center", "my_store", bundle, {

        })

        val myTaskListIntent = Intent(
            ActivityAppCompat.currentActivity().applicationContext,
            ViewMyTaskStoreActivity::class.java
        )
        val bundle2 = Bundle()

        myTaskListIntent.putExtras(bundle2)

        ActivityAppCompat.currentActivity().startActivity(myTaskListIntent)

        EventTracker.track(
            Routes.userId()
        )
    }
}
