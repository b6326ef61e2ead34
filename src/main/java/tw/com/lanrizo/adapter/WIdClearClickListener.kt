/*
 * Resets the works selection inside the open selection dialog. It empties the shared selection
 * map, switches every row in the shared view map back to its not-selected panel and sets the
 * confirm button to a count of 0 followed by unitLabel. The form is not touched, and the dialog
 * stays open.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.ResourceIds

internal class WIdClearClickListener(private val outer: WIdSelectDialogInitializer, private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        /////////////////////////////////////////////
        // 清除被選內容
        /////////////////////////////////////////////
        // 清除已選
        outer.outer.outer.outer.outer.outer.outer.wIdSelected.clear()
        // 取出選取項目
        for (k in outer.outer.outer.outer.outer.outer.outer.wIdItemViews.keys) {
            // The !! holds because k comes from the map's own keys; only rows recorded in
            // wIdItemViews are reset.
            outer.outer.outer.outer.outer.outer.outer.wIdItemViews[k]!!.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_selected).visibility = View.GONE
            outer.outer.outer.outer.outer.outer.outer.wIdItemViews[k]!!.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility = View.VISIBLE
        }
        // 更新被選數量按鈕
        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_list_btn).text = "確定選擇 0 筆" + outer.outer.outer.outer.outer.outer.outer.unitLabel
    }
}
