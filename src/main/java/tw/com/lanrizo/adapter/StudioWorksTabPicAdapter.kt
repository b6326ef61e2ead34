/*
 * Lays out a studio works list in a RecyclerView. The rows are a header, an optional grid of
 * 3D-space tiles, picture rows of one to three images and a closing footer. refreshItems and
 * addItem build the row list and mark the header, 3D-space and footer rows with their view kind,
 * and getItemViewType and onCreateViewHolder turn that kind into a layout. For a picture row,
 * onBindViewHolder classifies each picture by orientation, picks a line layout once and stores it
 * on the row, then sizes, loads and wires every slot. Picture clicks go to showPicPanel, which
 * slides a panel up and asks the activity to show that picture; like clicks reach toggleLike,
 * which sends the request, records the new state on the entry and rebinds every row. The 3D-space
 * bind, the panel and the like callback all cast the activity to ViewStudioWorksAllListActivity,
 * and callers must notify the adapter themselves after refreshItems or addItem.
 */
package tw.com.lanrizo.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.ImageLinesHolder
import tw.com.lanrizo.holder.StudioWorksFooterHolder
import tw.com.lanrizo.holder.StudioWorksPicHolder
import tw.com.lanrizo.holder.WorksDescriptionHolder
import tw.com.lanrizo.model.ListEntry as ItemStudioWorksPicListV2
import tw.com.lanrizo.model.Item as Slot1
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.PresenterStudioWorksAllListImpl
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.view.ViewStudioWorksAllListActivity

/**
 * This adapter builds the studio works list: a header, an optional 3D-space grid, picture rows of
 * one to three images, and a footer. Each row's layout is picked from the landscape/portrait
 * pattern of its pictures.
 */
class StudioWorksTabPicAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Host activity, copied from the constructor argument. Its application context is given to
     * Glide and to views built in code. Where the presenter, the picture panel or the like
     * callback is needed, it is cast to ViewStudioWorksAllListActivity.
     */
    lateinit var activity: AppCompatActivity
    /**
     * Rows in display order, so an index here is an adapter position. Each row's getKind decides
     * its view type. refreshItems replaces this list, and addItem appends a row just ahead of the
     * footer.
     */
    lateinit var items: ArrayList<Slot2>

    /**
     * Usable row width in pixels. Zero means it has not been computed yet. Only the first bind
     * fills it and nothing resets it, so a later change to the stored screen width does not reach
     * it.
     */
    private var itemWidth = 0
    /**
     * Only the "vvv" case reads and flips this flag. refreshItems does not reset it, so after a
     * refresh the 3/4 alternation picks up where it stopped rather than starting again at 3.
     */
    private var alternate = false
    /**
     * showPicPanel is the only writer in this class and sets it only to true. No code here sets it
     * back to false.
     */
    var isAnimating = false

    var headerText = ""
    /**
     * title, description and tagTitle are header texts set from outside and read each time the
     * header row is bound. A change shows only after that row is bound again.
     */
    var title = ""
    var description = ""
    var tagTitle = ""
    /**
     * listType is compared with "all" and "_is_lc". "all" also adds the 3D-space row, but that
     * happens in refreshItems and not at bind, so it must be set before refreshItems runs for the
     * grid to appear.
     */
    var listType = ""

    var showTitle = true

    private var initialized = false

    /**
     * Holds the getPattern id of the picture most recently sent in a like request. Each toggleLike
     * call overwrites it, so with two requests in flight it holds the later one.
     */
    var selectedPicId = ""

    /**
     * items starts empty, so the adapter reports no rows until refreshItems or addItem fills it.
     */
    init {
        // The constructor argument goes straight into the lateinit field, so activity is set
        // before any bind or click can read it.
        activity = act
        items = ArrayList()

        initialized = true
        selectedPicId = ""
    }

    /**
     * Counts every row, header and footer included. After any refreshItems the count is therefore
     * at least two, even with no picture rows.
     */
    override fun getItemCount():Int{
        return items.size
    }

    /**
     * Returns the kind stored on the row itself. refreshItems and addItem set it through
     * setPriority for the rows they create; picture rows keep whatever kind they already carry.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].getKind()
    }

    /**
     * Picks the layout and holder class for a view type. onBindViewHolder later casts the holder
     * back on the assumption that the same view type produced it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unknown view types fall back to the same image-lines layout as the picture-list type.
        if ( viewType == ViewTypes.UserSession.getHeaderType()){
            // Inflated with attachToRoot false, so the layout params come from the parent while
            // RecyclerView itself attaches the view.
            val view = LayoutInflater.from(parent.context).inflate( R.layout.item_studio_works_pic_list_header_v2, parent, false)

            return WorksDescriptionHolder(view)
        }
        else if ( viewType == ViewTypes.UserSession.getFooterType()){
            val view = LayoutInflater.from(parent.context).inflate( R.layout.item_studio_works_pic_list_footer_v2, parent, false)

            return StudioWorksFooterHolder(view)
        }
        else if ( viewType == ViewTypes.UserSession.getPicListType()){
            val view = LayoutInflater.from(parent.context).inflate( R.layout.item_studio_works_pic_list_all_v2, parent, false)

            return ImageLinesHolder(view)
        }
        else if ( viewType == ViewTypes.UserSession.getSpace3dType()){

            // The 3D-space layout holds a container that onBindViewHolder empties and refills with
            // tiles on every bind.
            val view = LayoutInflater.from(parent.context).inflate( R.layout.item_studio_works_pic_list_all_by_3dspace, parent, false)

            return StudioWorksPicHolder(view)
        }
        else {
            val view = LayoutInflater.from(parent.context).inflate( R.layout.item_studio_works_pic_list_all_v2, parent, false)

            return ImageLinesHolder(view)
        }
    }

    /**
     * Dispatches on getItemViewType again instead of on the holder class, then casts both holder
     * and row. A row whose kind changed between create and bind would make these casts throw.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // itemWidth is computed once from the stored screen width minus 10dp, then cached for the
        // adapter's lifetime. Example: a width of 1080 at density 3 gives 1080 - 30 = 1050. toInt
        // throws if the stored value is not a number.
        if ( itemWidth == 0 ){

            // Read as a string under the "setting" group, so it must already be stored before the
            // first row is bound.
            val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels")
            itemWidth = widthPixels.toInt() - DensityTools.helper.dpToPx(10f).toInt()
        }

        // The header layout depends on listType. "_is_lc" shows the subtitle, "all" hides title,
        // description and tag, and any other value shows title and description.
        if ( getItemViewType(position) == ViewTypes.UserSession.getHeaderType() ){
            // The cast holds because onCreateViewHolder built a WorksDescriptionHolder for this
            // same view type.
            val desriptionHolder = holder as WorksDescriptionHolder

            // The count text comes from the header row's own title. The title, description and tag
            // texts come from adapter fields, not from the row.
            val data = items[position] as ItemStudioWorksPicListV2

            (desriptionHolder.getCountText() as TextView).text = data.getTitle()

            when(listType){
                "_is_lc" -> {

                    (desriptionHolder.getTitleText() as TextView).text = data.getSubtitle()
                    (desriptionHolder.getTitleText() as TextView).visibility = View.VISIBLE
                    (desriptionHolder.getDescriptionText() as TextView).visibility = View.GONE
                    (desriptionHolder.getTagTitleText() as TextView).visibility = View.GONE
                    (desriptionHolder.getHeaderBottomText() as TextView).visibility = View.VISIBLE
                }
                "all" -> {
                    (desriptionHolder.getDescriptionText() as TextView).text = description
                    (desriptionHolder.getTitleText() as TextView).text = title
                    (desriptionHolder.getTitleText() as TextView).visibility = View.GONE
                    (desriptionHolder.getDescriptionText() as TextView).visibility = View.GONE
                    (desriptionHolder.getTagTitleText() as TextView).visibility = View.GONE
                    (desriptionHolder.getHeaderBottomText() as TextView).visibility = View.GONE
                }
                else -> {
                    (desriptionHolder.getDescriptionText() as TextView).text = description
                    (desriptionHolder.getTitleText() as TextView).text = title
                    (desriptionHolder.getTitleText() as TextView).visibility = View.VISIBLE
                    (desriptionHolder.getCountText() as TextView).visibility = View.VISIBLE

                    (desriptionHolder.getTagTitleText() as TextView).visibility = View.GONE

                    // The tag title is shown only when tagTitle is non-empty; it was hidden just
                    // above.
                    if ( tagTitle != "" ){
                        (desriptionHolder.getTagTitleText() as TextView).text = tagTitle
                        (desriptionHolder.getTagTitleText() as TextView).visibility = View.VISIBLE
                    }

                    if ( (desriptionHolder.getDescriptionText() as TextView).text.equals("") ){

                        (desriptionHolder.getDescriptionText() as TextView).visibility = View.GONE
                    }
                    else{
                        (desriptionHolder.getDescriptionText() as TextView).visibility = View.VISIBLE
                    }
                    // An empty description hides its whole layout. A non-empty one shows the more
                    // toggle, and the height task is posted to run on the UI thread after this
                    // bind returns.
                    if ( (desriptionHolder.getDescriptionText() as TextView).text.equals("") ){

                        (desriptionHolder.getDescriptionText() as TextView).visibility = View.GONE
                        (desriptionHolder.getDescriptionLayout() as LinearLayout).visibility = View.GONE
                    }
                    else{
                        (desriptionHolder.getDescriptionText() as TextView).visibility = View.VISIBLE
                        (desriptionHolder.getMoreLayout() as LinearLayout).visibility = View.VISIBLE
                        (desriptionHolder.getDescriptionBottomPic() as ImageView).visibility = View.VISIBLE

                        (desriptionHolder.getDescriptionText() as TextView).post(DescriptionHeightTask(desriptionHolder))

                        (desriptionHolder.getMoreLayout() as LinearLayout).setOnClickListener(DescriptionToggleClick(desriptionHolder))
                    }

                    (desriptionHolder.getHeaderBottomText() as TextView).visibility = View.VISIBLE
                }
            }

            if ( listType == "all" ){
            }
        }
        else if ( getItemViewType(position) == ViewTypes.UserSession.getFooterType() ){
            // Because the view type matched the footer type, onCreateViewHolder built a
            // StudioWorksFooterHolder here.
            val footerHolder = holder as StudioWorksFooterHolder

            // The flags are read from the footer row in items, so showing the loading or bottom
            // row needs that row's flags changed and the row bound again.
            val data = items[position] as ItemStudioWorksPicListV2

            // The loading row and the bottom row are set independently; both, one or neither may
            // show.
            if ( data.isActive() ){
                (footerHolder.getLoadingLayout() as LinearLayout).visibility = View.VISIBLE
            }
            else{
                (footerHolder.getLoadingLayout() as LinearLayout).visibility = View.GONE
            }
            if ( data.isPinned() ) {
                (footerHolder.getBottomLayout() as LinearLayout).visibility = View.VISIBLE
            }
            else{
                (footerHolder.getBottomLayout() as LinearLayout).visibility = View.GONE
            }
        }
        else if ( getItemViewType(position) == ViewTypes.UserSession.getSpace3dType() ){
            // The cast holds because onCreateViewHolder built a StudioWorksPicHolder for the
            // 3D-space type.
            val spaceHolder = holder as StudioWorksPicHolder

            // The holder is recycled, so old tiles are removed before rebuilding. Otherwise tiles
            // would pile up on each bind.
            spaceHolder.getStudioWorksLayout().removeAllViews()

            val data = items[position] as ItemStudioWorksPicListV2

            // The activity must be a ViewStudioWorksAllListActivity; any other activity makes this
            // cast throw.
            val presenter = (activity as ViewStudioWorksAllListActivity).getPresenter() as PresenterStudioWorksAllListImpl

            // The tile count is read from the presenter on every bind. The grid therefore follows
            // the presenter, even though refreshItems checked the count only once when it added
            // this row.
            val totalPage = presenter.getTotalPages()
            // evenStop is 1 when the tile count is odd. In that case the last tile spans the full
            // width, and its row is attached after the loop.
            val evenStop = totalPage % 2

            // two tiles per row; an odd last tile takes the whole width
            var linearLayout = LinearLayout(activity.applicationContext)
            // With totalPage 0 the range 1..0 is empty, and nothing is added to the layout.
            for (i in 1..totalPage){

                // Each odd tile starts a new horizontal row with a 5dp top margin.
                if ( i % 2 == 1){

                    // Each pair gets a fresh horizontal row, built with the application context
                    // rather than the activity.
                    linearLayout = LinearLayout(activity.applicationContext)

                    val linearParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                    linearParams.topMargin = DensityTools.helper.dpToPx(5f).toInt()
                    linearLayout.layoutParams = linearParams
                    linearLayout.orientation = LinearLayout.HORIZONTAL
                }

                // Bundles are keyed by the 1-based tile number as a string. A null bundle leaves
                // the tile without a picture or a click handler.
                var value: Bundle? = ((activity as ViewStudioWorksAllListActivity).getPresenter() as PresenterStudioWorksAllListImpl).getPhotoBundle().getBundle(i.toString())

                // Inflated with a null parent, so the root's XML layout params are not applied;
                // they are set explicitly a few lines below.
                var view = LayoutInflater.from(activity.applicationContext).inflate(R.layout.item_studio_3dspace_v2,null,false)!!

                // Example at itemWidth 1050: (1050 - 15) / 2 = 517 wide, and 517 * 0.65 = 336
                // high.
                val cellWidth = ((itemWidth - DensityTools.helper.dpToPx(5f)).toInt() / 2f).toInt()
                var cellHeight = (cellWidth * 0.65f).toInt()

                var widthVal = cellWidth
                var heightVal = cellHeight

                // Example: the odd last tile becomes 1050 wide and 682 high.
                if ( evenStop == 1 && i == totalPage){

                    widthVal = itemWidth
                    heightVal = (widthVal * 0.65f).toInt()
                }

                // The tile root only wraps its content. The real size sits on the frame and image
                // inside it.
                view.setLayoutParams( LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ))


                // The image takes the tile size and sits at the top left of its frame.
                val iv = FrameLayout.LayoutParams(
                        widthVal,
                        heightVal,
                        Gravity.NO_GRAVITY
                )

                iv.gravity = Gravity.LEFT

                // A weight of 0 keeps the fixed pixel width inside the horizontal row instead of
                // sharing spare space.
                var fp = LinearLayout.LayoutParams(
                        widthVal,
                        heightVal,
                        0f
                )

                // Only the first tile of a full pair gets the gap; an odd last tile has no partner
                // and no margin.
                if ( i % 2 == 1 && i != totalPage) {
                    fp.rightMargin = DensityTools.helper.dpToPx(5f).toInt()
                }

                view.findViewById<ImageView>(R.id.iv_3dspace_pic).setLayoutParams(iv)
                // Frame and image get the same width and height, so both the picture and its frame
                // take the computed tile size.
                view.findViewById<FrameLayout>(R.id.fl_3dspace_pic).setLayoutParams(fp)


                if ( value != null ){
                    // Bundle.getString returns null for a missing key. A tile without pic_link is
                    // not loaded but still gets its click handler below.
                    if ( value!!.getString("pic_link") != null ){

                        var picUrl : String? = value!!.getString("pic_link")

                        // override asks Glide for a bitmap at the tile's pixel size, and
                        // centerCrop fills it. loading_pic shows until the load finishes.
                        Glide
                                .with(activity.applicationContext)
                                .load(picUrl!!)
                                .placeholder(R.drawable.loading_pic)
                                .centerCrop()
                                .override(widthVal, heightVal)
                                .into(view.findViewById<ImageView>(R.id.iv_3dspace_pic))
                    }

                    // The click handler gets this tile's whole bundle rather than only its link.
                    view.setOnClickListener(Space3dClick(value))
                }

                linearLayout.addView(view)

                // An even tile completes the row, so the row is attached here. The odd final row
                // is attached after the loop.
                if ( i % 2 == 0 ){
                    spaceHolder.getStudioWorksLayout().addView(linearLayout)
                }
            }

            // For an odd count, the last row holds one tile and was not attached inside the loop.
            // For an even count every row is already attached, and with zero tiles evenStop is 0,
            // so nothing is added.
            if ( evenStop == 1 ) {
                spaceHolder.getStudioWorksLayout().addView(linearLayout)
            }
        }
        else if ( getItemViewType(position) == ViewTypes.UserSession.getPicListType() ){

            // The row is cast to ItemStudioWorksPicListV2. Its entries are the pictures for this
            // line, and its level and code are written back below.
            val data = items[position] as ItemStudioWorksPicListV2

            // Slot 0 is an empty placeholder, so entries sit at 1-based indices. This matches the
            // dataSample[1] to dataSample[3] reads in the size cases below.
            val dataSample = arrayListOf<HashMap<String,Any>>()

            dataSample.add(0, HashMap<String,Any>())

            // link_img1 and link_img2 stay empty unless a size case fills them. Further down, that
            // emptiness decides whether slots 1 and 2 are bound at all.
            var link_img0 = ""
            var link_img1 = ""
            var link_img2 = ""

            // Pixel sizes for each display slot. A slot that no case sets keeps 0.
            var width0 = 0
            var width1 = 0
            var width2 = 0

            var height0 = 0
            var height1 = 0
            var height2 = 0

            // Each index is the 0-based position in getEntries of the picture shown in that slot,
            // so slot order and entry order can differ.
            var index0 = 0
            var index1 = 0
            var index2 = 0

            // A row with more than three entries yields a size string longer than three letters,
            // which no case below matches.
            var picSize = data.getEntries().size

            // one letter per picture: "h" landscape, "v" portrait
            var size = ""

            for (i in 1..picSize){

                dataSample.add(i, HashMap<String,Any>())
                // The stored link comes from getPrefix, the stored width from getWeight and the
                // stored height from getWidth. Both sizes are read back with as Int, which throws
                // unless these getters return Int.
                dataSample.get(i).put("link", data.getEntries()[i-1]!!.getPrefix())
                dataSample.get(i).put("width", data.getEntries()[i-1]!!.getWeight())
                dataSample.get(i).put("height", data.getEntries()[i-1]!!.getWidth())

                // Strictly greater width counts as "h", so a square picture counts as "v". With no
                // entries, size stays "" and none of the size cases below match.
                size += if ( (dataSample.get(i).get("width") as Int) > (dataSample.get(i).get("height") as Int)){

                    "h"
                }
                else{
                    "v"
                }

            }

            // This looks at up to three rows after this one. The bound check stops at the last
            // index, which refreshItems and addItem keep as the footer.
            for (i in 1..3){

                if ( (position + i) <= (items.size - 1) ) {

                    val item : ItemStudioWorksPicListV2 = items[position + i] as ItemStudioWorksPicListV2

                    val picTotal = item.getEntries().size

                    for (j in 1..picTotal) {

                        Glide
                                .with(activity.applicationContext)
                                .load((items[position + i] as ItemStudioWorksPicListV2).getEntries()[j - 1]!!.getPrefix())
                    }
                }
            }

            // A level of 0 means no layout has been chosen for this row yet. The choice is stored
            // with setLevel, so rebinding the row keeps the same layout. Without storing it, the
            // "vvv" choice would flip on every bind.
            var sublayout = data.getLevel() // pre config layout kind of size

            if ( sublayout == 0) {
                // Worked example: entries of 1200x800, 600x900 and 900x900 classify as h, v, v, so
                // size is "hvv" and the row gets layout 1.
                when (size) {

                    "vvv" -> {
                        // alternate is shared across rows and flips each time a new "vvv" row gets
                        // its layout. Consecutive "vvv" rows therefore take 3, 4, 3, 4 and so on,
                        // starting with 3.
                        sublayout = if (alternate) {

                            alternate = false
                            4
                        }
                        else {

                            alternate = true
                            3
                        }
                    }

                    "hhh", "hhv", "hvh", "hvv", "vhh", "vhv", "vvh" -> {

                        // All seven mixed three-picture patterns share layout 1. Inside the size
                        // cases below, the level chooses between the pair-first and
                        // full-width-first arrangements.
                        sublayout = 1
                    }
                    "hh", "hv", "vh" -> {

                        // Two pictures with at least one landscape get layout 5.
                        sublayout = 5
                    }
                    "vv" -> {

                        sublayout = 6
                    }
                    "h" -> {

                        sublayout = 7
                    }
                    "v" -> {

                        sublayout = 8
                    }
                    else -> {

                    }
                }

                // This runs even when no case matched. The level then stays 0, so the row tries
                // again on its next bind.
                data.setLevel(sublayout)
            }

            // The cast holds because onCreateViewHolder built an ImageLinesHolder for the
            // picture-list type.
            val holderItem = holder as ImageLinesHolder

            var lineTarget: View = holderItem.getLine0101()

            var frameLayout00: FrameLayout = holderItem.getLine0101().findViewById(R.id.fl_0101_01)
            var frameLayout01: FrameLayout = holderItem.getLine0101().findViewById(R.id.fl_0101_02)
            var frameLayout02: FrameLayout = holderItem.getLine0101().findViewById(R.id.fl_0101_03)

            var lineLayout00: LinearLayout = holderItem.getLine0101().findViewById(R.id.ll_0101_01)
            var lineLayout01: LinearLayout = holderItem.getLine0101().findViewById(R.id.ll_0101_02)
            var lineLayout02: LinearLayout = holderItem.getLine0101().findViewById(R.id.ll_0101_03)

            var imgButton00: ImageButton = holderItem.getLine0101().findViewById(R.id.ib_0101_01)
            var imgButton01: ImageButton = holderItem.getLine0101().findViewById(R.id.ib_0101_02)
            var imgButton02: ImageButton = holderItem.getLine0101().findViewById(R.id.ib_0101_03)

            var imgBoard_0: ImageView = holderItem.getLine0101().findViewById(R.id.iv_0101_01_placeholder)

            var imgBoard_1: ImageView = holderItem.getLine0101().findViewById(R.id.iv_0101_02_placeholder)

            var imgBoard_2: ImageView = holderItem.getLine0101().findViewById(R.id.iv_0101_03_placeholder)

            var likeButton00: ImageButton = holderItem.getLine0101().findViewById(R.id.ib_0101_01_like)
            var likeButton01: ImageButton = holderItem.getLine0101().findViewById(R.id.ib_0101_02_like)
            var likeButton02: ImageButton = holderItem.getLine0101().findViewById(R.id.ib_0101_03_like)

            // Holders are recycled, so all six line layouts are hidden first. Only the one chosen
            // below is shown again, at the visibility call after the when.
            holderItem.getLine0101().visibility = View.GONE
            holderItem.getLine0102().visibility = View.GONE
            holderItem.getLine0201().visibility = View.GONE
            holderItem.getLine0202().visibility = View.GONE
            holderItem.getLine0301().visibility = View.GONE
            holderItem.getLine0302().visibility = View.GONE

            when (sublayout) {

                1 -> {

                    lineTarget = holderItem.getLine0101()

                    frameLayout00 = holderItem.getLine0101().findViewById(R.id.fl_0101_01)
                    frameLayout01 = holderItem.getLine0101().findViewById(R.id.fl_0101_02)
                    frameLayout02 = holderItem.getLine0101().findViewById(R.id.fl_0101_03)

                    lineLayout00 = holderItem.getLine0101().findViewById(R.id.ll_0101_01)
                    lineLayout01 = holderItem.getLine0101().findViewById(R.id.ll_0101_02)
                    lineLayout02 = holderItem.getLine0101().findViewById(R.id.ll_0101_03)

                    imgButton00 = holderItem.getLine0101().findViewById(R.id.ib_0101_01)
                    imgButton01 = holderItem.getLine0101().findViewById(R.id.ib_0101_02)
                    imgButton02 = holderItem.getLine0101().findViewById(R.id.ib_0101_03)

                    imgBoard_0 = holderItem.getLine0101().findViewById(R.id.iv_0101_01_placeholder)

                    imgBoard_1 = holderItem.getLine0101().findViewById(R.id.iv_0101_02_placeholder)

                    imgBoard_2 = holderItem.getLine0101().findViewById(R.id.iv_0101_03_placeholder)

                    likeButton00 = holderItem.getLine0101().findViewById(R.id.ib_0101_01_like)
                    likeButton01 = holderItem.getLine0101().findViewById(R.id.ib_0101_02_like)
                    likeButton02 = holderItem.getLine0101().findViewById(R.id.ib_0101_03_like)
                }
                2 -> {

                    lineTarget = holderItem.getLine0102()

                    frameLayout00 = holderItem.getLine0102().findViewById(R.id.fl_0102_01)
                    frameLayout01 = holderItem.getLine0102().findViewById(R.id.fl_0102_02)
                    frameLayout02 = holderItem.getLine0102().findViewById(R.id.fl_0102_03)

                    lineLayout00 = holderItem.getLine0102().findViewById(R.id.ll_0102_01)
                    lineLayout01 = holderItem.getLine0102().findViewById(R.id.ll_0102_02)
                    lineLayout02 = holderItem.getLine0102().findViewById(R.id.ll_0102_03)

                    imgButton00 = holderItem.getLine0102().findViewById(R.id.ib_0102_01)
                    imgButton01 = holderItem.getLine0102().findViewById(R.id.ib_0102_02)
                    imgButton02 = holderItem.getLine0102().findViewById(R.id.ib_0102_03)

                    imgBoard_0 = holderItem.getLine0102().findViewById(R.id.iv_0102_01_placeholder)

                    imgBoard_1 = holderItem.getLine0102().findViewById(R.id.iv_0102_02_placeholder)

                    imgBoard_2 = holderItem.getLine0102().findViewById(R.id.iv_0102_03_placeholder)

                    likeButton00 = holderItem.getLine0102().findViewById(R.id.ib_0102_01_like)
                    likeButton01 = holderItem.getLine0102().findViewById(R.id.ib_0102_02_like)
                    likeButton02 = holderItem.getLine0102().findViewById(R.id.ib_0102_03_like)
                }
                3 -> {

                    lineTarget = holderItem.getLine0201()

                    frameLayout00 = holderItem.getLine0201().findViewById(R.id.fl_0201_01)
                    frameLayout01 = holderItem.getLine0201().findViewById(R.id.fl_0201_02)
                    frameLayout02 = holderItem.getLine0201().findViewById(R.id.fl_0201_03)

                    lineLayout00 = holderItem.getLine0201().findViewById(R.id.ll_0201_01)
                    lineLayout01 = holderItem.getLine0201().findViewById(R.id.ll_0201_02)
                    lineLayout02 = holderItem.getLine0201().findViewById(R.id.ll_0201_03)

                    imgButton00 = holderItem.getLine0201().findViewById(R.id.ib_0201_01)
                    imgButton01 = holderItem.getLine0201().findViewById(R.id.ib_0201_02)
                    imgButton02 = holderItem.getLine0201().findViewById(R.id.ib_0201_03)

                    imgBoard_0 = holderItem.getLine0201().findViewById(R.id.iv_0201_01_placeholder)

                    imgBoard_1 = holderItem.getLine0201().findViewById(R.id.iv_0201_02_placeholder)

                    imgBoard_2 = holderItem.getLine0201().findViewById(R.id.iv_0201_03_placeholder)

                    likeButton00 = holderItem.getLine0201().findViewById(R.id.ib_0201_01_like)
                    likeButton01 = holderItem.getLine0201().findViewById(R.id.ib_0201_02_like)
                    likeButton02 = holderItem.getLine0201().findViewById(R.id.ib_0201_03_like)

                }
                4 -> {

                    lineTarget = holderItem.getLine0202()

                    frameLayout00 = holderItem.getLine0202().findViewById(R.id.fl_0202_01)
                    frameLayout01 = holderItem.getLine0202().findViewById(R.id.fl_0202_02)
                    frameLayout02 = holderItem.getLine0202().findViewById(R.id.fl_0202_03)

                    lineLayout00 = holderItem.getLine0202().findViewById(R.id.ll_0202_01)
                    lineLayout01 = holderItem.getLine0202().findViewById(R.id.ll_0202_02)
                    lineLayout02 = holderItem.getLine0202().findViewById(R.id.ll_0202_03)

                    imgButton00 = holderItem.getLine0202().findViewById(R.id.ib_0202_01)
                    imgButton01 = holderItem.getLine0202().findViewById(R.id.ib_0202_02)
                    imgButton02 = holderItem.getLine0202().findViewById(R.id.ib_0202_03)

                    likeButton00 = holderItem.getLine0202().findViewById(R.id.ib_0202_01_like)
                    likeButton01 = holderItem.getLine0202().findViewById(R.id.ib_0202_02_like)
                    likeButton02 = holderItem.getLine0202().findViewById(R.id.ib_0202_03_like)

                    imgBoard_0 = holderItem.getLine0202().findViewById(R.id.iv_0202_01_placeholder)
                    imgBoard_1 = holderItem.getLine0202().findViewById(R.id.iv_0202_02_placeholder)
                    imgBoard_2 = holderItem.getLine0202().findViewById(R.id.iv_0202_03_placeholder)

                }
                5 -> {

                    lineTarget = holderItem.getLine0301()

                    frameLayout00 = holderItem.getLine0301().findViewById(R.id.fl_0301_01)
                    frameLayout01 = holderItem.getLine0301().findViewById(R.id.fl_0301_02)

                    lineLayout00 = holderItem.getLine0301().findViewById(R.id.ll_0301_01)
                    lineLayout01 = holderItem.getLine0301().findViewById(R.id.ll_0301_02)

                    imgButton00 = holderItem.getLine0301().findViewById(R.id.ib_0301_01)
                    imgButton01 = holderItem.getLine0301().findViewById(R.id.ib_0301_02)

                    imgBoard_0 = holderItem.getLine0301().findViewById(R.id.iv_0301_01_placeholder)

                    imgBoard_1 = holderItem.getLine0301().findViewById(R.id.iv_0301_02_placeholder)

                    likeButton00 = holderItem.getLine0301().findViewById(R.id.ib_0301_01_like)
                    likeButton01 = holderItem.getLine0301().findViewById(R.id.ib_0301_02_like)
                }
                6 -> {

                    lineTarget = holderItem.getLine0301()

                    frameLayout00 = holderItem.getLine0301().findViewById(R.id.fl_0301_01)
                    frameLayout01 = holderItem.getLine0301().findViewById(R.id.fl_0301_02)

                    lineLayout00 = holderItem.getLine0301().findViewById(R.id.ll_0301_01)
                    lineLayout01 = holderItem.getLine0301().findViewById(R.id.ll_0301_02)

                    imgButton00 = holderItem.getLine0301().findViewById(R.id.ib_0301_01)
                    imgButton01 = holderItem.getLine0301().findViewById(R.id.ib_0301_02)

                    imgBoard_0 = holderItem.getLine0301().findViewById(R.id.iv_0301_01_placeholder)

                    imgBoard_1 = holderItem.getLine0301().findViewById(R.id.iv_0301_02_placeholder)

                    likeButton00 = holderItem.getLine0301().findViewById(R.id.ib_0301_01_like)
                    likeButton01 = holderItem.getLine0301().findViewById(R.id.ib_0301_02_like)
                }
                7 -> {

                    lineTarget = holderItem.getLine0302()

                    frameLayout00 = holderItem.getLine0302().findViewById(R.id.fl_0302_01)

                    lineLayout00 = holderItem.getLine0302().findViewById(R.id.ll_0302_01)

                    imgButton00 = holderItem.getLine0302().findViewById(R.id.ib_0302_01)

                    imgBoard_0 = holderItem.getLine0302().findViewById(R.id.iv_0302_01_placeholder)

                    likeButton00 = holderItem.getLine0302().findViewById(R.id.ib_0302_01_like)
                }
                8 -> {

                    lineTarget = holderItem.getLine0301()

                    frameLayout00 = holderItem.getLine0301().findViewById(R.id.fl_0301_01)
                    frameLayout01 = holderItem.getLine0301().findViewById(R.id.fl_0301_02)

                    lineLayout00 = holderItem.getLine0301().findViewById(R.id.ll_0301_01)
                    lineLayout01 = holderItem.getLine0301().findViewById(R.id.ll_0301_02)

                    imgButton00 = holderItem.getLine0301().findViewById(R.id.ib_0301_01)
                    imgButton01 = holderItem.getLine0301().findViewById(R.id.ib_0301_02)

                    likeButton00 = holderItem.getLine0301().findViewById(R.id.ib_0301_01_like)
                    likeButton01 = holderItem.getLine0301().findViewById(R.id.ib_0301_02_like)

                    imgBoard_0 = holderItem.getLine0301().findViewById(R.id.iv_0301_01_placeholder)

                    imgBoard_1 = holderItem.getLine0301().findViewById(R.id.iv_0301_02_placeholder)
                }
                else -> {

                }
            }

            // Only the chosen line becomes visible; all six were hidden before the branch.
            lineTarget.visibility = View.VISIBLE

            when(picSize){

                //Apply Placeholder on default
                1 -> {

                    likeButton00.visibility = View.INVISIBLE

                    // Only a single portrait uses the two-slot line, so only then is its unused
                    // second slot hidden.
                    if ( size == "v" ){

                        likeButton01.visibility = View.INVISIBLE
                        imgBoard_1.visibility = View.INVISIBLE
                    }
                    imgBoard_0.visibility = View.VISIBLE
                    // The loading drawable is set as the button background, and the image Glide
                    // loads into the button draws over it.
                    imgButton00.setBackgroundResource(R.drawable.loading_pic)
                }
                2 -> {

                    likeButton00.visibility = View.INVISIBLE
                    likeButton01.visibility = View.INVISIBLE

                    imgBoard_0.visibility = View.VISIBLE
                    imgBoard_1.visibility = View.VISIBLE
                    imgButton00.setBackgroundResource(R.drawable.loading_pic)
                    imgButton01.setBackgroundResource(R.drawable.loading_pic)

                }
                3 -> {
                    likeButton00.visibility = View.INVISIBLE
                    likeButton01.visibility = View.INVISIBLE
                    likeButton02.visibility = View.INVISIBLE

                    imgBoard_0.visibility = View.VISIBLE
                    imgBoard_1.visibility = View.VISIBLE
                    imgBoard_2.visibility = View.VISIBLE
                    imgButton00.setBackgroundResource(R.drawable.loading_pic)
                    imgButton01.setBackgroundResource(R.drawable.loading_pic)
                    imgButton02.setBackgroundResource(R.drawable.loading_pic)
                }
                else -> {

                }
            }

            // This is the row width minus a 5dp gap, halved for side-by-side pairs. Example:
            // itemWidth 1050 and 5dp = 15 px give view_width 1035 and half slots of 517.
            val view_width = (itemWidth - DensityTools.helper.dpToPx(5f)).toInt()

            when(size){

                "h" -> {

                    // toString turns the map's Any? value into text; a missing key would yield the
                    // string "null" instead of an empty link.
                    link_img0 = dataSample[1]["link"].toString()

                    index0 = 0

                    // setCode records the display order as 1-based entry numbers, e.g. "21" when
                    // the second entry is shown first.
                    data.setCode("1")

                    // Example at itemWidth 1050: one landscape picture at 1050x661.
                    width0 = itemWidth
                    height0 = (itemWidth * 0.63f).toInt()
                }
                "v" -> {

                    link_img0 = dataSample[1]["link"].toString()

                    index0 = 0

                    data.setCode("1")

                    // Example at itemWidth 1050: one portrait picture at 1050x1312.
                    width0 = itemWidth
                    height0 = (itemWidth * 1.25f).toInt()
                }
                "hh" -> {

                    link_img0 = dataSample[1]["link"].toString()
                    link_img1 = dataSample[2]["link"].toString()

                    index0 = 0
                    index1 = 1

                    data.setCode("12")

                    // Two pictures side by side at half width. Example: 517x378 each at itemWidth
                    // 1050.
                    width0 = (view_width / 2.0f).toInt()
                    height0 = (itemWidth * 0.36f).toInt()

                    width1 = width0
                    height1 = (itemWidth * 0.36f).toInt()
                }
                "hv" -> {

                    // The portrait picture goes first in the narrow slot. index0 and index1 are
                    // swapped to match, so tags, like state and clicks refer to the right entry.
                    // Example at itemWidth 1050: 378x493 beside 661x493.
                    link_img0 = dataSample[2]["link"].toString()
                    link_img1 = dataSample[1]["link"].toString()

                    index0 = 1
                    index1 = 0

                    data.setCode("21")

                    width0 = (itemWidth * 0.36f).toInt()
                    height0 = (itemWidth * 0.47f).toInt()

                    width1 = (itemWidth * 0.63f).toInt()
                    height1 = (itemWidth * 0.47f).toInt()
                }
                "vh" -> {

                    // The portrait already comes first, so no swap is needed. Entry 1 takes the
                    // narrow slot and entry 2 the wide one, with the same sizes as "hv".
                    link_img0 = dataSample[1]["link"].toString()
                    link_img1 = dataSample[2]["link"].toString()

                    index0 = 0
                    index1 = 1

                    data.setCode("12")

                    width0 = (itemWidth * 0.36f).toInt()
                    height0 = (itemWidth * 0.47f).toInt()

                    width1 = (itemWidth * 0.63f).toInt()
                    height1 = (itemWidth * 0.47f).toInt()
                }
                "vv" -> {

                    // Two portraits use the same half-width pair sizes as "hh". Example: 517x378
                    // each at itemWidth 1050.
                    link_img0 = dataSample[1]["link"].toString()
                    link_img1 = dataSample[2]["link"].toString()

                    index0 = 0
                    index1 = 1

                    data.setCode("12")

                    width0 = (view_width / 2.0f).toInt()
                    height0 = (itemWidth * 0.36f).toInt()

                    width1 = width0
                    height1 = (itemWidth * 0.36f).toInt()
                }
                "hhh" -> {

                    // Layout 1 puts the pair on top and the full-width picture last. Any other
                    // stored level puts the full-width picture first.
                    if ( sublayout == 1 ) {
                        link_img0 = dataSample[1]["link"].toString()
                        link_img1 = dataSample[2]["link"].toString()
                        link_img2 = dataSample[3]["link"].toString()

                        index0 = 0
                        index1 = 1
                        index2 = 2

                        data.setCode("123")

                        // Example at itemWidth 1050: the pair is 517x378 each, followed by
                        // 1050x661 underneath.
                        width0 = (view_width / 2.0f).toInt()
                        height0 = (itemWidth * 0.36f).toInt()

                        width1 = width0
                        height1 = (itemWidth * 0.36f).toInt()

                        width2 = itemWidth
                        height2 = (itemWidth * 0.63f).toInt()
                    }
                    else{

                        // New levels for the three-picture mixes are always 1, so this branch runs
                        // only when the row already holds another stored level.
                        link_img0 = dataSample[1]["link"].toString()
                        link_img1 = dataSample[2]["link"].toString()
                        link_img2 = dataSample[3]["link"].toString()

                        index0 = 0
                        index1 = 1
                        index2 = 2

                        data.setCode("123")

                        width0 = itemWidth
                        height0 = (itemWidth * 0.63f).toInt()

                        width1 = (view_width / 2.0f).toInt()
                        height1 = (itemWidth * 0.36f).toInt()

                        width2 = width1
                        height2 = (itemWidth * 0.36f).toInt()
                    }
                }
                "hhv" -> {

                    if ( sublayout == 1 ) {
                        // The portrait (third) entry takes the narrow first slot in layout 1, with
                        // the two landscape pictures following.
                        link_img0 = dataSample[3]["link"].toString()
                        link_img1 = dataSample[1]["link"].toString()
                        link_img2 = dataSample[2]["link"].toString()

                        index0 = 2
                        index1 = 0
                        index2 = 1

                        data.setCode("312")

                        width0 = (itemWidth * 0.36f).toInt()
                        height0 = (itemWidth * 0.47f).toInt()

                        width1 = (itemWidth * 0.63f).toInt()
                        height1 = (itemWidth * 0.47f).toInt()

                        width2 = itemWidth
                        height2 = (itemWidth * 0.63f).toInt()
                    }
                    else {

                        // The landscape entry 1 goes full width first. Portrait entry 3 then takes
                        // the narrow slot and entry 2 the wide one, giving code "132".
                        link_img0 = dataSample[1]["link"].toString()
                        link_img1 = dataSample[3]["link"].toString()
                        link_img2 = dataSample[2]["link"].toString()

                        index0 = 0
                        index1 = 2
                        index2 = 1

                        data.setCode("132")

                        width0 = itemWidth
                        height0 = (itemWidth * 0.63f).toInt()

                        width1 = (itemWidth * 0.36f).toInt()
                        height1 = (itemWidth * 0.47f).toInt()

                        width2 = (itemWidth * 0.63f).toInt()
                        height2 = (itemWidth * 0.47f).toInt()
                    }
                }
                "hvh" -> {

                    if ( sublayout == 1 ) {
                        // The portrait second entry moves ahead into the narrow slot and entry 1
                        // takes the wide slot beside it. Entry 3 fills the full width below, and
                        // code "213" matches indices 1, 0, 2.
                        link_img0 = dataSample[2]["link"].toString()
                        link_img1 = dataSample[1]["link"].toString()
                        link_img2 = dataSample[3]["link"].toString()

                        index0 = 1
                        index1 = 0
                        index2 = 2

                        data.setCode("213")

                        width0 = (itemWidth * 0.36f).toInt()
                        height0 = (itemWidth * 0.47f).toInt()

                        width1 = (itemWidth * 0.63f).toInt()
                        height1 = (itemWidth * 0.47f).toInt()

                        width2 = itemWidth
                        height2 = (itemWidth * 0.63f).toInt()
                    }
                    else {

                        // Entry order is unchanged here. Entry 2, the portrait, lands in the
                        // narrow slot of the lower pair.
                        link_img0 = dataSample[1]["link"].toString()
                        link_img1 = dataSample[2]["link"].toString()
                        link_img2 = dataSample[3]["link"].toString()

                        index0 = 0
                        index1 = 1
                        index2 = 2

                        data.setCode("123")

                        width0 = itemWidth
                        height0 = (itemWidth * 0.63f).toInt()

                        width1 = (itemWidth * 0.36f).toInt()
                        height1 = (itemWidth * 0.47f).toInt()

                        width2 = (itemWidth * 0.63f).toInt()
                        height2 = (itemWidth * 0.47f).toInt()
                    }
                }
                "hvv" -> {

                    if ( sublayout == 1 ) {
                        // The two portraits form the top pair at 0.65 height and the landscape
                        // goes last at full width. Example at itemWidth 1050: 517x682 twice, then
                        // 1050x661.
                        link_img0 = dataSample[2]["link"].toString()
                        link_img1 = dataSample[3]["link"].toString()
                        link_img2 = dataSample[1]["link"].toString()

                        index0 = 1
                        index1 = 2
                        index2 = 0

                        data.setCode("231")

                        width0 = (view_width / 2.0f).toInt()
                        height0 = (itemWidth * 0.65f).toInt()

                        width1 = width0
                        height1 = (itemWidth * 0.65f).toInt()

                        width2 = itemWidth
                        height2 = (itemWidth * 0.63f).toInt()
                    }
                    else {
                        // The landscape goes first at full width, then the two portraits follow as
                        // a half-width pair at 0.65 height.
                        link_img0 = dataSample[1]["link"].toString()
                        link_img1 = dataSample[2]["link"].toString()
                        link_img2 = dataSample[3]["link"].toString()

                        index0 = 0
                        index1 = 1
                        index2 = 2

                        data.setCode("123")

                        width0 = itemWidth
                        height0 = (itemWidth * 0.63f).toInt()

                        width1 = (view_width / 2.0f).toInt()
                        height1 = (itemWidth * 0.65f).toInt()

                        width2 = width1
                        height2 = (itemWidth * 0.65f).toInt()
                    }
                }
                "vhh" -> {

                    if ( sublayout == 1 ) {
                        // The portrait already leads, so entries keep their order: narrow slot,
                        // wide slot, then a full-width picture below.
                        link_img0 = dataSample[1]["link"].toString()
                        link_img1 = dataSample[2]["link"].toString()
                        link_img2 = dataSample[3]["link"].toString()

                        index0 = 0
                        index1 = 1
                        index2 = 2

                        data.setCode("123")

                        width0 = (itemWidth * 0.36f).toInt()
                        height0 = (itemWidth * 0.47f).toInt()

                        width1 = (itemWidth * 0.63f).toInt()
                        height1 = (itemWidth * 0.47f).toInt()

                        width2 = itemWidth
                        height2 = (itemWidth * 0.63f).toInt()
                    }
                    else{
                        // Entry 2, a landscape, goes full width on top. Portrait entry 1 then
                        // takes the narrow slot and landscape entry 3 the wide one.
                        link_img0 = dataSample[2]["link"].toString()
                        link_img1 = dataSample[1]["link"].toString()
                        link_img2 = dataSample[3]["link"].toString()

                        index0 = 1
                        index1 = 0
                        index2 = 2

                        data.setCode("213")

                        width0 = itemWidth
                        height0 = (itemWidth * 0.63f).toInt()

                        width1 = (itemWidth * 0.36f).toInt()
                        height1 = (itemWidth * 0.47f).toInt()

                        width2 = (itemWidth * 0.63f).toInt()
                        height2 = (itemWidth * 0.47f).toInt()
                    }
                }
                "vhv" -> {

                    if ( sublayout == 1 ) {
                        // The two portraits, entries 1 and 3, form the top pair and landscape
                        // entry 2 goes full width last, giving code "132".
                        link_img0 = dataSample[1]["link"].toString()
                        link_img1 = dataSample[3]["link"].toString()
                        link_img2 = dataSample[2]["link"].toString()

                        index0 = 0
                        index1 = 2
                        index2 = 1

                        data.setCode("132")

                        width0 = (view_width / 2.0f).toInt()
                        height0 = (itemWidth * 0.65f).toInt()

                        width1 = width0
                        height1 = (itemWidth * 0.65f).toInt()

                        width2 = itemWidth
                        height2 = (itemWidth * 0.63f).toInt()
                    }
                    else {

                        // Landscape entry 2 goes full width on top, followed by portraits 1 and 3
                        // as a half-width pair at 0.65 height.
                        link_img0 = dataSample[2]["link"].toString()
                        link_img1 = dataSample[1]["link"].toString()
                        link_img2 = dataSample[3]["link"].toString()

                        index0 = 1
                        index1 = 0
                        index2 = 2

                        data.setCode("213")

                        width0 = itemWidth
                        height0 = (itemWidth * 0.63f).toInt()

                        width1 = (view_width / 2.0f).toInt()
                        height1 = (itemWidth * 0.65f).toInt()

                        width2 = width1
                        height2 = (itemWidth * 0.65f).toInt()
                    }
                }
                "vvh" -> {

                    if ( sublayout == 1 ) {
                        // Portrait pair first and landscape last at full width. No reordering is
                        // needed because the entries already arrive in that order.
                        link_img0 = dataSample[1]["link"].toString()
                        link_img1 = dataSample[2]["link"].toString()
                        link_img2 = dataSample[3]["link"].toString()

                        index0 = 0
                        index1 = 1
                        index2 = 2

                        data.setCode("123")

                        width0 = (view_width / 2.0f).toInt()
                        height0 = (itemWidth * 0.65f).toInt()

                        width1 = width0
                        height1 = (itemWidth * 0.65f).toInt()

                        width2 = itemWidth
                        height2 = (itemWidth * 0.63f).toInt()
                    }
                    else{
                        // Landscape entry 3 goes full width on top, followed by entries 1 and 2 as
                        // the portrait pair, giving code "312".
                        link_img0 = dataSample[3]["link"].toString()
                        link_img1 = dataSample[1]["link"].toString()
                        link_img2 = dataSample[2]["link"].toString()

                        index0 = 2
                        index1 = 0
                        index2 = 1

                        data.setCode("312")

                        width0 = itemWidth
                        height0 = (itemWidth * 0.63f).toInt()

                        width1 = (view_width / 2.0f).toInt()
                        height1 = (itemWidth * 0.65f).toInt()

                        width2 = width1
                        height2 = (itemWidth * 0.65f).toInt()
                    }
                }
                "vvv" -> {

                    // Layout 3 stacks two narrow slots at half height beside one tall column;
                    // layout 4 mirrors it. Example at itemWidth 1050: two slots of 378x517 and a
                    // column of 1035 - 378 = 657 by 1050.
                    if ( sublayout == 3 ) {
                        link_img0 = dataSample[1]["link"].toString()
                        link_img1 = dataSample[2]["link"].toString()
                        link_img2 = dataSample[3]["link"].toString()

                        index0 = 0
                        index1 = 1
                        index2 = 2

                        data.setCode("123")

                        width0 = (itemWidth * 0.36f).toInt()
                        // Integer division: a view_width of 1035 gives 517 for each stacked slot.
                        height0 = view_width / 2

                        width1 = (itemWidth * 0.36f).toInt()
                        height1 = view_width / 2

                        width2 = (view_width - itemWidth * 0.36f).toInt()
                        height2 = itemWidth
                    }
                    else{
                        // Both "vvv" layouts keep the same entry order and change only the sizes.
                        // The tall column is slot 2 in layout 3 but slot 0 here.
                        link_img0 = dataSample[1]["link"].toString()
                        link_img1 = dataSample[2]["link"].toString()
                        link_img2 = dataSample[3]["link"].toString()

                        index0 = 0
                        index1 = 1
                        index2 = 2

                        data.setCode("123")

                        width0 = (view_width - itemWidth * 0.36f).toInt()
                        height0 = itemWidth

                        width1 = (itemWidth * 0.36f).toInt()
                        height1 = view_width / 2

                        width2 = (itemWidth * 0.36f).toInt()
                        height2 = height1
                    }

                }
                else -> {

                }
            }

            // Slot 0 is always sized and loaded, even when no size case assigned link_img0.
            imgButton00.layoutParams = LinearLayout.LayoutParams(
                    width0,
                    height0,
                    0f
            )

            // Slot 0 is sized with the same width and height on both the button and its frame.
            lineLayout00.layoutParams = FrameLayout.LayoutParams(
                    width0,
                    height0
            )

            (imgBoard_0.background as AnimationDrawable).start()

            // Like buttons were made INVISIBLE above. The listener is given this slot's like
            // button and placeholder.
            Glide
                    .with(activity.applicationContext)
                    .load(link_img0)
                    .override(width0, height0)
                    .centerCrop()
                    .dontAnimate()
                    .thumbnail(1f)
                    .listener(LikeButtonLoadListener1(likeButton00, imgBoard_0)).into(imgButton00)

            // The tag is keyed by the button's id and holds [adapter position, entry index]. The
            // entry index follows the display order chosen above.
            val tagData : ArrayList<Int> = arrayListOf()
            tagData.add(0, position)
            tagData.add(1, index0)

            imgButton00.setTag(imgButton00.getId(), tagData)


            // An entry whose getSubDepth() is 1 shows the selected like icon; any other value
            // shows the default icon.
            likeButton00.setImageResource((if (data.getEntries()[index0]!!.getSubDepth() == 1) R.drawable.like_selected_main else R.drawable.like_default_main))

            // items[position] is read at click time, so the click uses whatever row sits at the
            // bound position then.
            imgButton00.setOnClickListener {
                showPicPanel((items[position] as ItemStudioWorksPicListV2).getEntries()[index0]!!.getPattern())
            }


            // The like button's tag holds only the adapter position; toggleLike reads it back as
            // the row.
            likeButton00.setTag(likeButton00.id, position)
            // The listener captures this bind's links, sizes, indices and position. Rebinding the
            // row installs a new listener with fresh values.
            likeButton00.setOnClickListener(LikeButtonClick1(
                    likeButton00,
                    this,
                    sublayout,
                    picSize,
                    size,
                    link_img0,
                    dataSample,
                    link_img1,
                    link_img2,
                    index0,
                    index1,
                    index2,
                    position,
                    width0,
                    height0,
                    width1,
                    height1,
                    width2,
                    height2
            ))

            // Slots 1 and 2 are bound only when a size case assigned their link, so one- and
            // two-picture rows skip them.
            if ( link_img1 != "" ){

                imgButton01.layoutParams = LinearLayout.LayoutParams(
                        width1,
                        height1,
                        0f
                )

                // The frame gets the same size as the button, just as for slot 0.
                lineLayout01.layoutParams = FrameLayout.LayoutParams(width1, height1)

                (imgBoard_1.background as AnimationDrawable).start()

                // LikeButtonLoadListener2 receives slot 1's like button and placeholder, mirroring
                // slot 0's listener.
                Glide
                        .with(activity.applicationContext)
                        .load(link_img1)
                        .override(width1, height1)
                        .centerCrop()
                        .dontAnimate()
                        .thumbnail(1f)
                        .listener(LikeButtonLoadListener2(likeButton01, imgBoard_1))

                        .into(imgButton01)

                // The tag holds [position, index1], so a handler reading it finds the entry
                // actually shown in this slot, which after a swap may not be entry 2.
                val tagData1 : ArrayList<Int> = arrayListOf()
                tagData1.add(0, position)
                tagData1.add(1, index1)

                imgButton01.setTag(imgButton01.getId(), tagData1)
                // The like icon follows the displayed entry at index1, not the second stored
                // entry.
                likeButton01.setImageResource((if (data.getEntries()[index1]!!.getSubDepth() == 1) R.drawable.like_selected_main else R.drawable.like_default_main))
                imgButton01.setOnClickListener {
                    // The lambda captures index1 at bind time, while the row itself is looked up
                    // in items when the click happens.
                    showPicPanel((items[position] as ItemStudioWorksPicListV2).getEntries()[index1]!!.getPattern())
                }

                likeButton01.setTag(likeButton01.id, position)
                // Slot 1 gets the same captured row data as slot 0, wrapped in LikeButtonClick2.
                likeButton01.setOnClickListener(
                        LikeButtonClick2(
                                likeButton01,
                                this,
                                sublayout,
                                picSize,
                                size,
                                link_img0,
                                dataSample,
                                link_img1,
                                link_img2,
                                index0,
                                index1,
                                index2,
                                position,
                                width0,
                                height0,
                                width1,
                                height1,
                                width2,
                                height2
                        )
                )
            }

            // Only the three-letter size cases fill link_img2, so slot 2 is bound only for
            // three-picture rows.
            if ( link_img2 != "" ){

                imgButton02.layoutParams = LinearLayout.LayoutParams(
                        width2,
                        height2,
                        0f
                )

                // The frame matches slot 2's button size, as for the other slots.
                lineLayout02.layoutParams = FrameLayout.LayoutParams(width2, height2)

                (imgBoard_2.background as AnimationDrawable).start()

                // LikeButtonLoadListener3 receives slot 2's like button and placeholder.
                Glide
                        .with(activity.applicationContext)
                        .load(link_img2)
                        .override(width2, height2)
                        .centerCrop()
                        .dontAnimate()
                        .thumbnail(1f)
                        .listener(LikeButtonLoadListener3(likeButton02, imgBoard_2))
                        .into(imgButton02)

                val tagData2 : ArrayList<Int> = arrayListOf()
                tagData2.add(0,position)
                tagData2.add(1,index2)

                // The tag holds [position, index2], matching the entry chosen for the third slot
                // by the arrangement above.
                imgButton02.setTag(imgButton02.getId(), tagData2)
                // index2 can point at any of the three entries, because several arrangements move
                // entry 1 or 2 into the last slot.
                likeButton02.setImageResource((if (data.getEntries()[index2]!!.getSubDepth() == 1) R.drawable.like_selected_main else R.drawable.like_default_main))

                imgButton02.setOnClickListener {
                    // index2 is captured at bind time, while the row is read from items when the
                    // click happens.
                    showPicPanel((items[position] as ItemStudioWorksPicListV2).getEntries()[index2]!!.getPattern())
                }

                likeButton02.setTag(likeButton02.id, position)
                // Slot 2 gets the same captured row data as the other slots, wrapped in
                // LikeButtonClick3.
                likeButton02.setOnClickListener(
                        LikeButtonClick3(
                                likeButton02,
                                this,
                                sublayout,
                                picSize,
                                size,
                                link_img0,
                                dataSample,
                                link_img1,
                                link_img2,
                                index0,
                                index1,
                                index2,
                                position,
                                width0,
                                height0,
                                width1,
                                height1,
                                width2,
                                height2
                        )
                )
            }
        }
    }

    /**
     * The new list is always the header first, then a 3D-space row (only when listType is "all"
     * and total pages > 0), then the given items, then the footer. This method does not notify the
     * adapter.
     */
    fun refreshItems(items: ArrayList<Slot2>){
        // A new list is built and then swapped in. The caller's list is only copied from, so later
        // changes to it do not reach the adapter.
        var temp : ArrayList<Slot2> = ArrayList()

        // A fresh header row whose kind setPriority sets to the header type; its other fields are
        // those of a newly built ItemStudioWorksPicListV2.
        val header : ItemStudioWorksPicListV2 = ItemStudioWorksPicListV2()
        header.setPriority(ViewTypes.UserSession.getHeaderType())
        temp.add(header)

        // The 3D-space row is decided here and not at bind time, so listType and the presenter's
        // page count must be ready before this call.
        if ( listType == "all" ) {

            // The activity must be a ViewStudioWorksAllListActivity for this cast in "all" mode.
            if (((activity as ViewStudioWorksAllListActivity).getPresenter() as PresenterStudioWorksAllListImpl).getTotalPages() > 0 ) {
                var space3d: ItemStudioWorksPicListV2 = ItemStudioWorksPicListV2()
                space3d.setPriority(ViewTypes.UserSession.getSpace3dType())
                temp.add(space3d)
            }
        }
        // Picture rows are added as given and keep any level already stored on them, so their
        // layouts stay the same across refreshes.
        for (i in items){
            temp.add(i)
        }

        // The footer always goes last, which is what addItem and the look-ahead loop in
        // onBindViewHolder rely on.
        val footer : ItemStudioWorksPicListV2 = ItemStudioWorksPicListV2()
        footer.setPriority(ViewTypes.UserSession.getFooterType())
        temp.add(footer)

        // Only the reference changes here. The old list and its footer are dropped, and the
        // adapter still needs a notify call to show the new rows.
        this.items = temp
    }

    /**
     * This assumes the last item is the footer: it is removed and re-added after the new item, so
     * the footer stays last. On an empty list nothing is removed. The adapter is not notified.
     */
    fun addItem(item: Slot2){

        // Whatever is last is removed without checking its kind; it is the footer only when the
        // list came from refreshItems or addItem.
        if ( getItemCount() - 1 >= 0 ) {
            items.removeAt(getItemCount() - 1)
        }

        // The new row goes where the footer was, so it ends up just before the new footer.
        items.add(item)
        // A new footer row is created, so loading or bottom flags set on the old footer are lost.
        var footer : ItemStudioWorksPicListV2 = ItemStudioWorksPicListV2()
        footer.setPriority(ViewTypes.UserSession.getFooterType())
        items.add(footer)
    }

    //LIKE
    fun toggleLike(position:Int, target: ImageButton){

        // The start event is sent before the tag check, so it is sent even when no request
        // follows.
        val likeThumUp = Bundle()

        // The empty bundle sends no parameters, and the trailing lambda ignores the result.
        ServerApi.logEventWithBundle("studio_works_alllist", "like_pic", likeThumUp) {}

        // A button without a tag does nothing further.
        if ( target.getTag(target.getId()) != null ){

            // the like button's tag holds the row of its item
            var row = target.getTag(target.getId()).toString().toInt()

            // position is the entry index inside that row (0 to 2), not an adapter position. The
            // row comes from the button's tag.
            val list : ItemStudioWorksPicListV2 = items[row] as ItemStudioWorksPicListV2
            // !! throws when the entry at that index is null, and an index past the row's entries
            // throws as well.
            val list_Item : Slot1 = list.getEntries()[position]!!

            // The response callback below reports the id of the picture this request was sent for.
            selectedPicId = list_Item.getPattern()

            // The loading animation is drawn into the like button only while ActivityGate.isLoggedIn()
            // is true.
            if ( ActivityGate.isLoggedIn() ) {

                // GlideDrawableImageViewTarget lets the loaded animated drawable play inside the
                // like button until the rebind replaces it.
                Glide.with(activity.applicationContext).load(R.drawable.loading_20181113_80x73).into(GlideDrawableImageViewTarget(target))
            }

            // The request is sent whether or not the user is logged in. The callback works on
            // items[row] as the list stands when the response arrives, so a refreshItems in
            // between can leave row pointing at another row.
            ServerApi.likeWorksPic(selectedPicId) { result: JSONObject ->

                val likeDone = Bundle()

                // The result event is sent on every response, before like_status is checked.
                ServerApi.logResultEvent("studio_works_alllist", "like_pic", likeDone) {}

                // optInt yields 0 for a missing key. Any status other than 1, including a missing
                // one, takes the unliked branch.
                if ( result.optInt("like_status") == 1 ){

                    (items[row] as ItemStudioWorksPicListV2).getEntries()[position]!!.setDepth(1)

                    (activity as ViewStudioWorksAllListActivity).onPicLikeChanged(list_Item.getPattern(), 1)

                    ToastTools.helper.showToast("\u6536\u85cf\u6210\u529f")
                    ToastTools.helper.showFeedbackTaskList(24)
                }
                else{

                    (items[row] as ItemStudioWorksPicListV2).getEntries()[position]!!.setDepth(0)

                    (activity as ViewStudioWorksAllListActivity).onPicLikeChanged(list_Item.getPattern(), 0)

                    ToastTools.helper.showToast("\u53d6\u6d88\u6536\u85cf")
                }

                // The full rebind replaces the loading animation in the like button with the icon
                // chosen from the entry's state.
                notifyDataSetChanged()
            }
        }
    }

    /**
     * While isAnimating is true, further calls return with no effect. This method only sets it.
     */
    fun showPicPanel(pic_id:String){

        if ( !isAnimating ){

            isAnimating = true

            val heightPixels = PreferenceStore.loadSetting("setting", "heightPixels")
            // The panel's top margin animates from the stored screen height down to 0 over 200 ms,
            // sliding it up from below. The stored height must parse as an integer.
            val valueAnimator = ValueAnimator.ofInt(heightPixels.toInt(), 0)

            valueAnimator.addListener(object : AnimatorListenerAdapter(){

                // Before the first frame, the panel is made visible and placed just below the
                // screen, then asked to show the picture.
                override fun onAnimationStart(animator: Animator) {

                    super.onAnimationStart(animator)

                    (activity as FragmentActivity).findViewById<LinearLayout>(R.id.ll_pic_show).visibility = View.VISIBLE

                    val linearParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )

                    // The start margin equals the animator's first value, so the panel begins
                    // exactly where the first frame would place it.
                    val heightPixels = PreferenceStore.loadSetting("setting", "heightPixels")

                    linearParams.topMargin = heightPixels.toInt()
                    (activity as FragmentActivity).findViewById<LinearLayout>(R.id.ll_pic_show).setLayoutParams(linearParams)

                    (activity as ViewStudioWorksAllListActivity).showPicById(pic_id)

                }
            })

            // Each frame moves the panel's top to the animated value. Example with a stored height
            // of 1920: the default interpolator gives about 960 px halfway through, and 0 at the
            // end.
            valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(valueAnimator: ValueAnimator) {

                    val animatedValue = valueAnimator.animatedValue as Int

                    // New MATCH_PARENT params are set each frame; only topMargin changes.
                    val linearParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    linearParams.topMargin = animatedValue
                    (activity as FragmentActivity).findViewById<LinearLayout>(R.id.ll_pic_show).setLayoutParams(linearParams)
                }
            })

            // No end listener is added, so the panel simply stays at top margin 0 when the 200 ms
            // finish.
            valueAnimator.setDuration(200)
            valueAnimator.start()
        }
    }

    /**
     * The like state of a picture changed: every row is bound again.
     */
    fun notifyItemsChanged() = notifyDataSetChanged()
}

