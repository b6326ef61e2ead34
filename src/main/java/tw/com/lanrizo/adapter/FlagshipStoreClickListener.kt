package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import tw.com.lanrizo.config.Routes.UserSession
import tw.com.lanrizo.model.Option
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewCorporationHomeActivity

internal class FlagshipStoreClickListener(
    private val item: tw.com.lanrizo.model.Slot2?, 
    private val adapter: BusinessServiceListAdapter, 
    private val position: Int
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        // The item must be an Option. Its note is reported as the clicked data, and its name
        // becomes the flagship id below.
        ServerApi.setDataItemClick((item as tw.com.lanrizo.model.Option).note)
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_servicelist", "flagship_store", bundle, NoOpActionFour)
        // The intent uses the application context, but it is started through the activity, so no
        // new-task flag is needed.
        val intent = Intent(adapter.activity.applicationContext, ViewCorporationHomeActivity::class.java)
        val b = Bundle()
        b.putString("corporation_flagship_id", (item as Option).name)
        intent.putExtras(b)
        adapter.activity.startActivity(intent)
        EventTracker.track(UserSession.currentId())
    }
}
