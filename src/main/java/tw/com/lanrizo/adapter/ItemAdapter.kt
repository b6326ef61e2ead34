/*
 * Backs a RecyclerView with a list of Slot2 entries whose kind field doubles as the view type:
 * header rows get an empty holder, the footer row gets a holder with loading and bottom layouts,
 * and item rows get an image card. replaceItems and addItem rebuild or extend that list around the
 * hideFooter flag, which must be set before either is called, and neither notifies the view, so
 * callers follow them with d(). Binding reads the screen width once, sizes each card from it,
 * loads the picture through Glide and wires a click that opens the detail screen.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.SetTypeEmptyHolder
import tw.com.lanrizo.holder.SetTypeFooterHolder
import tw.com.lanrizo.holder.SetTypeItemHolder
import tw.com.lanrizo.model.ItemInvitationSetType
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewInvitationDetailActivity

class ItemAdapter(act: AppCompatActivity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var act: AppCompatActivity
    lateinit var items: ArrayList<Slot2>
    private var screenWidth: Int = 0
    @JvmField var loading: Boolean = false
    /**
     * When true, replaceItems and addItem leave out the trailing footer row, and addItem also
     * stops removing the last entry.
     */
    @JvmField var hideFooter: Boolean = false

    init {
        this.act = act
        this.items = ArrayList<Slot2>()
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setHideFooter(hideFooter: Boolean) {
        this.hideFooter = hideFooter
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * Each entry's kind is returned unchanged, so onCreateViewHolder and onBindViewHolder must map
     * the same kind values to the same holder classes or the casts in binding fail.
     */
    override fun getItemViewType(position: Int): Int {
        val invitation = this.items[position]
        return invitation.kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        if (viewType == ViewTypes.UserSession.headerType()) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_invitation_set_type_list_header, parent, false)
            return SetTypeEmptyHolder(view)
        } else if (viewType == ViewTypes.UserSession.footerType()) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_invitation_set_type_list_footer, parent, false)
            return SetTypeFooterHolder(view)
        } else {
            view = if (viewType == ViewTypes.UserSession.itemType()) {
                LayoutInflater.from(parent.context).inflate(R.layout.item_invitation_set_type_list, parent, false)
            } else {
                LayoutInflater.from(parent.context).inflate(R.layout.item_invitation_set_type_list, parent, false)
            }
            return SetTypeItemHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Width is loaded lazily on the first bind and cached; if the stored value converts to 0,
        // the lookup repeats on every bind.
        if ( this.screenWidth == 0 ) {
            val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels")
            this.screenWidth = widthPixels.toInt()
        }
        val viewType = this.getItemViewType(position)
        if (viewType == ViewTypes.UserSession.headerType()) {
            val holder = holder as SetTypeEmptyHolder
            // Every entry in the list is cast to ItemInvitationSetType here and below, so a Slot2
            // of another class at any position throws ClassCastException.
            val item = this.items[position] as ItemInvitationSetType

        } else if (viewType == ViewTypes.UserSession.footerType()) {
            val holder = holder as SetTypeFooterHolder
            val item = this.items[position] as ItemInvitationSetType

            // locked drives the loading layout and active drives the bottom layout independently,
            // so both, either or neither can show.
            holder.loadingMainLayout.visibility = if (item.locked) View.VISIBLE else View.GONE
            holder.bottomLayout.visibility = if (item.active) View.VISIBLE else View.GONE
            if (item.active) {
            } else {

            }
        } else if (viewType == ViewTypes.UserSession.itemType()) {
            val holder = holder as SetTypeItemHolder
            val item = this.items[position] as ItemInvitationSetType


            holder.title.text = item.subtitle
            holder.updateYmd.text = "${item.tag} 編輯"
            // Card size scales with the screen width
            val cardWith = (this.screenWidth * 0.42222223f).toInt() - 10
            val cardHeight = (this.screenWidth * 0.5611111f).toInt()
            // The row uses the same ratio without the −10, so at 1080 px the row is 456 px and the
            // picture frame inside it is 446 px.
            val itemLayoutParams = LinearLayout.LayoutParams((this.screenWidth * 0.42222223f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            itemLayoutParams.leftMargin = DensityTools.helper.dpToPx(4f).toInt()
            itemLayoutParams.rightMargin = DensityTools.helper.dpToPx(4f).toInt()
            itemLayoutParams.bottomMargin = DensityTools.helper.dpToPx(14f).toInt()
            holder.mainLayout.setLayoutParams(itemLayoutParams)
            val framelayoutParams = LinearLayout.LayoutParams(cardWith, cardHeight)
            holder.picFrame.setLayoutParams(framelayoutParams)
            // Hidden first because holders are recycled; otherwise a note from an earlier bound
            // item would stay visible on a row whose note is empty.
            holder.tagTitle.visibility = View.GONE
            if (item.note != "") {
                holder.tagTitle.text = item.note
                holder.tagTitle.visibility = View.VISIBLE
            }
            val cardlayoutParams = FrameLayout.LayoutParams(cardWith, cardHeight)
            holder.pic.setLayoutParams(cardlayoutParams)
            // The placeholder shows until the image arrives, and the request is bound to the
            // application context rather than the activity.
            Glide.with(this.act.getApplicationContext())
                .load(item.body)
                .centerCrop()
                .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(this.act.getApplicationContext()), RoundedCornersTransform(this.act.getApplicationContext(), DensityTools.helper.dpToPx(5f).toInt(), 0, 1))
                .placeholder(R.drawable.loading_pic)
                .into(holder.pic)
            // The listener captures this bind's item, and rebinding the holder replaces it, so a
            // click always opens the entry currently shown.
            holder.rootView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val intent = Intent(act.getApplicationContext(), ViewInvitationDetailActivity::class.java)
                    val bundle = Bundle()
                    // The item's caption is what the detail screen receives under the
                    // invitation_id key.
                    bundle.putString("invitation_id", item.caption)
                    intent.putExtras(bundle)
                    act.startActivity(intent)
                    EventTracker.track(Routes.UserSession.getUserId())
                }
            })
        }
    }

    /**
     * Builds a new list of two blank header rows, then only the entries whose kind is the item
     * type, then a footer unless hidden; three item entries give six rows with the footer.
     */
    fun replaceItems(items: ArrayList<Slot2>) {
        val data = ArrayList<Slot2>()
        var header = ItemInvitationSetType()
        header.kind = ViewTypes.UserSession.headerType()

        data.add(header)
        header = ItemInvitationSetType()
        header.kind = ViewTypes.UserSession.headerType()
        data.add(header)

        for (item in items) {
            if (item.kind == ViewTypes.UserSession.itemType()) {
                data.add(item)
            }
        }
        val footer = ItemInvitationSetType()
        footer.kind = ViewTypes.UserSession.footerType()
        if (!this.hideFooter) {
            data.add(footer)
        }
        this.items = data
    }

    /**
     * Assumes the last entry is the footer whenever hideFooter is false, so it drops that entry,
     * appends the new item and adds a fresh footer; hideFooter must not change between building
     * the list and calling this.
     */
    fun addItem(item: Slot2) {
        if (this.itemCount - 1 >= 0) {
            if (!this.hideFooter) {
                this.items.removeAt(this.itemCount - 1)
            }
        }
        this.items.add(item)
        val footer = ItemInvitationSetType()
        footer.kind = ViewTypes.UserSession.footerType()
        if (!this.hideFooter) {
            this.items.add(footer)
        }
    }

    // The list pages ask for the row count and a redraw under these names
    fun a(): Int = itemCount
    /**
     * Needed after replaceItems or addItem, since neither tells the RecyclerView that its data
     * changed.
     */
    fun d() = notifyDataSetChanged()
}
