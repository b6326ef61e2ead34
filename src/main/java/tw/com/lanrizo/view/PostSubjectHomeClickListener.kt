/*
 * Opens ViewPostSubjectHomeInfoActivity for the member id saved in the login_data settings,
 * passing that encoded id as target_m_id, then records the user id with EventTracker.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker

object PostSubjectHomeClickListener : View.OnClickListener {
    override fun onClick(
        view: View?
    ) {
        val youtubeIntent = Intent(
            ActivityAppCompat.currentActivity().applicationContext,
            ViewPostSubjectHomeInfoActivity::class.java
        )
        val bundle = Bundle()
        // The id is read from settings at click time, so it reflects whatever was last saved under
        // m_id_encode.
        bundle.putString(
            "target_m_id",
            PreferenceStore.loadSetting(
                "login_data",
                "m_id_encode"
            )
        )

        youtubeIntent.putExtras(bundle)

        ActivityAppCompat.currentActivity().startActivity(youtubeIntent)

        EventTracker.track(
            Routes.userId()
        )
    }
}
