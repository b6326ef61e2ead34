package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.util.Navigator

internal object ClickListener : View.OnClickListener {
    override fun onClick(
        view: View?
    ) {
        // Ignores which view was clicked; every click calls dial().
        Navigator.dialPhone()
    }
}
