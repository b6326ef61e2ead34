package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.adapter.MsgTabListAdapter
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.presenter.HomeListPresenter

/**
 * Applies the business type chosen in the picker to the message list: the header shows its name
 * ("全部" for none), the choice is kept for the next opening, and the list loads again from the
 * start.
 */
class WhereApplyClickListener(private val outer: WhereClickListener, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fragment = outer.hostFragment
        val row = fragment.itemButtons[fragment.selectedWhereId]
        val name = if (fragment.selectedWhereId == "" || row == null) "全部"
            else row.findViewById<Button>(ViewIds.where_selected).text.toString()
        val root = fragment.getRootView()!!
        root.findViewById<View>(ViewIds.il_head_main).findViewById<TextView>(ViewIds.tv_msg_list_type_items_search).text = name

        fragment.lastTypeId = fragment.selectedWhereId
        fragment.needsRefresh = true
        fragment.dataLoaded = false
        fragment.detailAdapter = MsgTabListAdapter(PublicFragment.getHostActivity() as AppCompatActivity)
        fragment.loadMode = "first"
        root.findViewById<RecyclerView>(ViewIds.rv_msg_list).visibility = View.GONE
        root.findViewById<LinearLayout>(ViewIds.ll_no_data).visibility = View.GONE
        root.findViewById<View>(ViewIds.il_loading).visibility = View.VISIBLE
        (fragment.presenter as HomeListPresenter).loadMsgList { }
        dialog.dismiss()
    }
}
