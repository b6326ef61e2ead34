/*
 * Shows a list of invitation detail entries in a RecyclerView as square tiles. Text tiles show the
 * stored value or the default for their key, and image tiles load through Glide with loading,
 * default and retry states. setFilteredItems fills the list and keeps only entries of the
 * UserSession kind, and updateItem and findItem later replace or look up single entries by their
 * title key. A tap hands the entry to the host ViewInvitationDetailActivity, which opens the
 * matching date, time, text or image editor. The adapter then records the new focus and tells the
 * activity which page to show.
 */
package tw.com.lanrizo.adapter

import tw.com.lanrizo.transform.RoundedCornersTransform
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.config.InvitationDefaults as WeddingDefaults
import tw.com.lanrizo.holder.InvitationDetailItemViewHolder
import tw.com.lanrizo.model.InvitationDetailItem as ItemInvitationDetailItem
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.ViewInvitationDetailActivity

class InvitationDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as the Glide context, the Glide transforms' context, and the target of every click
     * callback.
     */
    lateinit var act: AppCompatActivity
    // Kotlin callers call getItems()/setItems(), so the generated accessors take other JVM names.
    @get:JvmName("itemsLate")
    lateinit var items: ArrayList<Slot2>
    /**
     * Returns the live list reference, so changes a caller makes to it show up here without a
     * notify call.
     */
    fun getItems() = items
    /**
     * Zero means the width has not been read yet, and onBindViewHolder loads it lazily on the
     * first bind.
     */
    private var screenWidth: Int = 0
    @JvmField
    var focusPosition: Int = 0
    /**
     * Only stores the value; the caller must notify the adapter for the backgrounds to redraw.
     */
    fun setFocusPosition(v: Int) { focusPosition = v }

    /**
     * Any activity is accepted here, but every click handler casts act to
     * ViewInvitationDetailActivity, so another host type throws ClassCastException on the first
     * tap.
     */
    constructor(act: AppCompatActivity) : super() {
        this.act = act
        this.items = ArrayList()
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the slot's kind; after setFilteredItems every entry has the UserSession
        // kind.
        return (this.items[position].kind)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both branches inflate the same layout and holder, so the cast to
        // InvitationDetailItemViewHolder in onBindViewHolder holds for any kind.
        if (viewType == ViewTypes.UserSession.kind) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invitation_detail_item, parent, false)
            return (InvitationDetailItemViewHolder(view))
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invitation_detail_item, parent, false)
            return (InvitationDetailItemViewHolder(view))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (screenWidth == 0) {
            // Read once from stored settings and cached, so a stored width of 0 makes this read
            // repeat on every bind.
            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        }

        if (getItemViewType(position) == ViewTypes.UserSession.kind) {
            val viewHolder = holder as InvitationDetailItemViewHolder
            val item = this.items[position] as ItemInvitationDetailItem
            // Positions 0 through 3 get an 18dp top inset, and all others are reset to zero
            // because recycled holders keep their old padding.
            if (position >= 0 && position <= 3) {
                viewHolder.itemMainLayout.setPadding(0, DensityTools.helper.dpToPx(18f).toInt(), 0, 0)
            } else {
                viewHolder.itemMainLayout.setPadding(0, 0, 0, 0)
            }
            // Both tile layouts and both text views are hidden first, so nothing left from a
            // recycled holder stays visible; the branches below reveal only what applies.
            viewHolder.itemTextLayout.visibility = View.GONE
            viewHolder.itemPicLayout.visibility = View.GONE
            viewHolder.itemTypeText.text = item.type
            viewHolder.itemKeyText.text = item.title
            viewHolder.itemText.visibility = View.GONE
            viewHolder.itemTextIn.visibility = View.GONE
            // The focused background needs a position match and then a text type, an empty label
            // or a checked flag. For example, focusPosition 2 matches an item whose width is 3.
            if (focusPosition == (item.width - 1)) {
                if (item.type == "text" || item.label == "" || item.isChecked == true) {
                    viewHolder.itemTextLayout.setBackgroundResource(R.drawable.bg_invitation_detail_focused)
                    viewHolder.itemPicLayout.setBackgroundResource(R.drawable.bg_invitation_detail_focused)
                } else {
                    viewHolder.itemTextLayout.setBackgroundResource(R.drawable.bg_invitation_detail)
                    viewHolder.itemPicLayout.setBackgroundResource(R.drawable.bg_invitation_detail)
                }
            } else {
                viewHolder.itemTextLayout.setBackgroundResource(R.drawable.bg_invitation_detail)
                viewHolder.itemPicLayout.setBackgroundResource(R.drawable.bg_invitation_detail)
            }

            // titl holds the default text for the key, while title2 and titlwh are only passed on
            // to setEditedText when the tile is tapped.
            var titl = ""
            var title2 = ""
            var give = ""
            var titlwh = 0
            // Tiles are square at a fifth of the screen width, for example 216px on a 1080px
            // screen.
            val lpE = LinearLayout.LayoutParams((screenWidth * 0.2f).toInt(), (screenWidth * 0.2f).toInt())

            if (item.type == "text") {
                lpE.gravity = Gravity.CENTER
                viewHolder.itemTextLayout.layoutParams = lpE
                viewHolder.itemTextLayout.visibility = View.VISIBLE

                when (item.title) {
                    "bride_name" -> {
                        titl = WeddingDefaults.brideName()
                        title2 = WeddingDefaults.brideSubName()
                        titlwh = WeddingDefaults.brideNameSize()
                    }
                    "wedding_ymd" -> {
                        titl = WeddingDefaults.weddingYmd()
                    }
                    "venue_name" -> {
                        titl = WeddingDefaults.venueName()
                        title2 = WeddingDefaults.venueSubName()
                        titlwh = WeddingDefaults.venueNameSize()
                    }
                    "wedding_hi" -> {
                        titl = WeddingDefaults.weddingHi()
                    }
                    "groom_name" -> {
                        titl = WeddingDefaults.groomName()
                        title2 = WeddingDefaults.groomSubName()
                        titlwh = WeddingDefaults.groomNameSize()
                    }
                    "venue_address" -> {
                        titl = WeddingDefaults.venueAddress()
                        title2 = WeddingDefaults.venueAddressSub()
                        titlwh = WeddingDefaults.venueAddressSize()
                    }
                }
                // An empty hint is overwritten with the default, which changes the item itself. A
                // key not listed in the when leaves titl empty, so its hint stays empty and the
                // default text view is used.
                if (item.hint == "") {
                    item.hint = titl
                }
                viewHolder.itemText.text = item.hint
                viewHolder.itemTextIn.text = item.hint
                // itemText shows the default value and itemTextIn shows a value the user entered;
                // only one of the two becomes visible.
                if (item.hint == titl) {
                    viewHolder.itemText.visibility = View.VISIBLE
                } else {
                    viewHolder.itemTextIn.visibility = View.VISIBLE
                }
                // date value is stored as yyyyMMdd
                if (item.title == "wedding_ymd" && item.hint != "" && item.hint != WeddingDefaults.weddingYmd() && item.hint.length == 8) {
                    val yyyy = item.hint.substring(0, 4).toInt()
                    val mm = item.hint.substring(4, 6).toInt()
                    val dd = item.hint.substring(6, 8).toInt()
                    give = "%04d".format(yyyy) + "/" + "%02d".format(mm) + "/" + "%02d".format(dd)
                    viewHolder.itemText.text = give
                    viewHolder.itemTextIn.text = give
                }
                // time value is stored as HHmm
                if (item.title == "wedding_hi" && item.hint != "" && item.hint != WeddingDefaults.weddingHi() && item.hint.length == 4) {
                    val hh = item.hint.substring(0, 2).toInt()
                    val mm = item.hint.substring(2, 4).toInt()
                    give = "%02d".format(hh) + ":" + "%02d".format(mm)
                    viewHolder.itemText.text = give
                    viewHolder.itemTextIn.text = give
                }
                // Text tiles still size the hidden picture view to the tile square, replacing the
                // full-size params a recycled image tile may have set.
                val fl = FrameLayout.LayoutParams((screenWidth * 0.2f).toInt(), (screenWidth * 0.2f).toInt())
                fl.gravity = Gravity.CENTER
                viewHolder.itemPicImage.layoutParams = fl
            } else {
                lpE.gravity = Gravity.CENTER
                viewHolder.itemPicLayout.layoutParams = lpE
                viewHolder.itemPicLayout.visibility = View.VISIBLE
                // The item's alpha value is shown as text on the image tile.
                viewHolder.itemPicSortText.text = item.alpha.toString()
                val fl = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                fl.gravity = Gravity.CENTER
                viewHolder.itemPicImage.layoutParams = fl
                viewHolder.itemPicImage.visibility = View.INVISIBLE
                viewHolder.itemPicLoadingImage.visibility = View.INVISIBLE
                viewHolder.itemPicDefaultImage.visibility = View.INVISIBLE
                // The loading image is loaded into the loading view on every bind, even when the
                // state below hides that view.
                Glide
                        .with(act.applicationContext)
                        .load(R.drawable.loading_20190122)
                        .into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(viewHolder.itemPicLoadingImage))
                // Runs only when none of the checked, visible or enabled flags is set. An empty
                // label shows the default image, and any other label is loaded with a center crop
                // and 5dp rounded corners.
                var loadImage = {
                    if (item.label == "") {
                        viewHolder.itemPicImage.visibility = View.GONE
                        viewHolder.itemPicLoadingImage.visibility = View.GONE
                        viewHolder.itemPicDefaultImage.visibility = View.VISIBLE
                        viewHolder.itemPicRetryImage.visibility = View.GONE
                    } else {
                        viewHolder.itemPicRetryImage.visibility = View.GONE
                        viewHolder.itemPicLoadingImage.visibility = View.VISIBLE
                        Glide.with(act.applicationContext).load(item.label).fitCenter()
                                .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(act), RoundedCornersTransform(act, DensityTools.helper.dpToPx(5f).toInt(), 0, 0))
                                .listener(object : com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {
                                    override fun onResourceReady(resource: com.bumptech.glide.load.resource.drawable.GlideDrawable?, model: String?, target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                                        viewHolder.itemPicImage.visibility = View.VISIBLE
                                        viewHolder.itemPicDefaultImage.visibility = View.GONE
                                        viewHolder.itemPicLoadingImage.visibility = View.GONE
                                        // Returning false from either callback lets Glide go on
                                        // and set the result or error into the target itself.
                                        return false
                                    }

                                    override fun onException(e: Exception?, model: String?, target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?, isFirstResource: Boolean): Boolean {
                                        viewHolder.itemPicImage.visibility = View.GONE
                                        viewHolder.itemPicLoadingImage.visibility = View.GONE
                                        viewHolder.itemPicDefaultImage.visibility = View.VISIBLE
                                        return false
                                    }
                                })
                                .into(viewHolder.itemPicImage)
                    }
                }
                // Clears any request still pending on this recycled view, so an image from a
                // previously bound item does not land here.
                Glide.clear(viewHolder.itemPicImage)
                // The flags are checked in order: checked shows the loading view, visible or
                // enabled shows the retry view, and only an entry with none of them set starts a
                // load.
                if (item.isChecked == true) {
                    viewHolder.itemPicImage.visibility = View.GONE
                    viewHolder.itemPicLoadingImage.visibility = View.VISIBLE
                    viewHolder.itemPicDefaultImage.visibility = View.GONE
                    viewHolder.itemPicRetryImage.visibility = View.GONE
                } else if (item.isVisible == true) {
                    viewHolder.itemPicImage.visibility = View.GONE
                    viewHolder.itemPicLoadingImage.visibility = View.GONE
                    viewHolder.itemPicDefaultImage.visibility = View.GONE
                    viewHolder.itemPicRetryImage.visibility = View.VISIBLE
                } else if (item.isEnabled == true) {
                    viewHolder.itemPicImage.visibility = View.GONE
                    viewHolder.itemPicLoadingImage.visibility = View.GONE
                    viewHolder.itemPicDefaultImage.visibility = View.GONE
                    viewHolder.itemPicRetryImage.visibility = View.VISIBLE
                } else {
                    loadImage()
                }
            }

            viewHolder.rootView.setOnClickListener {
                // Date, time and text keys open their editors. For text keys, an empty string is
                // passed when the hint still equals the default, so the editor starts blank.
                when (item.title) {
                    "wedding_ymd" -> {
                        (act as ViewInvitationDetailActivity).setDate(item.title, item, item.hint)
                    }
                    "wedding_hi" -> {
                        (act as ViewInvitationDetailActivity).setTime(item.title, item, item.hint)
                    }
                    "bride_name", "venue_name", "groom_name", "venue_address" -> {
                        (act as ViewInvitationDetailActivity).setEditedText(item.title, item, titl, if (item.hint == titl) "" else item.hint, title2, titlwh)
                    }
                    else -> {
                        // For other keys, an enabled entry runs its own onClick, a visible entry
                        // asks for confirmation first, and any other entry goes straight to
                        // editItem.
                        if (item.isEnabled == true) {
                            item.onClick()
                        } else {
                            if (item.isVisible == true) {
                                // The dialog's OK view is set to 80% of the stored screen width.
                                // It calls editItem, clears isVisible on the entry at the captured
                                // position, refreshes the whole list and closes the dialog.
                                var dialog = DialogFactory().createDismissDialog(R.layout.alert_invitation_detail_image_uploading_new_upload) { dialog: Dialog ->
                                    var screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                                    var contentLayoutParams = LinearLayout.LayoutParams((screenWidth * 0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
                                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_invitation_detail_image_uploading_new_upload_ok).layoutParams = contentLayoutParams
                                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_invitation_detail_image_uploading_new_upload_ok).gravity = Gravity.CENTER
                                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_invitation_detail_image_uploading_new_upload_ok).setOnClickListener {
                                        (act as ViewInvitationDetailActivity).editItem(item.title, item)
                                        // Uses the position captured at bind time, so it addresses
                                        // whatever entry sits at that index when OK is pressed.
                                        var setItem = (items[position] as ItemInvitationDetailItem)
                                        setItem.isVisible = false
                                        notifyDataSetChanged()
                                        dialog.dismiss()
                                    }
                                }
                                dialog.show()
                            } else {
                                (act as ViewInvitationDetailActivity).editItem(item.title, item)
                            }
                        }
                    }
                }
                // The new focus is width - 1 with a floor of 0, so width 5 gives 4 and width 0
                // gives 0. This runs after every branch above, and the activity is then told that
                // page.
                focusPosition = if ((item.width - 1) < 0) 0 else (item.width - 1)
                (act as ViewInvitationDetailActivity).setPageItem(focusPosition)
            }
        }
    }

    /**
     * Swaps in a new filtered list without any notify call, so the caller must refresh the adapter
     * afterwards.
     */
    fun setFilteredItems(items: ArrayList<Slot2>) {
        val itemsTmp = ArrayList<Slot2>()
        for (slot in items) {
            if (slot.kind == ViewTypes.UserSession.kind) {
                itemsTmp.add(slot)
            }
        }
        this.items = itemsTmp
    }

    /**
     * Every entry whose title equals keyName is replaced, but only when itemTmp carries that same
     * title. The list is refreshed even when nothing matched, and every entry must be an
     * InvitationDetailItem or the cast throws.
     */
    fun updateItem(keyName: String, itemTmp: ItemInvitationDetailItem) {
        var index = 0
        for (slot in this.items) {
            val current = slot as ItemInvitationDetailItem
            if (current.title == keyName) {
                if (itemTmp.title == keyName) {
                    this.items[index] = itemTmp
                }
            }
            index++
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the last entry with a matching title. With no match it returns a new empty
     * InvitationDetailItem rather than null, so callers cannot use a null check to detect a miss.
     */
    fun findItem(keyName: String): ItemInvitationDetailItem {
        var found = ItemInvitationDetailItem()
        for (slot in this.items) {
            val candidate = slot as ItemInvitationDetailItem
            if (candidate.title == keyName) {
                found = candidate
            }
        }
        return found
    }
}
