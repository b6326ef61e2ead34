package tw.com.lanrizo.view

import android.os.Bundle
import android.view.View
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

/**
 * The business home's header search box: logs the tap and opens the studio search list for every
 * business type.
 */
class SearchClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ServerApi.logEventWithBundle("business_tab", "search", Bundle()) {}
        Navigator.openBusinessAllList("", "studio")
    }
}
