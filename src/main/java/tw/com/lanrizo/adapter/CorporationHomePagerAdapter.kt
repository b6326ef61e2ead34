/*
 * Builds a pager for the corporation home screen. Position 0 lists studios from homeData.options,
 * with tag chips from homeData.children. Every other position lists venues from homeData.variants,
 * with chips from homeData.extras. bindItems must run first, because it inflates one reusable page
 * view per entry in items, and instantiateItem only fills those views. Tapping a chip stores its
 * tag id and calls notifyDataSetChanged; since getItemPosition always returns POSITION_NONE, the
 * pager then rebuilds the pages with rows filtered by that id. Each page's scroll listener reports
 * rows that sit fully inside the scroll view to ServerApi.setDataItemExposure, throttled through
 * exposureTimes, while scrollTracking is on and currentPage equals that page.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.Section
import tw.com.lanrizo.model.Style
import tw.com.lanrizo.model.Tally
import tw.com.lanrizo.model.Widget
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

/**
 * Holds the activity for its application context and for the Glide transforms; items sets the page
 * count, and pageViews holds the matching page views by the same index.
 */
class CorporationHomePagerAdapter(act: AppCompatActivity) : PagerAdapter() {
    lateinit var activity: AppCompatActivity
    lateinit var items: ArrayList<Record2>

    /**
     * While false, every page's scroll listener skips its checks, so no exposure is reported at
     * all.
     */
    @JvmField
    var scrollTracking = false
    fun setScrollTracking(v: Boolean) { scrollTracking = v }
    /**
     * Position of the page the user is on; a page's listener reports only when this equals its own
     * position, so a page that is built but not current stays silent.
     */
    @JvmField
    var currentPage = 0
    fun setCurrentPage(v: Int) { currentPage = v }
    /**
     * Source for both pages, read on each instantiateItem and on each scroll event; its list
     * entries are cast to Tally, Style or Widget without checks, so another element type throws
     * ClassCastException.
     */
    @JvmField
    var homeData: Section = Section()
    fun setHomeData(v: Section) { homeData = v }
    /**
     * Name of the chosen studio chip, empty meaning no filter; only selectTag assigns it, so
     * callers can read it but not set it.
     */
    var studioTagId: String = ""
        private set
    /**
     * Chip views of page 0 keyed by tag name, cleared and refilled each time that page is
     * instantiated; selectTag reads them to flip which chip shows as selected.
     */
    private val studioTagViews = HashMap<String, View>()
    var venueTagId: String = ""
        private set
    private val venueTagViews = HashMap<String, View>()
    /**
     * One page view per entry of items, filled in place by instantiateItem; the same view object
     * is handed out again on every rebuild.
     */
    private val pageViews = ArrayList<View>()
    /**
     * Listener registered for each position, kept so destroyItem can detach the one that was added
     * to that page's scroll view.
     */
    private val scrollListeners = HashMap<Int, ViewTreeObserver.OnScrollChangedListener>()

    /**
     * Last time, in epoch milliseconds, that each studio suffix or venue label was seen fully on
     * screen; both pages share it, and it holds back repeat reports within 1000 ms.
     */
    val exposureTimes = HashMap<String, Long>()

    init {
        this.activity = act
        this.items = ArrayList<Record2>()
    }

