/*
 * Handles a tap on a flagship-store entry. It reports the entry's note as the clicked item, logs
 * an analytics event, opens ViewCorporationHomeActivity for the entry's name, and then records the
 * route with EventTracker.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Option
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewCorporationHomeActivity

class CorporationClickListener(private val item: Slot2?,
                               private val adapter: BusinessWorksAdapter) : View.OnClickListener {

    override fun onClick(view: View) {
        // item must be a non-null Option. Otherwise this cast throws before anything is logged,
        // opened or tracked.
        ServerApi.setDataItemClick((item as Option).note)
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_workslist", "flagship_store", bundle, NoOpActionThree)
        var intent = Intent(adapter.activity.applicationContext, ViewCorporationHomeActivity::class.java)
        val shopTransaction = Bundle()
        shopTransaction.putString("corporation_flagship_id", (item as Option).name)
        intent.putExtras(shopTransaction)
        adapter.activity.startActivity(intent)

        EventTracker.track(Routes.corporationHome())

    }
}
