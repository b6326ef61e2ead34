/*
 * Feeds a RecyclerView from a list that addItems builds: one header slot, then the caller's slots,
 * then one footer slot, and each slot's kind picks the row's view type and holder. The header row
 * shows at most one of three precaution icons, chosen by bottomState.name, together with
 * bottomState.description. An item row shows its code and title either as a plain title and
 * description pair or, when expanded, as a sub title row whose description opens and closes. The
 * open state of an expanded row is kept in the arrow image's tag as 0 or 1, and both click
 * listeners read and flip that tag.
 */
package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.CovidPrecautionBottomViewHolder
import tw.com.lanrizo.holder.CovidPrecautionInfoViewHolder
import tw.com.lanrizo.holder.EmptyViewHolder
import tw.com.lanrizo.model.Category
import tw.com.lanrizo.model.ItemCovidPrecautionInfoItem
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.PreferenceStore

class PrecautionInfoAdapter(act: AppCompatActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var activity: AppCompatActivity
    var items: ArrayList<Slot2> = ArrayList<Slot2>()
    /**
     * Holds 0 until the first bind, which loads it once from the saved "widthPixels" setting;
     * toInt throws NumberFormatException if that stored value is not an integer string.
     */
    private var screenWidth = 0
    /**
     * Only the names "1", "2" and "3" light an icon; any other name leaves all three hidden, while
     * the description is shown in every case.
     */
    var bottomState: Category = Category();

    init {
        this.activity = act
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The header and footer slots that addItems adds carry the header and footer kinds, so they
     * map to their own layouts.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        DebugLog.logDebugTagged(" onCreateViewHolder")
        if (viewType == ViewTypes.UserSession.headerType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_covid_precaution_info_header, parent, false)
            return CovidPrecautionBottomViewHolder(view)
        } else if (viewType == ViewTypes.UserSession.footerType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_covid_precaution_info_footer, parent, false)
            return EmptyViewHolder(view)
        } else if (viewType == ViewTypes.UserSession.itemType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_covid_precaution_info_item, parent, false)
            return CovidPrecautionInfoViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_covid_precaution_info_item, parent, false)
            return CovidPrecautionInfoViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (this.screenWidth == 0) {
            this.screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        }

        // Each branch casts the holder. This holds because onCreateViewHolder built the holder
        // from the same view type. An item-kind slot that is not an ItemCovidPrecautionInfoItem
        // would throw ClassCastException at the cast of items[position].
        if (getItemViewType(position) == ViewTypes.UserSession.headerType) {
            val covidPrecautionInfoViewHolder =
                holder as CovidPrecautionBottomViewHolder
            // Holders are recycled, so all icons are hidden first; otherwise an icon shown for an
            // earlier state would stay visible.
            covidPrecautionInfoViewHolder.precaution1Icon.visibility = View.GONE
            covidPrecautionInfoViewHolder.precaution2Icon.visibility = View.GONE
            covidPrecautionInfoViewHolder.precaution3Icon.visibility = View.GONE
            when (bottomState.name) {
                "1" -> {
                    covidPrecautionInfoViewHolder.precaution1Icon.visibility = View.VISIBLE
                }
                "2" -> {
                    covidPrecautionInfoViewHolder.precaution2Icon.visibility = View.VISIBLE
                }
                "3" -> {
                    covidPrecautionInfoViewHolder.precaution3Icon.visibility = View.VISIBLE
                }
            }
            covidPrecautionInfoViewHolder.bottomDescriptionText.text = bottomState.description
        } else if (getItemViewType(position) == ViewTypes.UserSession.itemType) {
            val item = items[position] as ItemCovidPrecautionInfoItem
            val itemViewHolder = holder as CovidPrecautionInfoViewHolder
            // All five views are reset to GONE for the same recycling reason, and each branch
            // below then shows only what it needs.
            itemViewHolder.infoItemTitleText.visibility = View.GONE
            itemViewHolder.infoItemDescriptionText.visibility = View.GONE
            itemViewHolder.infoSubTitleLayout.visibility = View.GONE
            itemViewHolder.infoSubDescriptionText.visibility = View.GONE
            itemViewHolder.infoSubBottomLine.visibility = View.GONE
            if (!item.isExpanded) {
                itemViewHolder.infoItemTitleText.text = item.code
                itemViewHolder.infoItemTitleText.visibility = View.VISIBLE
                // An empty title shows the code alone, with no description line.
                if (item.title != "") {
                    itemViewHolder.infoItemDescriptionText.text = item.title
                    itemViewHolder.infoItemDescriptionText.visibility = View.VISIBLE
                }
            } else {
                itemViewHolder.infoSubTitleLayout.visibility = View.VISIBLE
                itemViewHolder.infoSubTitleText.text = item.code
                // Because the tag is reset to 0 here, the check below always takes the collapsed
                // branch on bind. That branch uses the down arrow and hides the description,
                // whatever state the row had before recycling.
                itemViewHolder.infoChangeShowImage.tag = 0
                // Setting new listeners replaces those from any earlier bind, so the clicks always
                // act on this holder.
                itemViewHolder.infoChangeShowImage.setOnClickListener(SubTitleToggleListener(itemViewHolder))
                itemViewHolder.infoSubTitleLayout.setOnClickListener(SubTitleRowToggleListener(itemViewHolder))
                itemViewHolder.infoSubDescriptionText.text = item.title
                if (itemViewHolder.infoChangeShowImage.tag == 1) {
                    itemViewHolder.infoChangeShowImage.setImageResource(R.drawable.up_icon);
                    itemViewHolder.infoSubDescriptionText.visibility = View.VISIBLE
                } else {
                    itemViewHolder.infoChangeShowImage.setImageResource(R.drawable.down_icon);
                    itemViewHolder.infoSubDescriptionText.visibility = View.GONE
                }
                itemViewHolder.infoSubBottomLine.visibility = View.VISIBLE
            }
        } else if (getItemViewType(position) == ViewTypes.UserSession.footerType) {
            holder as EmptyViewHolder
        }
    }

    // Toggles the sub description using the tag of the clicked arrow image
    private class SubTitleToggleListener(private val infoHolder: CovidPrecautionInfoViewHolder) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // The clicked view is the arrow image itself, since this listener is set only on it. A
            // tag of 0 opens the row; 1, or any other value, closes it.
            if (v.tag == 0) {
                infoHolder.infoChangeShowImage.setImageResource(R.drawable.up_icon);
                infoHolder.infoChangeShowImage.tag = 1
                infoHolder.infoSubDescriptionText.visibility = View.VISIBLE
            } else {
                infoHolder.infoChangeShowImage.setImageResource(R.drawable.down_icon);
                infoHolder.infoChangeShowImage.tag = 0
                infoHolder.infoSubDescriptionText.visibility = View.GONE
            }
        }
    }

    // Toggles the sub description when the whole sub title row is clicked
    private class SubTitleRowToggleListener(private val infoHolder: CovidPrecautionInfoViewHolder) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // The clicked view here is the row layout, so the state is read from the arrow image's
            // tag rather than from v.
            if (infoHolder.infoChangeShowImage.tag == 0) {
                infoHolder.infoChangeShowImage.setImageResource(R.drawable.up_icon);
                infoHolder.infoChangeShowImage.tag = 1
                infoHolder.infoSubDescriptionText.visibility = View.VISIBLE
            } else {
                infoHolder.infoChangeShowImage.setImageResource(R.drawable.down_icon);
                infoHolder.infoChangeShowImage.tag = 0
                infoHolder.infoSubDescriptionText.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces the whole list and does not call any notify method itself. For example, 3 slots
     * give 5 entries, with the header at position 0 and the footer at position 4.
     */
    fun addItems(items: ArrayList<Slot2>) {
        val list: ArrayList<Slot2> = ArrayList<Slot2>();
        //header
        var infoItem: ItemCovidPrecautionInfoItem = ItemCovidPrecautionInfoItem();
        infoItem.kind = ViewTypes.UserSession.headerType;
        list.add(infoItem);
        //slot

        for (slot in items) {
            // The slots are added by reference, so changing a slot object later also changes what
            // this adapter binds.
            list.add(slot)
        }

        this.items = list

        //footer
        infoItem = ItemCovidPrecautionInfoItem();
        infoItem.kind = ViewTypes.UserSession.footerType;
        // Adding to this.items works here because this.items was just set to list.
        this.items.add(infoItem);

    }
}

/** Whether the precaution row shows its details. */
private val ItemCovidPrecautionInfoItem.isExpanded: Boolean
    get() = expanded
