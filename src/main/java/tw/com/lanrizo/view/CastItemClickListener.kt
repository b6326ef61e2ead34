package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.ItemCovidPrecautionFilterItem
import tw.com.lanrizo.model.ServiceItem
import tw.com.lanrizo.util.Navigator

class CastItemClickListener(private val record: ItemCovidPrecautionFilterItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The record must be a ServiceItem; any other ItemCovidPrecautionFilterItem throws ClassCastException on click.
        Navigator.openStudioService((record as ServiceItem).studioId, (record as ServiceItem).studioName)
    }
}
