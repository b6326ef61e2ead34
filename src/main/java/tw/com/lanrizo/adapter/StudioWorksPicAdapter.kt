/*
 * Feeds a list of picture pages, where each row shows the one to three pictures of a Catalog2 page
 * in one of several prebuilt layouts held by an ImageLinesBinding. getView tags each picture as
 * horizontal or vertical, picks a layout style once and stores it back on the page, sizes each
 * slot from the screen width saved in PreferenceStore, and loads the pictures with Glide. A
 * picture tap either slides up the activity's picture panel through expandPicList or opens the
 * item activity with the picture's data. toggleLike sends a like to ServerApi, writes the result
 * into the entry's depth and redraws the list so the like icons follow it. The panel and like code
 * cast the host to ViewBusinessWorksPicListActivity, so the adapter only works inside that
 * activity.
 */
package tw.com.lanrizo.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.holder.HolderBase
import tw.com.lanrizo.holder.ImageLinesBinding
import tw.com.lanrizo.model.Catalog2
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewBusinessWorksListItemActivity
import tw.com.lanrizo.view.ViewBusinessWorksPicListActivity

/**
 * Each row is one page. Every element of items must be a Catalog2, because getView, the click
 * handlers and toggleLike all cast items[m] to it.
 */
class StudioWorksPicAdapter(act: AppCompatActivity): BaseAdapter() {

    /**
     * Host activity. It is used for view lookups and for starting activities, and it is cast to
     * ViewBusinessWorksPicListActivity for scrollToPic and updateLikeState.
     */
    lateinit var act: AppCompatActivity
    /**
     * Pages in display order. List positions, the page index in view tags and the m handed to
     * listeners all index into this list.
     */
    lateinit var items: ArrayList<Record2>
    /**
     * Holder of the row most recently built by getView. It is overwritten on every call, so it is
     * only meaningful inside getView.
     */
    lateinit var holder: HolderBase
    /**
     * True once expandPicList has started its slide-in. It blocks further slide-ins until
     * setIsExpand(false) is called.
     */
    private var isExpand = false
    /**
     * Alternates between consecutive "vvv" pages so that they get style 3 and style 4 in turn.
     */
    private var isFirstLike = false
    private var cur_pk = ""
    /**
     * Set to true in init and read through isSelectMode, which picks the tap behaviour of every
     * picture.
     */
    private var isSelectLayout: Boolean

    /**
     * Holds the pattern of the entry last sent through toggleLike, not a URL. getSelectedLink
     * returns it.
     */
    private var pic_link: String

    init {
        this.act = act
        this.items = arrayListOf()

        isSelectLayout = true
        pic_link = ""
    }

    /**
     * Appends a page. getView casts it to Catalog2, so only Catalog2 instances can be added
     * safely.
     */
    fun addItem(item: Record2) {
        this.items.add(item)

    }

    /**
     * Setting this back to false lets the next expandPicList call run the slide-in animation
     * again.
     */
    fun setIsExpand(is_expand: Boolean){
        isExpand = is_expand
    }

    fun isExpand(): Boolean{
        return isExpand
    }

    /**
     * Slides the activity's ll_pic_show panel in from the bottom and asks the activity to scroll
     * to pic_id. The call does nothing while isExpand is already true, so repeated taps cannot
     * restart the animation.
     */
    fun expandPicList(pic_id: String) {

        if (!isExpand) {

            isExpand = true

            // Animates the panel's top margin from the stored screen height down to 0. For
            // example, with heightPixels 1920 the panel starts just below the screen and ends
            // covering it.
            val animator = ValueAnimator.ofInt(PreferenceStore.loadSetting("setting", "heightPixels").toInt(), 0)


            // The start callback shows the panel and places it fully off screen before the first
            // update frame. This keeps the panel from flashing at its old position. It then
            // scrolls the activity's list to the tapped picture.
            animator.addListener(object: AnimatorListenerAdapter(){
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)

                    act.findViewById<LinearLayout>(ViewIds.ll_pic_show).visibility = View.VISIBLE
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    params.topMargin = PreferenceStore.loadSetting("setting", "heightPixels").toInt()
                    act.findViewById<LinearLayout>(ViewIds.ll_pic_show).layoutParams = params

                    (act as ViewBusinessWorksPicListActivity).scrollToPic(pic_id)
                }
            })

            // Each frame builds fresh MATCH_PARENT params carrying the current margin. Setting
            // layoutParams again is what triggers the relayout.
            animator.addUpdateListener { value ->

                val margin  = value.animatedValue as Int

                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                params.topMargin = margin
                act.findViewById<LinearLayout>(ViewIds.ll_pic_show).layoutParams = params
            }

