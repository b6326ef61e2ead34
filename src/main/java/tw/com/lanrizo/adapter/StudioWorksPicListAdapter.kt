/*
 * Feeds a list in which each row shows up to three pictures from a Catalog2 item. Sizes come from
 * stored screen dimensions, and the pictures are loaded with Glide. getView reads two size fields
 * from each entry into a landscape/portrait pattern, picks a row template once and stores it in
 * the item's position. It then sizes and fills each used slot and wires the picture and
 * like-button clicks. A picture tap either slides the activity's ll_pic_show panel up through
 * openPicPanel or opens a detail activity, depending on enabled. toggleFavorite sends a like
 * request for one entry, writes the server's answer into the entry's depth and calls
 * notifyDataSetChanged so getView redraws the heart icons.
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
import tw.com.lanrizo.view.ViewStudioWorksActivity

/**
 * Every element of items is cast to Catalog2 wherever it is used, so anything added must be a
 * Catalog2 or getView, the click handlers and toggleFavorite throw ClassCastException. Besides
 * items, the adapter keeps state shared across rows: the vvv alternation flag, the panel animation
 * flag, the enabled switch and the last liked pattern.
 */
class StudioWorksPicListAdapter (act: AppCompatActivity) : BaseAdapter() {

    /**
     * Host activity, set from the constructor argument in init. The panel and like code cast it to
     * ViewStudioWorksActivity, and its application context is used for inflation, Glide and
     * intents.
     */
    lateinit var act: AppCompatActivity
    /**
     * Rows of the list, one Catalog2 per row. getCount, getItem, the m index in getView and the
     * row indexes stored in view tags all refer to positions in this list.
     */
    @JvmField
    var items : ArrayList<Record2> = arrayListOf()
    fun getItems() = items
    /**
     * Binding of the row being bound right now. getView overwrites it on every call, either from
     * the recycled view's tag or with a new ImageLinesBinding, so it only ever refers to the last
     * row bound.
     */
    lateinit var holder : HolderBase
    /**
     * Guards openPicPanel. It is set true when a slide-up starts and is never cleared inside this
     * class, so after one opening every further call does nothing until setAnimating(false) is
     * called from outside.
     */
    @JvmField
    var animating = false
    fun setAnimating(v: Boolean) { animating = v }

    init {
        this.act = act
    }

    /**
     * Alternates between the two three-portrait templates: a vvv row seen for the first time takes
     * position 3 when this is false, 4 when it is true, and the flag flips. Because the choice is
     * then stored on the item, the alternation follows the order in which new vvv rows are first
     * bound, not their order in items.
     */
    private var toggle : Boolean = false
    private var picKey: String = ""
    /**
     * When true, a picture tap opens the sliding panel; when false, it starts
     * ViewBusinessWorksListItemActivity. Starts as true.
     */
    var enabled: Boolean = true
        private set
    /**
     * pattern of the entry last sent to likeWorksPic. Each toggleFavorite call overwrites it,
     * which is why the request callback works from its own local copy.
     */
    private var selectedLink = ""

    /**
     * Appends without notifying the list, so callers must call notifyDataSetChanged for the new
     * row to appear. The item must be a Catalog2.
     */
    fun addItem(item : Record2){
        items.add(item)
    }

    fun getSelectedLink(): String{
        return selectedLink
    }

