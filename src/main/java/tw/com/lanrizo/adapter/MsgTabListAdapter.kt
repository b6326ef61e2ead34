package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.TargetChatViewHolder
import tw.com.lanrizo.model.Record2

/**
 * The message tab's list (ViewMsgListFragment) on a RecyclerView. Each row is the list screen's
 * row: MsgListAdapter binds it (name, business type, avatar, online mark, unread count, last
 * message and its time, the tap that opens the chat), so both lists show a chat the same way.
 */
class MsgTabListAdapter(act: AppCompatActivity) : RecyclerView.Adapter<MsgTabListAdapter.RowHolder>() {
    val rows = MsgListAdapter(act)

    var items: ArrayList<Record2>
        get() = rows.items
        set(value) { rows.items = value }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    fun addItem(item: Record2) {
        rows.addItem(item)
    }

    fun replaceItems(list: ArrayList<Record2>) {
        rows.items = ArrayList(list)
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.count

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_list, parent, false)
        // MsgListAdapter finds its row holder on the view's tag
        view.tag = TargetChatViewHolder(view)
        return RowHolder(view)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        rows.getView(position, holder.itemView, holder.itemView.parent as? ViewGroup)
    }
}