// The rows, cells and presenter under the accessor names this adapter reads them by.
private fun ItemStudioWorksPicListV2.setPriority(value: Int) { kind = value }
/**
 * Entries may be null, and every read of them in the adapter uses !!, so a null entry at a read
 * index throws.
 */
private fun ItemStudioWorksPicListV2.getEntries() = entries
/**
 * A level of 0 means no line layout has been chosen yet; any other value is reused on later binds.
 */
private fun ItemStudioWorksPicListV2.getLevel() = level
private fun ItemStudioWorksPicListV2.setLevel(value: Int) { level = value }
/**
 * code receives the display-order string on every picture-row bind, overwriting the previous
 * value.
 */
private fun ItemStudioWorksPicListV2.setCode(value: String) { code = value }
private fun ItemStudioWorksPicListV2.getTitle() = title
private fun ItemStudioWorksPicListV2.getSubtitle() = subtitle
/**
 * The footer bind shows the loading row only while this flag is true.
 */
private fun ItemStudioWorksPicListV2.isActive() = active
/**
 * The footer bind shows the bottom row only while this flag is true.
 */
private fun ItemStudioWorksPicListV2.isPinned() = pinned
/**
 * The prefix is used as the picture URL that Glide loads for a slot.
 */
private fun Slot1.getPrefix() = prefix
/**
 * The weight is stored as a picture's width for the landscape/portrait test.
 */
private fun Slot1.getWeight() = weight
/**
 * The width is stored as a picture's height for the landscape/portrait test.
 */
private fun Slot1.getWidth() = width
/**
 * A cell keeps its picture's is_like in depth.
 */
private fun Slot1.getSubDepth() = depth
/**
 * The page total serves both as the 3D tile count at bind and as the check refreshItems uses to
 * add the 3D-space row.
 */
private fun PresenterStudioWorksAllListImpl.getTotalPages() = totalPages
/**
 * The bundle holds one inner bundle per tile, keyed "1", "2" and so on, each read for pic_link and
 * handed to the tile's click handler.
 */
private fun PresenterStudioWorksAllListImpl.getPhotoBundle() = photoBundle
