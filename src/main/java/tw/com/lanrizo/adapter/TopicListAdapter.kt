/*
 * Feeds a RecyclerView of topics: a header entry that hosts an advert carousel, topic rows, and a
 * trailing footer entry. setTopicItems and addItem shape the list so the header comes first and
 * the footer last. onBindViewHolder picks the layout from each entry's kind and casts every entry
 * it binds to ItemTopic. The carousel's pager adapter, selected page and reset flags are stored on
 * topicItem, so they survive rebinding of the header; page changes move the dots, report exposure
 * and snap back to page 0 from the last page. Like taps go through updateLikeState, which calls
 * the server and flips the row's likeStatus, while updateViewedItems reports exposure for entries
 * as they scroll into view.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import tw.com.lanrizo.R
import tw.com.lanrizo.animation.AdvertPageTransformer
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.HolderTopicListHeaderRecyclerView
import tw.com.lanrizo.holder.TopicFooterViewHolder
import tw.com.lanrizo.holder.TopicItemViewHolder
import tw.com.lanrizo.model.Slot2 as ItemBase
import tw.com.lanrizo.model.ConfigState as ItemTopic
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.AdvertLinkHandler
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewUrlOpenActivity

/**
 * act is the context used for inflating advert pages, loading images with Glide, reading colours
 * and starting ViewUrlOpenActivity.
 */
class TopicListAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var act: AppCompatActivity
    /**
     * Every entry is cast to ItemTopic when it is bound, liked or checked for visibility, so all
     * entries placed here must be of that type.
     */
    var items: ArrayList<ItemBase>
    /**
     * Zero means the width has not been read yet; the first bind loads it from PreferenceStore and
     * later binds reuse it.
     */
    private var screenWidth = 0
    private var advertImages = HashMap<Int, ImageView>()
    /**
     * Holds the columnCount of the row most recently tapped for a like, as text, and is sent to
     * ServerApi.likeTopic.
     */
    private var likedTopicId: String
    @JvmField
    var currentPage = 0
    fun setCurrentPage(v: Int) { currentPage = v }
    /**
     * While true, selecting a carousel page does not report that advert's exposure.
     */
    var isScrolling = false
    @JvmField
    var section = ""
    fun setSection(v: String) { section = v }
    /**
     * When non-empty, the first occurrence of this text in each row title is drawn in the search
     * colour.
     */
    var keyword = ""
    /**
     * sectionName and sectionTitle are forwarded as the w_sl and w_sl_title extras when a row is
     * opened.
     */
    var sectionName = ""
    var sectionTitle = ""
    @JvmField
    var topicId = "0"
    fun setTopicId(v: String) { topicId = v }
    // Entry carrying the data of the top advert carousel
    var topicItem: ItemBase = ItemTopic()


    init {
        this.act = act
        items = ArrayList()
        likedTopicId = ""
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The view type is the entry's own kind, so setTopicItems and addItem decide the layout by the
     * kinds they insert.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == ViewTypes.UserSession.header()) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_topic_list_header, parent, false)
            return HolderTopicListHeaderRecyclerView(view)
        } else if (viewType == ViewTypes.UserSession.footer()) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_topic_list_footer, parent, false)
            return TopicFooterViewHolder(view)
        } else if (viewType == ViewTypes.UserSession.topicV2()) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_topic_list_v2, parent, false)
            return TopicItemViewHolder(view)
        } else {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_topic_list_v2, parent, false)
            return TopicItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Integer.parseInt throws NumberFormatException if the stored widthPixels setting is not
        // integer text.
        if (screenWidth == 0) {
            val getScreenWidth = PreferenceStore.loadSetting("setting", "widthPixels")
            screenWidth = Integer.parseInt(getScreenWidth)
        }

        val viewType = getItemViewType(position)
        if (viewType == ViewTypes.UserSession.header()) {
            val advertHolder = holder as HolderTopicListHeaderRecyclerView

            val advertItem = items[position] as ItemTopic
            // The count band and the top spacer come from the header entry itself, while the
            // carousel comes from topicItem.
            advertHolder.countLayout.visibility = if (advertItem.isShowHeader) View.VISIBLE else View.GONE
            advertHolder.countText.text = advertItem.title
            // pageSize is read as a height in dp and converted to pixels for the top band.
            advertHolder.topBgText.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityTools.helper.dpToPx(advertItem.pageSize.toFloat()).toInt())
            // The carousel is built only when topicItem has isLoading set; otherwise the header
            // shows just its count band and spacer.
            if ((topicItem as ItemTopic).isLoading) {

                val adapterList = topicItem as ItemTopic
                /** Advert header **/
                val imageWidth = (screenWidth * 321.0f / 360.0f).toInt()
                val imageHeight = (imageWidth * 220.0f / 321.0f).toInt()
                val layerParams = LinearLayout.LayoutParams(screenWidth, imageHeight)
                val AdvertList = adapterList.tags

                // A negative page margin makes neighbouring cards overlap the current one, and an
                // offscreen limit of 3 keeps three pages on each side inflated.
                advertHolder.advertViewPager.pageMargin = DensityTools.helper.dpToPx(-32.0f).toInt()
                advertHolder.advertViewPager.offscreenPageLimit = 3
                advertHolder.advertViewPager.setBackgroundResource(R.color.transparent)
                advertHolder.advertViewPager.setPageTransformer(true, AdvertPageTransformer())
                advertHolder.advertViewPager.layoutParams = layerParams
                // The dots are recreated from scratch on every bind, so stale dots from a recycled
                // holder are dropped here.
                advertHolder.advertDotLayout.removeAllViews()

                // The pager adapter is built once and stored on topicItem; later binds reattach
                // the same adapter instead of inflating the advert pages again.
                if (adapterList.adapter == null) {
                    adapterList.adapter = ViewPagerAdapterAdvertList(act)
                    // One page view is added to the pager adapter for each advert in tags, in list
                    // order.
                    for (ad in AdvertList) {
                        val inflater = LayoutInflater.from(act.applicationContext)
                        val advertItemView = inflater.inflate(R.layout.item_topic_list_advert_top_item, null, false)
                        val adLink = AdvertLinkHandler(act)
                        val advertFrameLayout = advertItemView.findViewById<FrameLayout>(R.id.fl_advert_pic)
                        advertFrameLayout.layoutParams = LinearLayout.LayoutParams(imageWidth, imageHeight)
                        adLink.setLinkData(ad)
                        advertItemView.findViewById<TextView>(R.id.tv_advert_tag_title).text = adLink.advert.brand
                        // An empty brand hides the tag label rather than leaving an empty box.
                        if (adLink.advert.brand == "") {
                            advertItemView.findViewById<TextView>(R.id.tv_advert_tag_title).visibility = View.GONE
                        } else {
                            advertItemView.findViewById<TextView>(R.id.tv_advert_tag_title).visibility = View.VISIBLE
                        }
                        // The title view shows the advert's iconUrl text and is hidden when that
                        // text is empty.
                        advertItemView.findViewById<TextView>(R.id.tv_advert_title).text = adLink.advert.iconUrl
                        if (adLink.advert.iconUrl == "") {
                            advertItemView.findViewById<TextView>(R.id.tv_advert_title).visibility = View.GONE
                        } else {
                            advertItemView.findViewById<TextView>(R.id.tv_advert_title).visibility = View.VISIBLE
                        }
                        // The picture and its click handler are set only inside the first callback
                        // of showAdvertIfDue; the second callback does nothing, while the click on
                        // the whole card below is always wired.
                        adLink.showAdvertIfDue({
                            val advertMaskView = advertItemView.findViewById<ImageView>(R.id.iv_advert_mask)
                            advertMaskView.layoutParams = FrameLayout.LayoutParams(imageWidth, imageHeight)
                            Glide.with(act.applicationContext)
                                .load(adLink.advert.tag)
                                .override(imageWidth, imageHeight)
                                .placeholder(R.drawable.loading_pic)
                                .centerCrop()
                                .listener(object : com.bumptech.glide.request.RequestListener<String, GlideDrawable> {
                                    override fun onException(e: Exception?, s: String?, target: com.bumptech.glide.request.target.Target<GlideDrawable>?, b: Boolean): Boolean {
                                        return false
                                    }

                                    override fun onResourceReady(resource: GlideDrawable?, s: String?, k: com.bumptech.glide.request.target.Target<GlideDrawable>?, b: Boolean, b2: Boolean): Boolean {
                                        return false
                                    }
                                })
                                .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(act), RoundedCornersTransform(act, DensityTools.helper.dpToPx(8.0f).toInt(), 0, 0))
                                .into(advertItemView.findViewById<ImageView>(R.id.iv_advert_pic))
                            advertItemView.findViewById<ImageView>(R.id.iv_advert_pic).setOnClickListener { adLink.openAdvertTarget({}, {}) }
                        }, {})
                        advertItemView.setOnClickListener { adLink.openAdvertTarget({}, {}) }
                        (adapterList.adapter as ViewPagerAdapterAdvertList).addView(advertItemView)
                    }
                    advertHolder.advertViewPager.adapter = adapterList.adapter
                } else {
                    advertHolder.advertViewPager.adapter = adapterList.adapter
                }
                // Clearing first stops rebinds of a recycled header from stacking several
                // listeners on one pager.
                advertHolder.advertViewPager.clearOnPageChangeListeners()
                advertHolder.advertViewPager.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
                    // isEditable is true only while the pager is dragged, and the page handler
                    // reads it to choose the shorter reset path.
                    override fun onPageScrollStateChanged(state: Int) {
                        (topicItem as ItemTopic).isEditable = state == androidx.viewpager.widget.ViewPager.SCROLL_STATE_DRAGGING
                    }

                    // isRefreshing marks that the last page was reached; together with isEditable
                    // it separates a user drag from the programmatic jump back to page 0.
                    override fun onPageSelected(page: Int) {
                        // When the last page was reached and the user is dragging, this only
                        // schedules the 200 ms jump to page 0, and only if isExpanded is still
                        // set; dots and sortMode stay as they are.
                        if ((topicItem as ItemTopic).isRefreshing && (topicItem as ItemTopic).isEditable) {
                            if ((topicItem as ItemTopic).isExpanded) {
                                val handler = Handler()
                                handler.postDelayed(object : Runnable {
                                    override fun run() {
                                        (topicItem as ItemTopic).isExpanded = false
                                        advertHolder.advertViewPager.setCurrentItem(0, false)
                                    }
                                }, 200.toLong())
                            }
                        } else {
                            (topicItem as ItemTopic).sortMode = page
                            // Only the dot whose index equals the page is filled; on the last page
                            // no dot matches, because one fewer dot than pages is created when
                            // there are two or more adverts.
                            for (i in 0..advertHolder.advertDotLayout.childCount - 1) {
                                if (i == page) {
                                    val imageview = advertHolder.advertDotLayout.getChildAt(i) as ImageView
                                    imageview.setImageResource(R.drawable.bt2004_home_advert_top_circle)
                                } else {
                                    val imageview = advertHolder.advertDotLayout.getChildAt(i) as ImageView
                                    imageview.setImageResource(R.drawable.bt2004_home_advert_top_circle_def)
                                }
                            }

                            (topicItem as ItemTopic).isExpanded = true
                            (topicItem as ItemTopic).isRefreshing = page == ((topicItem as ItemTopic).adapter as ViewPagerAdapterAdvertList).count - 1
                            // From the last page the pager jumps to page 0 without animation after
                            // 500 ms, and isExpanded is cleared once the jump runs.
                            if ((topicItem as ItemTopic).isRefreshing) {
                                val handler = Handler()
                                handler.postDelayed(object : Runnable {
                                    override fun run() {
                                        (topicItem as ItemTopic).isExpanded = false
                                        advertHolder.advertViewPager.setCurrentItem(0, false)
                                    }
                                }, 500.toLong())
                            }
                        }

                        // The bounds check keeps the page inside tags before its category is
                        // reported as an exposure.
                        if (page >= 0) {
                            if (page <= AdvertList.size - 1) {
                                if (!isScrolling) ServerApi.setDataItemExposure(AdvertList[page].category)
                            }
                        }
                    }

                    override fun onPageScrolled(pages: Int, fl: Float, page: Int) {

                    }
                })

                // adIndex is the page selected before this bind, so the highlighted dot survives
                // the header being rebound.
                val adIndex = adapterList.sortMode
                advertImages = HashMap()
                var i: Int = 0
                // The loop stops once i reaches size - 1, so three adverts give two dots; a single
                // advert still gets one dot because the break never matches.
                for (ad in AdvertList) {
                    val image = ImageView(act)
                    image.setImageResource(R.drawable.bt2004_home_advert_top_circle_def)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
                    image.layoutParams = params
                    image.setPadding(DensityTools.helper.dpToPx(2.0f).toInt(), DensityTools.helper.dpToPx(6.0f).toInt(), DensityTools.helper.dpToPx(2.0f).toInt(), DensityTools.helper.dpToPx(6.0f).toInt())
                    advertHolder.advertDotLayout.addView(image)
                    i++
                    if (i == AdvertList.size - 1) {
                        break
                    }
                }
                for (i in 0..advertHolder.advertDotLayout.childCount - 1) {
                    if (i == adIndex) {
                        val imageview = advertHolder.advertDotLayout.getChildAt(i) as ImageView
                        imageview.setImageResource(R.drawable.bt2004_home_advert_top_circle)
                    } else {
                        val imageview = advertHolder.advertDotLayout.getChildAt(i) as ImageView
                        imageview.setImageResource(R.drawable.bt2004_home_advert_top_circle_def)
                    }
                }
            }
        } else if (viewType == ViewTypes.UserSession.footer()) {
            val footerHolder: TopicFooterViewHolder = holder as TopicFooterViewHolder
            val footerItem = items[position] as ItemTopic
            // isShowFooter controls the loading area and isHidden controls the bottom marker; the
            // two flags are independent.
            footerHolder.loadingMainLayout.visibility = if (footerItem.isShowFooter) View.VISIBLE else View.GONE
            footerHolder.isBottomLayout.visibility = if (footerItem.isHidden) View.VISIBLE else View.GONE
            if (footerItem.isHidden) {
            }
        } else if (viewType == ViewTypes.UserSession.topicV2()) {
            val itemHolder = holder as TopicItemViewHolder
            val item = items[position] as ItemTopic
            // The share count comes from code, the view count from rowCount and the author name
            // from label.
            itemHolder.shareCountText.text = item.code.toString()
            itemHolder.viewCountText.text = item.rowCount.toString()
            itemHolder.authorNameText.text = item.label
            holder.placeholderIcon.visibility = View.VISIBLE
            (holder.placeholderIcon.background as AnimationDrawable).start()
            val dpValue = 106.0f
            val picSize = DensityTools.helper.dpToPx(dpValue).toInt()
            itemHolder.picButton.layoutParams = FrameLayout.LayoutParams(picSize, picSize)
            itemHolder.picButton.setBackgroundResource(R.drawable.loading_pic)
            // Once the thumbnail is ready, the listener hides the placeholder and clears the
            // loading background; on failure both stay in place, and returning false lets Glide
            // apply its default handling.
            Glide.with(act.applicationContext)
                .load(item.thumbUrl)
                .override(picSize, picSize)
                .crossFade()
                .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(act.applicationContext), RoundedCornersTransform(act.applicationContext, DensityTools.helper.dpToPx(5.0f).toInt(), 0, 0))
                .listener(object : com.bumptech.glide.request.RequestListener<String, GlideDrawable> {
                    override fun onResourceReady(resource: GlideDrawable?, s: String?, k: com.bumptech.glide.request.target.Target<GlideDrawable>?, b: Boolean, b2: Boolean): Boolean {
                        holder.placeholderIcon.visibility = View.GONE
                        holder.picButton.setBackgroundResource(R.color.transparent)
                        return false
                    }

                    override fun onException(e: Exception?, s: String?, target: com.bumptech.glide.request.target.Target<GlideDrawable>?, b: Boolean): Boolean {
                        return false
                    }
                })
                .into(holder.picButton)

            // The picture's wrapper gets the same 106 dp square size as the picture itself.
            val params = LinearLayout.LayoutParams(picSize, picSize)
            itemHolder.bigPicLayout.layoutParams = params

            // Only the first match is coloured: with keyword "cat" and title "cat and cat",
            // characters 0 to 3 are highlighted and the second "cat" stays plain.
            if (!keyword.equals("")) {
                val spannable = SpannableString(item.url)
                val index = item.url.indexOf(keyword)
                if (index >= 0) {
                    spannable.setSpan(ForegroundColorSpan(act.resources.getColor(R.color.kwds_search_color)), index, index + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemHolder.titleText.text = spannable
                } else {
                    itemHolder.titleText.text = item.url
                }
            } else {
                itemHolder.titleText.text = item.url
            }

            // A title tap reports a click for the row's region, opens imageUrl in
            // ViewUrlOpenActivity with the row's url as title and columnCount as topic_id, and
            // then tracks the topic event.
            itemHolder.titleText.setOnClickListener {

                ServerApi.setDataItemClick(item.region)
                val intent = Intent(act.applicationContext, ViewUrlOpenActivity::class.java)
                val bundle = Bundle()
                bundle.putString("link", item.imageUrl)
                bundle.putString("title", item.url)
                bundle.putString("type", "link")
                bundle.putString("w_sl", sectionName)
                bundle.putString("w_sl_title", sectionTitle)
                bundle.putString("topic_id", item.columnCount.toString())
                bundle.putBoolean("is_btn_fun", true)
                intent.putExtras(bundle)
                act.startActivity(intent)
                EventTracker.track(Routes.UserSession.topicEvent())
            }

            // The picture tap repeats the title tap exactly, so any change to the extras must be
            // made in both listeners.
            itemHolder.picButton.setOnClickListener {

                ServerApi.setDataItemClick(item.region)
                val intent = Intent(act.applicationContext, ViewUrlOpenActivity::class.java)
                val bundle = Bundle()
                bundle.putString("link", item.imageUrl)
                bundle.putString("title", item.url)
                bundle.putString("type", "link")
                bundle.putString("w_sl", sectionName)
                bundle.putString("w_sl_title", sectionTitle)
                bundle.putString("topic_id", item.columnCount.toString())
                bundle.putBoolean("is_btn_fun", true)
                intent.putExtras(bundle)
                act.startActivity(intent)
                EventTracker.track(Routes.UserSession.topicEvent())
            }

            // All three tags are hidden first because a recycled holder may still show the
            // previous row's tag.
            itemHolder.newTagText.visibility = View.GONE
            itemHolder.topTagText.visibility = View.GONE
            itemHolder.hotTagText.visibility = View.GONE

            // Only the values hot, new and feat show a tag; any other address leaves all three
            // hidden.
            when (item.address) {
                "hot" -> {
                    itemHolder.hotTagText.visibility = View.VISIBLE
                    itemHolder.newTagText.visibility = View.GONE
                    itemHolder.topTagText.visibility = View.GONE
                }
                "new" -> {
                    itemHolder.hotTagText.visibility = View.GONE
                    itemHolder.newTagText.visibility = View.VISIBLE
                    itemHolder.topTagText.visibility = View.GONE
                }
                "feat" -> {
                    itemHolder.hotTagText.visibility = View.GONE
                    itemHolder.newTagText.visibility = View.GONE
                    itemHolder.topTagText.visibility = View.VISIBLE
                }
            }

            // A likeStatus of 0 shows the not-liked layout, and any other value shows the liked
            // layout.
            if (item.likeStatus == 0) {
                itemHolder.likeDefLayout.visibility = View.VISIBLE
                itemHolder.likeSelectedLayout.visibility = View.GONE
            } else {
                itemHolder.likeDefLayout.visibility = View.GONE
                itemHolder.likeSelectedLayout.visibility = View.VISIBLE
            }

            // The like spinner animation is loaded on every bind so a recycled holder always has
            // it ready.
            Glide.with(act.applicationContext)
                .load(R.drawable.loading_20181113_128x128)
                .into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(itemHolder.likeLoadingIcon))

            // The bind-time position is stored under the likeDefLayout id as key on both like
            // layouts, but updateLikeState reads it only from likeDefLayout.
            itemHolder.likeDefLayout.setTag(itemHolder.likeDefLayout.id, position)
            itemHolder.likeDefLayout.setOnClickListener {
                // The loading layout is sized to the layout that was tapped so the swap does not
                // shift the row.
                itemHolder.likeLoadingLayout.layoutParams = LinearLayout.LayoutParams(itemHolder.likeDefLayout.width, itemHolder.likeDefLayout.height)
                updateLikeState(itemHolder.likeDefLayout, itemHolder.likeSelectedLayout, itemHolder.likeLoadingLayout)
            }

            itemHolder.likeSelectedLayout.setTag(itemHolder.likeDefLayout.id, position)
            itemHolder.likeSelectedLayout.setOnClickListener {
                itemHolder.likeLoadingLayout.layoutParams = LinearLayout.LayoutParams(itemHolder.likeSelectedLayout.width, itemHolder.likeSelectedLayout.height)
                updateLikeState(itemHolder.likeDefLayout, itemHolder.likeSelectedLayout, itemHolder.likeLoadingLayout)
            }
        }
    }

    /**
     * Logs the tap, then toggles the like for the row whose position is tagged on targetDef,
     * swapping the three layouts around the server call.
     */
    fun updateLikeState(targetDef: LinearLayout, targetSelected: LinearLayout, targetLoading: LinearLayout) {

        val logBundle = Bundle()
        ServerApi.logEventWithBundle("topic_list", "like_topic", logBundle, {})

        // Without a stored position, only the tap is logged and nothing else changes.
        if (targetDef.getTag(targetDef.id) != null) {

            val position = Integer.parseInt(targetDef.getTag(targetDef.id).toString())
            likedTopicId = (items[position] as ItemTopic).columnCount.toString()
            // Logged-out users see no loading state; their layouts stay unchanged and the callback
            // below skips the toggle.
            if (ActivityGate.isLoggedIn()) {
                targetLoading.visibility = View.VISIBLE
                targetDef.visibility = View.GONE
                targetSelected.visibility = View.GONE
            }

            // In the callback the loading layout is always hidden, but likeStatus flips only if
            // the user is logged in.
            ServerApi.likeTopic(likedTopicId) {
                targetLoading.visibility = View.GONE
                if (ActivityGate.isLoggedIn()) {

                    val logResultBundle = Bundle()
                    ServerApi.logResultEvent("topic_list", "like_topic", logResultBundle, {})
                    // A likeStatus of 0 becomes 1 and the liked layout is shown; any other value
                    // becomes 0 and the default layout returns.
                    if ((items[position] as ItemTopic).likeStatus == 0) {
                        (items[position] as ItemTopic).likeStatus = 1
                        ToastTools.helper.showToast("收藏成功")
                        ToastTools.helper.showFeedbackTaskList(24)
                        targetDef.visibility = View.GONE
                        targetSelected.visibility = View.VISIBLE
                    } else {
                        (items[position] as ItemTopic).likeStatus = 0
                        ToastTools.helper.showToast("取消收藏")
                        targetDef.visibility = View.VISIBLE
                        targetSelected.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the list as header, then the topicV2 entries in input order, then a footer,
     * dropping every other kind; it does not notify the RecyclerView itself.
     */
    fun setTopicItems(items: ArrayList<ItemBase>) {

        val header = ItemTopic()
        header.kind = ViewTypes.UserSession.header()
        val newItems = ArrayList<ItemBase>()
        newItems.add(header)
        for (dt in items) {
            if (dt.kind == ViewTypes.UserSession.topicV2()) {
                newItems.add(dt)
            }
            // An advertList entry is taken as topicItem only when the input has at least two
            // entries, and a later one replaces an earlier one; for [advertList, A, other, B] the
            // result is [header, A, B, footer] with topicItem set to the advertList entry.
            if (items.size >= 2) {
                if (dt.kind == ViewTypes.UserSession.advertList()) {
                    topicItem = dt
                }
            }
        }
        val footer = ItemTopic()
        footer.kind = ViewTypes.UserSession.footer()
        newItems.add(footer)
        // The whole list is replaced here, so positions tagged by earlier binds may no longer
        // match until the rows are bound again.
        this.items = newItems
    }

    /**
     * Assumes the last entry is the footer: it removes it, appends the item and adds a fresh
     * footer, so [header, A, footer] becomes [header, A, item, footer]; an empty list becomes
     * [item, footer].
     */
    fun addItem(item: ItemBase) {
        if (itemCount - 1 >= 0) {
            items.removeAt(itemCount - 1)
        }
        items.add(item)
        val footer = ItemTopic()
        footer.kind = ViewTypes.UserSession.footer()
        items.add(footer)
    }

    /**
     * Clears isVisible on entries outside the visible range and reports exposure for visible ones;
     * with type "scroll" an entry is reported only when it newly enters view, while any other type
     * reports every visible entry again.
     */
    fun updateViewedItems(manager: LinearLayoutManager, type: String, recyclerView: View) {

        val count = items.size
        // With no items both positions are -1, so the range loop below runs once, fails the bounds
        // check and stops.
        var firstVisible = manager.findFirstVisibleItemPosition()
        val lastVisible = manager.findLastVisibleItemPosition()
        // Entries outside the visible range lose isVisible, so they count as new when they come
        // back; with ten items and 3..5 visible, entries 0 to 2 and 6 to 9 are reset.
        for (i in 0..count - 1) {
            if (i < firstVisible && i <= items.size - 1) {
                (items[i] as ItemTopic).isVisible = false
            }

            if (i > lastVisible && i <= items.size - 1) {
                (items[i] as ItemTopic).isVisible = false
            }
        }

        while (firstVisible <= lastVisible) {
            var isSameGD = false
            // If the next scroll shows 4..6 after 3..5, entries 4 and 5 are still marked visible
            // and are skipped, and only 6 is marked and reported.
            if (type == "scroll") {
                if (firstVisible >= 0 && firstVisible <= count - 1) {
                    if (!(items[firstVisible] as ItemTopic).isVisible) {
                        if (firstVisible <= items.size - 1) {
                            (items[firstVisible] as ItemTopic).isVisible = true
                        }
                        if (firstVisible <= items.size - 1) {
                            (items[firstVisible] as ItemTopic).isEnabled = true
                        }
                        isSameGD = true
                    }
                }
            } else {
                if (firstVisible >= 0 && firstVisible <= count - 1) {
                    isSameGD = true
                }
            }

            if (isSameGD) {
                val pos = firstVisible
                val dtKind = (items[pos] as ItemTopic).kind

                // For the header, the advert on the pager's current page is reported, but only
                // while topicItem has isLoading set and the page index lies within tags.
                if (dtKind == ViewTypes.UserSession.header()) {
                    if ((topicItem as ItemTopic).isLoading) {
                        val adapterList = (topicItem as ItemTopic).tags
                        // The header holder is looked up in the given view, which must be a
                        // RecyclerView showing this adapter.
                        val advertHolder = (recyclerView as RecyclerView).findViewHolderForAdapterPosition(pos) as HolderTopicListHeaderRecyclerView
                        if (advertHolder.advertViewPager.currentItem >= 0) {
                            if (advertHolder.advertViewPager.currentItem <= adapterList.size - 1) {
                                ServerApi.setDataItemExposure(adapterList[advertHolder.advertViewPager.currentItem].category)
                            }
                        }
                    }
                } else if (dtKind == ViewTypes.UserSession.topicV2()) {
                    // Topic rows report their region as the exposed item.
                    ServerApi.setDataItemExposure((items[pos] as ItemTopic).region)
                }
            }

            // The walk stops after the last visible position has been handled, so each position in
            // the range is checked once.
            if (firstVisible == lastVisible) {
                break
            } else {
                firstVisible += 1
            }
        }
    }
}
