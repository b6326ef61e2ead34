/*
 * Shows point-use records in a RecyclerView as a header row, record rows and a footer row, and
 * picks the layout and holder from each entry's kind. Callers fill the list with
 * setItemsWithHeader, which keeps only item-kind entries and wraps them in a fresh header and
 * footer. They can also grow it with appendItem, which keeps a footer last. Neither call notifies
 * the view, so notifyDataChanged must follow. Binding casts every entry to PromoSummary and draws
 * each record's picture at a size taken from the stored screen width.
 */
package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.TaskPointUseBlankHolder
import tw.com.lanrizo.holder.TaskPointUseFooterHolder
import tw.com.lanrizo.holder.TaskPointUseItemHolder
import tw.com.lanrizo.model.PromoSummary
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore

class TaskPointUseAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var activity: AppCompatActivity
    var items: ArrayList<Slot2>
    /**
     * Pixel width of the screen, where zero means it has not been read yet.
     */
    var screenWidth: Int = 0
    var bottom: Boolean = false

    init
    {
        this.activity = act
        this.items = arrayListOf<Slot2>()
    }

    // The record pager's name for a full refresh
    fun notifyDataChanged() = notifyDataSetChanged()

    override fun getItemCount(): Int
    {
        return this.items.size
    }

    /**
     * Returns the entry's kind, which both onCreateViewHolder and onBindViewHolder use to choose
     * the row form.
     */
    override fun getItemViewType(i: Int): Int
    {
        return this.items[i].kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder
    {
        return when {
            i == ViewTypes.headerType() -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_task_point_use_list_header, parent, false)
                TaskPointUseBlankHolder(itemView)
            }
            i == ViewTypes.footerType() -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_task_point_use_list_footer, parent, false)
                TaskPointUseFooterHolder(itemView)
            }
            i == ViewTypes.itemType() -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_task_point_use_list, parent, false)
                TaskPointUseItemHolder(itemView)
            }
            else -> {
                // An unknown kind still gets a record-row holder, but onBindViewHolder has no
                // branch for it, so such a row stays unbound.
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_task_point_use_list, parent, false)
                TaskPointUseItemHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(viewholder: RecyclerView.ViewHolder, i: Int)
    {
        // The width is read once from the stored widthPixels setting and then cached for every
        // later bind.
        if( this.screenWidth == 0 )
        {
            this.screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        }

        // Each branch casts both the holder and the entry, so an entry that is not a PromoSummary
        // throws ClassCastException.
        val kind = getItemViewType(i)
        when
        {
            kind == ViewTypes.headerType() -> {
                val holder = viewholder as TaskPointUseBlankHolder
                val item = this.items[i] as PromoSummary
            }

            kind == ViewTypes.footerType() -> {
                val holder = viewholder as TaskPointUseFooterHolder
                val item = this.items[i] as PromoSummary
                // The footer shows its loading part while isVisible is set and its bottom part
                // while isSelected is set, and both can show at once.
                holder.loadingLayout.visibility = if (item.isVisible) View.VISIBLE else View.GONE
                holder.bottomLayout.visibility = if (item.isSelected) View.VISIBLE else View.GONE

                if (item.isSelected)
                {
                }
            }

            kind == ViewTypes.itemType() -> {
                val holder = viewholder as TaskPointUseItemHolder
                val item = this.items[i] as PromoSummary
                // The title comes from icon, and the description is tag plus a fixed suffix.
                // Points are shown with a leading minus, so an index6 of 30 reads -30.
                holder.titleText.text = item.icon
                holder.descriptionText.text = item.tag + " 使用"
                holder.pointText.text = "-" + item.index6

                // Product picture is a square of one ninth of the screen width
                val picWidth = (this.screenWidth * 0.11111111f).toInt()
                val picHeight = (this.screenWidth * 0.11111111f).toInt()
                // The view and the Glide override get the same size, a square of one ninth of the
                // width, which is roughly 120 px on a 1080 px screen.
                holder.productPic!!.layoutParams = LinearLayout.LayoutParams(picWidth, picHeight)
                // The extra URL is loaded with a loading placeholder, center-cropped and given 5
                // dp rounded corners.
                Glide.with(activity.applicationContext).load(item.extra).fitCenter().bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(activity), RoundedCornersTransform(activity, DensityTools.helper.dpToPx(5f).toInt(), 0, 0)).placeholder(R.drawable.loading).override(picWidth, picHeight).into(holder.productPic)
            }
        }
    }

    /**
     * Rebuilds the list as a header, then every input entry whose kind is itemType in input order,
     * then a footer, and drops all other kinds. For example, three records plus an old footer in
     * the input give header, three records, footer. The list is replaced rather than mutated, and
     * the view is not notified.
     */
    fun setItemsWithHeader(items: ArrayList<Slot2>) {
        val newItems = arrayListOf<Slot2>()

        val itemFirst = PromoSummary()
        itemFirst.limit = ViewTypes.headerType()
        newItems.add(itemFirst)

        for (limitItem: Slot2 in items)
        {
            if (limitItem.kind == ViewTypes.itemType())
            {
                newItems.add(limitItem)
            }
        }

        val itemLast = PromoSummary()
        itemLast.limit = ViewTypes.footerType()
        newItems.add(itemLast)

        this.items = newItems
    }

    /**
     * Adds one record before the footer: the last entry is removed, the record is added and a new
     * footer is appended, so header, A, footer becomes header, A, B, footer. On an empty list
     * nothing is removed and the result is the record then a footer. The view is not notified.
     */
    fun appendItem(item: Slot2) {
        if (itemCount - 1 >= 0)
        {
            this.items.removeAt(itemCount - 1)
        }
        this.items.add(item)

        val itemLast = PromoSummary()
        itemLast.limit = ViewTypes.footerType()
        this.items.add(itemLast)
    }
}
