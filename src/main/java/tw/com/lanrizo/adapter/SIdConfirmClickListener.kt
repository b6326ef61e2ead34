/*
 * Copies the current plan selection into the form dialog and then closes the selection dialog. The
 * selected keys and their labels are joined into two comma-separated strings and written, with a
 * count line, to text views of the dialog reached three levels out.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import android.widget.TextView
import tw.com.lanrizo.ResourceIds

internal class SIdConfirmClickListener(private val outer: SIdListDialogInitializer, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        ///////////////////////////////////////////////
        // 更新到表單上
        ///////////////////////////////////////////////
        var selectedKey = "" // 選取的 key
        var selectedStr = "" // 選取的 text,用來呈現
        // Keys and labels are read in the same map order, so the nth key lines up with the nth
        // label; e.g. {a→X, b→Y} gives "a,b" and "X,Y", and an empty map gives two empty strings
        // and a count of 0.
        for (k in outer.outer.outer.outer.outer.outer.outer.sIdSelected.keys) {
            // 更新到 key
            selectedKey += if (selectedKey == "") k else ",$k"
            // 更新到 str
            selectedStr += if (selectedStr == "") outer.outer.outer.outer.outer.outer.outer.sIdSelected[k] else ",${outer.outer.outer.outer.outer.outer.outer.sIdSelected[k]}"
        }
        outer.outer.outer.dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_s_id_list_key).text = selectedKey
        outer.outer.outer.dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_s_id_list_str).text = selectedStr
        outer.outer.outer.dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_s_id_list_count_str).text = "已選${outer.outer.outer.outer.outer.outer.outer.sIdSelected.size}筆方案"

        dialog.dismiss()
    }
}
