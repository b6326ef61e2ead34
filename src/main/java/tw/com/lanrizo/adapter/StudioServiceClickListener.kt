/*
 * Handles a tap on a studio service item. It records the click by data item id, logs the section
 * token and service id, and opens that service page of the studio.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ServerConfig as ItemBt2004HomeListMainV2
import tw.com.lanrizo.model.ItemBt2004HomeListSingle as ItemBt2004HomeList_single
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class StudioServiceClickListener(
    private val item: ItemBt2004HomeList_single,
    private val config: Ref.ObjectRef<*>
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        ServerApi.setDataItemClick(item.dataItemId)
        val bundle = Bundle()
        // The section config is read from the shared reference at click time, not at construction.
        bundle.putString("w_sl", (config.element as ItemBt2004HomeListMainV2).token)
        bundle.putString("s_id_e", item.serviceId)
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_studio_service", bundle) {}
        Navigator.openStudioService(item.studioId, item.serviceId)
    }

}
