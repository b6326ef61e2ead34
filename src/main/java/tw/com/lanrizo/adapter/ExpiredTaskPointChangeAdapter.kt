/*
 * Keeps a RecyclerView list of expired task point-change records framed by one header row and one
 * footer row, and binds each record row's badges, titles and picture from a PromoDetail.
 * updateItems and addItem build the list so the header is first and the footer last, and
 * onCreateViewHolder and onBindViewHolder choose layouts by each row's kind. Neither list method
 * calls notify, so the caller must refresh the adapter after either one. The screen width is read
 * once from PreferenceStore on first bind and cached to size every picture.
 */
package tw.com.lanrizo.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.TaskPointChangeBlankHolder
import tw.com.lanrizo.holder.TaskPointChangeFooterHolder
import tw.com.lanrizo.holder.TaskPointChangeStatusHolder
import tw.com.lanrizo.model.PromoDetail
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore

class ExpiredTaskPointChangeAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var items: ArrayList<Slot2>
    lateinit var activity: AppCompatActivity
    private var screenWidth: Int = 0

    /**
     * Private, so Kotlin makes no accessor for it and the explicit setHasMore below does not clash
     * with one.
     */
    private var hasMore: Boolean = false

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    override fun getItemCount(): Int = items.size

    /**
     * The row's kind selects both the layout in onCreateViewHolder and the branch in
     * onBindViewHolder, so the two must agree for each row.
     */
    override fun getItemViewType(position: Int): Int = items[position].kind

    init {
        activity = act
        items = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ViewTypes.UserSession.headerType() -> {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_task_point_change_status_list_header, parent, false)
            TaskPointChangeBlankHolder(layout)
        }
        ViewTypes.UserSession.footerType() -> {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_task_point_change_status_list_footer, parent, false)
            TaskPointChangeFooterHolder(layout)
        }
        ViewTypes.UserSession.itemType() -> {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_task_point_change_status_list, parent, false)
            TaskPointChangeStatusHolder(layout)
        }
        else -> {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_task_point_change_status_list, parent, false)
            TaskPointChangeStatusHolder(layout)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Zero means not yet loaded, so a stored width of 0 is read again on every bind.
        if (screenWidth == 0)
            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        val type = getItemViewType(position)
        when (type) {
            ViewTypes.UserSession.headerType() -> {
                (holder as TaskPointChangeBlankHolder)
                // The cast needs every header row to be a PromoDetail, or it throws
                // ClassCastException.
                val item = items[position] as PromoDetail
            }
            ViewTypes.UserSession.footerType() -> {
                (holder as TaskPointChangeFooterHolder)
                val item = items[position] as PromoDetail
                // Footer visibility comes from the footer row's own flags: isVisible shows the
                // loading layout and isSelected shows the bottom layout.
                holder.loadingLayout.visibility = if (item.isVisible) View.VISIBLE else View.GONE
                holder.bottomLayout.visibility = if (item.isSelected) View.VISIBLE else View.GONE
                if (item.isSelected) {
                } else {
                }
            }
            ViewTypes.UserSession.itemType() -> {
                (holder as TaskPointChangeStatusHolder)
                val item = items[position] as PromoDetail
                // Holders are recycled, so all six badges are hidden and the time title is cleared
                // first; otherwise a row could keep a badge left by an earlier record.
                holder.btn0Text.visibility = View.GONE
                holder.btn1Text.visibility = View.GONE
                holder.btn2Text.visibility = View.GONE
                holder.stopText.visibility = View.GONE
                holder.isGetEndText.visibility = View.GONE
                holder.canUseText.visibility = View.GONE
                holder.timeTitleText.text = ""

                // count picks the badge set: 1 uses score, 2 or 3 uses index5, and 4 uses weight;
                // any other count keeps only the reset state above.
                if (item.count == 1) {
                    holder.timeTitleText.text = item.title+" 到期"
                    when (item.score) {
                        0 -> {
                            holder.canUseText.text = "使用"
                            holder.canUseText.visibility = View.VISIBLE
                            // Assigning flags replaces the paint's whole flag set with the
                            // underline flag.
                            holder.canUseText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                        }
                        1 -> {
                            holder.isGetEndText.text = "已領取"
                            holder.isGetEndText.visibility = View.VISIBLE
                        }
                        2 -> {
                            holder.isGetEndText.text = "已過期"
                            holder.isGetEndText.visibility = View.VISIBLE
                        }
                    }
                }else if (item.count in 2..3) {
                    // Rows with count 2 or 3 show no time title, and index5 values other than 1 or
                    // 2 show no badge.
                    holder.timeTitleText.text = ""

                    when (item.index5){
                        1 -> {
                            holder.isGetEndText.text = "已領取"
                            holder.isGetEndText.visibility = View.VISIBLE
                        }
                        2 -> {
                            holder.isGetEndText.text = "處理中"
                            holder.isGetEndText.visibility = View.VISIBLE
                        }
                    }


                }else if (item.count == 4){
                    holder.timeTitleText.text = item.subtitle+" 開獎"
                    when(item.weight){
                        0 -> {
                            holder.btn0Text.text = "待開獎"
                            holder.btn0Text.visibility = View.VISIBLE
                        }
                        1 -> {
                            holder.btn1Text.visibility = View.VISIBLE
                        }
                        2 -> {
                            holder.btn2Text.visibility = View.VISIBLE
                        }
                    }
                }

                // level 2 overrides every other button with the "待領取" one
                if (item.level == 2) {
                    holder.btn0Text.visibility = View.GONE
                    holder.btn1Text.visibility = View.GONE
                    holder.btn2Text.visibility = View.GONE
                    holder.stopText.visibility = View.GONE
                    holder.isGetEndText.visibility = View.GONE
                    holder.canUseText.visibility = View.GONE
                    holder.stopText.visibility = View.VISIBLE
                    holder.stopText.text = "待領取"
                }

                holder.titleText.text = item.imageUrl
                holder.studioNameText.text = item.note
                // picture side is a fixed fraction of the screen width
                val width: Int = (screenWidth * 0.18888889f).toInt()
                val height: Int = (screenWidth * 0.18888889f).toInt()
                val layoutParams = LinearLayout.LayoutParams(width, height)
                holder.picView.layoutParams = layoutParams
                // Glide loads the description URL, center-crops it, rounds its corners by 5 dp,
                // and decodes at the same size as the view's layout params.
                Glide.with(activity.applicationContext).load(item.description).fitCenter().bitmapTransform(*arrayOf(CenterCrop(activity), RoundedCornersTransform(activity, DensityTools.helper.dpToPx(5.0f).toInt(), 0, 0))).placeholder(R.drawable.loading).override(width, height).into(holder.picView)
                holder.mainLayout.setBackgroundResource(R.drawable.selector_point_change_status)
                holder.rootView.setOnClickListener(NoOpClickListener)
            }
        }
    }

    /**
     * Builds a new list instead of changing the old one, keeping only input rows whose kind is the
     * item type; for example, input [item, footer, item] gives [header, item, item, footer].
     */
    fun updateItems(items: ArrayList<Slot2>) {
        val result = ArrayList<Slot2>()

        val header = PromoDetail()
        header.limit = ViewTypes.UserSession.headerType()
        result.add(header)

        for (item in items) {
            if (item.kind == ViewTypes.UserSession.itemType())
                result.add(item)
        }

        val footer = PromoDetail()
        footer.limit = ViewTypes.UserSession.footerType()
        result.add(footer)

        this.items = result
    }

    /**
     * Assumes the last row is the footer; on an empty list nothing is removed, and the result is
     * [item, footer] with no header.
     */
    fun addItem(item: Slot2) {
        // 把自身尾巴删除, 加入项目之后, 再新增尾巴
        if (this.itemCount - 1 >= 0)
            items.removeAt(this.itemCount - 1)
        items.add(item)
        // 补足尾巴
        val footer = PromoDetail()
        footer.limit = ViewTypes.UserSession.footerType()
        items.add(footer)
    }
}

/**
 * Lets other code use the adapter under this second name.
 */
typealias AdapterTaskPointChangeStatus3List = ExpiredTaskPointChangeAdapter
