package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.util.Navigator

/**
 * Any click calls openConsultant. The clicked view is not used.
 */
internal object ActionClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        Navigator.openConsultant()
    }
}
