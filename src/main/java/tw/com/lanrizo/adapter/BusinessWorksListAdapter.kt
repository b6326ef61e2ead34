/*
 * Feeds a RecyclerView with a list of works: a count header, picture grid rows, a recommend pager,
 * an optional matchmaking block and a loading footer, each chosen by the row object's kind.
 * setWorkItems or addWorkListModel fill items, then onBindViewHolder turns each row into views.
 * For grid rows it picks one of six picture containers and sizes up to three pictures from the
 * screen width and from whether each picture is wider than tall. Across rows the adapter shares
 * state: the recommend row's heart button, the selected pager page (position, firstPicId) and a
 * flip flag that alternates the three-portrait layout. Picture taps go to showPicPanel, which
 * slides a full-screen panel up over the list, and heart taps go to toggleLikeMain or
 * toggleLikeItem, which call the server and flip the stored like state. Several paths cast act to
 * ViewBusinessWorksListActivity, so the host must be one.
 */
package tw.com.lanrizo.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.BusinessWorksFooterViewHolder
import tw.com.lanrizo.holder.CountHeaderViewHolder
import tw.com.lanrizo.holder.ImageGridViewHolder
import tw.com.lanrizo.holder.MatchmakingViewHolder
import tw.com.lanrizo.holder.RecommendViewHolder
import tw.com.lanrizo.model.ProductSection
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewBusinessWorksListActivity
import tw.com.lanrizo.view.ViewLoginAndRegActivity
import tw.com.lanrizo.view.ViewMatchmakingActivity
import tw.com.lanrizo.view.ViewMatchmakingDetailActivity

