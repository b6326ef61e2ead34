/*
 * Feeds a RecyclerView with a list of posts framed by one header row and one footer row, where the
 * header can carry an auto-scrolling advert carousel. updateItems builds the row list and picks
 * headerItem, addItem appends before the footer, and onBindViewHolder dispatches on each row's
 * kind to bind the header, footer or post views. All sizes come from a screen width read once from
 * saved settings. The like toggles, updateItem and updateVisibleItems read and change rows in
 * items by index, and where they redraw they call notifyDataSetChanged. Rows are found again by
 * positions stored in view tags or captured in callbacks, so the list must not shift while a
 * request is in flight.
 */
package tw.com.lanrizo.adapter

import tw.com.lanrizo.transform.RoundedCornersTransform
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.PostSubjectDetailViewHolder
import tw.com.lanrizo.holder.PostSubjectListFooterHolder
import tw.com.lanrizo.holder.PostSubjectListHeaderHolder
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.model.HomeItem as ItemAdvert
import tw.com.lanrizo.model.ReaderConfig as ItemPostSubject
import tw.com.lanrizo.model.ItemPostSubjectItemDescri
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.itemcount.PostSubjectDetailModelImpl
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.AdvertLinkHandler
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

/**
 * Every row is a Slot2 value that is cast to ItemPostSubject when it is bound or updated. Callers
 * must call updateItems or addItem before the list is shown, and must call notifyDataSetChanged
 * themselves after either one, because neither method notifies.
 */
class PostSubjectAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Screen width in pixels, read once on the first bind from the saved setting; 0 means it has
     * not been loaded yet, and every size in onBindViewHolder is derived from it.
     */
    private var screenWidth = 0
    var autoScroll = false
    var showDivider = false
    /**
     * The advert carrier chosen by updateItems. Its locked flag turns the header carousel on, its
     * pages list feeds the carousel, and its owner caches the built pager adapter. It starts as an
     * empty ItemPostSubject, so the casts in onBindViewHolder succeed before any data arrives.
     */
    var headerItem: Slot2 = ItemPostSubject()
        private set
    var showHeader = false
    var expanded = false
    /**
     * Pager that autoScrollAdvert moves; it is set on each header bind that shows the carousel.
     */
    private var advertPager: DefaultViewPager? = null
    private var advertDots = HashMap<Int, ImageView>()
    /**
     * Rows in display order as built by updateItems: the header row first, the footer row last and
     * the post rows between.
     */
    lateinit var items: ArrayList<Slot2>
    /**
     * Called from onBindViewHolder with the post at position 1 and headerItem's locked flag; by
     * default it does nothing.
     */
    var onSelectAction: (BookInfo, Boolean) -> Unit = { _, _ -> }
    var lastSeenId = "0"
    var orderType = ""
    /**
     * When this is non-empty, its first case-sensitive match in each post's text is coloured
     * during bind.
     */
    var keyword = ""
    /**
     * Exposed as a plain field for Java callers, with setLastPosition as an explicit setter.
     */
    @JvmField
    var lastPosition = 0
    fun setLastPosition(v: Int) { lastPosition = v }
    /**
     * Run after a like request comes back with set_status 1, before the row's counters change.
     */
    var onRetry: () -> Unit = {}
    /**
     * Run after every like response, accepted or not, just before the list is redrawn.
     */
    var onEmpty: () -> Unit = {}

    /**
     * Assigned in init; used for inflating views, as the Glide context and for reading colours.
     */
    lateinit var activity: AppCompatActivity


    /**
     * The count includes the header and footer rows, not only the posts.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The view type is the row's own kind field, so the kinds set by updateItems and addItem
     * decide which holder is created.
     */
    override fun getItemViewType(i: Int): Int {
        return items[i].kind
    }

    /**
     * Fills the lateinit fields during construction, so items is empty rather than unset before
     * updateItems is called.
     */
    init {
        activity = act
        items = ArrayList<Slot2>()
    }

    /**
     * Picks the layout and holder by view type. Any type other than header or footer, including an
     * advert kind, falls back to the post layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ViewTypes.headerType()) {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_post_subject_header, parent, false)
            return PostSubjectListHeaderHolder(view)
        } else if (viewType == ViewTypes.footerType()) {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_post_subject_footer, parent, false)
            return PostSubjectListFooterHolder(view)
        } else if (viewType == ViewTypes.itemType()) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_post_subject, parent, false)
            return PostSubjectDetailViewHolder(view)
        }
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_post_subject, parent, false)
        return PostSubjectDetailViewHolder(view)
    }

    /**
     * Binds one row according to its kind. A header row lays out the count bar and, when
     * headerItem.locked is true, the advert carousel with its dots and auto scroll. A footer row
     * toggles the loading and bottom markers. A post row fills in pictures, type tag, text, title,
     * counters, like state and click handlers. Holders are recycled, so each branch first resets
     * the visibility and sizes it may have changed on an earlier bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Read once and cached. toInt throws NumberFormatException if the stored value is not
        // numeric, so the setting must be written before the first bind.
        if (screenWidth == 0) {
            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        }
        if (getItemViewType(position) == ViewTypes.headerType()) {
            val holder2: PostSubjectListHeaderHolder = holder as PostSubjectListHeaderHolder
            val item: ItemPostSubject = items[position] as ItemPostSubject
            // When animated is false the count bar is hidden but kept in the layout, and its
            // height is forced to 1 pixel so it takes almost no space.
            if (item.animated) {
                holder2.ll_count.setVisibility(View.VISIBLE)
            } else {
                holder2.ll_count.setVisibility(View.INVISIBLE)
                holder2.ll_count.setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
            }
            holder2.tv_count.text = item.label
            // The top background's height is the row's threshold in dp converted to pixels; -1 is
            // MATCH_PARENT for the width.
            holder2.tv_top_bg.setLayoutParams(
                LinearLayout.LayoutParams(
                    -1,
                    DensityTools.helper.dpToPx(item.threshold.toFloat()).toInt()
                )
            )
            // Hidden by default, so a recycled header holder stops showing a carousel when
            // headerItem is not locked.
            holder2.fl_advert_top.setVisibility(View.GONE)
            val advertModel: ItemPostSubject = headerItem as ItemPostSubject
            if (advertModel.locked) {
                // The width equals screenWidth, because multiplying and dividing by 360 cancel,
                // and the height is a quarter of it. With screenWidth 1080, advertWidth is 1080
                // and advertHeight is 270.
                val advertWidth: Int = ((this.screenWidth.toFloat() * 360.0f) / 360.0f).toInt()
                val advertHeight: Int = ((advertWidth.toFloat() * 90.0f) / 360.0f).toInt()
                val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(this.screenWidth, advertHeight)
                val parentParams: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(this.screenWidth, advertHeight)
                // The same pages list is used for the page views, the page change listener and the
                // dots below.
                val itemListHeader: ArrayList<ItemAdvert> =
                    (headerItem as ItemPostSubject).pages as ArrayList<ItemAdvert>
                holder2.vp_post_subject_list_advert_top_list.setLayoutParams(params)
                // Old dots are removed first, because a recycled holder may still hold dots from
                // an earlier bind.
                holder2.ll_post_subject_list_advert_top_dot_list.removeAllViews()
                holder2.fl_advert_top.setLayoutParams(parentParams)
                holder2.fl_advert_top.setVisibility(View.VISIBLE)
                // The pager adapter is built once and cached on headerItem.owner, so later binds
                // reuse the same page views instead of inflating them again. A headerItem whose
                // owner is still null gets a fresh one.
                if ((headerItem as ItemPostSubject).owner == null) {
                    (headerItem as ItemPostSubject).owner = ViewPagerAdapterAdvertList(activity)
                    for (itemHeader: ItemAdvert in itemListHeader) {
                        val view: View =
                            LayoutInflater.from(activity.getApplicationContext()).inflate(
                                R.layout.item_post_subject_list_advert_top_item,
                                null,
                                false
                            )!!
                        // Each page gets its own AdvertLinkHandler holding its HomeItem, and the
                        // same handler goes to that page's click listener.
                        val linkAdvert: AdvertLinkHandler = AdvertLinkHandler(activity)
                        linkAdvert.advert = itemHeader
                        // The title text is the advert's iconUrl. An empty iconUrl hides both the
                        // cover and the title, leaving only the picture.
                        view.findViewById<TextView>(R.id.tv_advert_top_title)
                            .setText(linkAdvert.advert.iconUrl)
                        if (linkAdvert.advert.iconUrl == "") {
                            view.findViewById<ImageView>(R.id.iv_advert_top_cover).setVisibility(
                                View.GONE
                            )
                            view.findViewById<TextView>(R.id.tv_advert_top_title).setVisibility(
                                View.GONE
                            )
                        } else {
                            view.findViewById<ImageView>(R.id.iv_advert_top_cover).setVisibility(
                                View.VISIBLE
                            )
                            view.findViewById<TextView>(R.id.tv_advert_top_title).setVisibility(
                                View.VISIBLE
                            )
                        }
                        // The picture and the cover share one size, so the cover lies exactly over
                        // the picture.
                        val params2: FrameLayout.LayoutParams =
                            FrameLayout.LayoutParams(this.screenWidth, advertHeight)
                        view.findViewById<ImageView>(R.id.iv_advert_top_pic).setLayoutParams(params2)
                        view.findViewById<ImageView>(R.id.iv_advert_top_cover).setLayoutParams(params2)
                        // The picture is loaded from the advert's tag value, resized to the
                        // carousel size and centre-cropped, with a placeholder shown while it
                        // loads.
                        Glide.with(activity.getApplicationContext())
                            .load(linkAdvert.advert.tag).override(advertWidth, advertHeight).placeholder(
                                R.drawable.loading_pic
                            ).centerCrop().listener(object :
                                RequestListener<String?, GlideDrawable?> {
                                // Returning false from both callbacks leaves both the failure and
                                // the success handling to Glide.
                                override fun onException(
                                    e: Exception?,
                                    model: String?,
                                    target: Target<GlideDrawable?>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: GlideDrawable?,
                                    model: String?,
                                    target: Target<GlideDrawable?>?,
                                    isFromMemoryCache: Boolean,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }
                            })
                            .into(view.findViewById<ImageView>(R.id.iv_advert_top_pic))
                        // Clicks on a page go through ConfirmClickListener with that page's link
                        // handler.
                        view.findViewById<FrameLayout>(R.id.fl_advert_top_item)
                            .setOnClickListener(ConfirmClickListener(linkAdvert))
                        view.findViewById<FrameLayout>(R.id.fl_advert_top_item).setLayoutParams(
                            LinearLayout.LayoutParams(advertWidth, advertHeight)
                        )
                        view.findViewById<FrameLayout>(R.id.fl_advert_top_item)
                            .setVisibility(View.VISIBLE)
                        ((headerItem as ItemPostSubject).owner!! as ViewPagerAdapterAdvertList).addView(view)
                    }
                    holder2.vp_post_subject_list_advert_top_list.setAdapter((headerItem as ItemPostSubject).owner)
                } else {
                    // Reuses the adapter built on an earlier bind, so a rebind restores the same
                    // pages.
                    holder2.vp_post_subject_list_advert_top_list.setAdapter((headerItem as ItemPostSubject).owner)
                }
                // The listener receives the holder, the page list, this adapter and the row
                // position.
                holder2.vp_post_subject_list_advert_top_list.addOnPageChangeListener(
                    AdvertPageChangeListener(
                        holder2,
                        itemListHeader, this, position
                    )
                )
                // retries is used as the index of the dot to highlight.
                val i: Int = (headerItem as ItemPostSubject).retries
                advertDots = HashMap<Int, ImageView>()
                // Counts the dots added; the loop breaks when the count reaches pages.size - 1.
                // With 4 pages it adds 3 dots, while a single page, which never meets that test,
                // gets 1 dot.
                var loop_a = 0
                for (itemHeader: ItemAdvert in itemListHeader) {
                    val imageView: ImageView = ImageView(activity)
                    val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)
                    imageView.setImageResource(R.drawable.bt2004_home_advert_top_circle_def)
                    imageView.setLayoutParams(layoutParams)
                    // Each dot gets 2 dp of side padding and 6 dp of top and bottom padding,
                    // converted to pixels.
                    val margin = DensityTools.helper.dpToPx(2.0f).toInt()
                    val top = DensityTools.helper.dpToPx(6.0f).toInt()
                    imageView.setPadding(margin, top, margin, top)
                    holder2.ll_post_subject_list_advert_top_dot_list.addView(imageView)
                    loop_a += 1
                    if (loop_a == itemListHeader.size - 1) {
                        break
                    }
                }
                // Sets every dot to the default image except the one at index retries; if retries
                // is outside the dot range, no dot is highlighted.
                for (index in 0..holder2.ll_post_subject_list_advert_top_dot_list.getChildCount() - 1) {
                    if (index == i) {
                        val childAt: View? = holder2.ll_post_subject_list_advert_top_dot_list.getChildAt(index)
                        (childAt as ImageView).setImageResource(R.drawable.bt2004_home_advert_top_circle)
                    } else {
                        val childAt: View? = holder2.ll_post_subject_list_advert_top_dot_list.getChildAt(index)
                        (childAt as ImageView).setImageResource(R.drawable.bt2004_home_advert_top_circle_def)
                    }
                }
                // Stored so that autoScrollAdvert moves this pager.
                advertPager = holder2.vp_post_subject_list_advert_top_list
                // Starts the auto-scroll loop 5 seconds after the bind. Handler() binds to the
                // calling thread's looper, which is the main thread during a bind.
                Handler().postDelayed(Runnable {
                    autoScrollAdvert()
                }, DateUtils.SECOND_IN_MILLIS * 5)
            }
        } else if (getItemViewType(position) == ViewTypes.footerType()) {
            // The footer's visible flag shows the loading bar and its ready flag shows the
            // end-of-list marker. The two are independent, so both or neither can be shown.
            val holder2: PostSubjectListFooterHolder = holder as PostSubjectListFooterHolder
            val item: ItemPostSubject = items[position] as ItemPostSubject
            holder2.ll_post_subject_footer_loading_main.setVisibility(if (item.visible) View.VISIBLE else View.GONE)
            holder2.ll_post_subject_footer_is_bottom.setVisibility(if (item.ready) View.VISIBLE else View.GONE)
        } else if (getItemViewType(position) == ViewTypes.itemType()) {
            val holder2: PostSubjectDetailViewHolder = holder as PostSubjectDetailViewHolder
            // Side of the square target picture; with screenWidth 1080 this is 126 pixels.
            val maxPanelWidth: Int = (screenWidth * 0.11666667f).toInt()
            // Each post row carries its data in layout as a BookInfo.
            val b: BookInfo = (items[position] as ItemPostSubject).layout
            // Position 1 is the first post after the header that updateItems places at 0.
            // onSelectAction therefore fires whenever that row is bound, which can happen again
            // each time it scrolls back into view.
            if (position == 1) {
                onSelectAction.invoke(b, (headerItem as ItemPostSubject).locked)
            }
            // Loads a drawable resource into likeTargetIcon through a
            // GlideDrawableImageViewTarget, which lets an animated drawable play.
            Glide.with(activity.getApplicationContext())
                .load(R.drawable.loading_20181113_128x128)
                .into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(holder2.likeTargetIcon))
            // Cleared first, so a recycled holder does not keep the previous post's text while
            // this one is filled in.
            holder2.tv_post_subject_descri_text_show.text = ""
            // Each picture slot is a square of this side with weight 1 in its row; with
            // screenWidth 1080 it is 312 by 312 pixels.
            val totalWidth: Int = (screenWidth * 0.2888889f).toInt()
            val imageSize: Int = (screenWidth * 0.2888889f).toInt()
            val layoutParams: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(totalWidth, imageSize, 1.0f)
            holder2.fl_post_subject_pic_1.setLayoutParams(layoutParams)
            holder2.fl_post_subject_pic_2.setLayoutParams(layoutParams)
            holder2.fl_post_subject_pic_3.setLayoutParams(layoutParams)
            // All three slots start hidden, and the picture count below decides which ones
            // reappear.
            holder2.fl_post_subject_pic_1.setVisibility(View.GONE)
            holder2.fl_post_subject_pic_2.setVisibility(View.GONE)
            holder2.fl_post_subject_pic_3.setVisibility(View.GONE)
            // segments holds the post's pictures in order. An empty list removes the whole picture
            // row.
            if (b.segments.size > 0) {
                holder2.ll_post_subject_pic_item.setVisibility(View.VISIBLE)
                val picCount: Int = b.segments.size
                // One picture: slot 1 is loaded, and slots 2 and 3 are INVISIBLE. INVISIBLE keeps
                // their space, so slot 1 stays at a third of the width.
                when (picCount) {
                    1 -> {
                        holder2.fl_post_subject_pic_1.setVisibility(View.VISIBLE)
                        holder2.ib_post_subject_pic_1.setVisibility(View.VISIBLE)
                        holder2.ib_img_null_1.setVisibility(View.VISIBLE)
                        holder2.iv_post_subject_pic_1.setVisibility(View.GONE)
                        // The +N text is set, but its view stays gone when there is only one
                        // picture.
                        holder2.tv_post_subject_pic_1.setText("+" + b.segments.size)
                        holder2.tv_post_subject_pic_1.setVisibility(View.GONE)
                        holder2.ib_post_subject_pic_1.setBackgroundResource(R.color.transparent)
                        holder2.ib_post_subject_pic_1.setLayoutParams(FrameLayout.LayoutParams(totalWidth, imageSize))
                        holder2.iv_post_subject_pic_1.setLayoutParams(FrameLayout.LayoutParams(totalWidth, imageSize))
                        // Loads the first picture centre-cropped with 6 dp rounded corners.
                        Glide.with(activity.getApplicationContext()).load(b.segments[0].url).bitmapTransform(
                            CenterCrop(activity),
                            RoundedCornersTransform(
                                activity,
                                DensityTools.helper.dpToPx(6.0f).toInt(),
                                0, 0)
                        )
                            .listener(object :
                                RequestListener<String?, GlideDrawable?> {
                                override fun onException(
                                    e: Exception?,
                                    model: String?,
                                    target: Target<GlideDrawable?>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: GlideDrawable?,
                                    model: String?,
                                    target: Target<GlideDrawable?>?,
                                    isFromMemoryCache: Boolean,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Once the image arrives the placeholder background is
                                    // cleared. Returning false still lets Glide put the image into
                                    // the view.
                                    holder2.ib_post_subject_pic_1.setBackground(null)
                                    return false
                                }
                            })
                            .into(holder2.ib_post_subject_pic_1)
                        holder2.fl_post_subject_pic_2.setVisibility(View.INVISIBLE)
                        holder2.ib_img_null_2.setVisibility(View.INVISIBLE)
                        holder2.iv_post_subject_pic_2.setVisibility(View.GONE)
                        holder2.tv_post_subject_pic_2.setVisibility(View.GONE)
                        holder2.ib_post_subject_pic_2.setVisibility(View.GONE)
                        // Empty placeholders of the same size keep the row's shape when a slot has
                        // no picture.
                        holder2.ib_img_null_2.setLayoutParams(FrameLayout.LayoutParams(totalWidth, imageSize))
                        holder2.fl_post_subject_pic_3.setVisibility(View.INVISIBLE)
                        holder2.ib_img_null_3.setVisibility(View.INVISIBLE)
                        holder2.iv_post_subject_pic_3.setVisibility(View.GONE)
                        holder2.tv_post_subject_pic_3.setVisibility(View.GONE)
                        holder2.ib_post_subject_pic_3.setVisibility(View.GONE)
                        holder2.ib_img_null_3.setLayoutParams(FrameLayout.LayoutParams(totalWidth, imageSize))
                    }
                    // Two pictures: slots 1 and 2 are loaded, and slot 3 is kept as invisible
                    // space.
                    2 -> {
                        holder2.fl_post_subject_pic_1.setVisibility(View.VISIBLE)
                        holder2.ib_post_subject_pic_1.setVisibility(View.VISIBLE)
                        holder2.iv_post_subject_pic_1.setVisibility(View.GONE)
                        holder2.tv_post_subject_pic_1.setVisibility(View.GONE)
                        holder2.ib_img_null_1.setVisibility(View.VISIBLE)
                        holder2.ib_post_subject_pic_1.setBackgroundResource(R.color.transparent)
                        holder2.ib_post_subject_pic_1.setLayoutParams(FrameLayout.LayoutParams(totalWidth, imageSize))
                        holder2.iv_post_subject_pic_1.setLayoutParams(FrameLayout.LayoutParams(totalWidth, imageSize))
                        Glide.with(activity.getApplicationContext()).load(b.segments[0].url).bitmapTransform(
                            CenterCrop(activity),
                            RoundedCornersTransform(
                                activity,
                                DensityTools.helper.dpToPx(6.0f).toInt(),
                                0, 0)
                        )
                            .listener(object :
                                RequestListener<String?, GlideDrawable?> {
                                override fun onException(
                                    e: Exception?,
                                    model: String?,
                                    target: Target<GlideDrawable?>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: GlideDrawable?,
                                    model: String?,
                                    target: Target<GlideDrawable?>?,
                                    isFromMemoryCache: Boolean,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    holder2.ib_post_subject_pic_1.setBackground(null)
                                    return false
                                }
                            })
                            .into(holder2.ib_post_subject_pic_1)
                        holder2.fl_post_subject_pic_2.setVisibility(View.VISIBLE)
                        holder2.ib_post_subject_pic_2.setVisibility(View.VISIBLE)
                        holder2.iv_post_subject_pic_2.setVisibility(View.GONE)
                        holder2.ib_img_null_2.setVisibility(View.VISIBLE)
                        holder2.tv_post_subject_pic_2.setText("+" + b.segments.size)
                        holder2.tv_post_subject_pic_2.setVisibility(View.GONE)
                        holder2.ib_post_subject_pic_2.setBackgroundResource(R.color.transparent)
                        holder2.ib_post_subject_pic_2.setLayoutParams(FrameLayout.LayoutParams(totalWidth, imageSize))
                        holder2.iv_post_subject_pic_2.setLayoutParams(FrameLayout.LayoutParams(totalWidth, imageSize))
                        Glide.with(activity.getApplicationContext()).load(b.segments[1].url).bitmapTransform(
                            CenterCrop(activity),
                            RoundedCornersTransform(
                                activity,
                                DensityTools.helper.dpToPx(6.0f).toInt(),
                                0, 0)
                        )
                            .listener(object :
                                RequestListener<String?, GlideDrawable?> {
                                override fun onException(
                                    e: Exception?,
                                    model: String?,
                                    target: Target<GlideDrawable?>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: GlideDrawable?,
                                    model: String?,
                                    target: Target<GlideDrawable?>?,
                                    isFromMemoryCache: Boolean,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    holder2.ib_post_subject_pic_2.setBackground(null)
                                    return false
                                }
                            })
                            .into(holder2.ib_post_subject_pic_2)
                        holder2.fl_post_subject_pic_3.setVisibility(View.INVISIBLE)
                        holder2.ib_img_null_3.setVisibility(View.INVISIBLE)
                        holder2.iv_post_subject_pic_3.setVisibility(View.GONE)
                        holder2.tv_post_subject_pic_3.setVisibility(View.GONE)
                        holder2.ib_post_subject_pic_3.setVisibility(View.GONE)
                        holder2.ib_img_null_3.setLayoutParams(FrameLayout.LayoutParams(totalWidth, imageSize))
                    }
                    else -> {
                        // Three or more pictures: slots 1 to 3 show the first three pictures, and
                        // slot 3 also carries the overlay for the rest.
                        holder2.fl_post_subject_pic_1.setVisibility(View.VISIBLE)
                        holder2.ib_post_subject_pic_1.setVisibility(View.VISIBLE)
                        holder2.iv_post_subject_pic_1.setVisibility(View.GONE)
                        holder2.ib_img_null_1.setVisibility(View.VISIBLE)
                        holder2.tv_post_subject_pic_1.setVisibility(View.GONE)
                        holder2.ib_post_subject_pic_1.setBackgroundResource(R.color.transparent)
                        holder2.ib_post_subject_pic_1.setLayoutParams(FrameLayout.LayoutParams(totalWidth, imageSize))
                        Glide.with(activity.getApplicationContext()).load(b.segments[0].url).bitmapTransform(
                            CenterCrop(activity),
                            RoundedCornersTransform(
                                activity,
                                DensityTools.helper.dpToPx(6.0f).toInt(),
                                0, 0)
                        )
                            .listener(object :
                                RequestListener<String?, GlideDrawable?> {
                                override fun onException(
                                    e: Exception?,
                                    model: String?,
                                    target: Target<GlideDrawable?>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: GlideDrawable?,
                                    model: String?,
                                    target: Target<GlideDrawable?>?,
                                    isFromMemoryCache: Boolean,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    holder2.ib_post_subject_pic_1.setBackground(null)
                                    return false
                                }
                            })
                            .into(holder2.ib_post_subject_pic_1)
                        holder2.fl_post_subject_pic_2.setVisibility(View.VISIBLE)
                        holder2.ib_post_subject_pic_2.setVisibility(View.VISIBLE)
                        holder2.iv_post_subject_pic_2.setVisibility(View.GONE)
                        holder2.tv_post_subject_pic_2.setVisibility(View.GONE)
                        holder2.ib_img_null_2.setVisibility(View.VISIBLE)
                        holder2.ib_post_subject_pic_2.setBackgroundResource(R.color.transparent)
                        holder2.ib_post_subject_pic_2.setLayoutParams(FrameLayout.LayoutParams(totalWidth, imageSize))
                        holder2.iv_post_subject_pic_2.setLayoutParams(FrameLayout.LayoutParams(totalWidth, imageSize))
                        Glide.with(activity.getApplicationContext()).load(b.segments[1].url).bitmapTransform(
                            CenterCrop(activity),
                            RoundedCornersTransform(
                                activity,
                                DensityTools.helper.dpToPx(6.0f).toInt(),
                                0, 0)
                        )
                            .listener(object :
                                RequestListener<String?, GlideDrawable?> {
                                override fun onException(
                                    e: Exception?,
                                    model: String?,
                                    target: Target<GlideDrawable?>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: GlideDrawable?,
                                    model: String?,
                                    target: Target<GlideDrawable?>?,
                                    isFromMemoryCache: Boolean,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    holder2.ib_post_subject_pic_2.setBackground(null)
                                    return false
                                }
                            })
                            .into(holder2.ib_post_subject_pic_2)
                        // The overlay counts the pictures beyond the three shown, so 5 segments
                        // give +2. It is shown only when there are more than 3, so exactly 3
                        // pictures give no overlay.
                        holder2.tv_post_subject_pic_3.setText("+" + (b.segments.size - 3))
                        holder2.fl_post_subject_pic_3.setVisibility(View.VISIBLE)
                        holder2.ib_post_subject_pic_3.setVisibility(View.VISIBLE)
                        holder2.iv_post_subject_pic_3.setVisibility(View.VISIBLE)
                        if (b.segments.size > 3) {
                            holder2.tv_post_subject_pic_3.setVisibility(View.VISIBLE)
                        } else {
                            holder2.tv_post_subject_pic_3.setVisibility(View.GONE)
                        }
                        holder2.ib_img_null_3.setVisibility(View.VISIBLE)
                        holder2.ib_post_subject_pic_3.setBackgroundResource(R.color.transparent)
                        holder2.ib_post_subject_pic_3.setLayoutParams(FrameLayout.LayoutParams(totalWidth, imageSize))
                        holder2.iv_post_subject_pic_3.setLayoutParams(FrameLayout.LayoutParams(totalWidth, imageSize))
                        Glide.with(activity.getApplicationContext()).load(b.segments[2].url).bitmapTransform(
                            CenterCrop(activity),
                            RoundedCornersTransform(
                                activity,
                                DensityTools.helper.dpToPx(6.0f).toInt(),
                                0, 0)
                        )
                            .listener(object :
                                RequestListener<String?, GlideDrawable?> {
                                override fun onException(
                                    e: Exception?,
                                    model: String?,
                                    target: Target<GlideDrawable?>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: GlideDrawable?,
                                    model: String?,
                                    target: Target<GlideDrawable?>?,
                                    isFromMemoryCache: Boolean,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    holder2.ib_post_subject_pic_3.setBackground(null)
                                    return false
                                }
                            })
                            .into(holder2.ib_post_subject_pic_3)
                    }
                }
                // Runs after the when for every non-empty list and sets slot 1 up again, the same
                // way as the one-picture case.
                holder2.fl_post_subject_pic_1.setVisibility(View.VISIBLE)
                holder2.ib_post_subject_pic_1.setVisibility(View.VISIBLE)
                holder2.ib_img_null_1.setVisibility(View.VISIBLE)
                holder2.iv_post_subject_pic_1.setVisibility(View.GONE)
                holder2.tv_post_subject_pic_1.setText("+" + b.segments.size)
                holder2.tv_post_subject_pic_1.setVisibility(View.GONE)
                holder2.ib_post_subject_pic_1.setBackgroundResource(R.color.transparent)
                holder2.ib_post_subject_pic_1.setLayoutParams(FrameLayout.LayoutParams(totalWidth, imageSize))
                holder2.iv_post_subject_pic_1.setLayoutParams(FrameLayout.LayoutParams(totalWidth, imageSize))
                Glide.with(activity.getApplicationContext()).load(b.segments[0].url).bitmapTransform(
                    CenterCrop(activity),
                    RoundedCornersTransform(
                        activity,
                        DensityTools.helper.dpToPx(6.0f).toInt(),
                        0, 0)
                )
                    .listener(object :
                        RequestListener<String?, GlideDrawable?> {
                        override fun onException(
                            e: Exception?,
                            model: String?,
                            target: Target<GlideDrawable?>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: GlideDrawable?,
                            model: String?,
                            target: Target<GlideDrawable?>?,
                            isFromMemoryCache: Boolean,
                            isFirstResource: Boolean
                        ): Boolean {
                            holder2.ib_post_subject_pic_1.setBackground(null)
                            return false
                        }
                    })
                    .into(holder2.ib_post_subject_pic_1)
            } else {
                // No pictures: the whole picture row is removed from the layout.
                holder2.ll_post_subject_pic_item.setVisibility(View.GONE)
            }
            // The saved setting holds JSON whose post_subject_type field is itself a JSON string
            // that maps a post's title value to its label. JSONObject throws JSONException if
            // either level is not valid JSON, and optString gives an empty label for a missing
            // key.
            val typeInfo: String = PreferenceStore.loadSetting("setting", "inc")
            val type: JSONObject = JSONObject(typeInfo)
            val typeInfoJson: JSONObject = JSONObject(type.optString("post_subject_type"))
            val postSubjectType: String = typeInfoJson.optString(b.title)
            // An empty label hides the type tag.
            if (postSubjectType == "") {
                holder2.tv_post_subject_type_str.setVisibility(View.GONE)
            } else {
                // These two title values get the pink tag style and all others get the default
                // style; getFirstSubjectId skips the same pair.
                if (b.title == "7098" || b.title == "7121") {
                    holder2.tv_post_subject_type_str.setBackgroundResource(R.drawable.category_pink)
                    holder2.tv_post_subject_type_str.setTextColor(activity.getResources().getColor(R.color.post_subject_type_color_98))
                } else {
                    holder2.tv_post_subject_type_str.setBackgroundResource(R.drawable.category)
                    holder2.tv_post_subject_type_str.setTextColor(activity.getResources().getColor(R.color.post_subject_type_color_other))
                }
                holder2.tv_post_subject_type_str.setVisibility(View.VISIBLE)
                holder2.tv_post_subject_type_str.setText(postSubjectType)
            }
            // Only the first match is highlighted, and the search is case-sensitive because
            // ignoreCase is false. Line breaks become spaces before both the search and the
            // display, so the found index lines up with the shown text. Example: text "ab\r\ncat"
            // with keyword "cat" becomes "ab cat", coloured from index 3 to 6.
            if (keyword != "") {
                val builder: SpannableString = SpannableString(b.format.replace("\r\n", " "))
                val index: Int = b.format.replace("\r\n", " ").indexOf(keyword, 0, false)
                if (index >= 0) {
                    builder.setSpan(
                        ForegroundColorSpan(
                            activity.getResources().getColor(
                                R.color.kwds_search_color
                            )
                        ), index, index + keyword.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    holder2.tv_post_subject_descri_text_show.setText(builder)
                } else {
                    holder2.tv_post_subject_descri_text_show.setText(b.format.replace("\r\n", " "))
                }
            } else {
                holder2.tv_post_subject_descri_text_show.setText(b.format.replace("\r\n", " "))
            }
            // An empty headline hides both the normal title and the is_read title.
            if (b.headline == "") {
                holder2.tv_post_subject_title.setVisibility(View.GONE)
                holder2.tv_post_subject_title_is_read.setVisibility(View.GONE)
            } else {
                holder2.tv_post_subject_title.setVisibility(View.VISIBLE)
                holder2.tv_post_subject_title_is_read.setVisibility(View.GONE)
                holder2.tv_post_subject_title.setText(b.headline)
                holder2.tv_post_subject_title_is_read.setText(b.headline)
                // SubjectTitleUpdater is queued on the type tag's message queue, so it runs after
                // this bind returns and after all the views set here.
                holder2.tv_post_subject_type_str.post(SubjectTitleUpdater(holder2, b, this, position))
                // A non-empty saved value under the isRead group for post_subject_detail_ plus
                // author shows the is_read title view instead of the normal one; an empty value
                // keeps the normal title.
                val authorID: String = PreferenceStore.loadSetting("isRead", "post_subject_detail_" + b.author)
                if (authorID == "") {
                    holder2.tv_post_subject_title.setVisibility(View.VISIBLE)
                    holder2.tv_post_subject_title_is_read.setVisibility(View.GONE)
                } else {
                    holder2.tv_post_subject_title.setVisibility(View.GONE)
                    holder2.tv_post_subject_title_is_read.setVisibility(View.VISIBLE)
                }
            }
            // The counters come from these BookInfo fields: likes from wordCount, views from
            // chapterCount, replies from viewCount and shares from downloadCount. toggleLike and
            // toggleLikeViews change wordCount, so the like count shown here follows their
            // results.
            holder2.tv_post_subject_like_count.setText(b.wordCount.toString())
            holder2.tv_post_subject_view_count.setText(b.chapterCount.toString())
            holder2.tv_post_subject_reply_count.setText(b.viewCount.toString())
            holder2.tv_post_subject_share_count.setText(b.downloadCount.toString())
            holder2.tv_post_subject_target_name.setText(b.summary)
            holder2.tv_post_subject_c_time_str.setText(b.language)
            // The like loading view starts hidden on every bind; toggleLikeViews shows a loading
            // view while its request is out.
            holder2.ll_post_subject_like_target_loading.setVisibility(View.GONE)
            // level 1 is the value the like toggles write when set_status is 1, and it shows the
            // second like layout and the selected icon. Any other value, including the 2 written
            // when set_status is not 1, shows the first layout.
            if (b.level == 1) {
                holder2.ll_post_subject_like_01.setVisibility(View.GONE)
                holder2.ll_post_subject_like_02.setVisibility(View.VISIBLE)
            } else {
                holder2.ll_post_subject_like_01.setVisibility(View.VISIBLE)
                holder2.ll_post_subject_like_02.setVisibility(View.GONE)
            }
            val targetPicParams: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(maxPanelWidth, maxPanelWidth)
            holder2.ib_post_subject_target_pic.setLayoutParams(targetPicParams)
            // The target picture is a maxPanelWidth square loaded from tagline and centre-cropped,
            // with dontAnimate turning off Glide's crossfade.
            Glide.with(activity.getApplicationContext())
                .load(b.tagline)
                .dontAnimate()
                .placeholder(R.drawable.loading_pic)
                .override(maxPanelWidth, maxPanelWidth)
                .centerCrop()
                .into(holder2.ib_post_subject_target_pic)
            // Each listener receives the post, this adapter and the bound position. Rebinding the
            // holder replaces the listeners from the earlier bind.
            holder2.ib_post_subject_target_pic.setOnClickListener(OpenSubjectHomeListener(b, this, position))
            holder2.tv_post_subject_c_time_str.setOnClickListener(TitleReadOpenListener(holder2, b, this, position))
            holder2.tv_post_subject_target_name.setOnClickListener(OpenSubjectHomeInfoListener(b, this, position))
            holder2.tv_post_subject_title.setOnClickListener(BlockAndHideClickListener(holder2, b, this, position))
            holder2.tv_post_subject_title_is_read.setOnClickListener(BlockClickListener(b, this, position))
            holder2.tv_post_subject_descri_text_show.setOnClickListener(BlockAndMarkReadListener(holder2, b, this, position))
            holder2.rootView.setOnClickListener(MarkReadClickListener(holder2, b, this, position))
            if (b.level == 1) {
                holder2.iv_post_subject_like_count.setImageResource(R.drawable.like_post_subject_list_selected)
            } else {
                holder2.iv_post_subject_like_count.setImageResource(R.drawable.like_post_subject_list_default)
            }
            // The position is stored as a tag keyed by the view's own id. toggleLike and
            // toggleLikeViews read it back from this tag to find the row, so they need a view that
            // was bound here.
            holder2.iv_post_subject_like_count.setTag(holder2.iv_post_subject_like_count.getId(), position)
            holder2.iv_post_subject_like_count.setOnClickListener(LikeClickListener(holder2, this, position))
            holder2.ll_post_subject_like_01.setTag(holder2.ll_post_subject_like_01.getId(), position)
            holder2.ll_post_subject_like_01.setOnClickListener(LikeAnimationClickListener(holder2, this, position))
            holder2.ll_post_subject_like_02.setTag(holder2.ll_post_subject_like_02.getId(), position)
            holder2.ll_post_subject_like_02.setOnClickListener(SubjectLikeClickListener(holder2, this, position))
            holder2.replyIcon.setOnClickListener(ActionClickListener(b, this, position))
            holder2.likeLayout.setOnClickListener(SecondActionClickListener(b, this, position))
            // The menu button is hidden unless one of the two checks below shows it; INVISIBLE
            // keeps its space.
            holder2.ibt_post_subject_fun.setVisibility(View.INVISIBLE)
            // A non-empty m_id_encode counts as logged in, and the role test then allows an empty
            // role or role 1.
            if (PreferenceStore.loadSetting("login_data", "m_id_encode") != "") {
                val role: String =
                    PreferenceStore.loadSetting("login_data", "role")
                // An empty role counts as allowed
                val isMaster: Boolean = if (role != "") role == "1" else true

                if (isMaster) {
                    holder2.ibt_post_subject_fun.setVisibility(View.VISIBLE)
                }
            }
            // A post whose memberId equals the saved m_id_encode also shows the button, whatever
            // the role.
            if (b.memberId == PreferenceStore.loadSetting("login_data", "m_id_encode")) {
                holder2.ibt_post_subject_fun.setVisibility(View.VISIBLE)
            }
            holder2.ibt_post_subject_fun.setOnClickListener(PostSubjectMenuListener(b, this, position))
        }
    }

    /**
     * Moves the carousel one page forward with smooth scrolling and schedules itself again 5
     * seconds later. The loop keeps going as long as advertPager is non-null, and each header bind
     * that shows the carousel starts one more loop.
     */
    fun autoScrollAdvert() {
        if (advertPager != null) {
            advertPager!!.setCurrentItem(advertPager!!.getCurrentItem() + 1, true)
            Handler().postDelayed(Runnable {
                autoScrollAdvert()
            }, DateUtils.SECOND_IN_MILLIS * 5)
        }
    }

    /**
     * Sends a like toggle for the row whose position is stored in the view's tag, then updates
     * that row from the reply. It logs an event before the request and a result event after it.
     * set_status 1 sets level to 1 and raises wordCount by one; any other value sets level to 2
     * and lowers wordCount by one. Example: wordCount 10 with set_status 1 becomes 11, and the
     * selected icon appears on the next bind.
     */
    fun toggleLike(target_iv: ImageView) {
        val bundle: Bundle = Bundle()
        ServerApi.logEventWithBundle("post_subject", "like_post_subject", bundle, {})
        // On a view never tagged by onBindViewHolder, getTag gives null, and its text "null" makes
        // toInt throw NumberFormatException.
        val position: Int =
            target_iv.getTag(target_iv.getId()).toString().toInt()
        // The row's layout.author is the value passed to setPostSubjectLike.
        val url: String = (items[position] as ItemPostSubject).layout.author

        // The callback looks the row up again as items[position] when the reply arrives, so the
        // list must not shift between the request and the reply.
        ServerApi.setPostSubjectLike(url, {
            val resultBundle: Bundle = Bundle()
            ServerApi.logResultEvent(
                "post_subject", "like_post_subject",
                resultBundle, {}
            )
            val setStatus: Int = it.optInt("set_status")
            if (setStatus == 1) {
                // The feedback toast and onRetry run only when set_status is 1.
                ToastTools.helper.showFeedbackTaskList(24)
                onRetry.invoke()
                (items[position] as ItemPostSubject).layout.level = 1

                (items[position] as ItemPostSubject).layout.wordCount = (items[position] as ItemPostSubject).layout.wordCount + 1
            } else {
                (items[position] as ItemPostSubject).layout.level = 2
                (items[position] as ItemPostSubject).layout.wordCount = (items[position] as ItemPostSubject).layout.wordCount - 1
            }
            onEmpty.invoke()
            // Redraws every row so the new level and count appear.
            notifyDataSetChanged()
        })
    }

    /**
     * Same request and row update as toggleLike, but it also swaps the three given views. For
     * logged-in users the loading view replaces both like layouts while the request is out. On
     * reply, set_status decides whether the selected or the default layout is shown. The position
     * comes from target_def's tag.
     */
    fun toggleLikeViews(target_def: LinearLayout, target_selected: LinearLayout, target_loading: LinearLayout) {
        val bundle: Bundle = Bundle()
        ServerApi.logEventWithBundle("post_subject", "like_post_subject", bundle, {})
        val position: Int =
            target_def.getTag(target_def.getId()).toString().toInt()
        val url: String = (items[position] as ItemPostSubject).layout.author
        // Only logged-in users see the loading state; the request is sent either way.
        if (ActivityGate.isLoggedIn()) {
            target_loading.setVisibility(View.VISIBLE)
            target_def.setVisibility(View.GONE)
            target_selected.setVisibility(View.GONE)
        }
        ServerApi.setPostSubjectLike(url, {
            // The loading view is hidden on every reply, before the result is checked.
            target_loading.setVisibility(View.GONE)
            val resultBundle: Bundle = Bundle()
            ServerApi.logResultEvent(
                "post_subject", "like_post_subject",
                resultBundle, {}
            )
            val setStatus: Int = it.optInt("set_status")
            if (setStatus == 1) {
                ToastTools.helper.showFeedbackTaskList(24)
                onRetry.invoke()
                target_def.setVisibility(View.GONE)
                target_selected.setVisibility(View.VISIBLE)
                (items[position] as ItemPostSubject).layout.level = 1
                (items[position] as ItemPostSubject).layout.wordCount = (items[position] as ItemPostSubject).layout.wordCount + 1
            } else {
                target_def.setVisibility(View.VISIBLE)
                target_selected.setVisibility(View.GONE)
                (items[position] as ItemPostSubject).layout.level = 2
                (items[position] as ItemPostSubject).layout.wordCount = (items[position] as ItemPostSubject).layout.wordCount - 1
            }
            onEmpty.invoke()
            notifyDataSetChanged()
        })
    }

    /**
     * Rebuilds the rows as the header, then every item-kind row in input order, then the footer;
     * other kinds are dropped. Example: [advert, post A, post B] becomes [header, A, B, footer]
     * with headerItem set to the advert. An advert is taken only when the input has at least two
     * entries, and the last advert wins. headerItem keeps its old value if none is found. items is
     * replaced without notifying.
     */
    fun updateItems(items: ArrayList<Slot2>) {
        val bResult: ArrayList<Slot2> = ArrayList<Slot2>()
        // The header and footer rows are fresh ItemPostSubject objects with only kind set.
        val c: ItemPostSubject = ItemPostSubject()
        c.kind = ViewTypes.headerType()
        bResult.add(c)


        for (tmp in items) {
            if (tmp.kind == ViewTypes.itemType()) {
                bResult.add(tmp)
            }
            if (items.size >= 2) {
                if (tmp.kind == ViewTypes.advertType()) {
                    headerItem = tmp
                }
            }
        }

        val f: ItemPostSubject = ItemPostSubject()
        f.kind = ViewTypes.footerType()
        bResult.add(f)



        this.items = bResult
    }

    /**
     * Appends one row just before the footer by removing the last row, adding item and then a new
     * footer. The last row is taken to be the footer. On an empty list nothing is removed and the
     * result is [item, footer]. Does not notify.
     */
    fun addItem(item: Slot2) {
        if ((getItemCount() - 1) >= 0) {
            items.removeAt(getItemCount() - 1)
        }
        items.add(item)
        val c: ItemPostSubject = ItemPostSubject()
        c.kind = ViewTypes.footerType()
        items.add(c)

    }

    /**
     * Returns layout.author of the first post row whose title is not one of the two pink-styled
     * values, or an empty string if there is none. Every row, header and footer included, is cast
     * to ItemPostSubject before its kind is checked.
     */
    fun getFirstSubjectId(): String {
        var result = ""
        for (slot in items) {
            val item = slot as ItemPostSubject
            if (slot.kind == ViewTypes.itemType()) {
                if (item.layout.title != "7098" && item.layout.title != "7121") {
                    result = item.layout.author
                    break
                }
            }
        }
        return result
    }

    /**
     * Reports posts as they come into view. Rows outside the manager's visible range have paged
     * cleared. In scroll mode a visible row is reported only if paged was false, and reporting
     * sets paged and vertical, so a row is reported once per entry into view. Any other type
     * reports every visible row. Example: with 10 rows and 2 to 5 visible, rows 0, 1 and 6 to 9
     * are reset and rows 2 to 5 are checked.
     */
    fun updateVisibleItems(manager: LinearLayoutManager, type: String) {
        val length: Int = items.size
        // Both ends are -1 (RecyclerView.NO_POSITION) when nothing is visible. The range checks
        // below keep such indexes out of items, and every row then counts as past the end and is
        // reset.
        val x: Int = manager.findFirstVisibleItemPosition()
        val y: Int = manager.findLastVisibleItemPosition()
        manager.findFirstCompletelyVisibleItemPosition()
        manager.findLastCompletelyVisibleItemPosition()
        for (i in 0..length - 1) {
            if (i < x) {
                if (i <= (items.size - 1)) {
                    (items[i] as ItemPostSubject).paged = false
                }
            }
            if (i > y) {
                if (i <= (items.size - 1)) {
                    (items[i] as ItemPostSubject).paged = false
                }
            }
        }

        for (i in x..y) {
            var cool = false
            if (type == "scroll") {
                if (i >= 0 && i <= (length - 1)) {
                    if (!(items[i] as ItemPostSubject).paged) {
                        (items[i] as ItemPostSubject).paged = true
                        (items[i] as ItemPostSubject).vertical = true
                        cool = true
                    }
                }
            } else {
                if (i >= 0 && i <= (length - 1)) {
                    cool = true
                }
            }
            if (cool) {
                // Only post rows are reported, with layout.keyword as the exposure value.
                if ((items[i] as ItemPostSubject).kind == ViewTypes.itemType()) {
                    ServerApi.setDataItemExposure((items[i] as ItemPostSubject).layout.keyword)
                }
            }
        }
    }

    /**
     * Finds the post row whose layout.author equals ps_id. For delete it removes the row and
     * redraws. For update it fetches fresh detail, copies headline, counters, subtitle, format,
     * level and the image segments into the row, then redraws. Only the first match is handled,
     * and other active_type values do nothing.
     */
    fun updateItem(ps_id: String, active_type: String) {
        var a = 0
        // Each slot is cast before its kind is checked. a stays equal to the slot's index because
        // it is bumped at the end of each pass.
        for (slot in items) {
            val b = slot as ItemPostSubject
            if (slot.kind == ViewTypes.itemType()) {
                if (ps_id == b.layout.author && active_type == "delete") {
                    // Removing from items inside the loop works here only because break leaves the
                    // loop at once.
                    items.removeAt(a)
                    notifyDataSetChanged()
                    break
                } else if (ps_id == b.layout.author && active_type == "update") {
                    // The callback writes into items[a] using the index found now, so rows must
                    // not be added or removed before it runs.
                    PostSubjectDetailModelImpl().fetchDetail(ps_id, { bDetail: BookInfo ->
                        (items[a] as ItemPostSubject).layout.headline = bDetail.headline
                        (items[a] as ItemPostSubject).layout.chapterCount = bDetail.chapterCount
                        (items[a] as ItemPostSubject).layout.wordCount = bDetail.wordCount
                        (items[a] as ItemPostSubject).layout.viewCount = bDetail.viewCount
                        (items[a] as ItemPostSubject).layout.downloadCount = bDetail.downloadCount
                        (items[a] as ItemPostSubject).layout.subtitle = bDetail.subtitle
                        (items[a] as ItemPostSubject).layout.format = bDetail.format
                        (items[a] as ItemPostSubject).layout.level = bDetail.level
                        // Only segments named image are kept, so the picture row in
                        // onBindViewHolder shows images only.
                        val segments: ArrayList<ItemPostSubjectItemDescri> = ArrayList<ItemPostSubjectItemDescri>()
                        if (bDetail.segments.size > 0) {
                            for (s in bDetail.segments) {
                                if (s.name == "image") segments.add(s)
                            }
                        }
                        (items[a] as ItemPostSubject).layout.segments = segments
                        notifyDataSetChanged()
                    })
                    break
                }
            }
            a++
        }
    }


    /**
     * Builds a dialog from the menu check layout and shows it. The block passed to
     * createDismissDialog runs ShowCheckDialogAction, built from the title, message, button text
     * and f, with the argument that createDismissDialog hands it.
     */
    fun showConfirmDialog(title: String, msg: String, bt_go_title: String, f: () -> Unit) {
        val alertCheckDialog = DialogFactory().createDismissDialog(
            R.layout.alert_post_subject_menu_check
        ) {
            ShowCheckDialogAction(title, msg, bt_go_title, f).invoke(it)
        }
        alertCheckDialog.show()
    }

}
