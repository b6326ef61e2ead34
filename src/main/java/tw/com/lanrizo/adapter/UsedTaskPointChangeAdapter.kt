/*
 * Backs a RecyclerView whose rows are Slot2 items, choosing among header, footer and list layouts
 * by each item's kind and casting bound items to ItemTaskPointChange. The list is framed by
 * replaceItemsWithFrame, which puts one header item first and one footer item last, and appendItem
 * adds rows while keeping a footer at the end. Binding a list row reads several integer fields in
 * turn (count, then score, index5 or weight, then level) to decide which status label shows and
 * whether a click shows a toast. Row pictures are sized as a square from the screen width, read
 * once from PreferenceStore and cached.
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
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.TaskPointChangeBlankHolder
import tw.com.lanrizo.holder.TaskPointChangeFooterHolder
import tw.com.lanrizo.holder.TaskPointChangeStatusHolder
import tw.com.lanrizo.model.PromoDetail as ItemTaskPointChange
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools

class UsedTaskPointChangeAdapter(activity: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var activity: AppCompatActivity
    /**
     * Starts empty from init; replaceItemsWithFrame swaps in a new list object instead of editing
     * this one.
     */
    lateinit var items: ArrayList<Slot2>
    private var loading = false
    /**
     * Zero means not yet read; onBindViewHolder fills it on first use.
     */
    private var screenWidth = 0

    init {
        this.activity = activity
        this.items = ArrayList()
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The view type is the item's kind, matched against the ViewTypes.UserSession header, footer
     * and list values in the create and bind methods.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items.get(position)
        return item.kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ViewTypes.UserSession.headerType()) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_task_point_change_status_list_header, parent, false)
            return TaskPointChangeBlankHolder(view)
        } else if (viewType == ViewTypes.UserSession.footerType()) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_task_point_change_status_list_footer, parent, false)
            return TaskPointChangeFooterHolder(view)
        } else if (viewType == ViewTypes.UserSession.listType()) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_task_point_change_status_list, parent, false)
            return TaskPointChangeStatusHolder(view)
        }

        // Any view type other than the three known ones falls back to the ordinary list row
        // layout.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_task_point_change_status_list, parent, false)
        return TaskPointChangeStatusHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A stored width of 0 keeps this check true, so the preference is read again on every
        // bind; a value toInt cannot parse throws NumberFormatException.
        if (screenWidth == 0) {
            screenWidth = PreferenceStore
                .getString("setting", "widthPixels").toInt()
        }

        val type = getItemViewType(position)
        if (type == ViewTypes.UserSession.headerType()) {
            val holder = holder as TaskPointChangeBlankHolder
            // Header rows bind nothing, but the cast still throws if the item is not an
            // ItemTaskPointChange.
            val header = items[position] as ItemTaskPointChange
        } else if (type == ViewTypes.UserSession.footerType()) {
            val holder = holder as TaskPointChangeFooterHolder
            val footer = items[position] as ItemTaskPointChange

            // The footer's loading area follows isVisible and its bottom area follows isSelected,
            // each independently.
            holder.loadingLayout.visibility = if (footer.isVisible) View.VISIBLE else View.GONE

            holder.bottomLayout.visibility = if (footer.isSelected) View.VISIBLE else View.GONE
        } else if (type == ViewTypes.UserSession.listType()) {
            val holder = holder as TaskPointChangeStatusHolder
            val taskPoint = items[position] as ItemTaskPointChange
            // Holders are recycled, so every label is hidden and the title cleared before this
            // row's state re-shows only what applies.
            holder.btn0Text.visibility = View.GONE
            holder.btn1Text.visibility = View.GONE
            holder.btn2Text.visibility = View.GONE
            holder.stopText.visibility = View.GONE
            holder.isGetEndText.visibility = View.GONE
            holder.canUseText.visibility = View.GONE

            holder.timeTitleText.text = ""

            var showToast = false
            var content = ""

            // count picks the mode: 1 uses score, 2 or 3 use index5, 4 uses weight; any other
            // count leaves every label hidden and no toast.
            if (taskPoint.count == 1) {
                holder.timeTitleText.text = taskPoint.title + " 到期"

                when(taskPoint.score) {
                    0 -> {
                        holder.canUseText.text = "使用"
                        holder.canUseText.visibility = View.VISIBLE
                        // Assigning flags replaces the paint's existing flags with only the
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
            } else if (taskPoint.count in 2..3) {
                holder.timeTitleText.text = ""

                // Only index5 value 1 arms a toast; value 2 just shows a label, and other values
                // show nothing.
                when(taskPoint.index5) {
                    1 -> {
                        showToast = true
                        holder.isGetEndText.text = "已領取"
                        content = "親愛的~你已經領取過囉"

                        holder.isGetEndText.visibility = View.VISIBLE
                    }
                    2 -> {
                        holder.isGetEndText.text = "處理中"
                        holder.isGetEndText.visibility = View.VISIBLE
                    }
                }

            } else if (taskPoint.count == 4) {
                holder.timeTitleText.text = taskPoint.subtitle + " 開獎"

                // weight 0 shows a text label only; 1 and 2 show btn1Text or btn2Text and arm a
                // toast with a matching message.
                when(taskPoint.weight) {
                    0 -> {
                        holder.btn0Text.text = "待開獎"
                        holder.btn0Text.visibility = View.VISIBLE
                    }
                    1 -> {
                        showToast = true
                        content = "親愛的~恭喜你中獎！請到「商城 ＞ 中獎公告」查看"
                        holder.btn1Text.visibility = View.VISIBLE
                    }
                    2 -> {
                        showToast = true
                        content = "親愛的~別氣餒下次再接再厲"
                        holder.btn2Text.visibility = View.VISIBLE
                    }
                }
            }

            // level 2 overrides whatever the count branches chose: every label is hidden again,
            // the toast is disarmed, and only stopText is shown.
            if (taskPoint.level == 2) {
                showToast = false
                holder.btn0Text.visibility = View.GONE

                holder.btn1Text.visibility = View.GONE
                holder.btn2Text.visibility = View.GONE
                holder.stopText.visibility = View.GONE
                holder.isGetEndText.visibility = View.GONE
                holder.canUseText.visibility = View.GONE

                holder.stopText.visibility = View.VISIBLE
                holder.stopText.text = "待領取"
            }

            holder.titleText.text = taskPoint.imageUrl

            holder.studioNameText.text = taskPoint.note

            // Width and height share one factor, so the picture is square; a 1080-pixel screen
            // width gives 1080 × 0.18888889 ≈ 204 pixels per side.
            val picWidth = (this.screenWidth * 0.18888889f).toInt()
            val picHeight = (this.screenWidth * 0.18888889f).toInt()

            val params = LinearLayout.LayoutParams(picWidth, picHeight)
            holder.picView.layoutParams = params
            // Glide requests an image of exactly the view's size, center-cropped before corners
            // are rounded using 5dp converted to pixels, with a placeholder while loading.
            Glide.with(activity.applicationContext)
                .load(taskPoint.description)
                .bitmapTransform(
                    com.bumptech.glide.load.resource.bitmap.CenterCrop(activity),
                    RoundedCornersTransform(activity, DensityTools.helper.dpToPx(5f).toInt(), 0, 0)
                )
                .placeholder(R.drawable.loading)
                .override(picWidth, picHeight)
                .into(holder.picView)

            holder.mainLayout.setBackgroundResource(R.drawable.selector_point_change_status)
            // These copies fix this bind's toast decision inside the listener; because
            // setOnClickListener replaces the old one, a recycled holder never keeps a previous
            // row's message.
            var finalShowToast = showToast
            var finalContent = content
            holder.rootView.setOnClickListener {
                if (finalShowToast) {
                    ToastTools.helper.showToast(finalContent)
                }
            }
        }
    }

    /**
     * Only items whose kind is the list type are kept; others in the input are dropped, so for
     * example [list A, other B, list C] becomes [header, A, C, footer].
     */
    fun replaceItemsWithFrame(items: ArrayList<Slot2>)
    {
        val currentPage = ArrayList<Slot2>()
        // 開頭
        val headerItem = ItemTaskPointChange()
        // The frame items get limit set to the header or footer value; getItemViewType reads kind,
        // not limit.
        headerItem.limit = ViewTypes.UserSession.headerType()
        currentPage.add(headerItem)

        for (item in items) {
            if (item.kind == ViewTypes.UserSession.listType()) {
                currentPage.add(item)
            }
        }

        val footerItem = ItemTaskPointChange()
        footerItem.limit = ViewTypes.UserSession.footerType()
        currentPage.add(footerItem)
        // Only the reference is swapped; no RecyclerView notify call is made here, so redrawing is
        // left to the caller.
        this.items = currentPage
    }

    /**
     * Assumes the last element is the footer: [header, A, footer] becomes [header, A, B, footer].
     */
    fun appendItem(item: Slot2)
    {
        val lastIndex = getItemCount() - 1
        // On an empty list nothing is removed, so the result is [item, footer] with no header.
        if (lastIndex >= 0) {
            this.items.removeAt(getItemCount() - 1)
        }
        this.items.add(item)

        // 結尾
        val footerItem = ItemTaskPointChange()
        footerItem.limit = ViewTypes.UserSession.footerType()
        this.items.add(footerItem)
    }
}

/**
 * Gives the adapter a second name; both names refer to the same class.
 */
typealias AdapterTaskPointChangeStatus2List = UsedTaskPointChangeAdapter
