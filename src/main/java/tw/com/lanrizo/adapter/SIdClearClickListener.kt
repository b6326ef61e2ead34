/*
 * Resets the plan selection inside the open list dialog. It empties the shared selection map,
 * switches every item view back to its not-selected panel and puts the confirm button's count back
 * to zero. The form behind the dialog is left as it was until the confirm listener runs, and this
 * dialog stays open.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.ResourceIds

internal class SIdClearClickListener(private val outer: SIdListDialogInitializer, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        /////////////////////////////////////////////
        // 清除被選內容
        /////////////////////////////////////////////
        // 清除已選
        outer.outer.outer.outer.outer.outer.outer.sIdSelected.clear()
        // 取出選取項目
        for (k in outer.outer.outer.outer.outer.outer.outer.sIdItemViews.keys) {
            // The !! holds because k is taken from the map's own keys; each row ends up showing
            // only its not-selected panel.
            outer.outer.outer.outer.outer.outer.outer.sIdItemViews[k]!!.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_selected).visibility = View.GONE
            outer.outer.outer.outer.outer.outer.outer.sIdItemViews[k]!!.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility = View.VISIBLE
        }
        // 更新被選數量按鈕
        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_s_id_list_btn).text = "確定選擇 0 筆方案"
    }
}
