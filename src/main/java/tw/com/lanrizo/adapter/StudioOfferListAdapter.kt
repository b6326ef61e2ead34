/*
 * Drives a RecyclerView that lists a studio's offers between a header row and a footer row.
 * setItemsWithHeaderAndFooter wraps a list with those two rows, and addItem appends one entry
 * ahead of the footer. Each entry's own viewType picks the layout in onCreateViewHolder and the
 * branch in onBindViewHolder. Offer rows read studio data from the hosting activity's presenter,
 * and the ask button logs a click and opens a message screen with the offer packed into a Bundle.
 * Neither method that changes the list notifies the RecyclerView itself.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.StudioOfferFooterHolder
import tw.com.lanrizo.holder.StudioOfferHeaderHolder
import tw.com.lanrizo.holder.StudioOfferItemHolder
import tw.com.lanrizo.model.ItemStudioOfferList
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.PresenterStudioOfferListImpl
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.ViewStudioOfferListActivity

/**
 * The act passed in must be a ViewStudioOfferListActivity whose presenter is a
 * PresenterStudioOfferListImpl, because offer rows cast it both when binding and when the ask
 * button is clicked.
 */
class StudioOfferListAdapter(act: AppCompatActivity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var items:ArrayList<Slot2> = ArrayList()
    fun getItems() = items
    var act:AppCompatActivity = act
    /**
     * A value of 0 means not yet read; it is loaded on the first bind and then kept, unless the
     * stored value is itself 0.
     */
    private var screenWidth = 0

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun getItemViewType(position: Int): Int {
        return (items[position] as ItemStudioOfferList).viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == ViewTypes.UserSession.headerType()) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_studio_offer_list_header, parent, false)

            return StudioOfferHeaderHolder(view)
        } else if (viewType == ViewTypes.UserSession.footerType()) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_studio_offer_list_footer, parent, false)
            return StudioOfferFooterHolder(view)
        } else if (viewType == ViewTypes.UserSession.itemType()) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_studio_offer_list, parent, false)
            return StudioOfferItemHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_studio_offer_list, parent, false)
            return StudioOfferItemHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (screenWidth == 0)
            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()

        val viewType = getItemViewType(position)
        if(viewType == ViewTypes.UserSession.headerType()) {
            val headerHolder = holder as StudioOfferHeaderHolder
        } else if(viewType == ViewTypes.UserSession.footerType()) {
            val footerHolder = holder as StudioOfferFooterHolder
            val item = items[position] as ItemStudioOfferList
            // Loading...
            footerHolder.loadingContainer.visibility = if(item.isLoading) View.VISIBLE else View.GONE
            // 沒有更多了
            footerHolder.bottomContainer.visibility = if(item.isBottom) View.VISIBLE else View.GONE
            footerHolder.bottomContainer.visibility = View.GONE
        } else if(viewType == ViewTypes.UserSession.itemType()) {
            val itemHolder = holder as StudioOfferItemHolder
            val item = items[position] as ItemStudioOfferList

            // An empty title is replaced by alternateTitle, so the title line is shown in both
            // cases.
            if(item.title == "") {
                itemHolder.titleText.visibility = View.VISIBLE
                itemHolder.titleText.text = item.alternateTitle
            } else {
                itemHolder.titleText.visibility = View.VISIBLE
                itemHolder.titleText.text = item.title
            }

            itemHolder.timeText.text = "優惠於 ${item.createdTime} 建立"

            if(item.alternateTitle == "") {
                itemHolder.descriptionText.visibility = View.GONE
            } else {
                itemHolder.descriptionText.visibility = View.VISIBLE
                itemHolder.descriptionText.text = item.description
            }

            // The range is hidden only when both ends are empty. With start "A" and end "B" it
            // reads "A - B", with only an end "B" it reads "B", and with only a start "A" it reads
            // "A - ".
            if(item.startTime == "" && item.endTime == "") {
                itemHolder.timeRangeText.visibility = View.GONE
                itemHolder.timeRangeTitleText.visibility = View.GONE
            } else {
                itemHolder.timeRangeText.visibility = View.VISIBLE
                itemHolder.timeRangeTitleText.visibility = View.VISIBLE
                if(item.startTime == "") {
                    itemHolder.timeRangeText.text = "${item.endTime}"
                } else {
                    itemHolder.timeRangeText.text = "${item.startTime} - ${item.endTime}"
                }
            }

            // The ask button appears only when the presenter's studioIsAsk equals exactly 1.
            if(((act as ViewStudioOfferListActivity).presenter as PresenterStudioOfferListImpl).studioIsAsk == 1) {
                itemHolder.askButton.visibility = View.VISIBLE
            } else {
                itemHolder.askButton.visibility = View.GONE
            }

            // The listener is set again on every bind so that a recycled holder sends the offer
            // now bound to it, not an earlier one.
            itemHolder.askButton.setOnClickListener {
                ServerApi.logClickEvent("studio_offerlist","ask_studio") {}

                // The offer fields are nested under "offer_info", next to other_type "offer",
                // inside the bundle passed to the message screen.
                val tmpBundle = Bundle().apply {
                    val otherType = "offer"
                    val offerBundle = Bundle().apply {
                        putString("descri_type_11_title", item.title)
                        putString("descri_type_11_descri", item.description)
                        putString("descri_type_11_target_id", item.targetId)
                        putString("descri_type_11_target_o_id", item.targetOId)
                        putString("descri_type_11_studio_name",
                            ((act as ViewStudioOfferListActivity).presenter as PresenterStudioOfferListImpl).studioName
                        )
                    }

                    putString("other_type", otherType)
                    putBundle("offer_info", offerBundle)

                }
                Navigator.openMsgDetail(item.targetId,
                    ((act as ViewStudioOfferListActivity).presenter as PresenterStudioOfferListImpl).studioName,
                    false, "", tmpBundle)
            }

            itemHolder.rootView.setOnClickListener {

            }

        }
    }

    /**
     * Builds a new list, so the caller's list is left unchanged. An empty input still gives two
     * entries: the header and the footer.
     */
    fun setItemsWithHeaderAndFooter(items:ArrayList<Slot2>) {
        val data:ArrayList<Slot2> = ArrayList()

        // 插入Header
        val new_header = ItemStudioOfferList()
        new_header.viewType = ViewTypes.UserSession.headerType()
        data.add(new_header)

        for(item in items) {
            data.add(item)
        }

        // 插入Footer
        val new_footer = ItemStudioOfferList()
        new_footer.viewType = ViewTypes.UserSession.footerType()
        data.add(new_footer)

        // This swaps the reference, so code holding the old list no longer sees later changes.
        this.items = data
    }

    fun addItem(item:Slot2) {
        // itemCount is items.size, so this drops the last entry, which is the footer after
        // setItemsWithHeaderAndFooter. For example, [header, a, footer] becomes [header, a, b,
        // footer] after addItem(b). The guard skips removeAt(-1) on an empty list.
        if ((itemCount - 1) >= 0) {
            items.removeAt(itemCount - 1)
        }
        items.add(item)

        // 插入Footer
        val new_footer = ItemStudioOfferList()
        new_footer.viewType = ViewTypes.UserSession.footerType()
        items.add(new_footer)
    }
}
