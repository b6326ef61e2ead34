/*
 * Tap handler for a service tag: it logs a service_tag event with an empty bundle, then passes the
 * record's name to the adapter's text-click handler.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import tw.com.lanrizo.model.DepthRecord
import tw.com.lanrizo.util.ServerApi

class ServiceTagClickListener(

    private val depthRecord: DepthRecord,
    private val adapter: BusinessStudioListAdapter,
    private val position: Int,

) : View.OnClickListener {

    override fun onClick(view: View) {

        val prefs = Bundle()

        ServerApi.logEventWithBundle("business_studiolist", "service_tag", prefs, ServiceTagTrack)

        adapter.onTextClick(depthRecord.name)
    }
}