    /**
     * Slides ll_pic_show up by animating its top margin from the stored heightPixels value down to
     * 0 over 200 ms, and asks the host activity to scroll to picId. Does nothing while animating
     * is true, and leaves it true afterward.
     */
    fun openPicPanel(picId: String){
        if(!animating){
            animating = true
            // Example: with heightPixels stored as 2000, the animator emits values from 2000 down
            // to 0, so the panel's top edge starts at the bottom of its parent and ends flush with
            // the top. The stored value must parse as an Int or toInt throws.
            val va: ValueAnimator = ValueAnimator.ofInt(PreferenceStore.loadSetting("setting","heightPixels").toInt(), 0)
            va.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The panel is made visible and given the full-height margin before the first
                    // update, so its first visible frame starts at the bottom edge. The cast to
                    // ViewStudioWorksActivity below throws if the adapter is hosted by any other
                    // activity.
                    act.findViewById<LinearLayout>(R.id.ll_pic_show).visibility = View.VISIBLE
                    //設定頂部距離
                    val rpad = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    rpad.topMargin = PreferenceStore.loadSetting("setting","heightPixels").toInt()
                    act.findViewById<LinearLayout>(R.id.ll_pic_show).layoutParams = rpad
                    (act as ViewStudioWorksActivity).scrollToPic(picId)

                }
            })
            // New MATCH_PARENT LayoutParams are built on every frame with only the top margin set,
            // so any other margins the panel had in its layout are replaced while it animates.
            va.addUpdateListener { animation -> //設定動畫
                val i_value: Int = animation.animatedValue as Int
                //設定頂部距離
                val rpad = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                rpad.topMargin = i_value

                act.findViewById<LinearLayout>(R.id.ll_pic_show).layoutParams = rpad

            }
            va.duration = 200
            va.start()
        }
    }

    /**
     * Binds row m. It builds the h/v pattern, reuses or inflates the row view and fixes the
     * template in the item's position. Next it hides all six template lines and shows the chosen
     * one, and computes each slot's size and entry order from the pattern. Finally it loads
     * pictures and attaches click handlers for each slot that received a link.
     */
    override fun getView(m: Int, v: View?, parent: ViewGroup?): View {

        // links is 1-based: index 0 is an empty map, so links[i] matches entries[i-1]. That is why
        // the slot assignments below read links[1] to links[3].
        val links = arrayListOf<HashMap<String,Any>>()
        links.add(0, HashMap())
        var type = ""

        for(i in 1 .. (items[m] as Catalog2).entries.size){
            links.add(i, HashMap())
            links[i]["link"] = (items[m] as Catalog2).entries[i-1]!!.prefix
            // weight is stored under the width key and the entry's width under the height key.
            // These two values drive the h/v comparison, and both must be Int or the casts below
            // throw.
            links[i]["width"] = (items[m] as Catalog2).entries[i-1]!!.weight
            links[i]["height"] = (items[m] as Catalog2).entries[i-1]!!.width
            // type gets one letter per entry: h when the value under width is larger, otherwise v,
            // so equal values count as v. Example: entries with (weight, width) of (800, 600) and
            // (600, 900) give "hv".
            if(links[i]["width"] as Int > links[i]["height"] as Int){
                type += "h"
            } else {
                type += "v"
            }
        }

        //preload the pictures of the next three rows
        for(n in 1..3){
            val x = m + n
            // x is checked against the last index, so rows near the end look ahead at fewer than
            // three rows instead of indexing past items.
            if(x <= items.size-1){
                for(i in 1 .. (items[x] as Catalog2).entries.size){
                    Glide.with(act.applicationContext).load((items[x] as Catalog2).entries[i-1]!!.prefix)
                }
            }
        }

        val view: View
        // A recycled row already carries its ImageLinesBinding in its tag, so only new rows are
        // inflated. The cast assumes every recycled view came from this adapter's layout.
        if (v == null) {
            view = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_studio_works_pic_list_all, parent, false)
            holder = ImageLinesBinding(view)
            view.tag = holder
        } else {
            holder = v.tag as ImageLinesBinding
            view = v
        }

        val binding = (holder as ImageLinesBinding)

        // Usable row width is the stored screen width minus 10 dp in pixels. Example: 1080 px,
        // with 10 dp converting to 30 px, gives 1050; the worked numbers below use 1050.
        var size0 = PreferenceStore.loadSetting("setting","widthPixels").toInt() - DensityTools.helper.dpToPx(10.0F).toInt()
        val totalH = PreferenceStore.loadSetting("setting","heightPixels").toInt()

        // The template is chosen only while position is 0 and is then kept on the item, so a row
        // keeps its layout across rebinds. The mapping is: one landscape picture gives 7, one
        // portrait 8, two pictures 5 (or 6 when both are portrait), three pictures with any
        // landscape 1, and three portraits alternate 3 and 4. A type matching no case, such as an
        // empty one, leaves position at 0.
        if((items[m] as Catalog2).position == 0){
            when(type){
                "h" -> { //1 pic
                    (items[m] as Catalog2).position = 7
                }
                "v" -> {//1 pic
                    (items[m] as Catalog2).position = 8
                }
                "hh", "hv", "vh" -> {//2 pic
                    (items[m] as Catalog2).position = 5
                }
                "vv" -> {//2 pic
                    (items[m] as Catalog2).position = 6
                }
                "hhh", "hhv", "hvh", "hvv", "vhh", "vhv", "vvh" -> { //3 pic
                    (items[m] as Catalog2).position = 1
                }
                "vvv" -> { //3 pic
                    // Example: the first three new vvv rows to be bound get positions 3, 4 and 3.
                    if(!toggle){
                        toggle = true
                        (items[m] as Catalog2).position = 3
                    } else {
                        toggle = false
                        (items[m] as Catalog2).position = 4
                    }
                }
            }
        }
        // These defaults point at the first three-picture line. Every position handled below
        // replaces them, and they stay in use when position matches no case.
        var currentLine = binding.line0101
        var frameOne: FrameLayout = currentLine.findViewById<FrameLayout>(R.id.fl_0101_01) as FrameLayout
        var frameTwo: FrameLayout = currentLine.findViewById<FrameLayout>(R.id.fl_0101_02) as FrameLayout
        var frameThree: FrameLayout = currentLine.findViewById<FrameLayout>(R.id.fl_0101_03) as FrameLayout
        var layoutOne: LinearLayout = currentLine.findViewById<LinearLayout>(R.id.ll_0101_01) as LinearLayout
        var layoutTwo: LinearLayout = currentLine.findViewById<LinearLayout>(R.id.ll_0101_02) as LinearLayout
        var layoutThree: LinearLayout = currentLine.findViewById<LinearLayout>(R.id.ll_0101_03) as LinearLayout
        var picOne = currentLine.findViewById<ImageButton>(R.id.ib_0101_01) as ImageButton
        var picTwo = currentLine.findViewById<ImageButton>(R.id.ib_0101_02) as ImageButton
        var picThree = currentLine.findViewById<ImageButton>(R.id.ib_0101_03) as ImageButton
        var phOne = currentLine.findViewById<ImageView>(R.id.iv_0101_01_placeholder) as ImageView
        var phTwo = currentLine.findViewById<ImageView>(R.id.iv_0101_02_placeholder) as ImageView
        var phThree = currentLine.findViewById<ImageView>(R.id.iv_0101_03_placeholder) as ImageView
        var lOne = currentLine.findViewById<ImageButton>(R.id.ib_0101_01_like) as ImageButton
        var lTwo = currentLine.findViewById<ImageButton>(R.id.ib_0101_02_like) as ImageButton
        var lThree = currentLine.findViewById<ImageButton>(R.id.ib_0101_03_like) as ImageButton

        // All six lines are hidden first because a recycled row may still show the line of a
        // different template. Exactly one is made visible again below.
        binding.line0101.visibility = View.GONE
        binding.line0102.visibility = View.GONE
        binding.line0201.visibility = View.GONE
        binding.line0202.visibility = View.GONE
        binding.line0301.visibility = View.GONE
        binding.line0302.visibility = View.GONE

        // Maps position to a template line: 1 to line0101, 2 to line0102, 3 to line0201, 4 to
        // line0202, 5, 6 and 8 to line0301, and 7 to line0302. One- and two-slot lines leave the
        // third-slot variables at their line0101 defaults. Those variables are only used when
        // linkThree is non-empty.
        when ((items[m] as Catalog2).position) {
            1 -> {
                currentLine = binding.line0101
                frameOne = currentLine.findViewById<FrameLayout>(R.id.fl_0101_01) as FrameLayout
                frameTwo = currentLine.findViewById<FrameLayout>(R.id.fl_0101_02) as FrameLayout
                frameThree = currentLine.findViewById<FrameLayout>(R.id.fl_0101_03) as FrameLayout
                layoutOne = currentLine.findViewById<LinearLayout>(R.id.ll_0101_01) as LinearLayout
                layoutTwo = currentLine.findViewById<LinearLayout>(R.id.ll_0101_02) as LinearLayout
                layoutThree = currentLine.findViewById<LinearLayout>(R.id.ll_0101_03) as LinearLayout
                picOne = currentLine.findViewById<ImageButton>(R.id.ib_0101_01) as ImageButton
                picTwo = currentLine.findViewById<ImageButton>(R.id.ib_0101_02) as ImageButton
                picThree = currentLine.findViewById<ImageButton>(R.id.ib_0101_03) as ImageButton
                phOne = currentLine.findViewById<ImageView>(R.id.iv_0101_01_placeholder) as ImageView
                phTwo = currentLine.findViewById<ImageView>(R.id.iv_0101_02_placeholder) as ImageView
                phThree = currentLine.findViewById<ImageView>(R.id.iv_0101_03_placeholder) as ImageView
                lOne = currentLine.findViewById<ImageButton>(R.id.ib_0101_01_like) as ImageButton
                lTwo = currentLine.findViewById<ImageButton>(R.id.ib_0101_02_like) as ImageButton
                lThree = currentLine.findViewById<ImageButton>(R.id.ib_0101_03_like) as ImageButton
            }
            2 -> {
                currentLine = binding.line0102
                frameOne = currentLine.findViewById<FrameLayout>(R.id.fl_0102_01) as FrameLayout
                frameTwo = currentLine.findViewById<FrameLayout>(R.id.fl_0102_02) as FrameLayout
                frameThree = currentLine.findViewById<FrameLayout>(R.id.fl_0102_03) as FrameLayout
                layoutOne = currentLine.findViewById<LinearLayout>(R.id.ll_0102_01) as LinearLayout
                layoutTwo = currentLine.findViewById<LinearLayout>(R.id.ll_0102_02) as LinearLayout
                layoutThree = currentLine.findViewById<LinearLayout>(R.id.ll_0102_03) as LinearLayout
                picOne = currentLine.findViewById<ImageButton>(R.id.ib_0102_01) as ImageButton
                picTwo = currentLine.findViewById<ImageButton>(R.id.ib_0102_02) as ImageButton
                picThree = currentLine.findViewById<ImageButton>(R.id.ib_0102_03) as ImageButton
                phOne = currentLine.findViewById<ImageView>(R.id.iv_0102_01_placeholder) as ImageView
                phTwo = currentLine.findViewById<ImageView>(R.id.iv_0102_02_placeholder) as ImageView
                phThree = currentLine.findViewById<ImageView>(R.id.iv_0102_03_placeholder) as ImageView
                lOne = currentLine.findViewById<ImageButton>(R.id.ib_0102_01_like) as ImageButton
                lTwo = currentLine.findViewById<ImageButton>(R.id.ib_0102_02_like) as ImageButton
                lThree = currentLine.findViewById<ImageButton>(R.id.ib_0102_03_like) as ImageButton
            }
            3 -> {
                currentLine = binding.line0201
                frameOne = currentLine.findViewById<FrameLayout>(R.id.fl_0201_01) as FrameLayout
                frameTwo = currentLine.findViewById<FrameLayout>(R.id.fl_0201_02) as FrameLayout
                frameThree = currentLine.findViewById<FrameLayout>(R.id.fl_0201_03) as FrameLayout
                layoutOne = currentLine.findViewById<LinearLayout>(R.id.ll_0201_01) as LinearLayout
                layoutTwo = currentLine.findViewById<LinearLayout>(R.id.ll_0201_02) as LinearLayout
                layoutThree = currentLine.findViewById<LinearLayout>(R.id.ll_0201_03) as LinearLayout
                picOne = currentLine.findViewById<ImageButton>(R.id.ib_0201_01) as ImageButton
                picTwo = currentLine.findViewById<ImageButton>(R.id.ib_0201_02) as ImageButton
                picThree = currentLine.findViewById<ImageButton>(R.id.ib_0201_03) as ImageButton
                phOne = currentLine.findViewById<ImageView>(R.id.iv_0201_01_placeholder) as ImageView
                phTwo = currentLine.findViewById<ImageView>(R.id.iv_0201_02_placeholder) as ImageView
                phThree = currentLine.findViewById<ImageView>(R.id.iv_0201_03_placeholder) as ImageView
                lOne = currentLine.findViewById<ImageButton>(R.id.ib_0201_01_like) as ImageButton
                lTwo = currentLine.findViewById<ImageButton>(R.id.ib_0201_02_like) as ImageButton
                lThree = currentLine.findViewById<ImageButton>(R.id.ib_0201_03_like) as ImageButton
            }
            4 -> {
                currentLine = binding.line0202
                frameOne = currentLine.findViewById<FrameLayout>(R.id.fl_0202_01) as FrameLayout
                frameTwo = currentLine.findViewById<FrameLayout>(R.id.fl_0202_02) as FrameLayout
                frameThree = currentLine.findViewById<FrameLayout>(R.id.fl_0202_03) as FrameLayout
                layoutOne = currentLine.findViewById<LinearLayout>(R.id.ll_0202_01) as LinearLayout
                layoutTwo = currentLine.findViewById<LinearLayout>(R.id.ll_0202_02) as LinearLayout
                layoutThree = currentLine.findViewById<LinearLayout>(R.id.ll_0202_03) as LinearLayout
                picOne = currentLine.findViewById<ImageButton>(R.id.ib_0202_01) as ImageButton
                picTwo = currentLine.findViewById<ImageButton>(R.id.ib_0202_02) as ImageButton
                picThree = currentLine.findViewById<ImageButton>(R.id.ib_0202_03) as ImageButton
                lOne = currentLine.findViewById<ImageButton>(R.id.ib_0202_01_like) as ImageButton
                lTwo = currentLine.findViewById<ImageButton>(R.id.ib_0202_02_like) as ImageButton
                lThree = currentLine.findViewById<ImageButton>(R.id.ib_0202_03_like) as ImageButton
                phOne = currentLine.findViewById<ImageView>(R.id.iv_0202_01_placeholder) as ImageView
                phTwo = currentLine.findViewById<ImageView>(R.id.iv_0202_02_placeholder) as ImageView
                phThree = currentLine.findViewById<ImageView>(R.id.iv_0202_03_placeholder) as ImageView
            }
            // Positions 5 and 6 share the two-slot line; only the slot sizes chosen from type
            // differ.
            5,6 -> {
                currentLine = binding.line0301
                frameOne = currentLine.findViewById<FrameLayout>(R.id.fl_0301_01) as FrameLayout
                frameTwo = currentLine.findViewById<FrameLayout>(R.id.fl_0301_02) as FrameLayout
                layoutOne = currentLine.findViewById<LinearLayout>(R.id.ll_0301_01) as LinearLayout
                layoutTwo = currentLine.findViewById<LinearLayout>(R.id.ll_0301_02) as LinearLayout
                picOne = currentLine.findViewById<ImageButton>(R.id.ib_0301_01) as ImageButton
                picTwo = currentLine.findViewById<ImageButton>(R.id.ib_0301_02) as ImageButton
                phOne = currentLine.findViewById<ImageView>(R.id.iv_0301_01_placeholder) as ImageView
                phTwo = currentLine.findViewById<ImageView>(R.id.iv_0301_02_placeholder) as ImageView
                lOne = currentLine.findViewById<ImageButton>(R.id.ib_0301_01_like) as ImageButton
                lTwo = currentLine.findViewById<ImageButton>(R.id.ib_0301_02_like) as ImageButton
            }
            7 -> {
                currentLine = binding.line0302
                frameOne = currentLine.findViewById<FrameLayout>(R.id.fl_0302_01) as FrameLayout
                layoutOne = currentLine.findViewById<LinearLayout>(R.id.ll_0302_01) as LinearLayout
                picOne = currentLine.findViewById<ImageButton>(R.id.ib_0302_01) as ImageButton
                phOne = currentLine.findViewById<ImageView>(R.id.iv_0302_01_placeholder) as ImageView
                lOne = currentLine.findViewById<ImageButton>(R.id.ib_0302_01_like) as ImageButton
            }
            // A single portrait picture reuses the two-slot line0301. Its second slot's like
            // button and placeholder are hidden below because type is v.
            8 -> {
                currentLine = binding.line0301
                frameOne = currentLine.findViewById<FrameLayout>(R.id.fl_0301_01) as FrameLayout
                frameTwo = currentLine.findViewById<FrameLayout>(R.id.fl_0301_02) as FrameLayout
                layoutOne = currentLine.findViewById<LinearLayout>(R.id.ll_0301_01) as LinearLayout
                layoutTwo = currentLine.findViewById<LinearLayout>(R.id.ll_0301_02) as LinearLayout
                picOne = currentLine.findViewById<ImageButton>(R.id.ib_0301_01) as ImageButton
                picTwo = currentLine.findViewById<ImageButton>(R.id.ib_0301_02) as ImageButton
                lOne = currentLine.findViewById<ImageButton>(R.id.ib_0301_01_like) as ImageButton
                lTwo = currentLine.findViewById<ImageButton>(R.id.ib_0301_02_like) as ImageButton
                phOne = currentLine.findViewById<ImageView>(R.id.iv_0301_01_placeholder) as ImageView
                phTwo = currentLine.findViewById<ImageView>(R.id.iv_0301_02_placeholder) as ImageView
            }
        }

        currentLine.visibility = View.VISIBLE

        // Before each load, the like buttons are hidden, the animated placeholders are shown and
        // loading_pic is set as the background behind each picture. Each load listener later
        // receives the like button and placeholder of its own slot.
        if((items[m] as Catalog2).entries.size == 1){
            lOne.visibility = View.INVISIBLE
            // A single portrait picture is the only one-picture row on a two-slot line, so its
            // unused second heart and placeholder are hidden. line0302, used for a single
            // landscape picture, has no second slot.
            if(type == "v"){
                lTwo.visibility = View.INVISIBLE
                phTwo.visibility = View.INVISIBLE
            }
            phOne.visibility = View.VISIBLE
            picOne.setBackgroundResource(R.drawable.loading_pic)
        } else if((items[m] as Catalog2).entries.size == 2){
            lOne.visibility = View.INVISIBLE
            lTwo.visibility = View.INVISIBLE
            phOne.visibility = View.VISIBLE
            phTwo.visibility = View.VISIBLE
            picOne.setBackgroundResource(R.drawable.loading_pic)
            picTwo.setBackgroundResource(R.drawable.loading_pic)
        } else if((items[m] as Catalog2).entries.size == 3){

            lOne.visibility = View.INVISIBLE
            lTwo.visibility = View.INVISIBLE
            lThree.visibility = View.INVISIBLE
            phOne.visibility = View.VISIBLE
            phTwo.visibility = View.VISIBLE
            phThree.visibility = View.VISIBLE
            picOne.setBackgroundResource(R.drawable.loading_pic)
            picTwo.setBackgroundResource(R.drawable.loading_pic)
            picThree.setBackgroundResource(R.drawable.loading_pic)
        }

        // Width shared by the two pictures of a split pair: size0 minus another 5 dp, halved
        // below. Example: size0 1050 and 5 dp = 15 px give 1035, so each half is 517 px.
        val marginOneThree = (size0.toFloat() - DensityTools.helper.dpToPx(5.0F)).toInt()
        var linkOne: String = ""
        var linkTwo: String = ""
        var linkThree: String = ""
        // order0 to order2 are 0-based indexes into entries for slots one to three, and in every
        // case below linkN is links[orderN + 1]. The code written to the item is the same order as
        // 1-based digits; for example, orders 2, 0, 1 give "312". Clicks and like icons read
        // entries[orderN], so an order must always change together with its link.
        var order0 = 0
        var order1 = 0
        var order2 = 0
        var width1: Int = 0
        var height1: Int = 0
        var width2: Int = 0
        var height2: Int = 0
        var width3: Int = 0
        var height3: Int = 0

        // Picks slot order and pixel sizes from type, as fractions of size0. A full-width
        // landscape is 0.63 high and a full-width portrait 1.25 high. Half-width same-orientation
        // pairs are 0.36 high, and half-width portrait pairs among three pictures are 0.65 high. A
        // narrow-plus-wide pair is 0.36 and 0.63 wide at 0.47 high.
        when(type){
            "h" -> { //1 pic
                linkOne = links[1]["link"].toString()
                order0 = 0
                (items[m] as Catalog2).code = "1"
                // Example: size0 1050 gives a 1050 × 661 slot.
                width1 = size0
                height1 = (size0*0.63F).toInt()
            }
            "v" -> {//1 pic
                linkOne = links[1]["link"].toString()
                order0 = 0
                (items[m] as Catalog2).code = "1"
                // Example: size0 1050 gives a 1050 × 1312 slot.
                width1 = size0
                height1 = (size0*1.25F).toInt()
            }
            "hh", "vv" -> {//2 pic
                linkOne = links[1]["link"].toString()
                linkTwo = links[2]["link"].toString()
                order0 = 0
                order1 = 1
                // Two pictures of the same orientation split the width. With marginOneThree 1035
                // and size0 1050, each slot is 517 × 378.
                width1 = (marginOneThree/2.0F).toInt()
                height1 = (size0*0.36F).toInt()
                width2 = (marginOneThree/2.0F).toInt()
                height2 = (size0*0.36F).toInt()
                (items[m] as Catalog2).code = "12"
            }
            "hv" -> {//2 pic
                // The portrait, which is the second entry, moves into the narrow first slot and
                // the landscape into the wide second one, so order0 is 1 and the code is "21". vh
                // below already has the portrait first and keeps "12". Example: size0 1050 gives
                // 378 × 493 and 661 × 493.
                linkOne = links[2]["link"].toString()
                linkTwo = links[1]["link"].toString()
                order0 = 1
                order1 = 0
                width1 = (size0*0.36F).toInt()
                height1 = (size0*0.47F).toInt()
                width2 = (size0*0.63F).toInt()
                height2 = (size0*0.47F).toInt()
                (items[m] as Catalog2).code = "21"
            }
            "vh" -> {//2 pic
                linkOne = links[1]["link"].toString()
                linkTwo = links[2]["link"].toString()
                order0 = 0
                order1 = 1
                width1 = (size0*0.36F).toInt()
                height1 = (size0*0.47F).toInt()
                width2 = (size0*0.63F).toInt()
                height2 = (size0*0.47F).toInt()
                (items[m] as Catalog2).code = "12"
            }
            "hhh" -> { //3 pic
                // Position 1 puts the split pair in slots one and two and the full-width picture
                // in slot three; any other position puts the full-width picture in slot one. For
                // hhh both keep the entry order.
                when((items[m] as Catalog2).position){
                    1 -> {
                        linkOne = links[1]["link"].toString()
                        linkTwo = links[2]["link"].toString()
                        linkThree = links[3]["link"].toString()
                        order0 = 0
                        order1 = 1
                        order2 = 2
                        width1 = (marginOneThree/2.0F).toInt()
                        height1 = (size0*0.36F).toInt()
                        width2 = (marginOneThree/2.0F).toInt()
                        height2 = (size0*0.36F).toInt()
                        width3 = size0
                        height3 = (size0*0.63F).toInt()
                        (items[m] as Catalog2).code = "123"
                    }
                    else -> {
                        linkOne = links[1]["link"].toString()
                        linkTwo = links[2]["link"].toString()
                        linkThree = links[3]["link"].toString()
                        order0 = 0
                        order1 = 1
                        order2 = 2
                        width2 = (marginOneThree/2.0F).toInt()
                        height2 = (size0*0.36F).toInt()
                        width3 = (marginOneThree/2.0F).toInt()
                        height3 = (size0*0.36F).toInt()
                        width1 = size0
                        height1 = (size0*0.63F).toInt()
                        (items[m] as Catalog2).code = "123"
                    }
                }
            }
            "hhv" -> { //3 pic
                // The lone portrait, the third entry, always takes the narrow 0.36 slot: slot one
                // when position is 1, slot two otherwise. The first landscape takes the wide slot
                // in position 1 and the full-width slot otherwise.
                when((items[m] as Catalog2).position){
                    1 -> {
                        linkOne = links[3]["link"].toString()
                        linkTwo = links[1]["link"].toString()
                        linkThree = links[2]["link"].toString()
                        order0 = 2
                        order1 = 0
                        order2 = 1
                        width1 = (size0*0.36F).toInt()
                        height1 = (size0*0.47F).toInt()
                        width2 = (size0*0.63F).toInt()
                        height2 = (size0*0.47F).toInt()
                        width3 = size0
                        height3 = (size0*0.63F).toInt()
                        (items[m] as Catalog2).code = "312"
                    }
                    else -> {
                        linkOne = links[1]["link"].toString()
                        linkTwo = links[3]["link"].toString()
                        linkThree = links[2]["link"].toString()
                        order0 = 0
                        order1 = 2
                        order2 = 1
                        width1 = size0
                        height1 = (size0*0.63F).toInt()
                        width2 = (size0*0.36F).toInt()
                        height2 = (size0*0.47F).toInt()
                        width3 = (size0*0.63F).toInt()
                        height3 = (size0*0.47F).toInt()
                        (items[m] as Catalog2).code = "132"
                    }
                }
            }
            "hvh" -> { //3 pic
                // Same arrangement as hhv, with the portrait being the second entry: narrow slot
                // one at position 1, narrow slot two otherwise.
                when((items[m] as Catalog2).position){
                    1 -> {
                        linkOne = links[2]["link"].toString()
                        linkTwo = links[1]["link"].toString()
                        linkThree = links[3]["link"].toString()
                        order0 = 1
                        order1 = 0
                        order2 = 2
                        width1 = (size0*0.36F).toInt()
                        height1 = (size0*0.47F).toInt()
                        width2 = (size0*0.63F).toInt()
                        height2 = (size0*0.47F).toInt()
                        width3 = size0
                        height3 = (size0*0.63F).toInt()
                        (items[m] as Catalog2).code = "213"
                    }
                    else -> {
                        linkOne = links[1]["link"].toString()
                        linkTwo = links[2]["link"].toString()
                        linkThree = links[3]["link"].toString()
                        order0 = 0
                        order1 = 1
                        order2 = 2
                        width1 = size0
                        height1 = (size0*0.63F).toInt()
                        width2 = (size0*0.36F).toInt()
                        height2 = (size0*0.47F).toInt()
                        width3 = (size0*0.63F).toInt()
                        height3 = (size0*0.47F).toInt()
                        (items[m] as Catalog2).code = "123"
                    }
                }
            }
            "hvv" -> { //3 pic
                // The two portraits share the half-width pair at 0.65 height, and the landscape
                // takes full width: last when position is 1, first otherwise. Example: size0 1050
                // gives 517 × 682 for each portrait.
                when((items[m] as Catalog2).position){
                    1 -> {
                        linkOne = links[2]["link"].toString()
                        linkTwo = links[3]["link"].toString()
                        linkThree = links[1]["link"].toString()
                        order0 = 1
                        order1 = 2
                        order2 = 0
                        width1 = (marginOneThree/2.0F).toInt()
                        height1 = (size0*0.65F).toInt()
                        width2 = (marginOneThree/2.0F).toInt()
                        height2 = (size0*0.65F).toInt()
                        width3 = size0
                        height3 = (size0*0.63F).toInt()
                        (items[m] as Catalog2).code = "231"
                    }
                    else -> {
                        linkOne = links[1]["link"].toString()
                        linkTwo = links[2]["link"].toString()
                        linkThree = links[3]["link"].toString()
                        order0 = 0
                        order1 = 1
                        order2 = 2
                        width1 = size0
                        height1 = (size0*0.63F).toInt()
                        width2 = (marginOneThree/2.0F).toInt()
                        height2 = (size0*0.65F).toInt()
                        width3 = (marginOneThree/2.0F).toInt()
                        height3 = (size0*0.65F).toInt()
                        (items[m] as Catalog2).code = "123"
                    }
                }
            }
            "vhh" -> { //3 pic
                // The first entry, a portrait, keeps the narrow slot. At position 1 the second
                // entry takes the wide slot and the third the full width; otherwise the second
                // entry takes full width in slot one and the third the wide slot.
                when((items[m] as Catalog2).position){
                    1 -> {
                        linkOne = links[1]["link"].toString()
                        linkTwo = links[2]["link"].toString()
                        linkThree = links[3]["link"].toString()
                        order0 = 0
                        order1 = 1
                        order2 = 2
                        width1 = (size0*0.36F).toInt()
                        height1 = (size0*0.47F).toInt()
                        width2 = (size0*0.63F).toInt()
                        height2 = (size0*0.47F).toInt()
                        width3 = size0
                        height3 = (size0*0.63F).toInt()
                        (items[m] as Catalog2).code = "123"
                    }
                    else -> {
                        linkOne = links[2]["link"].toString()
                        linkTwo = links[1]["link"].toString()
                        linkThree = links[3]["link"].toString()
                        order0 = 1
                        order1 = 0
                        order2 = 2
                        width1 = size0
                        height1 = (size0*0.63F).toInt()
                        width2 = (size0*0.36F).toInt()
                        height2 = (size0*0.47F).toInt()
                        width3 = (size0*0.63F).toInt()
                        height3 = (size0*0.47F).toInt()
                        (items[m] as Catalog2).code = "213"
                    }
                }
            }
            "vhv" -> { //3 pic
                // The two portraits, entries one and three, form the half-width 0.65-high pair.
                // The landscape, entry two, goes full width in slot three at position 1 and in
                // slot one otherwise.
                when((items[m] as Catalog2).position){
                    1 -> {
                        linkOne = links[1]["link"].toString()
                        linkTwo = links[3]["link"].toString()
                        linkThree = links[2]["link"].toString()
                        order0 = 0
                        order1 = 2
                        order2 = 1
                        width1 = (marginOneThree/2.0F).toInt()
                        height1 = (size0*0.65F).toInt()
                        width2 = (marginOneThree/2.0F).toInt()
                        height2 = (size0*0.65F).toInt()
                        width3 = size0
                        height3 = (size0*0.63F).toInt()
                        (items[m] as Catalog2).code = "132"
                    }
                    else -> {
                        linkOne = links[2]["link"].toString()
                        linkTwo = links[1]["link"].toString()
                        linkThree = links[3]["link"].toString()
                        order0 = 1
                        order1 = 0
                        order2 = 2
                        width1 = size0
                        height1 = (size0*0.63F).toInt()
                        width2 = (marginOneThree/2.0F).toInt()
                        height2 = (size0*0.65F).toInt()
                        width3 = (marginOneThree/2.0F).toInt()
                        height3 = (size0*0.65F).toInt()
                        (items[m] as Catalog2).code = "213"
                    }
                }
            }
            "vvh" -> { //3 pic
                // The portraits keep their half-width pair, and the landscape, entry three, takes
                // full width in slot three at position 1 and in slot one otherwise, giving code
                // "312".
                when((items[m] as Catalog2).position) {
                    1 -> {
                        linkOne = links[1]["link"].toString()
                        linkTwo = links[2]["link"].toString()
                        linkThree = links[3]["link"].toString()
                        order0 = 0
                        order1 = 1
                        order2 = 2
                        width1 = (marginOneThree/2.0F).toInt()
                        height1 = (size0*0.65F).toInt()
                        width2 = (marginOneThree/2.0F).toInt()
                        height2 = (size0*0.65F).toInt()
                        width3 = size0
                        height3 = (size0*0.63F).toInt()
                        (items[m] as Catalog2).code = "123"
                    }
                    else -> {
                        linkOne = links[3]["link"].toString()
                        linkTwo = links[1]["link"].toString()
                        linkThree = links[2]["link"].toString()
                        order0 = 2
                        order1 = 0
                        order2 = 1
                        width1 = size0
                        height1 = (size0*0.63F).toInt()
                        width2 = (marginOneThree/2.0F).toInt()
                        height2 = (size0*0.65F).toInt()
                        width3 = (marginOneThree/2.0F).toInt()
                        height3 = (size0*0.65F).toInt()
                        (items[m] as Catalog2).code = "312"
                    }
                }
            }
            "vvv" -> { //3 pic
                // Three portraits get two small slots, each 0.36 × size0 wide and half of
                // marginOneThree high, plus one tall slot that is marginOneThree minus 0.36 ×
                // size0 wide and size0 high. Position 3 makes slot three the tall one; otherwise
                // slot one is. Example: size0 1050 and marginOneThree 1035 give 378 × 517 and 657
                // × 1050, and 378 + 657 = 1035.
                when((items[m] as Catalog2).position){
                    3 -> {
                        linkOne = links[1]["link"].toString()
                        linkTwo = links[2]["link"].toString()
                        linkThree = links[3]["link"].toString()
                        order0 = 0
                        order1 = 1
                        order2 = 2
                        width1 = (size0.toFloat()*0.36F).toInt()
                        height1 = marginOneThree/2
                        width2 = (size0.toFloat()*0.36F).toInt()
                        height2 = marginOneThree/2
                        width3 = (marginOneThree - size0.toFloat()*0.36F).toInt()
                        height3 = size0
                        (items[m] as Catalog2).code = "123"
                    }
                    else -> {
                        linkOne = links[1]["link"].toString()
                        linkTwo = links[2]["link"].toString()
                        linkThree = links[3]["link"].toString()
                        order0 = 0
                        order1 = 1
                        order2 = 2
                        width1 = (marginOneThree - size0.toFloat()*0.36F).toInt()
                        height1 = size0
                        width2 = (size0.toFloat()*0.36F).toInt()
                        height2 = marginOneThree/2
                        width3 = (size0.toFloat()*0.36F).toInt()
                        height3 = marginOneThree/2
                        (items[m] as Catalog2).code = "123"
                    }
                }
            }
        }

        // The same size goes on the ImageButton as LinearLayout params with weight 0, on its
        // enclosing LinearLayout as FrameLayout params, and into Glide's override, so the picture
        // is decoded and center-cropped to the slot. The placeholder's background must be an
        // AnimationDrawable or the cast throws.
        val lpOne = LinearLayout.LayoutParams(width1, height1, 0F)
        val rpOne = FrameLayout.LayoutParams(width1, height1)
        picOne.layoutParams = lpOne
        layoutOne.layoutParams = rpOne
        (phOne.background as AnimationDrawable).start()
        Glide.with(act.applicationContext)
            .load(linkOne)
            .override(width1, height1)
            .centerCrop()
            .crossFade()
            .thumbnail(1.0F)
            .listener(LikeImageOneLoadListener(lOne, phOne))
            .into(picOne)

        // Stores [row, entry index] keyed by the button's own id so the click handler can recover
        // the entry from the view. Rebinding a recycled view overwrites it.
        picOne.setTag(picOne.id, arrayListOf<Int>(m, order0))
        // A depth of 1 shows the selected heart; any other value shows the default one.
        // toggleFavorite sets depth and then notifyDataSetChanged reruns this line.
        lOne.setImageResource(if((items[m] as Catalog2).entries[order0]!!.depth == 1) R.drawable.like_selected_main else R.drawable.like_default_main)

        // With enabled true, the tap opens the sliding panel on this entry's pattern. Otherwise it
        // opens ViewBusinessWorksListItemActivity with the pattern as pic_id, the loaded URL as
        // pic_link, the row's label as nowpk and the is_studio_works_pic_list flag, then records
        // the detail-page route with EventTracker.
        picOne.setOnClickListener{
            if(enabled) {
                openPicPanel((items[m] as Catalog2).entries[order0]!!.pattern)
            }
            else {
                // Reads back the [row, entry index] pair stored above. The unchecked cast relies
                // on the tag being the ArrayList<Int> set in getView.
                val tag = (it as ImageButton).getTag(it.id) as ArrayList<Int>
                val intent = Intent(act.applicationContext, ViewBusinessWorksListItemActivity::class.java)
                val temp = Bundle()
                temp.putString("pic_id", (items[tag[0]] as Catalog2).entries[tag[1]]!!.pattern)
                temp.putString("pic_link", linkOne)
                temp.putBoolean("is_studio_works_pic_list", true)
                temp.putString("nowpk", (items[tag[0]] as Catalog2).label)
                intent.putExtras(temp)
                act.startActivity(intent)
                EventTracker.track(Routes.detailPage())
            }
        }

        // Row index that toggleFavorite parses from this tag; the entry index reaches that method
        // separately as its c argument.
        lOne.setTag(lOne.id, m)

        // The listener gets a snapshot of this row's whole layout state (template, pattern, sizes,
        // links, orders and row index) together with this adapter. The values are fixed at bind
        // time and replaced when the row is rebound.
        lOne.setOnClickListener(
            LikeButtonOneClickListener(
                lOne,
                this,
                (items[m] as Catalog2).position,
                (items[m] as Catalog2).entries.size,
                type,
                size0,
                linkOne,
                links,
                linkTwo,
                linkThree,
                order0,
                order1,
                order2,
                m,
                width1,
                height1,
                width2,
                height2,
                width3,
                height3
            )
        )

        // Slot two is filled only when the chosen case set linkTwo. For a single-picture row
        // nothing below touches the slot-two views.
        if(linkTwo != ""){
            val lpTwo = LinearLayout.LayoutParams(width2, height2, 0F)
            val rpTwo = FrameLayout.LayoutParams(width2, height2)
            picTwo.layoutParams = lpTwo
            layoutTwo.layoutParams = rpTwo
            (phTwo.background as AnimationDrawable).start()

            Glide.with(act.applicationContext)
                .load(linkTwo)
                .override(width2, height2)
                .centerCrop()
                .crossFade()
                .thumbnail(1.0F)
                .listener(LikeImageTwoLoadListener(lTwo, phTwo))
                .into(picTwo)

            // Same wiring as slot one, using order1 and linkTwo.
            picTwo.setTag(picTwo.id, arrayListOf<Int>(m, order1))
            lTwo.setImageResource(if((items[m] as Catalog2).entries[order1]!!.depth == 1) R.drawable.like_selected_main else R.drawable.like_default_main)

            picTwo.setOnClickListener {
                if(enabled) {
                    openPicPanel((items[m] as Catalog2).entries[order1]!!.pattern)
                }
                else {
                    val tag = (it as ImageButton).getTag(it.id) as ArrayList<Int>
                    val intent = Intent(act.applicationContext, ViewBusinessWorksListItemActivity::class.java)
                    val temp = Bundle()
                    temp.putString("pic_id", (items[tag[0]] as Catalog2).entries[tag[1]]!!.pattern)
                    temp.putString("pic_link", linkTwo)
                    temp.putBoolean("is_studio_works_pic_list", true)
                    temp.putString("nowpk", (items[tag[0]] as Catalog2).label)
                    intent.putExtras(temp)
                    act.startActivity(intent)
                    EventTracker.track(Routes.detailPage())
                }
            }

            lTwo.setTag(lTwo.id, m)

            lTwo.setOnClickListener(
                LikeButtonTwoClickListener(
                    lTwo,
                    this,
                    (items[m] as Catalog2).position,
                    (items[m] as Catalog2).entries.size,
                    type,
                    size0,
                    linkOne,
                    links,
                    linkTwo,
                    linkThree,
                    order0,
                    order1,
                    order2,
                    m,
                    width1,
                    height1,
                    width2,
                    height2,
                    width3,
                    height3
                )
            )

        }

        // Filled only for three-picture rows, the only cases that set linkThree. With positions
        // assigned as above, those rows use line0101, line0201 or line0202, all of which have a
        // third slot.
        if(linkThree != ""){
            val lpThree = LinearLayout.LayoutParams(width3, height3, 0F)
            val rpThree = FrameLayout.LayoutParams(width3, height3)
            picThree.layoutParams = lpThree
            layoutThree.layoutParams = rpThree
            (phThree.background as AnimationDrawable).start()

            Glide.with(act.applicationContext)
                .load(linkThree)
                .override(width3, height3)
                .centerCrop()
                .crossFade()
                .thumbnail(1.0F)
                .listener(LikeImageThreeLoadListener(lThree, phThree))
                .into(picThree)

            // Same wiring as slot one, using order2 and linkThree.
            picThree.setTag(picThree.id, arrayListOf<Int>(m, order2))
            lThree.setImageResource(if((items[m] as Catalog2).entries[order2]!!.depth == 1) R.drawable.like_selected_main else R.drawable.like_default_main)

            picThree.setOnClickListener {
                if(enabled) {
                    openPicPanel((items[m] as Catalog2).entries[order2]!!.pattern)
                }
                else {
                    val tag = (it as ImageButton).getTag(it.id) as ArrayList<Int>
                    val intent = Intent(act.applicationContext, ViewBusinessWorksListItemActivity::class.java)
                    val temp = Bundle()
                    temp.putString("pic_id", (items[tag[0]] as Catalog2).entries[tag[1]]!!.pattern)
                    temp.putString("pic_link", linkThree)
                    temp.putBoolean("is_studio_works_pic_list", true)
                    temp.putString("nowpk", (items[tag[0]] as Catalog2).label)
                    intent.putExtras(temp)
                    act.startActivity(intent)
                    EventTracker.track(Routes.detailPage())
                }
            }

            lThree.setTag(lThree.id, m)

            lThree.setOnClickListener(
                LikeButtonThreeClickListener(
                    lThree,
                    this,
                    (items[m] as Catalog2).position,
                    (items[m] as Catalog2).entries.size,
                    type,
                    size0,
                    linkOne,
                    links,
                    linkTwo,
                    linkThree,
                    order0,
                    order1,
                    order2,
                    m,
                    width1,
                    height1,
                    width2,
                    height2,
                    width3,
                    height3
                )
            )
        }

        // When a recycled view was passed in, it is returned here, and its tags and listeners from
        // an earlier row have been replaced above for every slot that has a link.
        return view
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * Ids are plain positions, so a row's id changes when items are inserted or removed before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Likes or unlikes entry c of the row whose index is stored in target's tag, and does nothing
     * when that tag is missing. The server's like_status, not the current depth, decides the new
     * state: 1 marks the entry liked, and any other value marks it unliked.
     */
    fun toggleFavorite(c: Int, target: ImageButton){
        ServerApi.logClickEvent("studio_piclist", "like_pic") {}
        target.getTag(target.id)?.let {
            // The tag holds the Int set in getView and is turned back into an index through its
            // string form. That row must still exist in items.
            val m = Integer.parseInt(target.getTag(target.id).toString())
            selectedLink = (items[m] as Catalog2).entries[c]!!.pattern
            // Local copy of the pattern for the callback, because selectedLink is shared and a
            // second toggleFavorite before the response arrives would overwrite it.
            val link = selectedLink
            // The loading animation replaces the button image only when ActivityGate.isLoggedIn() is
            // true. The like request is sent either way.
            if (ActivityGate.isLoggedIn()) {
                Glide.with(act.applicationContext).load(R.drawable.loading_20181113_80x73)
                    .into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(target))
            }

            // On the response, the entry's depth and the host activity's copy, via updatePicLike,
            // are updated and a toast is shown. The cast requires the host to be
            // ViewStudioWorksActivity.
            ServerApi.likeWorksPic(selectedLink) {
                val temp = Bundle()
                ServerApi.logEventWithBundle("studio_piclist", "like_pic", temp) {}
                // Only a liked result also calls showFeedbackTaskList(24).
                if(it.optInt("like_status") == 1){
                    (items[m] as Catalog2).entries[c]!!.depth = 1
                    (act as ViewStudioWorksActivity).updatePicLike(link, 1)
                    ToastTools.helper.showToast("收藏成功")
                    ToastTools.helper.showFeedbackTaskList(24)
                } else {
                    (items[m] as Catalog2).entries[c]!!.depth = 0
                    (act as ViewStudioWorksActivity).updatePicLike(link, 0)
                    ToastTools.helper.showToast("取消收藏")
                }

                // Rebinding runs getView again, which redraws each heart icon from the updated
                // depth.
                this.notifyDataSetChanged()
            }
        }
    }
}
