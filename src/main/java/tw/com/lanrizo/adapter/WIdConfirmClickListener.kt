/*
 * Writes the works selection to the form and closes the selection dialog. It joins the selected
 * keys and labels into comma-separated strings and sets a count line that ends with unitLabel.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import android.widget.TextView
import tw.com.lanrizo.ResourceIds

internal class WIdConfirmClickListener(private val outer: WIdSelectDialogInitializer, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        ///////////////////////////////////////////////
        // 更新到表單上
        ///////////////////////////////////////////////
        var selectedKey = "" // 選取的 key
        var selectedStr = "" // 選取的 text,用來呈現

        // Keys and labels come from the same map in the same order; e.g. {a→X, b→Y} yields "a,b"
        // and "X,Y", and an empty selection yields empty strings and a count of 0.
        for (k in outer.outer.outer.outer.outer.outer.outer.wIdSelected.keys) {
            // 更新到 key
            selectedKey += if (selectedKey == "") k else ",$k"
            // 更新到 str
            selectedStr += if (selectedStr == "") outer.outer.outer.outer.outer.outer.outer.wIdSelected[k] else ",${outer.outer.outer.outer.outer.outer.outer.wIdSelected[k]}"
        }
        // outer.outer.outer is the MatchmakingDialogInitializer, so these writes go to its form
        // dialog and not to the selection dialog dismissed below.
        outer.outer.outer.dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_list_key).text = selectedKey
        outer.outer.outer.dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_list_str).text = selectedStr
        outer.outer.outer.dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_list_count_str).text = "已選${outer.outer.outer.outer.outer.outer.outer.wIdSelected.size}筆${outer.outer.outer.outer.outer.outer.outer.unitLabel}"

        dialog.dismiss()
    }
}
