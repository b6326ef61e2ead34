/*
 * Opens a studio home from a promo item. It records the item's click and logs the same
 * studio-center event name that the studio open listeners use, carrying the group hint and the
 * encoded member id. It then navigates with that id.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ItemBt2004HomeListSingle
import tw.com.lanrizo.model.ListRecord
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

class StudioPromoClickListener(
    private val cur: Ref.IntRef,
    private val row: Ref.IntRef,
    private val item: ItemBt2004HomeListSingle,
    private val group: ListRecord,
    private val adapter: HomeListAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val bundleTracker = Bundle()
        bundleTracker.putString("w_sl", group.hint)
        bundleTracker.putString("m_id_e", item.memberIdEncoded)
        ServerApi.setDataItemClick(item.trackData)
        // Because the event name is shared, promo taps cannot be told apart from studio-center
        // taps by name alone.
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_studio_center", bundleTracker, { })
        Navigator.openStudioHome(item.memberIdEncoded)
    }
}
