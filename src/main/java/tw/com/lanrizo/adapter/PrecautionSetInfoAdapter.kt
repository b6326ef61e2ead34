/*
 * Shows a list of Slot2 rows in a RecyclerView, with a header row put in front of the items given
 * to setItemsWithHeader. Each row's kind is its view type: onCreateViewHolder inflates the header,
 * footer or item layout for it. onBindViewHolder then shows or hides an item row's sub-layouts
 * according to its Button2 flags, and wires the go-buttons to pass matching badges from
 * CovidPrecautionRepo to onItemClick. widthPixels is read from PreferenceStore on the first bind.
 */
package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.CovidPrecautionSetViewHolder
import tw.com.lanrizo.holder.DividerViewHolder
import tw.com.lanrizo.holder.SpacerViewHolder
import tw.com.lanrizo.model.Badge
import tw.com.lanrizo.model.Button2
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.CovidPrecautionRepo
import tw.com.lanrizo.util.PreferenceStore

class PrecautionSetInfoAdapter(act: AppCompatActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var activity: AppCompatActivity
    lateinit var items: ArrayList<Slot2>
    private val defaultItem: Button2 = Button2()
    private var widthPixels = 0

    /**
     * Callback for the go-buttons in a locked row. It is given each badge whose code matches the
     * tapped button, and does nothing until assigned.
     */
    var onItemClick: (Badge) -> Unit = {}

    init {
        activity = act

        items = ArrayList()
    }

    /**
     * Replaces the list with a new one whose position 0 is always a fresh header row. The given
     * rows are shifted by one, so 3 items give an item count of 4, and item i sits at position i +
     * 1. No footer row is added here.
     */
    fun setItemsWithHeader(items: ArrayList<Slot2>) {
        val ho = arrayListOf<Slot2>()
        val header = Button2()
        header.kind = ViewTypes.UserSession.headerType()
        ho.add(header)

        for (item in items) {
            ho.add(item)
        }

        this.items = ho
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // The stored kind doubles as the view type that onCreateViewHolder switches on.
        val any = items[position]
        return any.kind
    }

    // 將 layout 的 item* xml 拉出來變成物件
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ViewTypes.UserSession.headerType() -> {
                val vi = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_covid_precaution_set_info_header,
                        parent,
                        false
                    )
                return DividerViewHolder(vi)
            }
            ViewTypes.UserSession.footerType() -> {
                val vi = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_covid_precaution_set_info_footer,
                        parent,
                        false
                    )
                return SpacerViewHolder(vi)
            }
            ViewTypes.UserSession.itemType() -> {
                val vi = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_covid_precaution_set_info_item,
                        parent,
                        false
                    )
                return CovidPrecautionSetViewHolder(vi)
            }
            else -> {
                // Unknown view types fall back to the item layout and holder, the same as
                // itemType.
                val vi = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_covid_precaution_set_info_item,
                        parent,
                        false
                    )
                return CovidPrecautionSetViewHolder(vi)
            }
        }
    }

    // 將物件賦予每個元件，如：<TextView, ImageView...> 的指定屬性
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Zero means not loaded yet, so the setting is read on the first bind and kept for later
        // binds.
        if (widthPixels == 0) {
            widthPixels =
                PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        }

        val type = getItemViewType(position)
        when (type) {
            ViewTypes.UserSession.headerType() -> {
                val dh = holder as DividerViewHolder
            }
            ViewTypes.UserSession.itemType() -> {
                // Rows of itemType must be Button2, or this cast throws.
                val item = items[position] as Button2
                val bk = holder as CovidPrecautionSetViewHolder

                // 呈現方式 1 [set1Layout]，呈現方式 2 [set2Layout]，呈現方式 3 [setOnlyTitleLayout]
                bk.set1Layout.visibility = View.GONE
                // Together with the line above, this hides all four sub-layouts first, because
                // recycled holders keep the visibility of the row they showed before. The branches
                // below then turn on only what this row needs.
                bk.set2Layout.visibility = View.GONE
                bk.setOnlyTitleLayout.visibility = View.GONE
                bk.setOnlyTitleDescriptionLayout.visibility = View.GONE

                // 可直接解封新方案
                if (item.isLocked) {
                    // A title of "1" picks set1Layout, and any other title picks set2Layout.
                    if (item.title == "1") {
                        bk.set1Layout.visibility = View.VISIBLE
                    } else {
                        bk.set2Layout.visibility = View.VISIBLE
                    }
                    // Listeners are set again on every bind, replacing the previous row's. A tap
                    // scans all badges and calls onItemClick once per badge with code "1", so none
                    // matching means no call.
                    bk.setGo1Text.setOnClickListener {
                        for (aw in CovidPrecautionRepo.getPrecautionBadges()) {
                            if (aw.code == "1") {
                                onItemClick(aw)
                            }
                        }
                    }

                    bk.setGo2Text.setOnClickListener {
                        for (aw in CovidPrecautionRepo.getPrecautionBadges()) {
                            if (aw.code == "2") {
                                onItemClick(aw)
                            }
                        }
                    }
                }

                // 不展開,沒上鎖
                if (item.isExpanded === false && item.isLocked === false) {
                    // Runs only when the row is neither expanded nor locked. The note fills the
                    // left column and the url the right column, and each column is shown only if
                    // its text is non-empty.
                    bk.setOnlyTitleLayout.visibility = View.VISIBLE
                    bk.setLeftLayout.visibility = View.GONE
                    bk.setRightLayout.visibility = View.GONE
                    bk.setLeftYesText.visibility = View.GONE
                    bk.setLeftNoText.visibility = View.GONE
                    bk.setRightYesText.visibility = View.GONE
                    bk.setRightNoText.visibility = View.GONE

                    if (item.note != "") {
                        // Both yes and no views get the same text, so only visibility tells them
                        // apart. For example, note "A" with enabled false shows setLeftNoText
                        // reading "A".
                        bk.setLeftLayout.visibility = View.VISIBLE
                        // 文字設定
                        bk.setLeftYesText.text = item.note
                        bk.setLeftNoText.text = item.note
                        // 1, 0 表示
                        if (item.isEnabled === true) {
                            bk.setLeftYesText.visibility = View.VISIBLE
                        } else {
                            bk.setLeftNoText.visibility = View.VISIBLE
                        }
                    }
                    if (item.url != "") {
                        bk.setRightLayout.visibility = View.VISIBLE

                        bk.setRightYesText.text = item.url
                        bk.setRightNoText.text = item.url
                        // The right column's yes or no choice follows the visible flag, not
                        // enabled.
                        if (item.isVisible === true) {
                            bk.setRightYesText.visibility = View.VISIBLE
                        } else {
                            bk.setRightNoText.visibility = View.VISIBLE
                        }
                    }
                }
                if (item.isExpanded === true) {
                    // Expanded rows show this layout whether or not they are locked. A row that is
                    // both locked and expanded shows set1Layout or set2Layout together with this
                    // one.
                    bk.setOnlyTitleDescriptionLayout.visibility = View.VISIBLE

                    bk.setItemYesText.visibility = View.GONE
                    bk.setItemNoText.visibility = View.GONE

                    bk.setItemYesText.text = item.note
                    bk.setItemNoText.text = item.note
                    // The description text comes from the footer field, while the yes/no lines
                    // reuse the note.
                    bk.setOnlyTitleDescriptionText.text = item.footer

                    if (item.isEnabled === true) {
                        bk.setItemYesText.visibility = View.VISIBLE
                    } else {
                        bk.setItemNoText.visibility = View.VISIBLE
                    }
                }
            }
            ViewTypes.UserSession.footerType() -> {
                // Header and footer rows have nothing to bind.
                val ft = holder as SpacerViewHolder
            }
        }
    }
}

// A precaution plan row's states.
private val Button2.isLocked get() = locked
/**
 * File-private aliases that let the binding code read Button2 flags under is-style names.
 */
private val Button2.isExpanded get() = expanded
private val Button2.isEnabled get() = enabled
private val Button2.isVisible get() = visible
