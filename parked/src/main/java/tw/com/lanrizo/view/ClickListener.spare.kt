package tw.com.lanrizo.view

// Spare: a dial listener merged from a piece of ClickListener.kt. Nothing uses it, and it dials no number
// (Navigator.dialPhone takes the number).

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