//建立RecyclerView的Adapter
class BusinessWorksListAdapter  //建構子，注意new出來的時候需要把上下文的值傳進來
    (act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    //要顯示出來的items

    lateinit var act : AppCompatActivity
    // Rows in display order. setWorkItems replaces the list and addWorkListModel edits it in
    // place; neither notifies the RecyclerView, so the caller must do that after either call.
    lateinit var items: ArrayList<Slot2>
    // Screen width in pixels. It is 0 until the first bind, which reads it once from the stored
    // widthPixels setting, and it is then kept for the adapter's life; every picture and pager
    // size below is derived from it.
    private var screenWidth: Int = 0
    // Set when showPicPanel starts its slide; while it is true, further calls to showPicPanel do
    // nothing.
    var picShowing = false
    // Alternates the layout given to successive three-portrait ("vvv") grid rows. It flips only
    // when such a row first gets a layout, so the alternation follows bind order, not list
    // position.
    private var toggle: Boolean = false
    // Index of the page shown in the recommend pager. Binding the recommend row resets it to 0,
    // GuidePageChangeListener updates it, and toggleLikeMain uses it to find which recommended
    // item to flip.
    @JvmField
    var position: Int = 0
    // @JvmField turns position into a plain public field with no generated setter, so this method
    // does not clash with one.
    fun setPosition(v: Int) { position = v }
    // Heart button of the most recently bound recommend row. toggleLikeMain and
    // GuidePageChangeListener redraw it; it stays null until a recommend row is bound, and the ?.
    // calls then do nothing.
    var likeButton: ImageButton? = null
        private set
    // Sent as the w_bt extra when either matchmaking screen is opened, and passed to
    // fetchMatchmakingData to ask whether matchmaking data exists.
    var workType = ""
    // Id sent in the latest like request. Both like methods set it before calling the server, and
    // the callback passes it to updateLikeState.
    var currentItemId = ""
        private set

    private var ready = true
    // Price field of the recommended item on the current pager page. toggleLikeMain sends it as
    // the id to like, and a tap on the pager opens the panel for it.
    @JvmField
    var firstPicId = ""
    fun setFirstPicId(v: String) { firstPicId = v }


    //加入下列區塊 with arrayList初始化及設為預設值
    init {
        // act is lateinit and is assigned here from the constructor argument, so it is set before
        // any bind or click handler reads it.
        this.act = act
        items = ArrayList()
        currentItemId = ""
        ready = true
        firstPicId = ""
    }


    // Slides the picture panel (ll_pic_show) up from below the screen over 200 ms and asks the
    // activity to select pic_id and hide the works list. The stored heightPixels setting must hold
    // an integer, or Integer.parseInt throws, and act must be a ViewBusinessWorksListActivity.
    fun showPicPanel(pic_id: String) {
        if (!picShowing) {
            picShowing = true
            // Animates the panel's top margin from the screen height down to 0. With heightPixels
            // 1920 the margin runs 1920 → 0, so the panel starts just below the screen and ends
            // covering it.
            val va = ValueAnimator.ofInt(Integer.parseInt(PreferenceStore.loadSetting("setting", "heightPixels")), 0)

            va.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // Runs once when the animation starts, before the first frame. The panel is
                    // made visible but pushed a full screen height down, so it does not flash in
                    // its final place; the activity then selects the picture and hides the list.
                    val ll = act.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_pic_show)
                    ll.setVisibility(View.VISIBLE)
                    val picLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY)
                    picLayoutParams.topMargin = Integer.parseInt(PreferenceStore.loadSetting("setting", "heightPixels"))
                    val newLinearLayout = act.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_pic_show)
                    newLinearLayout.setLayoutParams(picLayoutParams)
                    (act as ViewBusinessWorksListActivity).selectPic(pic_id)
                    (act as ViewBusinessWorksListActivity).hideWorksMain()
                }
            })

            va.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(updatedAnimation: ValueAnimator) {
                    // Each frame builds fresh full-size params carrying the current margin.
                    // Setting them on the panel requests a new layout, and that is what moves it.
                    val animatedValue = updatedAnimation.getAnimatedValue() as Int
                    val picLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY)
                    picLayoutParams.topMargin = animatedValue

                    val newLinearLayout = act.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_pic_show)
                    newLinearLayout.setLayoutParams(picLayoutParams)
                }
            })
            va.setDuration(200)
            va.start()
        }
    }


    // Likes or unlikes the picture on the recommend pager's current page. It uses firstPicId and
    // position, which GuidePageChangeListener keeps in step with the pager.
    fun toggleLikeMain() {
        ServerApi.logClickEvent("business_workslist", "like_pic") {}

        // With a list built by setWorkItems, row 0 is the header, so row 1 is the first work. The
        // like applies only when that row is the recommend pager.
        if (items[1].getKind() == ViewTypes.recommendType()) {

            currentItemId = firstPicId

            // The like button shows the loading drawable while the request runs. The callback
            // replaces it with the liked or the default heart.
            // A guest's tap sends no request and gets no callback, so it shows no loading drawable.
            if (ActivityGate.isLoggedIn())
                Glide.with(act.getApplicationContext()).load(R.drawable.loading_20181113_80x73).into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(likeButton))
            // The server call runs for guests too. Its callback does its work only for logged-in
            // users: it flips the item's stock between 0 and 1 and tells the activity the new
            // state.
            ServerApi.likeWorksPic(currentItemId) {
                if (ActivityGate.isLoggedIn()) {
                    val dependencies = Bundle()
                    ServerApi.logResultEvent("business_workslist", "like_pic", dependencies) {}

                    // stock serves as the like flag here. 0 becomes 1 (selected heart and the
                    // success toast); any other value becomes 0 (default heart and the cancel
                    // toast).
                    if ((items[1] as ProductSection).items[position].stock == 0) {
                        (items[1] as ProductSection).items[position].stock = 1
                        (act as ViewBusinessWorksListActivity).updateLikeState(currentItemId, 1)

                        likeButton?.setImageResource(R.drawable.like_selected_main)
                        ToastTools.helper.showToast("收藏成功")
                        ToastTools.helper.showFeedbackTaskList(24)

                    } else {
                        (items[1] as ProductSection).items[position].stock = 0
                        (act as ViewBusinessWorksListActivity).updateLikeState(currentItemId, 0)

                        likeButton?.setImageResource(R.drawable.like_default_main)
                        ToastTools.helper.showToast("取消收藏")
                    }
                }
            }
        }
    }


    // Likes or unlikes one picture of a grid row. itemIndex is the picture's itemMap key. The row
    // index is not passed in: it is read from the target button's tag, which onBindViewHolder sets
    // to the row index under the button's own id.
    fun toggleLikeItem(itemIndex: Int, target: ImageButton) {
        ServerApi.logClickEvent("business_workslist", "like_pic") {}

        // A button without that tag does nothing, and no server call is made.
        if (target.getTag(target.getId()) != null) {
            // This local position is the row index; inside this method it hides the adapter's
            // position field.
            val position = Integer.parseInt(target.getTag(target.getId()).toString())
            // The picture's price field is the id sent to likeWorksPic.
            currentItemId = (items[position] as ProductSection).itemMap[itemIndex]!!.price

            // As in toggleLikeMain, the callback does its work only for logged-in users. Unlike
            // toggleLikeMain, no loading drawable is put on the button while the request runs.
            ServerApi.likeWorksPic(currentItemId) {
                if (ActivityGate.isLoggedIn()) {
                    val dependencies = Bundle()
                    ServerApi.logResultEvent("business_workslist", "like_pic", dependencies) {}
                    // The same 0/1 flip of stock as toggleLikeMain, applied to the picture in the
                    // tagged row's itemMap.
                    if ((items[position] as ProductSection).itemMap[itemIndex]!!.stock == 0) {
                        (items[position] as ProductSection).itemMap[itemIndex]!!.stock = 1
                        (act as ViewBusinessWorksListActivity).updateLikeState(currentItemId, 1)

                        ToastTools.helper.showToast("收藏成功")
                        ToastTools.helper.showFeedbackTaskList(24)
                    } else {
                        (items[position] as ProductSection).itemMap[itemIndex]!!.stock = 0
                        (act as ViewBusinessWorksListActivity).updateLikeState(currentItemId, 0)

                        ToastTools.helper.showToast("取消收藏")
                    }
                    // Rebinding every row redraws the grid hearts from the new stock values. It
                    // also rebinds the recommend row, which resets position and firstPicId to its
                    // first item.
                    notifyDataSetChanged()
                }
            }
        }
    }

    // Counts every row, including the header, any matchmaking block and the footer.
    override fun getItemCount(): Int {
        return items!!.size
    }


    //回傳這個item的類型
    override fun getItemViewType(index: Int): Int {
        // The row object's kind is the view type, so the if-chains in onCreateViewHolder and
        // onBindViewHolder must test the same values.
        return items!![index].getKind()
    }


    // Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent  an item.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each kind gets its own layout and holder. Any unknown kind falls back to the grid layout
        // and holder, the same as gridType.
        if (viewType == ViewTypes.headerType()) {
            val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_works_list_header, parent, false)
            return CountHeaderViewHolder(v)
        } else if (viewType == ViewTypes.footerType()) {
            val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_works_list_footer, parent, false)
            return BusinessWorksFooterViewHolder(v)
        } else if (viewType == ViewTypes.recommendType()) {
            val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_works_list_recommend, parent, false)
            return RecommendViewHolder(v)
        } else if (viewType == ViewTypes.matchmakingType()) {
            val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_works_list_matchmaking, parent, false)
            return MatchmakingViewHolder(v)
        } else if (viewType == ViewTypes.gridType()) {
            val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_works_list_all, parent, false)
            return ImageGridViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_works_list_all, parent, false)
            return ImageGridViewHolder(v)
        }
    }


    // Guests are sent to the login screen. Logged-in users go to the matchmaking screen with
    // workType, and the start-button event is logged with the same w_bt value. Both paths record a
    // page-enter event.
    fun startMatchmaking() {
        if (!ActivityGate.isLoggedIn()) {
            ServerApi.logClickEvent("business_workslist", "login") {}

            //執行登入，（註冊？）動作
            val it_login = Intent(act.getApplicationContext(), ViewLoginAndRegActivity::class.java)
            val bd = Bundle()
            bd.putBoolean("is_use_fun_login", true)
            it_login.putExtras(bd)
            act.startActivity(it_login)
            EventTracker.track(Routes.pageEnter())

        } else {
            val headItent = Intent(act.getApplicationContext(), ViewMatchmakingActivity::class.java)
            val dt = Bundle()
            dt.putString("w_bt", workType)
            headItent.putExtras(dt)
            act.startActivity(headItent)

            EventTracker.track(Routes.pageEnter())
            val dependencies = Bundle()
            dependencies.putString("w_bt", workType)
            ServerApi.logEventWithBundle("business_workslist", "match_start_btn", dependencies) {}
        }

    }

    // Opens the matchmaking detail screen with workType and records a page-enter event. Unlike
    // startMatchmaking it does no login check. The matchmaking row calls it when
    // fetchMatchmakingData returns a non-empty list.
    fun openMatchmakingDetail() {
        val headItent = Intent(act.getApplicationContext(), ViewMatchmakingDetailActivity::class.java)
        val dt = Bundle()
        dt.putString("w_bt", workType)
        headItent.putExtras(dt)
        act.startActivity(headItent)
        EventTracker.track(Routes.pageEnter())
    }


    // Fills one row by its kind. Header, footer and matchmaking rows set only visibility, text and
    // clicks. The recommend row sets up the pager, its dots and the shared like state. Grid rows
    // do most of the work: they pick a container and size up to three pictures from screenWidth.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        // screenWidth is 0 only before the first bind. The stored setting must parse as an
        // integer.
        if (screenWidth == 0) {
            screenWidth = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels"))
        }
        val viewType = getItemViewType(index)
        if (viewType == ViewTypes.headerType()) {
            val ah = holder as CountHeaderViewHolder
            val ad = items!![index] as ProductSection
            // Header: the count block shows only when the row's visible flag is set, and its text
            // is the row's title.
            ah.ll_count.setVisibility(if (ad.visible) View.VISIBLE else View.GONE)
            ah.tv_count.setText(ad.title)
        } else if (viewType == ViewTypes.footerType()) {
            val ay = holder as BusinessWorksFooterViewHolder
            val ad = items!![index] as ProductSection
            // Footer: enabled shows the loading block and selected shows the end-of-list block.
            // The two flags are independent, so both or neither may show.
            ay.ll_business_works_footer_loading_main.setVisibility(if (ad.enabled) View.VISIBLE else View.GONE)
            ay.ll_business_works_footer_is_bottom.setVisibility(if (ad.selected) View.VISIBLE else View.GONE)

        } else if (viewType == ViewTypes.matchmakingType()) {
            val ba = holder as MatchmakingViewHolder
            // The server is asked again on every bind of this row. The second block stays hidden
            // while the server returns an empty list for workType.
            ServerApi.fetchMatchmakingData(workType) { list ->
                ba.matchmakingUseLayout.setVisibility(if (list.isEmpty()) View.GONE else View.VISIBLE)
            }

            // Clicks are wired on every bind. setOnClickListener replaces the previous listener,
            // so a recycled holder keeps only one.
            ba.matchmakingLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startMatchmaking()
                }
            })

            ba.matchmakingUseLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Fetches again at tap time, so the choice follows the server's current
                    // answer. An empty list starts matchmaking; otherwise the detail screen opens.
                    ServerApi.fetchMatchmakingData(workType) { result ->
                        if (result.isEmpty()) {
                            startMatchmaking()
                        } else {
                            openMatchmakingDetail()
                        }
                    }
                }
            })

        } else if (viewType == ViewTypes.recommendType()) {
            val bc = holder as RecommendViewHolder
            // The pager height is a fixed share of the screen width. With screenWidth 1080 it is
            // (1080 × 0.6027778).toInt() = 651 px.
            val height = (screenWidth * 0.6027778f).toInt()

            //手動設定recommendLayout的高度
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, 0f)
            // Only the height is forced; the width stays WRAP_CONTENT.
            bc.fl_business_works_list_recommend.setLayoutParams(layoutParams)
            bc.fl_business_works_list_recommend.setVisibility(View.VISIBLE)

            //圖片滑動推薦啟動
            val ad = items!![index] as ProductSection
            // Binding points the shared selection at the first recommended item, so the row's
            // items must not be empty. This also runs when notifyDataSetChanged in toggleLikeItem
            // rebinds the row.
            firstPicId = ad.items[0].price
            position = 0

            // The adapter keeps only this latest recommend heart. It is drawn from the first
            // item's stock, with 1 meaning liked.
            likeButton = bc.recommendLikeButton
            if (ad.items[0].stock == 1) {
                likeButton?.setImageResource(R.drawable.like_selected_main)
            } else {
                likeButton?.setImageResource(R.drawable.like_default_main)
            }

            // A new pager adapter is built on each bind from the row's items.
            val fz = RecommendPagerAdapter(act)
            fz.initInfo(ad.items)
            // A tap on any page opens the panel for firstPicId, which GuidePageChangeListener
            // keeps on the selected page.
            fz.onItemClick = { showPicPanel(firstPicId) }
            bc.vp_business_works_list_recommend.setAdapter(fz)

            // Up to four page dots. All four are hidden first, then one is shown per item: three
            // items show dots 1 to 3, and a fifth or later item gets no dot.
            bc.iv_business_works_list_recommend_dot_1.setVisibility(View.GONE)
            bc.iv_business_works_list_recommend_dot_2.setVisibility(View.GONE)
            bc.iv_business_works_list_recommend_dot_3.setVisibility(View.GONE)
            bc.iv_business_works_list_recommend_dot_4.setVisibility(View.GONE)

            var count = 0
            for (tempItem in ad.items) {
                count++
                if (count == 1) {
                    bc.iv_business_works_list_recommend_dot_1.setVisibility(View.VISIBLE)
                }
                if (count == 2) {
                    bc.iv_business_works_list_recommend_dot_2.setVisibility(View.VISIBLE)
                }
                if (count == 3) {
                    bc.iv_business_works_list_recommend_dot_3.setVisibility(View.VISIBLE)
                }
                if (count == 4) {
                    bc.iv_business_works_list_recommend_dot_4.setVisibility(View.VISIBLE)
                }

            }
            // A one-element array, so the page listener can write the current page into it.
            val currentItem = intArrayOf(0)
            val ad_holder = bc
            val ad_index = index

            // The listener reads row ad_index from adapter.items on each page change, not the ad
            // captured here.
            val j = GuidePageChangeListener(ad_holder, currentItem, ad, this, ad_index)


            // The heart tap always acts on the page in view, through toggleLikeMain.
            bc.recommendLikeButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    toggleLikeMain()
                }
            })



            (bc.vp_business_works_list_recommend.getTag(bc.vp_business_works_list_recommend.getId()) as? ViewPager.OnPageChangeListener)?.let {
                // The previous listener is stored as a tag under the pager's own id. Removing it
                // before adding the new one keeps a recycled holder from stacking listeners that
                // all write the shared position.
                bc.vp_business_works_list_recommend.removeOnPageChangeListener(it)
            }
            bc.vp_business_works_list_recommend.setTag(bc.vp_business_works_list_recommend.getId(), j)
            bc.vp_business_works_list_recommend.addOnPageChangeListener(j)
        } else if (viewType == ViewTypes.gridType()) {
            // Grid row: up to three pictures from the row's itemMap, laid out by each picture's
            // orientation.
            val bb = holder as ImageGridViewHolder


            val ad = items!![index] as ProductSection
            // Usable row width is screenWidth minus 5 dp. With 1080 px and dpToPx(5f) returning
            // 15, layoutWidth is 1065, and a half slot (layoutWidth / 2) is 532.
            val layoutWidth = (screenWidth - DensityTools.helper.dpToPx(5f)).toInt()

            //取得每張圖片的連結、寬、高

            val tempArrayListLink = ArrayList<HashMap<String, Any>>()
            // Index 0 is an empty filler, so entries 1..size line up with 1-based picture numbers.
            // Entry s is built from itemMap key s - 1.
            tempArrayListLink.add(0, HashMap())
            val link = intArrayOf(0, 0, 0)
            // Picture count of the row. Only counts 1 to 3 get a matching layout below.
            val size = (items!![index] as ProductSection).itemMap.size

            var gridLayoutCode = ""

            var displayCode: Int //決定要顯示的版型

            // Each picture's link comes from its size field, its width from minCount and its
            // height from maxCount. A picture wider than tall adds 'h' and any other adds 'v',
            // squares included: 800×600, 600×900 and 700×700 give "hvv".
            for (s in 1..size) {
                tempArrayListLink.add(s, HashMap())
                tempArrayListLink[s].put("link", (items!![index] as ProductSection)
                        .itemMap[s - 1]!!.size)
                tempArrayListLink[s].put("width", (items!![index] as ProductSection)
                        .itemMap[s - 1]!!.minCount)
                tempArrayListLink[s].put("height", (items!![index] as ProductSection)
                        .itemMap[s - 1]!!.maxCount)
                val w = tempArrayListLink[s]["width"] as Int
                val h = tempArrayListLink[s]["height"] as Int
                //寬大於高記為h，否則記為v
                gridLayoutCode += if (w > h) "h" else "v"
            }

            // All six containers start hidden, because a recycled holder may still show another
            // row's. The chosen one is shown after the switch below.
            bb.il_01_01.setVisibility(View.GONE)
            bb.il_01_02.setVisibility(View.GONE)
            bb.il_02_01.setVisibility(View.GONE)
            bb.il_02_02.setVisibility(View.GONE)
            bb.il_03_01.setVisibility(View.GONE)
            bb.il_03_02.setVisibility(View.GONE)

            // pageSize 0 means no layout has been chosen yet. The first bind picks a code from the
            // orientation string and stores it in pageSize, so later binds reuse it, including
            // when the row scrolls back into view. This keeps a "vvv" row from changing layout
            // each time toggle flips.
            if (ad.pageSize == 0) {
                // Code 1 covers every three-picture mix with an 'h', 3 and 4 alternate for "vvv",
                // 5 and 6 are two-picture rows, and 7 and 8 are single pictures; any other string
                // gives 0.
                displayCode = when (gridLayoutCode) {
                    "h" -> 7
                    "v" -> 8
                    "hh", "hv", "vh" -> 5
                    "vv" -> 6
                    "vvv"
                    -> if (toggle) {//如果是true,
                        toggle = false //就將他改成false
                        4
                    } else {//如果是false,
                        toggle = true //就將他改成true
                        3
                    }
                    "hhh", "hhv", "hvh", "hvv", "vhh", "vhv", "vvh" -> 1
                    else -> 0
                }
                ad.pageSize = displayCode
            } else {
                displayCode = ad.pageSize
            }

            //注意 0201 0202 都是使用vvv來判斷
            var pictureHolder1View: View = bb.il_01_01
            // Defaults from container il_01_01, so every variable has a value. Layouts with fewer
            // than three slots leave the slots they do not use pointing here.
            var mainHolder1layout: LinearLayout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0101_01)
            var mainHolder2layout: LinearLayout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0101_02)
            var mainHolder3layout: LinearLayout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0101_03)
            var pictureHolder1: ImageButton = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0101_01)
            var pictureHolder2: ImageButton = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0101_02)
            var pictureHolder3: ImageButton = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0101_03)
            var placeHolderImg1: ImageView = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0101_01_placeholder)
            var placeHolderImg2: ImageView = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0101_02_placeholder)
            var placeHolderImg3: ImageView = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0101_03_placeholder)
            var likeButton1: ImageButton = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0101_01_like)
            var likeButton2: ImageButton = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0101_02_like)
            var likeButton3: ImageButton = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0101_03_like)


            // Picks the container and finds its slots by id. Codes 5, 6 and 8 all use the two-slot
            // il_03_01, code 7 uses the one-slot il_03_02, codes 1 to 4 use the three-slot
            // containers, and code 0 keeps the defaults.
            when (displayCode) {
                1 -> {
                    pictureHolder1View = bb.il_01_01
                    mainHolder1layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0101_01)
                    mainHolder2layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0101_02)
                    mainHolder3layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0101_03)
                    pictureHolder1 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0101_01)
                    pictureHolder2 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0101_02)
                    pictureHolder3 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0101_03)
                    placeHolderImg1 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0101_01_placeholder)
                    placeHolderImg2 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0101_02_placeholder)
                    placeHolderImg3 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0101_03_placeholder)
                    likeButton1 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0101_01_like)
                    likeButton2 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0101_02_like)
                    likeButton3 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0101_03_like)
                }
                2 -> {
                    pictureHolder1View = bb.il_01_02
                    mainHolder1layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0102_01)
                    mainHolder2layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0102_02)
                    mainHolder3layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0102_03)
                    pictureHolder1 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0102_01)
                    pictureHolder2 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0102_02)
                    pictureHolder3 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0102_03)
                    placeHolderImg1 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0102_01_placeholder)
                    placeHolderImg2 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0102_02_placeholder)
                    placeHolderImg3 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0102_03_placeholder)
                    likeButton1 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0102_01_like)
                    likeButton2 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0102_02_like)
                    likeButton3 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0102_03_like)
                }
                3 -> {
                    pictureHolder1View = bb.il_02_01
                    mainHolder1layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0201_01)
                    mainHolder2layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0201_02)
                    mainHolder3layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0201_03)
                    pictureHolder1 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0201_01)
                    pictureHolder2 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0201_02)
                    pictureHolder3 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0201_03)
                    placeHolderImg1 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0201_01_placeholder)
                    placeHolderImg2 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0201_02_placeholder)
                    placeHolderImg3 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0201_03_placeholder)
                    likeButton1 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0201_01_like)
                    likeButton2 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0201_02_like)
                    likeButton3 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0201_03_like)
                }
                4 -> {
                    pictureHolder1View = bb.il_02_02

                    mainHolder1layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0202_01)
                    mainHolder2layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0202_02)
                    mainHolder3layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0202_03)
                    pictureHolder1 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0202_01)
                    pictureHolder2 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0202_02)
                    pictureHolder3 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0202_03)
                    likeButton1 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0202_01_like)
                    likeButton2 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0202_02_like)
                    likeButton3 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0202_03_like)
                    placeHolderImg1 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0202_01_placeholder)
                    placeHolderImg2 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0202_02_placeholder)
                    placeHolderImg3 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0202_03_placeholder)
                }
                5 -> {
                    pictureHolder1View = bb.il_03_01

                    mainHolder1layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0301_01)
                    mainHolder2layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0301_02)
                    pictureHolder1 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0301_01)
                    pictureHolder2 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0301_02)
                    placeHolderImg1 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0301_01_placeholder)
                    placeHolderImg2 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0301_02_placeholder)
                    likeButton1 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0301_01_like)
                    likeButton2 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0301_02_like)
                }
                6 -> {
                    pictureHolder1View = bb.il_03_01

                    mainHolder1layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0301_01)
                    mainHolder2layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0301_02)
                    pictureHolder1 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0301_01)
                    pictureHolder2 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0301_02)
                    placeHolderImg1 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0301_01_placeholder)
                    placeHolderImg2 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0301_02_placeholder)
                    likeButton1 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0301_01_like)
                    likeButton2 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0301_02_like)
                }
                7 -> {
                    pictureHolder1View = bb.il_03_02

                    mainHolder1layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0302_01)
                    pictureHolder1 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0302_01)
                    placeHolderImg1 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0302_01_placeholder)
                    likeButton1 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0302_01_like)
                }
                8 -> {
                    pictureHolder1View = bb.il_03_01

                    mainHolder1layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0301_01)
                    mainHolder2layout = pictureHolder1View.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_0301_02)
                    pictureHolder1 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0301_01)
                    pictureHolder2 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0301_02)
                    likeButton1 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0301_01_like)
                    likeButton2 = pictureHolder1View.findViewById<ImageButton>(ResourceIds.ViewIds.ib_0301_02_like)

                    placeHolderImg1 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0301_01_placeholder)
                    placeHolderImg2 = pictureHolder1View.findViewById<ImageView>(ResourceIds.ViewIds.iv_0301_02_placeholder)
                }
            }//用來決定要使用哪一個StaticViews的判斷句

            // Only the chosen container is made visible.
            pictureHolder1View.setVisibility(View.VISIBLE)

            // Until each image loads, its heart is hidden and its animated placeholder and loading
            // background show. The ImageLoadedListener classes reverse this once the image is
            // ready.
            when (size) {
                1 -> {

                    likeButton1.setVisibility(View.INVISIBLE)
                    // A single portrait uses the two-slot container il_03_01, so the second slot's
                    // heart and placeholder are hidden as well.
                    if (gridLayoutCode.equals("v")) {
                        likeButton2.setVisibility(View.INVISIBLE)
                        placeHolderImg2.setVisibility(View.INVISIBLE)
                    }
                    placeHolderImg1.setVisibility(View.VISIBLE)
                    pictureHolder1.setBackgroundResource(R.drawable.loading_pic)
                }
                2 -> {
                    likeButton1.setVisibility(View.INVISIBLE)
                    likeButton2.setVisibility(View.INVISIBLE)

                    placeHolderImg1.setVisibility(View.VISIBLE)
                    placeHolderImg2.setVisibility(View.VISIBLE)

                    pictureHolder1.setBackgroundResource(R.drawable.loading_pic)
                    pictureHolder2.setBackgroundResource(R.drawable.loading_pic)
                }
                3 -> {
                    likeButton1.setVisibility(View.INVISIBLE)
                    likeButton2.setVisibility(View.INVISIBLE)
                    likeButton3.setVisibility(View.INVISIBLE)

                    placeHolderImg1.setVisibility(View.VISIBLE)
                    placeHolderImg2.setVisibility(View.VISIBLE)
                    placeHolderImg3.setVisibility(View.VISIBLE)

                    pictureHolder1.setBackgroundResource(R.drawable.loading_pic)
                    pictureHolder2.setBackgroundResource(R.drawable.loading_pic)
                    pictureHolder3.setBackgroundResource(R.drawable.loading_pic)
                }
            }

            // Link and pixel size for each slot. Slots a layout does not use keep their starting
            // link and 0 × 0.
            var prideBannerUrl1 = ""
            var prideBannerUrl2 = ""
            var prideBannerUrl3 = ""
            var layoutWidth1 = 0
            var layoutHeight1 = 0
            var layoutWidth2 = 0
            var layoutHeight2 = 0
            var layoutWidth3 = 0
            var layoutHeight3 = 0

            // Fills the slots from the orientation string. link[n] holds the zero-based itemMap
            // key shown in slot n+1, and ad.code, where set, records the same order as 1-based
            // picture numbers, so "312" means slot 1 shows picture 3. The examples below use
            // screenWidth 1080 and layoutWidth 1065.
            when (gridLayoutCode) {
                "h" -> {
                    // One landscape picture fills the width at 1080 × 680 (1080 × 0.63 = 680.4 →
                    // 680).
                    prideBannerUrl1 = tempArrayListLink[1]["link"].toString()
                    ad.code = "1"
                    link[0] = 0
                    layoutWidth1 = screenWidth
                    layoutHeight1 = (layoutWidth1 * 0.63f).toInt()
                }
                "v" -> {
                    // One portrait picture fills the width at 1080 × 1350.
                    prideBannerUrl1 = tempArrayListLink[1]["link"].toString()
                    ad.code = "1"
                    link[0] = 0
                    layoutWidth1 = screenWidth
                    layoutHeight1 = (layoutWidth1 * 1.25f).toInt()
                }
                "vv", "hh", "hv", "vh" -> {
                    when (gridLayoutCode) {
                        "hh" -> {
                            // Two landscapes side by side, each 532 × 388 (1080 × 0.36 = 388.8 →
                            // 388).
                            prideBannerUrl1 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[2]["link"].toString()
                            ad.code = "12"
                            link[0] = 0
                            link[1] = 1
                            layoutWidth1 = (layoutWidth / 2.0f).toInt()
                            layoutHeight1 = (screenWidth * 0.36f).toInt()

                            layoutWidth2 = layoutWidth1
                            layoutHeight2 = (screenWidth * 0.36f).toInt()
                        }
                        "hv" -> {
                            // The portrait goes first, into the narrow slot: picture 2 at 388 ×
                            // 507, then picture 1 at 680 × 507 (0.47 and 0.63 of 1080), giving
                            // link [1, 0] and code "21".
                            prideBannerUrl1 = tempArrayListLink[2]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[1]["link"].toString()
                            ad.code = "21"
                            link[0] = 1
                            link[1] = 0

                            layoutWidth1 = (screenWidth * 0.36f).toInt()
                            layoutHeight1 = (screenWidth * 0.47f).toInt()

                            layoutWidth2 = (screenWidth * 0.63f).toInt()
                            layoutHeight2 = (screenWidth * 0.47f).toInt()

                        }
                        "vh" -> {
                            // The portrait is already first, so the pictures keep their order in
                            // the same narrow-then-wide sizes as "hv".
                            prideBannerUrl1 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[2]["link"].toString()
                            ad.code = "12"
                            link[0] = 0
                            link[1] = 1
                            layoutWidth1 = (screenWidth * 0.36f).toInt()
                            layoutHeight1 = (screenWidth * 0.47f).toInt()

                            layoutWidth2 = (screenWidth * 0.63f).toInt()
                            layoutHeight2 = (screenWidth * 0.47f).toInt()
                        }
                        "vv" -> {
                            // Two portraits as halves, each 532 × 388, the same sizes as "hh".
                            prideBannerUrl1 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[2]["link"].toString()
                            ad.code = "12"
                            link[0] = 0
                            link[1] = 1
                            layoutWidth1 = (layoutWidth / 2.0f).toInt()
                            layoutHeight1 = (screenWidth * 0.36f).toInt()
                            layoutWidth2 = layoutWidth1
                            layoutHeight2 = (screenWidth * 0.36f).toInt()
                        }
                    }
                }
                "vvv", "hhh", "hhv", "hvh", "hvv", "vhh", "vhv", "vvh" -> {
                    // Three pictures. For mixes with an 'h', code 1 puts a pair first and a
                    // full-width landscape in slot 3 at 1080 × 680, while any other code puts the
                    // full-width landscape first and the pair after it. A mixed pair is
                    // narrow-then-wide, with the portrait in the 388-wide slot; a same-orientation
                    // pair is two 532-wide halves, 388 high for landscapes and 702 high for
                    // portraits.
                    when (gridLayoutCode) {
                        "hhh" -> if (displayCode == 1) {
                            prideBannerUrl1 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[2]["link"].toString()
                            prideBannerUrl3 = tempArrayListLink[3]["link"].toString()
                            link[0] = 0
                            link[1] = 1
                            link[2] = 2
                            ad.code = "123"
                            layoutWidth1 = (layoutWidth / 2.0f).toInt()
                            layoutHeight1 = (screenWidth * 0.36f).toInt()
                            layoutWidth2 = layoutWidth1
                            layoutHeight2 = (screenWidth * 0.36f).toInt()
                            layoutWidth3 = screenWidth
                            layoutHeight3 = (screenWidth * 0.63f).toInt()
                        } else {
                            prideBannerUrl1 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[2]["link"].toString()
                            prideBannerUrl3 = tempArrayListLink[3]["link"].toString()
                            link[0] = 0
                            link[1] = 1
                            link[2] = 2
                            layoutWidth1 = screenWidth
                            layoutHeight1 = (screenWidth * 0.63f).toInt()
                            layoutWidth2 = (layoutWidth / 2.0f).toInt()
                            layoutHeight2 = (screenWidth * 0.36f).toInt()
                            layoutWidth3 = layoutWidth2
                            layoutHeight3 = (screenWidth * 0.36f).toInt()
                        }
                        "hhv" -> if (displayCode == 1) {
                            // For example, "hhv" with code 1 shows portrait 3 at 388 × 507,
                            // landscape 1 at 680 × 507, then landscape 2 at full width, with link
                            // [2, 0, 1] and code "312".
                            prideBannerUrl1 = tempArrayListLink[3]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl3 = tempArrayListLink[2]["link"].toString()
                            ad.code = "312"
                            link[0] = 2
                            link[1] = 0
                            link[2] = 1
                            layoutWidth1 = (screenWidth * 0.36f).toInt()
                            layoutHeight1 = (screenWidth * 0.47f).toInt()
                            layoutWidth2 = (screenWidth * 0.63f).toInt()
                            layoutHeight2 = (screenWidth * 0.47f).toInt()
                            layoutWidth3 = screenWidth
                            layoutHeight3 = (screenWidth * 0.63f).toInt()
                        } else {
                            prideBannerUrl1 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[3]["link"].toString()
                            prideBannerUrl3 = tempArrayListLink[2]["link"].toString()
                            ad.code = "132"
                            link[0] = 0
                            link[1] = 2
                            link[2] = 1
                            layoutWidth1 = screenWidth
                            layoutHeight1 = (screenWidth * 0.63f).toInt()
                            layoutWidth2 = (screenWidth * 0.36f).toInt()
                            layoutHeight2 = (screenWidth * 0.47f).toInt()
                            layoutWidth3 = (screenWidth * 0.63f).toInt()
                            layoutHeight3 = (screenWidth * 0.47f).toInt()
                        }
                        "hvh" -> if (displayCode == 1) {
                            prideBannerUrl1 = tempArrayListLink[2]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl3 = tempArrayListLink[3]["link"].toString()
                            ad.code = "213"
                            link[0] = 1
                            link[1] = 0
                            link[2] = 2
                            layoutWidth1 = (screenWidth * 0.36f).toInt()
                            layoutHeight1 = (screenWidth * 0.47f).toInt()
                            layoutWidth2 = (screenWidth * 0.63f).toInt()
                            layoutHeight2 = (screenWidth * 0.47f).toInt()
                            layoutWidth3 = screenWidth
                            layoutHeight3 = (screenWidth * 0.63f).toInt()
                        } else {
                            prideBannerUrl1 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[2]["link"].toString()
                            prideBannerUrl3 = tempArrayListLink[3]["link"].toString()
                            ad.code = "123"
                            link[0] = 0
                            link[1] = 1
                            link[2] = 2
                            layoutWidth1 = screenWidth
                            layoutHeight1 = (screenWidth * 0.63f).toInt()
                            layoutWidth2 = (screenWidth * 0.36f).toInt()
                            layoutHeight2 = (screenWidth * 0.47f).toInt()
                            layoutWidth3 = (screenWidth * 0.63f).toInt()
                            layoutHeight3 = (screenWidth * 0.47f).toInt()
                        }
                        "hvv" -> if (displayCode == 1) {
                            // With code 1, portraits 2 and 3 become halves of 532 × 702 (1080 ×
                            // 0.65 = 702), and landscape 1 takes full width in slot 3.
                            prideBannerUrl1 = tempArrayListLink[2]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[3]["link"].toString()
                            prideBannerUrl3 = tempArrayListLink[1]["link"].toString()
                            ad.code = "231"
                            link[0] = 1
                            link[1] = 2
                            link[2] = 0
                            layoutWidth1 = (layoutWidth / 2.0f).toInt()
                            layoutHeight1 = (screenWidth * 0.65f).toInt()
                            layoutWidth2 = layoutWidth1
                            layoutHeight2 = (screenWidth * 0.65f).toInt()
                            layoutWidth3 = screenWidth
                            layoutHeight3 = (screenWidth * 0.63f).toInt()
                        } else {
                            prideBannerUrl1 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[2]["link"].toString()
                            prideBannerUrl3 = tempArrayListLink[3]["link"].toString()
                            ad.code = "123"
                            link[0] = 0
                            link[1] = 1
                            link[2] = 2
                            layoutWidth1 = screenWidth
                            layoutHeight1 = (screenWidth * 0.63f).toInt()
                            layoutWidth2 = (layoutWidth / 2.0f).toInt()
                            layoutHeight2 = (screenWidth * 0.65f).toInt()
                            layoutWidth3 = layoutWidth2
                            layoutHeight3 = (screenWidth * 0.65f).toInt()
                        }
                        "vhh" -> if (displayCode == 1) {
                            prideBannerUrl1 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[2]["link"].toString()
                            prideBannerUrl3 = tempArrayListLink[3]["link"].toString()
                            ad.code = "123"
                            link[0] = 0
                            link[1] = 1
                            link[2] = 2
                            layoutWidth1 = (screenWidth * 0.36f).toInt()
                            layoutHeight1 = (screenWidth * 0.47f).toInt()
                            layoutWidth2 = (screenWidth * 0.63f).toInt()
                            layoutHeight2 = (screenWidth * 0.47f).toInt()
                            layoutWidth3 = screenWidth
                            layoutHeight3 = (screenWidth * 0.63f).toInt()
                        } else {
                            prideBannerUrl1 = tempArrayListLink[2]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl3 = tempArrayListLink[3]["link"].toString()
                            ad.code = "213"
                            link[0] = 1
                            link[1] = 0
                            link[2] = 2
                            layoutWidth1 = screenWidth
                            layoutHeight1 = (screenWidth * 0.63f).toInt()
                            layoutWidth2 = (screenWidth * 0.36f).toInt()
                            layoutHeight2 = (screenWidth * 0.47f).toInt()
                            layoutWidth3 = (screenWidth * 0.63f).toInt()
                            layoutHeight3 = (screenWidth * 0.47f).toInt()
                        }
                        "vhv" -> if (displayCode == 1) {
                            prideBannerUrl1 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[3]["link"].toString()
                            prideBannerUrl3 = tempArrayListLink[2]["link"].toString()
                            ad.code = "132"
                            link[0] = 0
                            link[1] = 2
                            link[2] = 1
                            layoutWidth1 = (layoutWidth / 2.0f).toInt()
                            layoutHeight1 = (screenWidth * 0.65f).toInt()
                            layoutWidth2 = layoutWidth1
                            layoutHeight2 = (screenWidth * 0.65f).toInt()
                            layoutWidth3 = screenWidth
                            layoutHeight3 = (screenWidth * 0.63f).toInt()
                        } else {
                            prideBannerUrl1 = tempArrayListLink[2]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl3 = tempArrayListLink[3]["link"].toString()
                            ad.code = "213"
                            link[0] = 1
                            link[1] = 0
                            link[2] = 2
                            layoutWidth1 = screenWidth
                            layoutHeight1 = (screenWidth * 0.63f).toInt()
                            layoutWidth2 = (layoutWidth / 2.0f).toInt()
                            layoutHeight2 = (screenWidth * 0.65f).toInt()
                            layoutWidth3 = layoutWidth2
                            layoutHeight3 = (screenWidth * 0.65f).toInt()
                        }
                        "vvh" -> if (displayCode == 1) {
                            prideBannerUrl1 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[2]["link"].toString()
                            prideBannerUrl3 = tempArrayListLink[3]["link"].toString()
                            ad.code = "123"
                            link[0] = 0
                            link[1] = 1
                            link[2] = 2
                            layoutWidth1 = (layoutWidth / 2.0f).toInt()
                            layoutHeight1 = (screenWidth * 0.65f).toInt()
                            layoutWidth2 = layoutWidth1
                            layoutHeight2 = (screenWidth * 0.65f).toInt()
                            layoutWidth3 = screenWidth
                            layoutHeight3 = (screenWidth * 0.63f).toInt()
                        } else {
                            prideBannerUrl1 = tempArrayListLink[3]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl3 = tempArrayListLink[2]["link"].toString()
                            ad.code = "312"
                            link[0] = 2
                            link[1] = 0
                            link[2] = 1
                            layoutWidth1 = screenWidth
                            layoutHeight1 = (screenWidth * 0.63f).toInt()
                            layoutWidth2 = (layoutWidth / 2.0f).toInt()
                            layoutHeight2 = (screenWidth * 0.65f).toInt()
                            layoutWidth3 = layoutWidth2
                            layoutHeight3 = (screenWidth * 0.65f).toInt()
                        }
                        "vvv" -> if (displayCode == 3) {
                            // Three portraits. Code 3 gives pictures 1 and 2 the narrow slots,
                            // each 388 × 532 (height layoutWidth / 2), and gives picture 3 the
                            // large slot at 676 × 1080 (1065 − 388.8 = 676.2 → 676). Code 4 gives
                            // picture 1 the large slot and pictures 2 and 3 the narrow ones.
                            prideBannerUrl1 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[2]["link"].toString()
                            prideBannerUrl3 = tempArrayListLink[3]["link"].toString()
                            ad.code = "123"
                            link[0] = 0
                            link[1] = 1
                            link[2] = 2
                            layoutWidth1 = (screenWidth * 0.36f).toInt()
                            layoutHeight1 = layoutWidth / 2

                            layoutWidth2 = (screenWidth * 0.36f).toInt()
                            layoutHeight2 = layoutHeight1

                            layoutWidth3 = (layoutWidth - screenWidth * 0.36f).toInt()
                            layoutHeight3 = screenWidth
                        } else {
                            prideBannerUrl1 = tempArrayListLink[1]["link"].toString()
                            prideBannerUrl2 = tempArrayListLink[2]["link"].toString()
                            prideBannerUrl3 = tempArrayListLink[3]["link"].toString()
                            ad.code = "123"
                            link[0] = 0
                            link[1] = 1
                            link[2] = 2
                            layoutWidth1 = (layoutWidth - screenWidth * 0.36f).toInt()
                            layoutHeight1 = screenWidth

                            layoutWidth2 = (screenWidth * 0.36f).toInt()
                            layoutHeight2 = layoutWidth / 2

                            layoutWidth3 = (screenWidth * 0.36f).toInt()
                            layoutHeight3 = layoutWidth / 2
                        }
                    }
                }
            }//用來判斷要產生幾個檢視

            // Slot 1 is always configured. The button and its wrapping layout get the same
            // computed size.
            val lp1 = LinearLayout.LayoutParams(layoutWidth1, layoutHeight1, 0f)
            val mlp1 = FrameLayout.LayoutParams(layoutWidth1, layoutHeight1, Gravity.NO_GRAVITY)

            pictureHolder1.setLayoutParams(lp1)
            mainHolder1layout.setLayoutParams(mlp1)

            (placeHolderImg1.getBackground() as AnimationDrawable).start()
            // The placeholder's background must be an AnimationDrawable, or the cast above throws;
            // it animates until ImageLoadedListener1 stops it. Glide loads the link at exactly the
            // slot size, center-cropped.
            Glide.with(act.getApplicationContext())
                    .load(prideBannerUrl1).override(layoutWidth1, layoutHeight1).centerCrop()
                    .crossFade().thumbnail(1.0f).listener(ImageLoadedListener1(likeButton1, placeHolderImg1)).into(pictureHolder1)
            // The button stores [row index, itemMap key] as a tag under its own id.
            val parmList1 = ArrayList<Int>()
            parmList1.add(0, index)
            parmList1.add(1, link[0])
            pictureHolder1.setTag(pictureHolder1.getId(), parmList1)


            //圖片中心最愛按鈕

            if ((items!![index] as ProductSection).itemMap[link[0]]!!.stock == 1) {
                // The heart is drawn from the picture's stock, with 1 meaning liked. It stays
                // hidden until the image loads.
                likeButton1.setImageResource(R.drawable.like_selected_main)
            } else {
                likeButton1.setImageResource(R.drawable.like_default_main)
            }

            // The tap listeners keep only the row index and the itemMap key, and look up the
            // picture's price at tap time.
            pictureHolder1.setOnClickListener(PicOnePanelClickListener(link[0], this, index))

            // toggleLikeItem reads the row index back from this tag, so the tag must be set
            // wherever this listener is.
            likeButton1.setTag(likeButton1.getId(), index)
            likeButton1.setOnClickListener(LikeButtonClickListener1(link[0], likeButton1, this, index))

            // Slot 2 is set up only when a branch above gave it a link, so single-picture rows
            // skip it.
            if (!prideBannerUrl2.equals("")) {
                val lp2 = LinearLayout.LayoutParams(layoutWidth2, layoutHeight2, 0f)
                val mlp2 = FrameLayout.LayoutParams(layoutWidth2, layoutHeight2, Gravity.NO_GRAVITY)
                pictureHolder2.setLayoutParams(lp2)
                mainHolder2layout.setLayoutParams(mlp2)

                (placeHolderImg2.getBackground() as AnimationDrawable).start()
                Glide.with(act.getApplicationContext())
                        .load(prideBannerUrl2).override(layoutWidth2, layoutHeight2).centerCrop()
                        .crossFade().thumbnail(1.0f).listener(ImageLoadedListener2(likeButton2, placeHolderImg2)).into(pictureHolder2)

                val parmList2 = ArrayList<Int>()
                parmList2.add(0, index)
                parmList2.add(1, link[1])
                pictureHolder2.setTag(pictureHolder2.getId(), parmList2)


                //圖片中心最愛按鈕

                if ((items!![index] as ProductSection).itemMap[link[1]]!!.stock == 1) {
                    likeButton2.setImageResource(R.drawable.like_selected_main)
                } else {
                    likeButton2.setImageResource(R.drawable.like_default_main)
                }

                pictureHolder2.setOnClickListener(PicTwoPanelClickListener(link[1], this, index))

                likeButton2.setTag(likeButton2.getId(), index)
                likeButton2.setOnClickListener(LikeButtonClickListener2(link[1], likeButton2, this, index))
            }

            // Only the three-picture branches give slot 3 a link, so one- and two-picture rows
            // skip it.
            if (!prideBannerUrl3.equals("")) {
                val lp3 = LinearLayout.LayoutParams(layoutWidth3, layoutHeight3, 0f)
                val mlp3 = FrameLayout.LayoutParams(layoutWidth3, layoutHeight3, Gravity.NO_GRAVITY)

                pictureHolder3.setLayoutParams(lp3)
                mainHolder3layout.setLayoutParams(mlp3)

                (placeHolderImg3.getBackground() as AnimationDrawable).start()
                Glide.with(act.getApplicationContext())
                        .load(prideBannerUrl3).override(layoutWidth3, layoutHeight3).centerCrop()
                        .crossFade().thumbnail(1.0f).listener(ImageLoadedListener3(likeButton3, placeHolderImg3)).into(pictureHolder3)
                val parmList3 = ArrayList<Int>()
                parmList3.add(0, index)
                parmList3.add(1, link[2])
                pictureHolder3.setTag(pictureHolder3.getId(), parmList3)


                //圖片中心最愛按鈕

                if ((items!![index] as ProductSection).itemMap[link[2]]!!.stock == 1) {
                    likeButton3.setImageResource(R.drawable.like_selected_main)
                } else {
                    likeButton3.setImageResource(R.drawable.like_default_main)
                }

                pictureHolder3.setOnClickListener(PicThreePanelClickListener(link[2], this, index))

                likeButton3.setTag(likeButton3.getId(), index)
                likeButton3.setOnClickListener(LikeButtonClickListener3(link[2], likeButton3, this, index))
            }
        }
    }

    // Rebuilds the row list around the given works. The header comes first, then the works in
    // order, with a matchmaking block after the sixth when the user counts as business, then the
    // footer. Ten works for a business user give 13 rows: header, 6 works, matchmaking, 4 works
    // and footer. Fewer than six works get no matchmaking block. A new list is built, so the
    // caller's list is not changed.
    fun setWorkItems(items: ArrayList<Slot2>) {
        val list = ArrayList<Slot2>()
        var ad = ProductSection()
        // The added rows are empty ProductSection objects, marked by passing the view type to
        // setSpanSize.
        ad.setSpanSize(ViewTypes.headerType())
        list.add(ad)
        //第六筆之後插入媒合區塊
        var isBusinessRole = true
        // An empty stored role counts as business; otherwise only role "1" does.
        if (!PreferenceStore.loadSetting("login_data", "role").equals("")) {
            isBusinessRole = PreferenceStore.loadSetting("login_data", "role").equals("1")
        }
        // cc counts works only, so the matchmaking block goes right after the sixth work, at index
        // 7 once the header is counted.
        var cc = 0
        for (dt in items) {
            list.add(dt)
            cc++
            if (cc == 6 && isBusinessRole) {
                ad = ProductSection()
                ad.setSpanSize(ViewTypes.matchmakingType())
                list.add(ad)
            }
        }
        ad = ProductSection()
        ad.setSpanSize(ViewTypes.footerType())
        list.add(ad)
        this.items = list
    }

    /**
     * 移除尾端的footer後加入一筆資料，再重新補上footer
     *
     * @param item
     */
    fun addWorkListModel(item: Slot2) {
        // Treats the last row as the footer: it removes that row if there is one, appends the work
        // and adds a fresh footer. On an empty list nothing is removed, so the result is the work
        // plus a footer with no header.
        if (itemCount - 1 >= 0) {
            items!!.removeAt(itemCount - 1)
        }
        items!!.add(item)
        val ay = ProductSection()
        ay.setSpanSize(ViewTypes.footerType())
        items!!.add(ay)
    }


    // The three differ only in name; each opens the panel for its itemMap key.
    private class PicThreePanelClickListener(internal var linkIndex: Int, internal var adapter: BusinessWorksListAdapter, internal var itemIndex: Int) : View.OnClickListener {

        /**
         * Reads the row and picture at tap time, so it opens whatever picture sits at that row and
         * itemMap key when tapped.
         */
        override fun onClick(view: View) {
            adapter.showPicPanel((adapter.items[itemIndex] as ProductSection).itemMap[linkIndex]!!.price)
        }
    }

    private class PicOnePanelClickListener(internal var linkIndex: Int, internal var adapter: BusinessWorksListAdapter, internal var itemIndex: Int) : View.OnClickListener {

        override fun onClick(view: View) {
            adapter.showPicPanel((adapter.items[itemIndex] as ProductSection).itemMap[linkIndex]!!.price)
        }
    }

    private class PicTwoPanelClickListener(internal var linkIndex: Int, internal var adapter: BusinessWorksListAdapter, internal var itemIndex: Int) : View.OnClickListener {

        override fun onClick(view: View) {
            adapter.showPicPanel((adapter.items[itemIndex] as ProductSection).itemMap[linkIndex]!!.price)
        }
    }

    private class LikeButtonClickListener1(internal var linkIndex: Int, internal var likeButton: ImageButton, internal var adapter: BusinessWorksListAdapter, internal var itemIndex: Int) : View.OnClickListener {

        /**
         * Passes the itemMap key and its own button; toggleLikeItem finds the row through the
         * button's tag.
         */
        override fun onClick(view: View) {
            adapter.toggleLikeItem(linkIndex, likeButton)
        }
    }

    private class LikeButtonClickListener2(internal var linkIndex: Int, internal var heartHolder: ImageButton, internal var adapter: BusinessWorksListAdapter, internal var itemIndex: Int) : View.OnClickListener {

        override fun onClick(view: View) {
            adapter.toggleLikeItem(linkIndex, heartHolder)
        }
    }

    private class LikeButtonClickListener3(internal var linkIndex: Int, internal val likeButton: ImageButton, internal var adapter: BusinessWorksListAdapter, internal var itemIndex: Int) : View.OnClickListener {

        override fun onClick(view: View) {
            adapter.toggleLikeItem(linkIndex, likeButton)
        }
    }

    // Glide callback for slot 3. Once the image is ready it stops and hides the placeholder
    // animation and shows the heart.
    private class ImageLoadedListener3(internal val likeButton: ImageView, internal val view: ImageView) : com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {

        /**
         * On failure nothing changes: the placeholder keeps animating and the heart stays hidden.
         * Returning false leaves Glide's own failure handling in place.
         */
        override fun onException(e: Exception?, model: String?, target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: com.bumptech.glide.load.resource.drawable.GlideDrawable?, model: String?, target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
            (view.getBackground() as AnimationDrawable).stop()
            view.setVisibility(View.GONE)
            likeButton.setVisibility(View.VISIBLE)
            // Returning false lets Glide still put the image into the button.
            return false
        }
    }

    // Same as ImageLoadedListener3, for slot 2.
    private class ImageLoadedListener2(internal val likeButton: ImageView, internal val view: ImageView) : com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {

        override fun onException(e: Exception?, model: String?, target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: com.bumptech.glide.load.resource.drawable.GlideDrawable?, model: String?, target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
            (view.getBackground() as AnimationDrawable).stop()
            view.setVisibility(View.GONE)
            likeButton.setVisibility(View.VISIBLE)
            return false
        }
    }

    // Same as ImageLoadedListener3, for slot 1.
    private class ImageLoadedListener1(internal val likeButton: ImageView, internal val view: ImageView) : com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {

        override fun onException(e: Exception?, model: String?, target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: com.bumptech.glide.load.resource.drawable.GlideDrawable?, model: String?, target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
            (view.getBackground() as AnimationDrawable).stop()
            view.setVisibility(View.GONE)
            likeButton.setVisibility(View.VISIBLE)
            return false
        }
    }

    // Keeps the adapter's shared selection in step with the recommend pager. Position, firstPicId
    // and the heart image all follow the selected page, so toggleLikeMain and the pager tap act on
    // the page in view.
    internal class GuidePageChangeListener(var ad_holder: RecommendViewHolder, var currentItem: IntArray, var ad: ProductSection, var adapter: BusinessWorksListAdapter, var ad_index: Int) : ViewPager.OnPageChangeListener {

        override fun onPageSelected(position: Int) {
            // currentItem is the one-element array built in onBindViewHolder; writing it updates
            // that shared cell.
            currentItem[0] = position
            adapter.position = position
            // Reads the row from adapter.items at ad_index each time, so it follows the current
            // list.
            adapter.firstPicId = (adapter.items[ad_index] as ProductSection).items[position].price

            if ((adapter.items[ad_index] as ProductSection).items[currentItem[0]].stock == 1) {
                adapter.likeButton?.setImageResource(R.drawable.like_selected_main)
            } else {
                adapter.likeButton?.setImageResource(R.drawable.like_default_main)
            }
        }

        /**
         * Scroll progress and scroll state are not used; only the selected page matters.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}
    }
}

// The rows and holders under the names this adapter reads them by.
private val CountHeaderViewHolder.ll_count get() = countLayout
private val CountHeaderViewHolder.tv_count get() = countText
private val BusinessWorksFooterViewHolder.ll_business_works_footer_loading_main get() = loadingLayout
private val BusinessWorksFooterViewHolder.ll_business_works_footer_is_bottom get() = bottomLayout
/**
 * The six grid containers by layout code: il_01_01 is code 1 and the default, il_01_02 is code 2,
 * il_02_01 and il_02_02 are codes 3 and 4, il_03_01 serves codes 5, 6 and 8, and il_03_02 serves
 * code 7.
 */
private val ImageGridViewHolder.il_01_01 get() = item0101View
private val ImageGridViewHolder.il_01_02 get() = item0102View
private val ImageGridViewHolder.il_02_01 get() = item0201View
private val ImageGridViewHolder.il_02_02 get() = item0202View
private val ImageGridViewHolder.il_03_01 get() = item0301View
private val ImageGridViewHolder.il_03_02 get() = item0302View
/**
 * The pager, its sized frame and its four page dots, used only when the recommend row is bound.
 */
private val RecommendViewHolder.vp_business_works_list_recommend get() = recommendPager
private val RecommendViewHolder.fl_business_works_list_recommend get() = recommendLayout
private val RecommendViewHolder.iv_business_works_list_recommend_dot_1 get() = dot1Image
private val RecommendViewHolder.iv_business_works_list_recommend_dot_2 get() = dot2Image
private val RecommendViewHolder.iv_business_works_list_recommend_dot_3 get() = dot3Image
private val RecommendViewHolder.iv_business_works_list_recommend_dot_4 get() = dot4Image
