package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.ServiceItem
import tw.com.lanrizo.util.Navigator

class ItemClickListener(private val item: ServiceItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Opens the service page of the studio from the item captured at construction.
        Navigator.openStudioService(item.studioId, item.studioName)
    }
}