    /**
     * Inflates with a null parent, so the fill-both-ways layout params are set by hand; views are
     * appended, so index i of pageViews belongs to entry i of items.
     */
    fun bindItems(items: ArrayList<Record2>){
        this.items = items
        //建立page pager
        for(item in this.items){
            val view = LayoutInflater.from(activity.applicationContext).inflate(R.layout.item_corporation_home_list_page, null, false)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0f
            )
            view.layoutParams = params
            pageViews.add(view)
        }
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * Detaches the listener stored for this position before removing the view, so the reused page
     * view does not keep firing an old listener next to the new one added on the next
     * instantiation.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        scrollListeners[position]?.let { (obj as View).findViewById<NestedScrollView>(ResourceIds.ViewIds.wns_corporation_data_list_main).viewTreeObserver.removeOnScrollChangedListener(it) }
        container.removeView(obj as View)
    }

    /**
     * Refills the page at position from homeData on every call, registers a fresh scroll listener
     * and adds the view to the container; the view itself is returned as the page key.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = pageViews[position]
        // Screen width is read from a stored setting; every row size below is scaled from it.
        val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        // The page view is reused, so both lists are emptied first; without this each rebuild
        // would add a second copy of the chips and rows.
        view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_corporation_tag_list_main).removeAllViews()
        view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_corporation_data_list_main).removeAllViews()
        val heightPixels = PreferenceStore.loadSetting("setting", "heightPixels").toInt()

        // Only position 0 shows studios; every other position takes the venue branch.
        if (position == 0){
            studioTagViews.clear()
            for (tagItem in homeData.children){
                val itemTagView = LayoutInflater.from(activity.applicationContext).inflate(R.layout.item_corporation_home_tag, null, false)
                // Both the selected and the not-selected TextView carry the tag name and the label
                // code(count), so a code of A with a count of 12 reads A(12).
                itemTagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_selected).setTag((tagItem as Tally).name)
                itemTagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_not_selected).setTag((tagItem as Tally).name)
                itemTagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_selected).text = tagItem.code + "(" + tagItem.count + ")"
                itemTagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_not_selected).text = tagItem.code + "(" + tagItem.count + ")"
                // The chip whose name matches the stored id starts in the selected state; the rest
                // keep the layout's default visibility.
                if (studioTagId == tagItem.name){
                    itemTagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_selected).visibility = View.VISIBLE
                    itemTagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_not_selected).visibility = View.GONE
                }
                // Only the not-selected view gets a click listener, so tapping the chip that is
                // already chosen does nothing.
                itemTagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_not_selected).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        selectTag(0, tagItem.name)
                    }
                })
                studioTagViews.put(tagItem.name, itemTagView)
                view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_corporation_tag_list_main).addView(itemTagView)
            }

            //選項列表大小與間距
            val coverSize = (56f * widthPixels / 360f).toInt()
            // Sizes scale widthPixels against design widths of 360 or 375; with widthPixels 1080,
            // coverSize is 168, imageWidth 898 after truncation, imageHeight 318, dataHeight 748,
            // bgHeight 378 and offerHeight 189.
            val imageWidth = (312f * widthPixels / 375f).toInt()
            val offerWidth = (312f * widthPixels / 375f).toInt()
            val imageHeight = (106f * widthPixels / 360f).toInt()
            val dataWidth = (325f * widthPixels / 375f).toInt()
            val dataHeight = (260f * widthPixels / 375f).toInt()
            val bgHeight = (126f * widthPixels / 360f).toInt()
            val offerHeight = (63f * widthPixels / 360f).toInt()
            // Estimated vertical span of one studio row: background, data block and 16 dp; with
            // the 1080 example that is 378 plus 748 plus 16 dp in pixels.
            val dataOffsetHeight = bgHeight + dataHeight + DensityTools.helper.dpToPx(16f).toInt()

            // Counts only the rows actually added, so it equals that row's child index in the data
            // list.
            var page = 0
            for (studio in homeData.options){
                if (studioTagId != ""){
                    // With a filter set, a studio is kept only if its code contains the id wrapped
                    // in commas, so codes must start and end with a comma; for id 5, a code of
                    // ,3,5, matches and ,15, does not.
                    if ((studio as Style).code.indexOf(",$studioTagId,") == -1){
                        continue
                    }
                }

                val itemStudioView = LayoutInflater.from(activity.applicationContext).inflate(R.layout.item_corporation_home_studio, null, false)
                itemStudioView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_studio_name).text = (studio as Style).value
                itemStudioView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_studio_times_loc_str).text = studio.note
                itemStudioView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_studio_command_tips).text = studio.memo
                // An empty memo hides the tip with INVISIBLE rather than GONE, so the tip still
                // takes its space in the row.
                if (studio.memo == ""){
                    itemStudioView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_studio_command_tips).visibility = View.INVISIBLE
                }
                else{
                    itemStudioView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_studio_command_tips).visibility = View.VISIBLE
                }
                itemStudioView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_studio_offer_tips).text = studio.tag
                if (studio.tag == ""){
                    itemStudioView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_studio_offer_tips).visibility = View.INVISIBLE
                }
                else{
                    itemStudioView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_studio_offer_tips).visibility = View.VISIBLE
                }
                itemStudioView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_studio_evaluate_star).text = studio.ratio.toString()
                // Groups thousands with commas, so a level of 12345 shows as 已有12,345人詢問.
                itemStudioView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_studio_ask_count).text = "已有"+ DecimalFormat("#,###").format(studio.level)+"人詢問"

                //設置文案標籤layout params
                var params = FrameLayout.LayoutParams(offerWidth, offerHeight)
                params.leftMargin = DensityTools.helper.dpToPx(6f).toInt()
                params.rightMargin = DensityTools.helper.dpToPx(6f).toInt()
                itemStudioView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_studio_command_tips).layoutParams = params

                //設置工作室資料layout params

                params = FrameLayout.LayoutParams(dataWidth, dataHeight)
                params.topMargin = DensityTools.helper.dpToPx(35f).toInt()
                itemStudioView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_corporation_home_data_main).layoutParams = params

                //設置背景icon layout params
                var paramsLinear = LinearLayout.LayoutParams(dataWidth, bgHeight)
                itemStudioView.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_corporation_home_bg_main).layoutParams = paramsLinear

                //設置工作室代表圖片layout params
                params = FrameLayout.LayoutParams(imageWidth, imageHeight)
                params.leftMargin = DensityTools.helper.dpToPx(6f).toInt()
                itemStudioView.findViewById<ImageView>(ResourceIds.ViewIds.iv_corporation_home_studio_studio_pic).layoutParams = params
                //工作室封面頭貼
                Glide.with(activity.applicationContext).load(studio.kind2).dontAnimate().placeholder(R.drawable.loading_pic).override(coverSize, coverSize).centerCrop().
                    into(itemStudioView.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_corporation_home_studio_studio_cover_pic))

                //大頭照
                Glide.with(activity.applicationContext).load(studio.color).override(imageWidth, imageHeight).
                    placeholder(R.drawable.loading_pic).centerCrop().listener(object: RequestListener<String, GlideDrawable>{
                    // Both callbacks return false, which leaves Glide to set the image or the
                    // error state itself.
                    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }
                }).
                    bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(activity), RoundedCornersTransform(activity, DensityTools.helper.dpToPx(20f).toInt(), 0, 1)).
                    into(itemStudioView.findViewById<ImageView>(ResourceIds.ViewIds.iv_corporation_home_studio_studio_pic))

                // Logs the event, then opens a message thread with the studio's account and name.
                itemStudioView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_studio_ask).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        ServerApi.logEventWithBundle("corporation_home", "ask_studio", Bundle()) {}
                        val sAccount = studio.account
                        val sName = studio.value
                        Navigator.openMsgDetail(sAccount, sName, false)
                    }
                })

                // Opens the same thread as the ask button, plus a bundle whose other_type is
                // reservation.
                itemStudioView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_studio_reservation_ask).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        ServerApi.logEventWithBundle("corporation_home", "reservation_studio_2004", Bundle()) {}
                        val bundle = Bundle()
                        bundle.putString("other_type", "reservation")
                        Navigator.openMsgDetail(studio.account, studio.value, false, "", bundle)
                    }
                })

                // A tap elsewhere on the row reports a click under suffix, the same key used for
                // studio exposures, and opens the studio home by account.
                itemStudioView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        ServerApi.setDataItemClick(studio.suffix)
                        Navigator.openStudioHome(studio.account)
                    }
                })

                // Arms the row for exposure checks and stores its estimated band: offsetX is the
                // top, and offsetY is the bottom because page is incremented before the second
                // product; for the second row shown, with span D, that gives D and 2D.
                studio.isVisible = true
                studio.offsetX = page * dataOffsetHeight
                studio.offsetY = ++page * dataOffsetHeight

                view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_corporation_data_list_main).addView(itemStudioView)
            }
        }
        else{
            venueTagViews.clear()
            // Venue rows get 24 dp of side padding on the data list.
            view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_corporation_data_list_main).setPadding(DensityTools.helper.dpToPx(24f).toInt(),
                0, DensityTools.helper.dpToPx(24f).toInt(), 0)
            for (tagItem in homeData.extras){
                val itemTagView = LayoutInflater.from(activity.applicationContext).inflate(R.layout.item_corporation_home_tag, null, false)
                itemTagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_selected).setTag((tagItem as Tally).name)
                itemTagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_not_selected).setTag((tagItem as Tally).name)
                itemTagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_selected).text = tagItem.code + "(" + tagItem.count + ")"
                itemTagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_not_selected).text = tagItem.code + "(" + tagItem.count + ")"
                if (venueTagId == tagItem.name){
                    itemTagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_selected).visibility = View.VISIBLE
                    itemTagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_not_selected).visibility = View.GONE
                }
                itemTagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_not_selected).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        selectTag(1, tagItem.name)
                    }
                })
                venueTagViews.put(tagItem.name, itemTagView)
                view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_corporation_tag_list_main).addView(itemTagView)
            }

            //選項列表大小與間距
            val coverSize = (48f * widthPixels / 360f).toInt()
            // With widthPixels 1080, coverSize is 144, imageWidth 941, imageHeight 576 and
            // venueHeight 624, each truncated toward zero.
            val imageWidth = (327f * widthPixels / 375f).toInt()
            val imageHeight = (200f * widthPixels / 375f).toInt()
            val venueHeight = (217f * widthPixels / 375f).toInt()
            // Row span is the venue height plus 50 dp and 24 dp, which feeds the band offsets
            // below.
            val dataOffsetHeight = venueHeight + DensityTools.helper.dpToPx(50f).toInt() + DensityTools.helper.dpToPx(24f).toInt()

            var page = 0
            for (venue in homeData.variants){
                if (venueTagId != ""){
                    // Same comma-wrapped match as the studio filter, tested against the venue's
                    // title.
                    if ((venue as Widget).title.indexOf(",$venueTagId,") == -1){
                        continue
                    }
                }

                val itemVenueView = LayoutInflater.from(activity.applicationContext).inflate(R.layout.item_corporation_home_venue, null, false)

                //場地封面頭貼
                Glide.with(activity.applicationContext).load((venue as Widget).unit).dontAnimate().placeholder(R.drawable.loading_pic).override(coverSize, coverSize).centerCrop().
                    into(itemVenueView.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_corporation_home_venue_studio_cover_pic))

                //大頭照
                Glide.with(activity.applicationContext).load(venue.suffix).override(imageWidth, imageHeight).
                    placeholder(R.drawable.loading_pic).centerCrop().listener(object: RequestListener<String, GlideDrawable>{
                        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                            return false
                        }
                    }).
                    bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(activity), RoundedCornersTransform(activity, DensityTools.helper.dpToPx(10f).toInt(), 0, 0)).
                    into(itemVenueView.findViewById<ImageView>(ResourceIds.ViewIds.iv_corporation_home_venue_pic))

                //設置工作室代表圖片layout params
                var params = FrameLayout.LayoutParams(imageWidth, imageHeight)
                params.topMargin = DensityTools.helper.dpToPx(15f).toInt()
                itemVenueView.findViewById<ImageView>(ResourceIds.ViewIds.iv_corporation_home_venue_pic).layoutParams = params
                // The picture and the mask share one params object, so both get the same size and
                // the same 15 dp top margin.
                itemVenueView.findViewById<ImageView>(ResourceIds.ViewIds.iv_corporation_home_venue_mask).layoutParams = params

                val paramsLinear = LinearLayout.LayoutParams(imageWidth, venueHeight)
                itemVenueView.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_corporation_home_venue_main).layoutParams = paramsLinear

                //設置大文字
                itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_title).text = venue.note
                //設置桌位數
                itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_table_count).text = venue.memo
                //設置場地名
                itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_name).text = venue.value
                //設置工作室評價
                itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_evaluate_star).text = venue.scale.toString()
                //設置評價人數
                itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_evaluate_count).text = "(" + DecimalFormat("#,###").format(venue.rank)+")"

                //設置標籤文字
                itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_command_tips).text = venue.tag
                // The posted block runs after a layout pass, when the tip has a measured size. It
                // fixes that width and height as its params before setting the background, so the
                // drawable cannot change the size found for the text.
                itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_command_tips).post(object : Runnable {
                    override fun run() {
                        val tagWidth = itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_command_tips).width
                        val tagHeight = itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_command_tips).height
                        val params = FrameLayout.LayoutParams(tagWidth, tagHeight)
                        itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_command_tips).layoutParams = params
                        itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_command_tips).setBackgroundResource(R.drawable.corporation_home_venue_tag_background)
                    }
                })

                //是否有詢問桌位功能
                if (venue.height != 1){
                    // height and depth act as switches: any value other than 1 hides the ask or
                    // the reservation button.
                    itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_ask).visibility = View.GONE
                }
                //是否可預約
                if (venue.depth != 1){
                    itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_reservation_ask).visibility = View.GONE
                }
                //是否有3D空間
                if (venue.kind3 == ""){
                    // Without a 3D link the 3D button is removed and the other two get scaled
                    // sizes; with widthPixels 1080, ask is 384 by 114 with weight 100, and
                    // reservation is 450 by 114 after a 12 dp gap.
                    itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_3dspace).visibility = View.GONE
                    val paramsAsk = LinearLayout.LayoutParams((128f * widthPixels / 360f).toInt(), (38f * widthPixels / 360f).toInt(), 100f)
                    val paramReservationAsk = LinearLayout.LayoutParams((150f * widthPixels / 360f).toInt(), (38f * widthPixels / 360f).toInt())
                    paramReservationAsk.leftMargin = DensityTools.helper.dpToPx(12f).toInt()
                    itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_ask).layoutParams = paramsAsk
                    itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_reservation_ask).layoutParams = paramReservationAsk
                }

                // Packs the venue's picture link, title, name, width and studio name into
                // venue_table_info under other_type venue_table, then opens the thread keyed by
                // the venue's name.
                itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_ask).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        ServerApi.logEventWithBundle("corporation_home", "ask_studio", Bundle(), {})
                        val bundle = Bundle()
                        bundle.putString("descri_type_10_pic_link", venue.suffix)
                        bundle.putString("descri_type_10_title", venue.note)
                        bundle.putString("descri_type_10_target_id", venue.name)
                        bundle.putString("descri_type_10_target_vt_id", venue.width.toString())
                        bundle.putString("descri_type_10_studio_name", venue.value)
                        val bundlePush = Bundle()
                        bundlePush.putString("other_type", "venue_table")
                        bundlePush.putBundle("venue_table_info", bundle)
                        Navigator.openMsgDetail(venue.name, venue.value, false, "", bundlePush)
                    }
                })

                // Opens the 3D space with the venue's name, its kind3 link and spaceInfo.
                itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_3dspace).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        ServerApi.logEventWithBundle("corporation_home", "720_view", Bundle(), {})
                        Navigator.openStudio3dSpace(venue.name, venue.kind3, venue.spaceInfo)
                    }
                })

                itemVenueView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_venue_reservation_ask).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        ServerApi.logEventWithBundle("corporation_home", "reservation_studio_2004", Bundle(), {})
                        val bundle = Bundle()
                        bundle.putString("other_type", "reservation")
                        Navigator.openMsgDetail(venue.name, venue.value, false, "", bundle)
                    }
                })

                // A row tap reports a click under label, the same key used for venue exposures,
                // then opens the table page with name and width as a string.
                itemVenueView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        ServerApi.setDataItemClick(venue.label)
                        Navigator.openStudioVenueTable(venue.name, venue.width.toString())
                    }
                })

                (homeData.variants[page] as Widget).isActive = true
                (homeData.variants[page] as Widget).offsetX = page * dataOffsetHeight
                (homeData.variants[page++] as Widget).offsetY = page * dataOffsetHeight

                // Just before this, the flag and band offsets were written to the variants entry
                // at index page, the count of rows added so far; page++ in the receiver runs
                // before the right side, so offsetY holds the row's bottom.
                view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_corporation_data_list_main).addView(itemVenueView)
            }
        }

        // Fires on every scroll change of the page's NestedScrollView and reapplies the build-time
        // filter, so the counter page matches the child index of each row added above.
        val scrollListener = object: ViewTreeObserver.OnScrollChangedListener{
            override fun onScrollChanged() {
                // scrollY is the current scroll offset; every row is compared against the visible
                // band from scrollY to scrollY plus the scroll view's height.
                val scrollY = view.findViewById<NestedScrollView>(ResourceIds.ViewIds.wns_corporation_data_list_main).scrollY

                if (scrollTracking) {
                    // Only the page the user is on reports; other pages keep their listener but do
                    // nothing.
                    if (currentPage == position) {
                        if (position == 0) {
                            var page = 0
                            for (studio in homeData.options) {
                                if (studioTagId != ""){
                                    if ((studio as Style).code.indexOf(",$studioTagId,") == -1){
                                        continue
                                    }
                                }
                                // The flag acts as a two-step gate. A row seen fully visible is
                                // reported and set false, the next event only sets it true again,
                                // and the event after that checks it again, so a row that stays on
                                // screen is tested on every other event.
                                if ((studio as Style).isVisible) {
                                    // Fully visible means the top is at or below scrollY and the
                                    // bottom is at or above the viewport bottom; with scrollY 500
                                    // and a height of 1800, a row from 600 to 1400 counts, and one
                                    // from 400 to 900 does not.
                                    if (view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_corporation_data_list_main).getChildAt(page).top >= scrollY) {
                                        if (view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_corporation_data_list_main).getChildAt(page).top +
                                            view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_corporation_data_list_main).getChildAt(page).height
                                            <= view.findViewById<NestedScrollView>(ResourceIds.ViewIds.wns_corporation_data_list_main).height + scrollY
                                        ) {

                                            // Formatting the current time and parsing it back at
                                            // millisecond resolution yields the current epoch
                                            // milliseconds.
                                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.TAIWAN)
                                            val date = simpleDateFormat.parse(simpleDateFormat.format(Date()).toString())
                                            val currentTime = date.time

                                            // A known suffix is reported again only if more than
                                            // 1000 ms passed since it was last seen, and the time
                                            // is refreshed either way; sightings at 0, 400 and
                                            // 1600 ms send reports at 0 and 1600 but not at 400.
                                            if (exposureTimes.containsKey(studio.suffix)) {
                                                val fetchTime = exposureTimes[studio.suffix]!!
                                                if (currentTime - fetchTime > 1000) {
                                                    ServerApi.setDataItemExposure(studio.suffix)
                                                }
                                                exposureTimes[studio.suffix] = currentTime
                                            }
                                            else {
                                                exposureTimes[studio.suffix] = currentTime
                                                ServerApi.setDataItemExposure(studio.suffix)
                                            }
                                            studio.isVisible = false
                                            page++
                                            continue
                                        }
                                    }
                                }
                                (studio as Style).isVisible = true
                                // Rows that are not fully visible, or that were held back by the
                                // gate, leave with the flag true and still advance the child
                                // index.
                                page++
                            }
                        }
                        else {
                            // Same check for venues, but the gate flag is read and written on the
                            // variants entry at index page, while the exposure key is the label of
                            // the loop's venue.
                            var page = 0
                            for (venue in homeData.variants){
                                if (venueTagId != ""){
                                    if ((venue as Widget).title.indexOf(",$venueTagId,") == -1){
                                        continue
                                    }
                                }
                                if ((homeData.variants[page] as Widget).isActive) {
                                    if (view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_corporation_data_list_main).getChildAt(page).top >= scrollY) {
                                        if (view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_corporation_data_list_main).getChildAt(page).top +
                                            view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_corporation_data_list_main).getChildAt(page).height
                                            <= view.findViewById<NestedScrollView>(ResourceIds.ViewIds.wns_corporation_data_list_main).height + scrollY
                                        ) {

                                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.TAIWAN)
                                            val date = simpleDateFormat.parse(simpleDateFormat.format(Date()).toString())
                                            val currentTime = date.time

                                            if (exposureTimes.containsKey((venue as Widget).label)) {
                                                val fetchTime = exposureTimes[venue.label]!!
                                                if (currentTime - fetchTime > 1000) {
                                                    ServerApi.setDataItemExposure(venue.label)
                                                }
                                                exposureTimes[venue.label] = currentTime
                                            }
                                            else {
                                                exposureTimes[venue.label] = currentTime
                                                ServerApi.setDataItemExposure(venue.label)
                                            }
                                            (homeData.variants[page++] as Widget).isActive = false
                                            continue
                                        }
                                    }
                                }
                                (homeData.variants[page++] as Widget).isActive = true
                            }
                        }
                    }
                }
            }
        }
        // Stored per position so destroyItem can detach it; a rebuild of the same position
        // overwrites the entry with the new listener.
        scrollListeners[position] = scrollListener
        view.findViewById<NestedScrollView>(ResourceIds.ViewIds.wns_corporation_data_list_main).viewTreeObserver.addOnScrollChangedListener(scrollListener)

        //將模板加入pager
        container.addView(view)
        // isViewFromObject compares by equality, and the page view itself is the key returned
        // here.
        return view
    }

    /**
     * position_ 0 switches the studio filter, and any other value switches the venue filter; a tag
     * equal to the current one does nothing. tag_id must be a key of the chip map from the last
     * build, because the lookup is cast to View and a missing key throws.
     */
    fun selectTag(position_: Int, tag_id: String){
        val view = pageViews[position_]
        if (position_ == 0) {
            if (studioTagId != tag_id) {
                for(tagView in studioTagViews.values){
                    tagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_selected).visibility = View.GONE
                    // Every chip is reset to not selected before the chosen one is shown, so
                    // exactly one stays highlighted.
                    tagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_not_selected).visibility = View.VISIBLE
                }
                (studioTagViews[tag_id] as View).findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_selected).visibility = View.VISIBLE
                (studioTagViews[tag_id] as View).findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_not_selected).visibility = View.GONE

                studioTagId = tag_id
                // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild its
                // pages, and the rebuilt lists apply the new filter.
                notifyDataSetChanged()
            }
        }
        else {
            if (venueTagId != tag_id) {
                for(tagView in venueTagViews.values){
                    tagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_selected).visibility = View.GONE
                    tagView.findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_not_selected).visibility = View.VISIBLE
                }
                (venueTagViews[tag_id] as View).findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_selected).visibility = View.VISIBLE
                (venueTagViews[tag_id] as View).findViewById<TextView>(ResourceIds.ViewIds.tv_corporation_home_tag_not_selected).visibility = View.GONE

                venueTagId = tag_id
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Returning POSITION_NONE for every page makes the pager destroy and recreate all pages on
     * each notifyDataSetChanged, which is how a new tag filter reaches the lists.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}

// A studio row's member id ("m_id", kept in title) and its on-screen flag, under the names the
// pager reads
private val Style.account: String get() = title
/**
 * Set true when a studio row is built and again by the scroll listener; it is false only between
 * an exposure report and the next scroll event.
 */
private var Style.isVisible: Boolean
    get() = visible
    set(v) { visible = v }

// A venue row's 3D-space title ("business_3dspace_title", kept in color) and its on-screen flag
private val Widget.spaceInfo: String get() = color
/**
 * Same two-step exposure gate for venues, set through index access on homeData.variants.
 */
private var Widget.isActive: Boolean
    get() = active
    set(v) { active = v }
