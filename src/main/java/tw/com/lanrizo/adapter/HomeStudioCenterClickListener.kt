/*
 * On a tap, reports the item's tracking data, then logs a bt2004_studio_center event whose bundle
 * carries the config token and the item's member id, then opens that member's studio home.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.model.ItemBt2004HomeListSingle
import tw.com.lanrizo.model.ServerConfig
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class HomeStudioCenterClickListener(private val item: ItemBt2004HomeListSingle, private val configRef: ObjectRef<*>) : View.OnClickListener {

    override fun onClick(view: View) {
        ServerApi.setDataItemClick(item.trackInfo)
        val bundle = Bundle()
        // configRef.element is cast at tap time, so it must hold a ServerConfig by then or the
        // click throws ClassCastException.
        bundle.putString("w_sl", (configRef.element as ServerConfig).token)
        bundle.putString("m_id_e", item.memberId)
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_studio_center", bundle, StudioCenterEmptyCallback)
        Navigator.openStudioHome(item.memberId)
    }
}
