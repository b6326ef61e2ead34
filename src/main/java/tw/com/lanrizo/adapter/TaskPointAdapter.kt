/*
 * Lists point-earning tasks between a header row and a footer row, and binds each task's title,
 * description, points and icon from a PromoItem. updateItems and addItem keep the header first and
 * the footer last, and getItemViewType uses each row's kind to pick the layout and binding branch.
 * The list methods do not notify, so callers refresh the adapter afterwards with
 * notifyDataChanged. The screen width is cached on first bind but is not read by any binding here.
 */
package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.TaskPointBlankHolder
import tw.com.lanrizo.holder.TaskPointFooterHolder
import tw.com.lanrizo.holder.TaskPointListItemHolder
import tw.com.lanrizo.model.PromoItem
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.PreferenceStore

/**
 * Same header, task rows and footer layout as ExpiredTaskPointChangeAdapter. Every row must be a
 * PromoItem, or the cast in onBindViewHolder throws.
 */
class TaskPointAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var items: ArrayList<Slot2>
    lateinit var activity: AppCompatActivity

    private var screenWidth: Int = 0
    @JvmField var hasMore: Boolean = false

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    // The record pager's name for a full refresh
    fun notifyDataChanged() = notifyDataSetChanged()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].kind

    init {
        activity = act
        items = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ViewTypes.UserSession.headerType() -> {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_task_point_list_header, parent, false)
            TaskPointBlankHolder(layout)
        }
        ViewTypes.UserSession.footerType() -> {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_task_point_list_footer, parent, false)
            TaskPointFooterHolder(layout)
        }
        ViewTypes.UserSession.itemType() -> {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_task_point_list, parent, false)
            TaskPointListItemHolder(layout)
        }
        else -> {
            // Unknown kinds get the task layout but match no branch in onBindViewHolder, so such a
            // row stays unbound.
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_task_point_list, parent, false)
            TaskPointListItemHolder(layout)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (screenWidth == 0)
            // Read once and cached as long as it is nonzero.
            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        var type = getItemViewType(position)
        when (type) {
            ViewTypes.UserSession.headerType() -> {
                (holder as TaskPointBlankHolder)
                val item = items[position] as PromoItem
            }
            ViewTypes.UserSession.footerType() -> {
                (holder as TaskPointFooterHolder)
                val item = items[position] as PromoItem
                // The footer row's isVisible shows the loading layout, and its isSelected shows
                // the bottom layout.
                holder.loadingLayout.visibility = if (item.isVisible) View.VISIBLE else View.GONE
                holder.bottomLayout.visibility = if (item.isSelected) View.VISIBLE else View.GONE
                if (item.isSelected) {
                } else {
                }
            }
            ViewTypes.UserSession.itemType() -> {
                (holder as TaskPointListItemHolder)
                val item = items[position] as PromoItem

                // The map is rebuilt on every bind; "reg" is put twice with the same drawable, so
                // the second put changes nothing.
                val iconMap = HashMap<String, Int>()
                iconMap.put("active_default", R.drawable.icon_task_by_default_active)
                iconMap.put("reg", R.drawable.icon_task_by_reg)
                iconMap.put("set_basic_info", R.drawable.icon_task_by_set_basic_info)
                iconMap.put("add_matchmaking", R.drawable.icon_task_by_add_matchmaking)
                iconMap.put("set_weddingday", R.drawable.icon_task_by_set_weddingday)
                iconMap.put("add_ask_studio", R.drawable.icon_task_by_add_ask_studio)
                iconMap.put("add_like_studio", R.drawable.icon_task_by_add_like_studio)
                iconMap.put("add_like_works_pic", R.drawable.icon_task_by_add_like_works_pic)
                iconMap.put("add_like_topic", R.drawable.icon_task_by_add_like_topic)
                iconMap.put("set_todo_list", R.drawable.icon_task_by_set_todo_list)
                iconMap.put("add_marrybar", R.drawable.icon_task_by_add_marrybar)
                iconMap.put("add_reply_marrybar", R.drawable.icon_task_by_add_reply_marrybar)
                iconMap.put("add_like_marrybar", R.drawable.icon_task_by_add_like_marrybar)
                iconMap.put("reg", R.drawable.icon_task_by_reg)
                iconMap.put("share_active_20200629", R.drawable.icon_task_by_default_active)
                iconMap.put("msg_active_20200824_tanabata", R.drawable.icon_task_by_default_active)
                iconMap.put("marrybar_active_20200904_06", R.drawable.icon_task_by_default_active)
                iconMap.put("check_in", R.drawable.icon_task_by_check_in)

                holder.titleText.text = item.url

                // An empty tag gives extra + " 完成"; otherwise the tag follows after a space, for
                // example "A 完成 B".
                if(item.tag == "")
                    holder.descriptionText.text = item.extra+" 完成"
                else
                    holder.descriptionText.text = item.extra+" 完成 "+item.tag

                // Only positive points get a plus sign: 5 shows "+5", while 0 and -3 show "0" and
                // "-3" with no sign added.
                if(item.index4 > 0)
                    holder.pointText.text = "+"+item.index4.toString()
                else
                    holder.pointText.text = item.index4.toString()

                // The icon is looked up by the row's note, and any note not in the map falls back
                // to the active_default drawable.
                if(iconMap.containsKey(item.note))
                    holder.iconPic.setImageResource(iconMap[item.note]!!)
                else
                    holder.iconPic.setImageResource(iconMap["active_default"]!!)

            }
        }
    }

    /**
     * Returns a new list holding only input rows of the item kind, with a new header first and a
     * new footer last; for example, input [item, item] gives [header, item, item, footer].
     */
    fun updateItems(items: ArrayList<Slot2>) {
        val result = ArrayList<Slot2>()

        val header = PromoItem()
        header.limit = ViewTypes.UserSession.headerType()
        result.add(header)

        for (item in items) {
            if (item.kind == ViewTypes.UserSession.itemType())
                result.add(item)
        }

        val footer = PromoItem()
        footer.limit = ViewTypes.UserSession.footerType()
        result.add(footer)

        this.items = result
    }

    /**
     * Removes the last row, expected to be the footer, then adds the item and a new footer. On an
     * empty list nothing is removed, so the list becomes [item, footer] with no header.
     */
    fun addItem(item: Slot2) {
        // 把自身尾巴删除, 加入项目之后, 再新增尾巴
        if (this.itemCount - 1 >= 0)
            items.removeAt(this.itemCount - 1)
        items.add(item)
        // 补足尾巴
        val footer = PromoItem()
        footer.limit = ViewTypes.UserSession.footerType()
        items.add(footer)
    }
}
