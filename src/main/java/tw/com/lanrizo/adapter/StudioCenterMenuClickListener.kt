/*
 * On a tap, reports the item's tracking data and logs a bt2004_studio_center event, then opens the
 * item member's studio home. The bundle's w_sl comes from the menu record rather than from a
 * ServerConfig, and m_id_e is the item's member id. widthRef, heightRef, adapter and index are
 * stored but not read in onClick.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref.IntRef
import tw.com.lanrizo.model.ListRecord
import tw.com.lanrizo.model.ItemBt2004HomeListSingle
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class StudioCenterMenuClickListener(
    private val widthRef: IntRef,
    private val heightRef: IntRef,
    private val item: ItemBt2004HomeListSingle,
    private val menu: ListRecord,
    private val adapter: HomeListAdapter,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val bundle = Bundle()
        bundle.putString("w_sl", menu.token)
        bundle.putString("m_id_e", item.memberId)
        ServerApi.setDataItemClick(item.trackInfo)
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_studio_center", bundle, StudioCenterNoopCallback)
        Navigator.openStudioHome(item.memberId)
    }
}

// A group's w_sl sits in its hint, as VenueHomeLoader fills it.
private val ListRecord.token get() = hint
