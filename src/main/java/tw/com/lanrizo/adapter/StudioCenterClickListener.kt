/*
 * Handles a tap on a studio card. It records a click for the item's data id, logs the section
 * token and studio id, then opens that studio's home screen.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ServerConfig as ItemBt2004HomeListMainV2
import tw.com.lanrizo.model.ItemBt2004HomeListSingle as ItemBt2004HomeList_single
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class StudioCenterClickListener(
    private val record: Record2?,
    private val config: Ref.ObjectRef<*>
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The nullable record is cast to the home-list item here; a null or another type throws
        // before any logging or navigation.
        ServerApi.setDataItemClick((record as ItemBt2004HomeList_single).dataItemId)
        val bundle = Bundle()
        bundle.putString("w_sl", (config.element as ItemBt2004HomeListMainV2).token)
        bundle.putString("m_id_e", (record as ItemBt2004HomeList_single).studioId)
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_studio_center", bundle) {}
        Navigator.openStudioHome((record as ItemBt2004HomeList_single).studioId)
    }

}
