package tw.com.lanrizo.adapter

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.SystemNoticeHolder
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.SlotItem
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.view.ViewPostSubjectDetailActivity

/**
 * The post-subject notice list: a header row, the notices (SlotItem rows from PostNoticeListPresenter) and a
 * footer row. The header shows while visible; the footer shows loading while enabled and the
 * end-of-list line once pinned.
 */
class SubjectNoticeAdapter(private val activity: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items = ArrayList<Slot2>()

    private class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    /** Replaces the rows with a header, the given notices and a footer. */
    fun setNotices(notices: ArrayList<Slot2>) {
        items.clear()
        items.add(SlotItem().apply { kind = ViewTypes.headerType() })
        items.addAll(notices)
        items.add(SlotItem().apply { kind = ViewTypes.footerType() })
        notifyDataSetChanged()
    }

    /** Adds a notice above the footer. */
    fun addItem(item: Slot2) {
        val last = items.lastOrNull()
        if (last != null && last.kind == ViewTypes.footerType()) items.add(items.size - 1, item) else items.add(item)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item.kind) {
            ViewTypes.headerType() -> R.layout.item_myself_system_notice_list_header
            ViewTypes.footerType() ->
                if ((item as SlotItem).pinned) R.layout.item_myself_system_notice_list_footer_bottom
                else R.layout.item_myself_system_notice_list_footer
            else -> R.layout.item_myself_system_notice_list
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        RowHolder(LayoutInflater.from(activity.applicationContext).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position] as SlotItem
        val view = holder.itemView
        when (getItemViewType(position)) {
            R.layout.item_myself_system_notice_list_header ->
                view.visibility = if (item.visible) View.VISIBLE else View.GONE
            R.layout.item_myself_system_notice_list_footer ->
                view.visibility = if (item.enabled) View.VISIBLE else View.GONE
            R.layout.item_myself_system_notice_list_footer_bottom ->
                view.visibility = View.VISIBLE
            else -> bindNotice(SystemNoticeHolder(view), item)
        }
    }

    // is_read: 1 read, 2 unread; an unread notice is marked read when opened.
    private fun bindNotice(holder: SystemNoticeHolder, item: SlotItem) {
        holder.title.text = item.title
        holder.time.text = item.note
        val read = item.level == 1
        val style = if (read) R.style.H5_secondary_bold else R.style.H5_default_bold
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.title.setTextAppearance(style)
        } else {
            @Suppress("DEPRECATION") holder.title.setTextAppearance(activity, style)
        }
        holder.itemView.setBackgroundResource(if (read) R.drawable.selector_listview_item2 else R.color.is_read_bt_color)
        holder.newIcon.setImageResource(if (read) R.drawable.icon_news_1 else R.drawable.icon_news)
        holder.itemView.setOnClickListener {
            if (item.level != 1) {
                item.level = 1
                notifyDataSetChanged()
            }
            // The notice links its post's page: routed as the app's own links are, which hands
            // back the post detail's extras.
            Navigator.handleDeepLink(Uri.parse(item.url)) { extras ->
                if (!extras.isEmpty) activity.startActivity(Intent(activity, ViewPostSubjectDetailActivity::class.java).putExtras(extras))
            }
        }
    }
}
