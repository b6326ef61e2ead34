package tw.com.lanrizo.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.util.ServerApi

/** The top entry of the matchmaking detail's bottom menu: logs the tap and closes the menu. */
class MenuTopClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        ServerApi.logEventWithBundle("my_matchmaking_detail", "matchmaking_menu_cancel", Bundle(), {})
        dialog.dismiss()
    }
}
