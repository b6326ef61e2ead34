/*
 * On a tap, the item's trackingId goes into ServerApi.requestCode first, then Navigator opens the
 * studio service by the item's id and name.
 */
package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.ItemStudioHomeServiceList
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

class StudioTopicClickListenerB(private val item: ItemStudioHomeServiceList) : View.OnClickListener {

    override fun onClick(v: View?) {
        ServerApi.requestCode = item.trackingId
        Navigator.openStudioService(item.id, item.name)
    }
}
