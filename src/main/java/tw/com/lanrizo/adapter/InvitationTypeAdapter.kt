/*
 * Feeds a RecyclerView of invitation types: each Slot2's kind picks a header, footer or item
 * layout, and item rows are drawn as a picture card sized from the stored screen width.
 * populateItems builds the row list as two headers, then the item-kind entries, then a loading
 * footer unless allLoaded is set. addItem appends one entry and keeps that footer last. Neither
 * calls a notify method; d() does that. Every bound row is cast to ItemInvitationType, and tapping
 * an item row opens ViewInvitationOpenActivity and records a tracking event.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.TypeEmptyHolder
import tw.com.lanrizo.holder.TypeFooterHolder
import tw.com.lanrizo.holder.TypeItemHolder
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.ItemInvitationType
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewInvitationOpenActivity

/**
 * Shows Slot2 entries by their kind; every entry is bound as an ItemInvitationType.
 */
class InvitationTypeAdapter(act: AppCompatActivity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Host activity, set once in init from the constructor argument. Its application context feeds
     * Glide and the intent, and it starts the opened screen on a tap.
     */
    lateinit var act: AppCompatActivity
    /**
     * Rows in display order: a position indexes it directly and the row's kind is its view type.
     * populateItems replaces the whole list; addItem edits it in place.
     */
    lateinit var items: ArrayList<Slot2>
    /**
     * Screen width in pixels, 0 until the first bind reads it; every card and tag size scales from
     * it.
     */
    private var screenWidth = 0

    var loading = false
    /**
     * When true, no loading footer is appended, and addItem no longer drops the last row before
     * appending.
     */
    var allLoaded = false

    init {
        this.act = act
        items = ArrayList<Slot2>()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewObj: View
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == ViewTypes.UserSession.headerType()) {
            viewObj = LayoutInflater.from(parent!!.context).inflate(R.layout.item_invitation_type_list_header, parent, false)
            viewHolder = TypeEmptyHolder(viewObj)
        } else if (viewType == ViewTypes.UserSession.footerType()) {//for loading more
            viewObj = LayoutInflater.from(parent!!.context).inflate(R.layout.item_invitation_type_list_footer, parent, false)
            viewHolder = TypeFooterHolder(viewObj)
        } else if (viewType == ViewTypes.UserSession.itemType()) {//for item rendering
            viewObj = LayoutInflater.from(parent!!.context).inflate(R.layout.item_invitation_type_list, parent, false)
            viewHolder = TypeItemHolder(viewObj)
        } else {
            // Any kind other than the three known ones still gets the item layout and a
            // TypeItemHolder, but onBindViewHolder binds nothing for it.
            viewObj = LayoutInflater.from(parent!!.context).inflate(R.layout.item_invitation_type_list, parent, false)
            viewHolder = TypeItemHolder(viewObj)
        }

        return viewHolder!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (screenWidth == 0) {
            // Read lazily on the first bind. A stored value of 0 leaves the field at 0, so it is
            // read again on every bind.
            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        }

        val viewType = getItemViewType(position)

        if (viewType == ViewTypes.UserSession.headerType()) {
            val holders = holder as TypeEmptyHolder
            // Header rows only show their layout; nothing is bound, but the cast still requires
            // the entry to be an ItemInvitationType.
            val item = items[position] as ItemInvitationType
        } else if (viewType == ViewTypes.UserSession.footerType()) {//for loading more
            val holders = holder as TypeFooterHolder
            val item = items[position] as ItemInvitationType

            // Both visibilities are set on each bind, so a recycled footer never keeps the state
            // of the row it last showed.
            holders.loadingMainLayout.visibility = if (item.isLocked) View.VISIBLE else View.GONE
            holders.isBottomLayout.visibility = if (item.isActive) View.VISIBLE else View.GONE
            if (item.isActive) {
            }
        } else if (viewType == ViewTypes.UserSession.itemType()) {//for item rendering
            val holders = holder as TypeItemHolder
            val item = items[position] as ItemInvitationType

            holders.title.text = item.subtitle
            // The use count is the entry's weight followed by a fixed text suffix.
            holders.useCount.text = item.weight.toString() + "人使用過"

            //set view
            //image width 部分
            val rate: Float = 0.42222223F
            // Card width is a fixed fraction of the screen width, truncated toward zero: 1080 px
            // gives 456 px.
            val w = (screenWidth * rate).toInt()
            //image height 部分
            val rate2: Float = 0.5611111F
            val h = (screenWidth * rate2).toInt()
            //主要layout
            val params = LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 4 dp on each side and 14 dp below, each converted to pixels and truncated.
            params.leftMargin = DensityTools.helper.dpToPx(4f).toInt()
            params.rightMargin = DensityTools.helper.dpToPx(4f).toInt()
            params.bottomMargin = DensityTools.helper.dpToPx(14f).toInt()
            holders.mainLayout.layoutParams = params
            // The frame and the picture inside it are 10 px narrower than the card and h high, so
            // a 1080 px screen gives a 446 px wide picture.
            val params2 = LinearLayout.LayoutParams(w - 10, h)
            holders.picFrame.layoutParams = params2
            // Hidden first because holders are recycled; without this, a row with no tag would
            // keep the tag picture of an earlier row.
            holders.tagPic.visibility = View.GONE
            // note holds the tag image source, and the empty string means the row has no tag. The
            // tag is sized from the screen width and pinned to the frame's top-left corner.
            if (item.note != "") {
                val rate: Float = 0.20277777F
                val wt = (screenWidth * rate).toInt()
                val rate2: Float = 0.21944444F
                val ht = (screenWidth * rate2).toInt()
                val paramsT = FrameLayout.LayoutParams(wt, ht)
                paramsT.gravity = Gravity.NO_GRAVITY
                holders.tagPic.layoutParams = paramsT
                holders.tagPic.visibility = View.VISIBLE
                // Center-cropped with 5 dp rounded corners, showing the loading picture until the
                // image arrives. The main picture below comes from body and uses the same chain.
                Glide.with(act.applicationContext)
                        .load(item.note)
                        .centerCrop()
                        .bitmapTransform(
                                CenterCrop(act.applicationContext),
                                RoundedCornersTransform(
                                        act.applicationContext,
                                        DensityTools.helper.dpToPx(5.0F).toInt(),
                                        0,
                                        1
                                )
                        )
                        .placeholder(R.drawable.loading_pic)
                        .into(holders.tagPic)
            }
            val paramsPic = FrameLayout.LayoutParams(w - 10, h)
            holders.pic.layoutParams = paramsPic
            Glide.with(act.applicationContext)
                    .load(item.body)
                    .centerCrop()
                    .bitmapTransform(
                            CenterCrop(act.applicationContext),
                            RoundedCornersTransform(
                                    act.applicationContext,
                                    DensityTools.helper.dpToPx(5.0F).toInt(),
                                    0,
                                    1
                            )
                    )
                    .placeholder(R.drawable.loading_pic)
                    .into(holders.pic)

            // The listener holds this bind's item. Rebinding the holder replaces the listener, so
            // a tap always uses the row currently shown.
            holders.rootView.setOnClickListener(object:View.OnClickListener{
                override fun onClick(p0: View?) {
                    //try to display theme show
                    val intent = Intent(act.applicationContext, ViewInvitationOpenActivity::class.java)
                    //go to theme with link, title and type
                    val b = Bundle()
                    // The opened screen gets footer as link, subtitle as title and level as type.
                    b.putString("link", item.footer)
                    b.putString("title", item.subtitle)
                    b.putInt("type", item.level)
                    intent.putExtras(b)
                    act.startActivity(intent)

                    EventTracker.track(Routes.UserSession.trackingEvent())
                }
            })
        }
    }

    /**
     * Rebuilds the rows from scratch. For example, 5 entries with 3 of item kind and allLoaded
     * false give 2 headers + 3 items + 1 footer = 6 rows.
     */
    fun populateItems(items: ArrayList<Slot2>) {
        //add headers
        val itemsInfo = ArrayList<Slot2>()
        val headerInfo = ItemInvitationType()
        headerInfo.kind = ViewTypes.UserSession.headerType()
        itemsInfo.add(headerInfo)

        val headerInfo2 = ItemInvitationType()
        headerInfo2.kind = ViewTypes.UserSession.headerType()
        itemsInfo.add(headerInfo2)

        //add and filter out items
        for (dt in items) {
            // Only item-kind entries are kept, so headers or footers in the input are dropped
            // rather than duplicated.
            if (dt.kind == ViewTypes.UserSession.itemType()) {
                itemsInfo.add(dt)
            }
        }

        //add footer info
        val footerInfo = ItemInvitationType()
        footerInfo.kind = ViewTypes.UserSession.footerType()

        // allLoaded is read at call time, so it must be set before this call to leave the footer
        // out.
        if (!allLoaded) {
            itemsInfo.add(footerInfo)
        }

        //bind data
        this.items = itemsInfo
    }

    /**
     * Appends one entry with no kind check and keeps the footer as the last row.
     */
    fun addItem(item: Slot2) {
        //remove footer
        if (itemCount -1 >=0 && !allLoaded){
            items.removeAt(itemCount -1)//remove loading info
        }
        items.add(item)

        //add footer info
        val footerInfo = ItemInvitationType()
        footerInfo.kind = ViewTypes.UserSession.footerType()

        if (!allLoaded) {
            items.add(footerInfo)
        }
    }

    // The list pages ask for the row count and a redraw under these names
    fun a(): Int = itemCount
    /**
     * Redraws every row. No other method here notifies, so call this after populateItems or
     * addItem.
     */
    fun d() = notifyDataSetChanged()
}