            // 200 ms slide. The panel stays at margin 0 afterwards until something outside this
            // class moves it.
            animator.duration = 200
            animator.start()
        }
    }

    /**
     * Read by every picture click handler to choose between opening the panel and launching
     * ViewBusinessWorksListItemActivity.
     */
    fun isSelectMode(): Boolean{
        return isSelectLayout
    }


     /**
      * Builds or refreshes one page row in five steps. It classifies the pictures, picks a layout
      * style, shows only that layout, sizes and loads up to three slots, and wires the clicks. The
      * order matters: show_style must be known before the size block, because the three-picture
      * cases branch on it.
      */
     override fun getView(m: Int, convertView: View?, parent: ViewGroup?): View {

        var view = convertView
        // Usable width is the stored screen width minus 10dp. Every slot size below is a fraction
        // of this value or of cur_transformInt.
        val windowWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt() - DensityTools.helper.dpToPx(10f).toInt()
        val windowHeight = PreferenceStore.loadSetting("setting", "heightPixels").toInt()

        // 收集本頁圖片資料 - cur_cls = 圖片數量, cur_ret = 圖片連結與寬高, cur_transform = 圖片方向組合 (h 或 v)
        var cur_cls = (items[m] as Catalog2).entries.size
        // cur_ret is 1-based: slot 0 is an empty map, so picture k of the page sits at cur_ret[k]
        // and at entries[k - 1].
        var cur_ret = ArrayList<HashMap<String, Any>>()
        cur_ret.add(HashMap()) // 佔位，圖片資料從索引 1 開始
        var cur_transform = ""
        var cur_link = ""
        var cur_i = 0
        var cur_w = 0
        var cur_h = 0
        var cur_link2 = ""
        var cur_i2 = 0
        var cur_w2 = 0
        var cur_h2 = 0
        var cur_link3 = ""
        var cur_i3 = 0
        var cur_w3 = 0
        var cur_h3 = 0

        // An empty page skips the loop and leaves cur_transform empty. It then matches no case
        // below, leaving show_style at 0.
        for (i in 1..cur_cls) {

            cur_ret.add(i, HashMap())
            // The "width" key takes the entry's weight and the "height" key takes its width.
            // Orientation is decided from these two values.
            cur_ret[i]["link"] = (items[m] as Catalog2).entries[i-1]!!.prefix
            cur_ret[i]["width"] = (items[m] as Catalog2).entries[i-1]!!.weight
            cur_ret[i]["height"] = (items[m] as Catalog2).entries[i-1]!!.width

            // Builds one letter per picture in page order. For example, entries sized (800,600),
            // (600,900), (1000,500) give "hvh".
            cur_transform += if (cur_ret[i]["width"] as Int > cur_ret[i]["height"] as Int) "h" else "v"
        }

        // 事先 load 其他頁的數據來 cache 圖片
        for (n in 1..3) {
            // Prefetches the next three pages only while m + n is still a valid index. The last
            // pages therefore look ahead fewer than three.
            if ((m + n) <= (items.size-1)) {
                for (i in 1..(items[m + n] as Catalog2).entries.size) {
                    val temp = (items[m + n] as Catalog2).entries[i-1]!!.prefix
                    Glide.with(act.applicationContext).load(temp)
                }
            }
        }

        // 建立或重複利用 cell
        if (view == null) { /*不重複利用view，重新寫一個*/
            // New row. The binding is stored in the view's tag so recycled rows can reuse it
            // without inflating again.
            view = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_studio_works_pic_list_all, parent, false) /*將要顯示的XML映射*/
            holder = ImageLinesBinding(view!!)
            view.setTag(holder)
        } else { /*利用原來的view*/
            // Recycled row. The tag must be the ImageLinesBinding set above, or the cast fails.
            holder = view.tag as ImageLinesBinding
        }

        // 每頁圖片排版設置

        var show_style = (items[m] as Catalog2).position

        // Position 0 means no style has been chosen yet. It is written back below, so a page keeps
        // the same layout across scrolling and recycling. This matters for "vvv", whose style
        // depends on call order. A transform with more than three letters matches nothing, stays
        // at 0 and is re-evaluated on every call.
        if (show_style == 0) {

            when(cur_transform) {

                "h" -> show_style = 7
                "v" -> show_style = 8
                "hh", "hv", "vh" -> show_style = 5
                "vv" -> show_style = 6

                "hhh", "hhv", "hvh", "hvv", "vhh", "vhv", "vvh" -> show_style = 1
                "vvv" -> {
                    // 製造兩種格式的頁面
                    if (!isFirstLike) {
                        // The first "vvv" page seen gets style 3, the next gets 4, then 3 again.
                        // The order is that of the first getView call per page, not list position.
                        isFirstLike = true
                        show_style = 3
                    } else {
                        isFirstLike = false
                        show_style = 4
                    }
                }
            }

            (items[m] as Catalog2).position = show_style
        }

        // 將所有排版的 view 寫完
        val holderTemp = holder as ImageLinesBinding

        // These defaults point at line0101. They are used as they are when show_style matches no
        // case below.
        var line: View = holderTemp.line0101

        var frame_1 = line.findViewById<FrameLayout>(ViewIds.fl_0101_01)
        var frame_2 = line.findViewById<FrameLayout>(ViewIds.fl_0101_02)
        var frame_3 = line.findViewById<FrameLayout>(ViewIds.fl_0101_03)

        var layout_1 = line.findViewById<LinearLayout>(ViewIds.ll_0101_01)
        var layout_2 = line.findViewById<LinearLayout>(ViewIds.ll_0101_02)
        var layout_3 = line.findViewById<LinearLayout>(ViewIds.ll_0101_03)

        var image_view_1 = line.findViewById<ImageButton>(ViewIds.ib_0101_01)
        var image_view_2 = line.findViewById<ImageButton>(ViewIds.ib_0101_02)
        var image_view_3 = line.findViewById<ImageButton>(ViewIds.ib_0101_03)
        var image_view_1_temp = line.findViewById<ImageView>(ViewIds.iv_0101_01_placeholder)
        var image_view_2_temp = line.findViewById<ImageView>(ViewIds.iv_0101_02_placeholder)
        var image_view_3_temp = line.findViewById<ImageView>(ViewIds.iv_0101_03_placeholder)

        var like_1 = line.findViewById<ImageButton>(ViewIds.ib_0101_01_like)
        var like_2 = line.findViewById<ImageButton>(ViewIds.ib_0101_02_like)
        var like_3 = line.findViewById<ImageButton>(ViewIds.ib_0101_03_like)

        // 先將所有排版改為 GONE
        holderTemp.line0101.visibility = View.GONE
        // Hiding every layout first matters because a recycled row may still show the layout of
        // the page it last displayed.
        holderTemp.line0102.visibility = View.GONE
        holderTemp.line0201.visibility = View.GONE
        holderTemp.line0202.visibility = View.GONE
        holderTemp.line0301.visibility = View.GONE
        holderTemp.line0302.visibility = View.GONE


        // Maps each style to a prebuilt layout. Style 1 uses line0101, 2 uses line0102, 3 uses
        // line0201, 4 uses line0202, 7 uses line0302, and styles 5, 6 and 8 all use the two-slot
        // line0301. Two-slot and one-slot layouts leave the third (and second) references pointing
        // at line0101 views, which the link checks below never touch.
        when (show_style) {
            1 -> {

                line = holderTemp.line0101

                frame_1 = line.findViewById(ViewIds.fl_0101_01)
                frame_2 = line.findViewById(ViewIds.fl_0101_02)
                frame_3 = line.findViewById(ViewIds.fl_0101_03)

                layout_1 = line.findViewById(ViewIds.ll_0101_01)
                layout_2 = line.findViewById(ViewIds.ll_0101_02)
                layout_3 = line.findViewById(ViewIds.ll_0101_03)

                image_view_1 = line.findViewById(ViewIds.ib_0101_01)
                image_view_2 = line.findViewById(ViewIds.ib_0101_02)
                image_view_3 = line.findViewById(ViewIds.ib_0101_03)
                image_view_1_temp = line.findViewById(ViewIds.iv_0101_01_placeholder)
                image_view_2_temp = line.findViewById(ViewIds.iv_0101_02_placeholder)
                image_view_3_temp = line.findViewById(ViewIds.iv_0101_03_placeholder)

                like_1 = line.findViewById(ViewIds.ib_0101_01_like)
                like_2 = line.findViewById(ViewIds.ib_0101_02_like)
                like_3 = line.findViewById(ViewIds.ib_0101_03_like)
            }
            2 -> {

                line = holderTemp.line0102

                frame_1 = line.findViewById(ViewIds.fl_0102_01)
                frame_2 = line.findViewById(ViewIds.fl_0102_02)
                frame_3 = line.findViewById(ViewIds.fl_0102_03)

                layout_1 = line.findViewById(ViewIds.ll_0102_01)
                layout_2 = line.findViewById(ViewIds.ll_0102_02)
                layout_3 = line.findViewById(ViewIds.ll_0102_03)

                image_view_1 = line.findViewById(ViewIds.ib_0102_01)
                image_view_2 = line.findViewById(ViewIds.ib_0102_02)
                image_view_3 = line.findViewById(ViewIds.ib_0102_03)
                image_view_1_temp = line.findViewById(ViewIds.iv_0102_01_placeholder)
                image_view_2_temp = line.findViewById(ViewIds.iv_0102_02_placeholder)
                image_view_3_temp = line.findViewById(ViewIds.iv_0102_03_placeholder)

                like_1 = line.findViewById(ViewIds.ib_0102_01_like)
                like_2 = line.findViewById(ViewIds.ib_0102_02_like)
                like_3 = line.findViewById(ViewIds.ib_0102_03_like)
            }
            3 -> {

                line = holderTemp.line0201

                frame_1 = line.findViewById(ViewIds.fl_0201_01)
                frame_2 = line.findViewById(ViewIds.fl_0201_02)
                frame_3 = line.findViewById(ViewIds.fl_0201_03)

                layout_1 = line.findViewById(ViewIds.ll_0201_01)
                layout_2 = line.findViewById(ViewIds.ll_0201_02)
                layout_3 = line.findViewById(ViewIds.ll_0201_03)

                image_view_1 = line.findViewById(ViewIds.ib_0201_01)
                image_view_2 = line.findViewById(ViewIds.ib_0201_02)
                image_view_3 = line.findViewById(ViewIds.ib_0201_03)
                image_view_1_temp = line.findViewById(ViewIds.iv_0201_01_placeholder)
                image_view_2_temp = line.findViewById(ViewIds.iv_0201_02_placeholder)
                image_view_3_temp = line.findViewById(ViewIds.iv_0201_03_placeholder)

                like_1 = line.findViewById(ViewIds.ib_0201_01_like)
                like_2 = line.findViewById(ViewIds.ib_0201_02_like)
                like_3 = line.findViewById(ViewIds.ib_0201_03_like)
            }
            4 -> {

                line = holderTemp.line0202

                frame_1 = line.findViewById(ViewIds.fl_0202_01)
                frame_2 = line.findViewById(ViewIds.fl_0202_02)
                frame_3 = line.findViewById(ViewIds.fl_0202_03)

                layout_1 = line.findViewById(ViewIds.ll_0202_01)
                layout_2 = line.findViewById(ViewIds.ll_0202_02)
                layout_3 = line.findViewById(ViewIds.ll_0202_03)

                image_view_1 = line.findViewById(ViewIds.ib_0202_01)
                image_view_2 = line.findViewById(ViewIds.ib_0202_02)
                image_view_3 = line.findViewById(ViewIds.ib_0202_03)

                like_1 = line.findViewById(ViewIds.ib_0202_01_like)
                like_2 = line.findViewById(ViewIds.ib_0202_02_like)
                like_3 = line.findViewById(ViewIds.ib_0202_03_like)

                image_view_1_temp = line.findViewById(ViewIds.iv_0202_01_placeholder)
                image_view_2_temp = line.findViewById(ViewIds.iv_0202_02_placeholder)
                image_view_3_temp = line.findViewById(ViewIds.iv_0202_03_placeholder)
            }
            5 -> {

                line = holderTemp.line0301

                frame_1 = line.findViewById(ViewIds.fl_0301_01)
                frame_2 = line.findViewById(ViewIds.fl_0301_02)

                layout_1 = line.findViewById(ViewIds.ll_0301_01)
                layout_2 = line.findViewById(ViewIds.ll_0301_02)

                image_view_1 = line.findViewById(ViewIds.ib_0301_01)
                image_view_2 = line.findViewById(ViewIds.ib_0301_02)

                like_1 = line.findViewById(ViewIds.ib_0301_01_like)
                like_2 = line.findViewById(ViewIds.ib_0301_02_like)

                image_view_1_temp = line.findViewById(ViewIds.iv_0301_01_placeholder)
                image_view_2_temp = line.findViewById(ViewIds.iv_0301_02_placeholder)
            }
            6 -> {

                line = holderTemp.line0301

                frame_1 = line.findViewById(ViewIds.fl_0301_01)
                frame_2 = line.findViewById(ViewIds.fl_0301_02)

                layout_1 = line.findViewById(ViewIds.ll_0301_01)
                layout_2 = line.findViewById(ViewIds.ll_0301_02)

                image_view_1 = line.findViewById(ViewIds.ib_0301_01)
                image_view_2 = line.findViewById(ViewIds.ib_0301_02)

                like_1 = line.findViewById(ViewIds.ib_0301_01_like)
                like_2 = line.findViewById(ViewIds.ib_0301_02_like)

                image_view_1_temp = line.findViewById(ViewIds.iv_0301_01_placeholder)
                image_view_2_temp = line.findViewById(ViewIds.iv_0301_02_placeholder)
            }
            7 -> {

                line = holderTemp.line0302

                frame_1 = line.findViewById(ViewIds.fl_0302_01)

                layout_1 = line.findViewById(ViewIds.ll_0302_01)

                image_view_1 = line.findViewById(ViewIds.ib_0302_01)

                image_view_1_temp = line.findViewById(ViewIds.iv_0302_01_placeholder)
                like_1 = line.findViewById(ViewIds.ib_0302_01_like)
            }
            8 -> {

                line = holderTemp.line0301

                frame_1 = line.findViewById(ViewIds.fl_0301_01)
                frame_2 = line.findViewById(ViewIds.fl_0301_02)

                layout_1 = line.findViewById(ViewIds.ll_0301_01)
                layout_2 = line.findViewById(ViewIds.ll_0301_02)

                image_view_1 = line.findViewById(ViewIds.ib_0301_01)
                image_view_2 = line.findViewById(ViewIds.ib_0301_02)

                like_1 = line.findViewById(ViewIds.ib_0301_01_like)
                like_2 = line.findViewById(ViewIds.ib_0301_02_like)

                image_view_1_temp = line.findViewById(ViewIds.iv_0301_01_placeholder)
                image_view_2_temp = line.findViewById(ViewIds.iv_0301_02_placeholder)
            }
        }

        // Only the chosen layout becomes visible. All the others were set to GONE above.
        line.visibility = View.VISIBLE

        // 將所有圖片排版都寫完

        when(cur_cls) {
            // Every like button in use starts invisible and every placeholder starts visible. Both
            // are then handed to the Glide load listeners below.
            1 -> {
                like_1.visibility = View.INVISIBLE
                // A single vertical picture uses style 8, whose line0301 has two slots. The unused
                // second slot is cleared, hidden and made untappable so a recycled row does not
                // show or open the previous page's picture.
                if (cur_transform == "v") {
                    like_2.visibility = View.INVISIBLE
                    image_view_2_temp.visibility = View.INVISIBLE
                    Glide.clear(image_view_2)
                    image_view_2.setOnClickListener(null)
                }

                image_view_1_temp.visibility = View.VISIBLE
                image_view_1.setBackgroundResource(R.drawable.loading_pic)
            }
            2 -> {
                like_1.visibility = View.INVISIBLE
                like_2.visibility = View.INVISIBLE

                image_view_1_temp.visibility = View.VISIBLE
                image_view_2_temp.visibility = View.VISIBLE

                image_view_1.setBackgroundResource(R.drawable.loading_pic)
                image_view_2.setBackgroundResource(R.drawable.loading_pic)
            }
            3 -> {
                like_1.visibility = View.INVISIBLE
                like_2.visibility = View.INVISIBLE
                like_3.visibility = View.INVISIBLE

                image_view_1_temp.visibility = View.VISIBLE
                image_view_2_temp.visibility = View.VISIBLE
                image_view_3_temp.visibility = View.VISIBLE

                image_view_1.setBackgroundResource(R.drawable.loading_pic)
                image_view_2.setBackgroundResource(R.drawable.loading_pic)
                image_view_3.setBackgroundResource(R.drawable.loading_pic)
            }
        }

        // 按據圖片類型設置圖片大小以及排版按鈕參數 - cur_transformInt 為扣除間距後的可用寬度
        var cur_transformInt = (windowWidth - DensityTools.helper.dpToPx(5f)).toInt()

        // Sets each slot's link, 0-based entry index, size, and the page's code, which records the
        // display order as 1-based picture numbers. Worked sizes use widthPixels 1080 at a density
        // where 10dp is 30px, giving windowWidth 1050 and cur_transformInt 1035.
        when (cur_transform) {
            "h" -> {
                // Single horizontal picture, full width at 0.63 of the width: 1050 x 661.
                cur_link = cur_ret[1]["link"].toString()
                cur_i = 0
                (items[m] as Catalog2).code = "1"
                cur_w = windowWidth
                cur_h = (windowWidth * 0.63f).toInt()
            }
            "v" -> {
                // Single vertical picture, full width at 1.25 of the width: 1050 x 1312.
                cur_link = cur_ret[1]["link"].toString()
                cur_i = 0
                (items[m] as Catalog2).code = "1"
                cur_w = windowWidth
                cur_h = (windowWidth * 1.25f).toInt()
            }
            "hh" -> {
                // Two horizontal pictures split cur_transformInt in half, 517 x 378 each. The "vv"
                // case below uses the same sizes.
                cur_link = cur_ret[1]["link"].toString()
                cur_link2 = cur_ret[2]["link"].toString()
                cur_i = 0
                cur_i2 = 1
                (items[m] as Catalog2).code = "12"
                cur_w = (cur_transformInt / 2.0f).toInt()
                cur_h = (windowWidth * 0.36f).toInt()
                cur_w2 = cur_w
                cur_h2 = cur_h
            }
            "hv" -> {
                // The vertical picture always takes the first, narrow slot (378 x 493), and the
                // horizontal one takes the 661 x 493 slot. So for "hv" the links are swapped and
                // code becomes "21".
                cur_link = cur_ret[2]["link"].toString()
                cur_link2 = cur_ret[1]["link"].toString()
                cur_i = 1
                cur_i2 = 0
                (items[m] as Catalog2).code = "21"

                cur_w = (windowWidth * 0.36f).toInt()
                cur_h = (windowWidth * 0.47f).toInt()

                cur_w2 = (windowWidth * 0.63f).toInt()
                cur_h2 = (windowWidth * 0.47f).toInt()
            }
            "vh" -> {
                cur_link = cur_ret[1]["link"].toString()
                cur_link2 = cur_ret[2]["link"].toString()
                cur_i = 0
                cur_i2 = 1
                (items[m] as Catalog2).code = "12"

                cur_w = (windowWidth * 0.36f).toInt()
                cur_h = (windowWidth * 0.47f).toInt()

                cur_w2 = (windowWidth * 0.63f).toInt()
                cur_h2 = (windowWidth * 0.47f).toInt()
            }
            "vv" -> {
                cur_link = cur_ret[1]["link"].toString()
                cur_link2 = cur_ret[2]["link"].toString()
                cur_i = 0
                cur_i2 = 1
                (items[m] as Catalog2).code = "12"

                cur_w = (cur_transformInt / 2.0f).toInt()
                cur_h = (windowWidth * 0.36f).toInt()

                cur_w2 = cur_w
                cur_h2 = cur_h
            }

            "hhh" -> {
               // In three-picture pages with style 1, slots 1 and 2 form a pair row and slot 3 is
               // the full-width 1050 x 661 picture. The else branch runs whenever the stored
               // position is not 1, for example 2. It puts the full-width picture first and the
               // pair after it.
               if (show_style == 1) {
                    cur_link = cur_ret[1]["link"].toString()
                    cur_link2 = cur_ret[2]["link"].toString()
                    cur_link3 = cur_ret[3]["link"].toString()
                    cur_i = 0
                    cur_i2 = 1
                    cur_i3 = 2
                    (items[m] as Catalog2).code = "123"

                    cur_w = (cur_transformInt / 2.0f).toInt()
                    cur_h = (windowWidth * 0.36f).toInt()

                    cur_w2 = cur_w
                    cur_h2 = cur_h

                    cur_w3 = windowWidth
                    cur_h3 = (windowWidth * 0.63f).toInt()
                } else {
                    cur_link = cur_ret[1]["link"].toString()
                    cur_link2 = cur_ret[2]["link"].toString()
                    cur_link3 = cur_ret[3]["link"].toString()
                    cur_i = 0
                    cur_i2 = 1
                    cur_i3 = 2
                    (items[m] as Catalog2).code = "123"
                    cur_w = windowWidth
                    cur_h = (windowWidth * 0.63f).toInt()

                    cur_w2 = (cur_transformInt / 2.0f).toInt()
                    cur_h2 = (windowWidth * 0.36f).toInt()

                    cur_w3 = cur_w2
                    cur_h3 = cur_h2
                }
            }
            "hhv" -> {
                if (show_style == 1) {
                    // The vertical picture 3 moves into the narrow first slot next to horizontal
                    // picture 1, and picture 2 goes full width, giving code "312".
                    cur_link = cur_ret[3]["link"].toString()
                    cur_link2 = cur_ret[1]["link"].toString()
                    cur_link3 = cur_ret[2]["link"].toString()
                    cur_i = 2
                    cur_i2 = 0
                    cur_i3 = 1
                    (items[m] as Catalog2).code = "312"


                    cur_w = (windowWidth * 0.36f).toInt()
                    cur_h = (windowWidth * 0.47f).toInt()

                    cur_w2 = (windowWidth * 0.63f).toInt()
                    cur_h2 = (windowWidth * 0.47f).toInt()

                    cur_w3 = windowWidth
                    cur_h3 = (windowWidth * 0.63f).toInt()
                } else {
                    cur_link = cur_ret[1]["link"].toString()
                    cur_link2 = cur_ret[3]["link"].toString()
                    cur_link3 = cur_ret[2]["link"].toString()
                    cur_i = 0
                    cur_i2 = 2
                    cur_i3 = 1
                    (items[m] as Catalog2).code = "132"

                    cur_w = windowWidth
                    cur_h = (windowWidth * 0.63f).toInt()

                    cur_w2 = (windowWidth * 0.36f).toInt()
                    cur_h2 = (windowWidth * 0.47f).toInt()

                    cur_w3 = (windowWidth * 0.63f).toInt()
                    cur_h3 = cur_h2
                }
            }
            "hvh" -> {
                if (show_style == 1) {
                    // Style 1 pairs the vertical picture 2 (narrow) with picture 1 and puts
                    // picture 3 full width. The else branch keeps page order, with picture 1 full
                    // width.
                    cur_link = cur_ret[2]["link"].toString()
                    cur_link2 = cur_ret[1]["link"].toString()
                    cur_link3 = cur_ret[3]["link"].toString()
                    cur_i = 1
                    cur_i2 = 0
                    cur_i3 = 2
                    (items[m] as Catalog2).code = "213"

                    cur_w = (windowWidth * 0.36f).toInt()
                    cur_h = (windowWidth * 0.47f).toInt()

                    cur_w2 = (windowWidth * 0.63f).toInt()
                    cur_h2 = (windowWidth * 0.47f).toInt()

                    cur_w3 = windowWidth
                    cur_h3 = (windowWidth * 0.63f).toInt()
                } else {
                    cur_link = cur_ret[1]["link"].toString()
                    cur_link2 = cur_ret[2]["link"].toString()
                    cur_link3 = cur_ret[3]["link"].toString()
                    cur_i = 0
                    cur_i2 = 1
                    cur_i3 = 2
                    (items[m] as Catalog2).code = "123"

                    cur_w = windowWidth
                    cur_h = (windowWidth * 0.63f).toInt()

                    cur_w2 = (windowWidth * 0.36f).toInt()
                    cur_h2 = (windowWidth * 0.47f).toInt()

                    cur_w3 = (windowWidth * 0.63f).toInt()
                    cur_h3 = cur_h2
                }
            }
            "hvv" -> {
                if (show_style == 1) {
                    // Two vertical pictures in a pair get half width and 0.65 height (517 x 682),
                    // taller than the 0.36 used for "vv" pages. Horizontal picture 1 goes last at
                    // full width.
                    cur_link = cur_ret[2]["link"].toString()
                    cur_link2 = cur_ret[3]["link"].toString()
                    cur_link3 = cur_ret[1]["link"].toString()
                    cur_i = 1
                    cur_i2 = 2
                    cur_i3 = 0
                    (items[m] as Catalog2).code = "231"
                    cur_w = (cur_transformInt / 2.0f).toInt()
                    cur_h = (windowWidth * 0.65f).toInt()

                    cur_w2 = cur_w
                    cur_h2 = cur_h

                    cur_w3 = windowWidth
                    cur_h3 = (windowWidth * 0.63f).toInt()
                } else {
                    cur_link = cur_ret[1]["link"].toString()
                    cur_link2 = cur_ret[2]["link"].toString()
                    cur_link3 = cur_ret[3]["link"].toString()
                    cur_i = 0
                    cur_i2 = 1
                    cur_i3 = 2
                    (items[m] as Catalog2).code = "123"

                    cur_w = windowWidth
                    cur_h = (windowWidth * 0.63f).toInt()

                    cur_w2 = (cur_transformInt / 2.0f).toInt()
                    cur_h2 = (windowWidth * 0.65f).toInt()

                    cur_w3 = cur_w2
                    cur_h3 = cur_h2
                }
            }
            "vhh" -> {
                if (show_style == 1) {
                    // The order is already vertical-then-horizontal, so style 1 keeps page order.
                    // The else branch brings horizontal picture 2 to the full-width top slot.
                    cur_link = cur_ret[1]["link"].toString()
                    cur_link2 = cur_ret[2]["link"].toString()
                    cur_link3 = cur_ret[3]["link"].toString()
                    cur_i = 0
                    cur_i2 = 1
                    cur_i3 = 2
                    (items[m] as Catalog2).code = "123"

                    cur_w = (windowWidth * 0.36f).toInt()
                    cur_h = (windowWidth * 0.47f).toInt()

                    cur_w2 = (windowWidth * 0.63f).toInt()
                    cur_h2 = (windowWidth * 0.47f).toInt()

                    cur_w3 = windowWidth
                    cur_h3 = (windowWidth * 0.63f).toInt()
                } else {
                    cur_link = cur_ret[2]["link"].toString()
                    cur_link2 = cur_ret[1]["link"].toString()
                    cur_link3 = cur_ret[3]["link"].toString()
                    cur_i = 1
                    cur_i2 = 0
                    cur_i3 = 2
                    (items[m] as Catalog2).code = "213"

                    cur_w = windowWidth
                    cur_h = (windowWidth * 0.63f).toInt()

                    cur_w2 = (windowWidth * 0.36f).toInt()
                    cur_h2 = (windowWidth * 0.47f).toInt()

                    cur_w3 = (windowWidth * 0.63f).toInt()
                    cur_h3 = cur_h2
                }
            }
            "vhv" -> {
                if (show_style == 1) {
                    // The two vertical pictures 1 and 3 form the pair and picture 2 takes the
                    // full-width slot, giving code "132".
                    cur_link = cur_ret[1]["link"].toString()
                    cur_link2 = cur_ret[3]["link"].toString()
                    cur_link3 = cur_ret[2]["link"].toString()
                    cur_i = 0
                    cur_i2 = 2
                    cur_i3 = 1
                    (items[m] as Catalog2).code = "132"

                    cur_w = (cur_transformInt / 2.0f).toInt()
                    cur_h = (windowWidth * 0.65f).toInt()

                    cur_w2 = cur_w
                    cur_h2 = cur_h

                    cur_w3 = windowWidth
                    cur_h3 = (windowWidth * 0.63f).toInt()
                } else {
                    cur_link = cur_ret[2]["link"].toString()
                    cur_link2 = cur_ret[1]["link"].toString()
                    cur_link3 = cur_ret[3]["link"].toString()
                    cur_i = 1
                    cur_i2 = 0
                    cur_i3 = 2
                    (items[m] as Catalog2).code = "213"

                    cur_w = windowWidth
                    cur_h = (windowWidth * 0.63f).toInt()

                    cur_w2 = (cur_transformInt / 2.0f).toInt()
                    cur_h2 = (windowWidth * 0.65f).toInt()

                    cur_w3 = cur_w2
                    cur_h3 = cur_h2
                }
            }
            "vvh" -> {
                if (show_style == 1) {
                    // The vertical pair comes first in page order. In the else branch horizontal
                    // picture 3 moves to the top slot with code "312".
                    cur_link = cur_ret[1]["link"].toString()
                    cur_link2 = cur_ret[2]["link"].toString()
                    cur_link3 = cur_ret[3]["link"].toString()
                    cur_i = 0
                    cur_i2 = 1
                    cur_i3 = 2
                    (items[m] as Catalog2).code = "123"

                    cur_w = (cur_transformInt / 2.0f).toInt()
                    cur_h = (windowWidth * 0.65f).toInt()

                    cur_w2 = cur_w
                    cur_h2 = cur_h

                    cur_w3 = windowWidth
                    cur_h3 = (windowWidth * 0.63f).toInt()
                } else {
                    cur_link = cur_ret[3]["link"].toString()
                    cur_link2 = cur_ret[1]["link"].toString()
                    cur_link3 = cur_ret[2]["link"].toString()
                    cur_i = 2
                    cur_i2 = 0
                    cur_i3 = 1
                    (items[m] as Catalog2).code = "312"

                    cur_w = windowWidth
                    cur_h = (windowWidth * 0.63f).toInt()

                    cur_w2 = (cur_transformInt / 2.0f).toInt()
                    cur_h2 = (windowWidth * 0.65f).toInt()

                    cur_w3 = cur_w2
                    cur_h3 = cur_h2
                }
            }
            "vvv" -> {
                // Style 3 stacks two 378 x 517 pictures in a narrow column (half of
                // cur_transformInt each) beside a 657 x 1050 picture, which is cur_transformInt
                // minus the column width. Style 4 puts the wide picture first and the column after
                // it.
                if (show_style == 3) {
                    cur_link = cur_ret[1]["link"].toString()
                    cur_link2 = cur_ret[2]["link"].toString()
                    cur_link3 = cur_ret[3]["link"].toString()
                    cur_i = 0
                    cur_i2 = 1
                    cur_i3 = 2
                    (items[m] as Catalog2).code = "123"

                    cur_w = (windowWidth * 0.36f).toInt()
                    cur_h = cur_transformInt / 2
                    cur_w2 = cur_w
                    cur_h2 = cur_h
                    cur_w3 = (cur_transformInt - windowWidth * 0.36f).toInt()
                    cur_h3 = windowWidth

                } else {
                    cur_link = cur_ret[1]["link"].toString()
                    cur_link2 = cur_ret[2]["link"].toString()
                    cur_link3 = cur_ret[3]["link"].toString()
                    cur_i = 0
                    cur_i2 = 1
                    cur_i3 = 2
                    (items[m] as Catalog2).code = "123"

                    cur_w = (cur_transformInt - windowWidth * 0.36f).toInt()
                    cur_h = windowWidth
                    cur_w2 = (windowWidth * 0.36f).toInt()
                    cur_h2 = cur_transformInt / 2
                    cur_w3 = cur_w2
                    cur_h3 = cur_h2
                }
            }

        }

        // 按據圖片類型設置圖片大小以及排版按鈕參數
        image_view_1.layoutParams = LinearLayout.LayoutParams(cur_w, cur_h, 0f)
        // The slot's frame gets the same size as the image so the placeholder and like button
        // overlay exactly the picture area.
        layout_1.layoutParams = FrameLayout.LayoutParams(cur_w, cur_h)
        // The placeholder's background must be an AnimationDrawable or this cast fails. It is
        // started on every bind and handed to the load listener.
        var background_temp: AnimationDrawable = image_view_1_temp.background as AnimationDrawable
        background_temp.start()

        // Loads at exactly the slot size with centerCrop, so the picture fills the slot whatever
        // its aspect ratio.
        Glide.with(act.applicationContext).load(cur_link).override(cur_w, cur_h).centerCrop().crossFade().thumbnail(1.0f).listener(FirstLikeLoadListener(like_1, image_view_1_temp)).into(image_view_1)
        // The tag holds [page index, 0-based entry index]. It is stored under the view's own id
        // and read back by the click handler in the non-select branch.
        var cur_idx: ArrayList<Int> = arrayListOf(m, cur_i)

        image_view_1.setTag(image_view_1.id, cur_idx)
        // The like icon reflects the entry's depth: 1 shows the selected drawable and anything
        // else the default. toggleLike updates depth and redraws the list.
        like_1.setImageResource(if ((items[m] as Catalog2).entries[cur_i]!!.depth == 1) R.drawable.like_selected_main else R.drawable.like_default_main)
        // In select mode the tap slides in the picture panel at this entry's pattern. Otherwise it
        // opens the item activity for the entry stored in the tag.
        image_view_1.setOnClickListener{

            if (isSelectMode()) {
                expandPicList((items[m] as Catalog2).entries[cur_i]!!.pattern)
            } else {

                var temp = (it as ImageButton).getTag(it.id) as ArrayList<Int>

                var intent = Intent(act.applicationContext, ViewBusinessWorksListItemActivity::class.java)
                var bundle = Bundle()
                // pic_id is the entry's pattern and pic_link is the URL that was loaded into this
                // slot. nowpk carries the page's label.
                bundle.putString("pic_id", (items[temp[0]] as Catalog2).entries[temp[1]]!!.pattern)
                bundle.putString("pic_link", cur_link)
                bundle.putBoolean("is_studio_works_pic_list", true)
                bundle.putString("nowpk", (items[temp[0]] as Catalog2).label)
                intent.putExtras(bundle)
                act.startActivity(intent)

                // Records the current session route after the activity has been started.
                EventTracker.track(Routes.UserSession.current())

            }

        }

        // The like button's tag is the page index m. toggleLike reads it back as temp_idx and
        // takes the entry index as its own argument.
        like_1.setTag(like_1.id, m)
        like_1.setOnClickListener(
            FirstLikeClickListener(
                like_1, this, show_style, cur_cls, cur_transform, windowWidth, cur_link, cur_ret, cur_link2, cur_link3, cur_i, cur_i2,
                cur_i3, m, cur_w, cur_h, cur_w2, cur_h2, cur_w3, cur_h3
            )
        )

        // The second slot is filled only when the size block gave it a link. Single-picture pages
        // and transforms matching no case leave it untouched.
        if (cur_link2 != "") {
            image_view_2.layoutParams = LinearLayout.LayoutParams(cur_w2, cur_h2, 0f)
            layout_2.layoutParams = FrameLayout.LayoutParams(cur_w2, cur_h2)

            // Same placeholder animation as the first slot. This background also has to be an
            // AnimationDrawable.
            var background_temp2: AnimationDrawable = image_view_2_temp.background as AnimationDrawable
            background_temp2.start()

            Glide.with(act.applicationContext).load(cur_link2).override(cur_w2, cur_h2).centerCrop().crossFade().thumbnail(1.0f).listener(SecondLikeLoadListener(like_2, image_view_2_temp)).into(image_view_2)

            cur_idx = arrayListOf(m, cur_i2)
            image_view_2.setTag(image_view_2.id, cur_idx)
            like_2.setImageResource(if ((items[m] as Catalog2).entries[cur_i2]!!.depth == 1) R.drawable.like_selected_main else R.drawable.like_default_main)
            image_view_2.setOnClickListener{

                if (isSelectMode()) { expandPicList((items[m] as Catalog2).entries[cur_i2]!!.pattern) }
                else {

                    var temp = (it as ImageButton).getTag(it.id) as ArrayList<Int>

                    var intent = Intent(act.applicationContext, ViewBusinessWorksListItemActivity::class.java)
                    var bundle = Bundle()
                    bundle.putString("pic_id", (items[temp[0]] as Catalog2).entries[temp[1]]!!.pattern)
                    bundle.putString("pic_link", cur_link2)
                    bundle.putBoolean("is_studio_works_pic_list", true)
                    bundle.putString("nowpk", (items[temp[0]] as Catalog2).label)
                    intent.putExtras(bundle)
                    act.startActivity(intent)

                    EventTracker.track(Routes.UserSession.current())
                }

            }
            like_2.setTag(like_2.id, m)
            like_2.setOnClickListener(
                SecondLikeClickListener(
                    like_2, this, show_style, cur_cls, cur_transform, windowWidth, cur_link, cur_ret, cur_link2, cur_link3, cur_i, cur_i2,
                    cur_i3, m, cur_w, cur_h, cur_w2, cur_h2, cur_w3, cur_h3
                )
            )
        }

        // The third slot is filled only for three-picture pages.
        if (cur_link3 != "") {
            image_view_3.layoutParams = LinearLayout.LayoutParams(cur_w3, cur_h3, 0f)
            layout_3.layoutParams = FrameLayout.LayoutParams(cur_w3, cur_h3)

            var background_temp3: AnimationDrawable = image_view_3_temp.background as AnimationDrawable
            background_temp3.start()

            Glide.with(act.applicationContext).load(cur_link3).override(cur_w3, cur_h3).centerCrop().crossFade().thumbnail(1.0f).listener(ThirdLikeLoadListener(like_3, image_view_3_temp)).into(image_view_3)
            cur_idx = arrayListOf(m, cur_i3)
            image_view_3.setTag(image_view_3.id, cur_idx)
            like_3.setImageResource(if ((items[m] as Catalog2).entries[cur_i3]!!.depth == 1) R.drawable.like_selected_main else R.drawable.like_default_main)
            image_view_3.setOnClickListener{

                if (isSelectMode()) {
                    expandPicList((items[m] as Catalog2).entries[cur_i3]!!.pattern)
                } else {

                    var temp = (it as ImageButton).getTag(it.id) as ArrayList<Int>

                    var intent = Intent(act.applicationContext, ViewBusinessWorksListItemActivity::class.java)
                    var bundle = Bundle()
                    bundle.putString("pic_id", (items[temp[0]] as Catalog2).entries[temp[1]]!!.pattern)
                    bundle.putString("pic_link", cur_link3)
                    bundle.putBoolean("is_studio_works_pic_list", true)
                    bundle.putString("nowpk", (items[temp[0]] as Catalog2).label)
                    intent.putExtras(bundle)
                    act.startActivity(intent)

                    EventTracker.track(Routes.UserSession.current())
                }

            }

            like_3.setTag(like_3.id, m)
            like_3.setOnClickListener(
                ThirdLikeClickListener(
                    like_3, this, show_style, cur_cls, cur_transform, windowWidth, cur_link, cur_ret, cur_link2, cur_link3, cur_i, cur_i2,
                    cur_i3, m, cur_w, cur_h, cur_w2, cur_h2, cur_w3, cur_h3
                )
            )
        }

        // The same view is returned whether it was inflated or recycled. The list keeps it and may
        // pass it back as convertView.
        return view
    }

    /**
     * One row per page, not per picture.
     */
    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * The position doubles as the id, so ids are not stable if items is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returns the pattern set by the last toggleLike call, or the initial value if none has run
     * yet.
     */
    fun getSelectedLink(): String {
        return pic_link
    }

    /**
     * idx is the 0-based entry index within the page, and the page index comes from target's tag.
     * Nothing beyond the click log happens when that tag is null.
     */
    fun toggleLike(idx: Int, target: ImageButton) {

        val pl = "studio_piclist"
        val ac = "like_pic"
        // The click is logged before the tag check, so it is sent even when the like itself is
        // skipped.
        ServerApi.logClickEvent(pl, ac) {}

        // idx 為圖片在 entries 中的索引
        if (target.getTag(target.id) != null) {

            // The tag is the page index m set in getView. It is converted through its string form.
            var temp_idx = target.getTag(target.id).toString().toInt()

            pic_link = (items[temp_idx] as Catalog2).entries[idx]!!.pattern
            // Copied into a local so the callback reports this picture even if another toggle
            // replaces pic_link before the server replies.
            val link = pic_link

            // The loading drawable is put into the like button only while ActivityGate.isLoggedIn()
            // returns true.
            if (ActivityGate.isLoggedIn()) {
                // While logged in, the like button shows a loading animation until the server
                // reply. notifyDataSetChanged then rebinds the icon from depth.
                Glide.with(act.applicationContext)
                    .load(R.drawable.loading_20181113_80x73)
                    .into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(target))
            }

            // The server reply decides the new state. It is not flipped locally first, so the icon
            // only changes after the response.
            ServerApi.likeWorksPic(pic_link) {

                var params = Bundle()
                ServerApi.logEventWithBundle(pl, ac, params) {}

                // A like_status of 1 stores depth 1 and shows "收藏成功". Any other value, including a
                // missing key for which optInt yields 0, stores depth 0 and shows "取消收藏".
                if (it.optInt("like_status") == 1) {
                    (items[temp_idx] as Catalog2).entries[idx]!!.depth = 1
                    (act as ViewBusinessWorksPicListActivity).updateLikeState(link, 1)
                    ToastTools.helper.showToast("收藏成功")
                    ToastTools.helper.showFeedbackTaskList(24)
                } else {
                    (items[temp_idx] as Catalog2).entries[idx]!!.depth = 0
                    (act as ViewBusinessWorksPicListActivity).updateLikeState(link, 0)
                    ToastTools.helper.showToast("取消收藏")
                }

                // Redraws every row so getView re-reads depth and sets the matching like icon.
                notifyDataSetChanged()
            }
        }
    }

}
