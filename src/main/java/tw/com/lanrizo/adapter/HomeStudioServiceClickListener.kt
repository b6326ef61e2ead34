/*
 * Handles a tap on a studio service row: records the row's tracking info, logs a tab event
 * carrying the config token and service id, then navigates to that service.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.model.ItemBt2004HomeListSingle
import tw.com.lanrizo.model.ServerConfig
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class HomeStudioServiceClickListener(private val item: ItemBt2004HomeListSingle, private val configRef: ObjectRef<*>) : View.OnClickListener {

    /**
     * Unlike studio-center events, the service id goes under "s_id_e". Navigation needs both
     * memberId and serviceId.
     */
    override fun onClick(view: View) {
        ServerApi.setDataItemClick(item.trackInfo)
        val bundle = Bundle()
        // The cast throws ClassCastException unless configRef.element holds a ServerConfig, and by
        // then the tracking call above has already run.
        bundle.putString("w_sl", (configRef.element as ServerConfig).token)
        bundle.putString("s_id_e", item.serviceId)
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_studio_service", bundle, StudioServiceEmptyCallback)
        Navigator.openStudioService(item.memberId, item.serviceId)
    }
}
