/*
 * Binds one page per loaded Record2 item for a ViewPager, treating each item as an
 * ItemStudioTopPic when a page is built. loadItems keeps the list and appends one inflated page
 * view per item to pageViews. instantiateItem takes the stored view for the requested position,
 * sizes its picture from a saved screen width, picks a layout from the item's own position field
 * compared with the list size, and adds the view to the container. destroyItem only detaches the
 * view, so the same instance is filled again when that page returns.
 */
package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.ItemStudioTopPic
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.util.PreferenceStore

/**
 * The constructor stores the activity, and items starts empty, so getCount is zero until loadItems
 * runs.
 */
class TopPicPagerAdapter(act: AppCompatActivity) : PagerAdapter() {

    lateinit var act: AppCompatActivity
    lateinit var items: ArrayList<Record2>
    private var screenWidth = 0
    /**
     * Page views in the order of the items that produced them; instantiateItem reads them by
     * adapter position rather than inflating on demand.
     */
    private val pageViews = ArrayList<View>()

    init {
        this.act = act
        items = ArrayList()
    }

    fun loadItems(items: ArrayList<Record2>) {
        this.items = items
        for (item in this.items) {
            // Inflated with no parent and without attaching, so the layout's root has no params,
            // and the next line sets them.
            val pageView = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_studio_top_pic_page, null, false)
            pageView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0f)
            pageViews.add(pageView)
        }
    }

    override fun getCount(): Int {
        return items.size
    }
    /**
     * The key returned by instantiateItem is the page view itself, so identity is a direct
     * comparison.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }
    /**
     * The view is only removed from the container and stays in pageViews for later reuse.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Every element must be an ItemStudioTopPic, otherwise this cast throws
        // ClassCastException.
        val item = items[position] as ItemStudioTopPic
        val pageView = pageViews[position]
        // The stored width setting is converted with toInt, so it has to hold a whole number.
        screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()

        // The picture height is width times 0.5277778; for a width of 1080 that is 570.00002,
        // truncated to 570 pixels.
        val ivFrameParam = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (screenWidth.toDouble() * 0.5277778f.toDouble()).toInt())

        // The branch is chosen by item.position, not the adapter position; with five items,
        // positions 1 to 3 take this branch, 4 the next and 5 the last, while any other value
        // matches none and the view is added unchanged.
        if (1 <= item.position && (items.size - 2) >= item.position) {
            // The sidebar link is shown and made clickable only when its text is non-empty.
            if (item.sidebarText != "") {
                pageView.findViewById<TextView>(ResourceIds.ViewIds.tv_sidebar_to_lc_pic_list).text = item.sidebarText
                pageView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_to_lc_pic_list_main).visibility = View.VISIBLE

                pageView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_to_lc_pic_list_main).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        item.sidebarClickAction()
                    }
                })

            } else {
                pageView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_to_lc_pic_list_main).visibility = View.GONE
            }
            pageView.findViewById<ImageView>(ResourceIds.ViewIds.iv_top_bid_pic).layoutParams = ivFrameParam
            Glide.with(act.applicationContext)
                    .load(item.imageUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.loading_pic)
                    .centerCrop()
                    .into(pageView.findViewById<ImageView>(ResourceIds.ViewIds.iv_top_bid_pic))

            pageView.findViewById<ImageView>(ResourceIds.ViewIds.iv_top_bid_pic).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    item.picClickAction()
                }
            })

            // On middle pages the left-all block is always hidden.
            pageView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_top_bid_pic_left_all).visibility = View.GONE
            (pageView.findViewById(ResourceIds.ViewIds.iv_top_bid_pic_count_str) as TextView).text = item.position.toString() + "" + item.countText
            // An empty count hides the counter, and the no-data block is made visible only when
            // hasNoData is set; otherwise its visibility is left as the reused view had it.
            if (item.countText == "") {
                pageView.findViewById<TextView>(ResourceIds.ViewIds.iv_top_bid_pic_count_str).visibility = View.GONE
                if (item.hasNoData) {
                    pageView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_top_bid_pic_no_data).visibility = View.VISIBLE
                }
            } else {
                pageView.findViewById<TextView>(ResourceIds.ViewIds.iv_top_bid_pic_count_str).visibility = View.VISIBLE
                pageView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_top_bid_pic_no_data).visibility = View.GONE
            }
        } else if (item.position == (items.size - 1)) { //左1頁
            (pageView.findViewById(ResourceIds.ViewIds.tv_top_bid_pic_left_title) as TextView).text = item.titleText
            pageView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_to_lc_pic_list_main).visibility = View.GONE
            pageView.findViewById<ImageView>(ResourceIds.ViewIds.iv_top_bid_pic).layoutParams = ivFrameParam
            Glide.with(act.applicationContext)
                    .load(item.imageUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.loading_pic)
                    .centerCrop()
                    .into(pageView.findViewById<ImageView>(ResourceIds.ViewIds.iv_top_bid_pic))
            val ivTopBidPic = pageView.findViewById<ImageView>(ResourceIds.ViewIds.iv_top_bid_pic);
            ivTopBidPic.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    item.picClickAction()
                }
            })


            // countText is parsed as an integer only when non-empty, so a non-numeric value throws
            // NumberFormatException; the left-all block appears only for counts above one.
            if (item.countText != "" && Integer.valueOf(item.countText) > 1) {
                pageView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_top_bid_pic_left_all).visibility = View.VISIBLE
            } else {
                pageView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_top_bid_pic_left_all).visibility = View.GONE
            }

            (pageView.findViewById(ResourceIds.ViewIds.iv_top_bid_pic_count_str) as TextView).text = item.position.toString() + "" + item.countText
            if (item.countText == "") {
                pageView.findViewById<TextView>(ResourceIds.ViewIds.iv_top_bid_pic_count_str).visibility = View.GONE
            } else {
                pageView.findViewById<TextView>(ResourceIds.ViewIds.iv_top_bid_pic_count_str).visibility = View.VISIBLE
            }
        } else if (item.position == items.size) {
            // On this page the sidebar and counter are hidden whatever the item holds.
            pageView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_to_lc_pic_list_main).visibility = View.GONE
            pageView.findViewById<TextView>(ResourceIds.ViewIds.iv_top_bid_pic_count_str).visibility = View.GONE
            pageView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_to_lc_pic_list_main).visibility = View.GONE
            // With an empty imageUrl nothing is loaded or resized, so the ImageView keeps what the
            // reused view last showed.
            if (item.imageUrl != "") {
                pageView.findViewById<ImageView>(ResourceIds.ViewIds.iv_top_bid_pic).layoutParams = ivFrameParam
                Glide.with(act.applicationContext)
                        .load(item.imageUrl)
                        .dontAnimate()
                        .placeholder(R.drawable.loading_pic)
                        .centerCrop()
                        .into(pageView.findViewById<ImageView>(ResourceIds.ViewIds.iv_top_bid_pic))
            }

        }



        // The same instance is both added here and returned as the key that isViewFromObject and
        // destroyItem receive.
        container.addView(pageView)
        return pageView
    }

    // Every page is rebuilt when the data set changes
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
