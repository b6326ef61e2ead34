package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.Record
import tw.com.lanrizo.model.ServiceItem
import tw.com.lanrizo.util.Navigator

class CastItemClickListener(private val record: Record) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The record must be a ServiceItem; any other Record throws ClassCastException on click.
        Navigator.openStudioService((record as ServiceItem).studioId, (record as ServiceItem).studioName)
    }
}
