/*
 * A tap stores the item's trackingId in the shared ServerApi.requestCode, then has Navigator open
 * the studio service for the item's id and name.
 */
package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.ItemStudioHomeServiceList
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

class StudioTopicClickListener(private val item: ItemStudioHomeServiceList) : View.OnClickListener {

    override fun onClick(v: View?) {
        ServerApi.requestCode = item.trackingId
        Navigator.openStudioService(
            item.id,
            item.name
        )
    }
}
