/*
 * Builds each row of a list of picture groups, where a row shows one to three pictures arranged by
 * their orientation. getView reads the row's entries into an h/v orientation string, picks one of
 * six layout containers inside a shared holder, sizes every slot from the screen width stored in
 * preferences, then loads the pictures with Glide and attaches tap and like handlers. A picture
 * tap either calls expandDetail, which slides a picture layout of ViewLikeHomeListActivity up from
 * the bottom of the screen, or opens ViewBusinessWorksListItemActivity, depending on likeMode.
 * toggleLike calls ApiHelper.likePic, flips the entry's stock flag in the callback and redraws the
 * list. The adapter writes count, code and stock back into the items it was given, so a row keeps
 * its chosen layout when it is bound again.
 */
package tw.com.lanrizo.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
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

import java.util.ArrayList
import java.util.HashMap

import tw.com.lanrizo.R
import tw.com.lanrizo.holder.BaseHolder
import tw.com.lanrizo.holder.HolderLikeHomeList04New_all
import tw.com.lanrizo.model.MapConfig as ItemLikeHomeList04New
import tw.com.lanrizo.model.Slot2 as ListItem
import tw.com.lanrizo.stat.StatKeys
import tw.com.lanrizo.util.ApiHelper
import tw.com.lanrizo.util.DisplayHelper
import tw.com.lanrizo.util.LoadingHelper
import tw.com.lanrizo.util.PrefHelper
import tw.com.lanrizo.util.StatHelper
import tw.com.lanrizo.util.ToastHelper
import tw.com.lanrizo.view.ViewBusinessWorksListItemActivity
import tw.com.lanrizo.view.ViewLikeHomeListActivity

/**
 * The activity serves as the source of the Glide and inflater context, and toggleLike and
 * expandDetail cast it to ViewLikeHomeListActivity, so those two methods work only when the
 * adapter belongs to that activity.
 */
class LikeHomeWorksListAdapter (act:AppCompatActivity) : BaseAdapter() {

    private var act: AppCompatActivity = act
    /**
     * Backing list; setItems keeps the caller's list by reference, so every count, code and stock
     * change made here lands in the caller's objects.
     */
    private var items: ArrayList<ListItem> = ArrayList()
    /**
     * Holder of the row being bound; getView overwrites it on every call, so after a bind it
     * refers to the last row bound, not to any particular position.
     */
    private var holder: BaseHolder? = null
    private var maxColumns: Int = 4
    /**
     * Chooses what a picture tap does: true passes the entry's id to expandDetail, false opens
     * ViewBusinessWorksListItemActivity with the picture's id and link.
     */
    private var likeMode: Boolean = true
    /**
     * Id of the picture most recently passed to toggleLike, set before the API call returns; read
     * through getCurrentPicId.
     */
    private var currentPicId = ""
    /**
     * Shared by all rows: it flips each time a "vvv" row with no stored layout is bound, so such
     * rows take layouts 3 and 4 in turn in the order they are first bound, not by position.
     */
    private var toggled = false
    /**
     * Blocks expandDetail from starting a second animation; expandDetail sets it to true and only
     * setAnimating can clear it.
     */
    private var animating = false

    fun getAct(): AppCompatActivity {
        return act
    }

    fun setAct(activity: AppCompatActivity) {
        act = activity
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the list view redraws
     * only when that is called.
     */
    fun setItems(list: ArrayList<ListItem>) {
        items = list
    }

    /**
     * Returns the live list, so changes made by the caller show up on the next redraw.
     */
    fun getItems(): ArrayList<ListItem> {
        return items
    }

    fun setHolder(newHolder: BaseHolder) {
        holder = newHolder
    }

    /**
     * Unchecked cast: calling this before getView or setHolder has stored a holder throws.
     */
    fun getHolder(): BaseHolder {
        return holder as BaseHolder
    }

    /**
     * Appends to the live list without notifying the list view.
     */
    fun addItem(item: ListItem) {
        items.add(item)
    }

    /**
     * Binds row m in fixed steps: build the orientation string, preload the next rows, reuse or
     * inflate the row view, settle the layout number, fetch that layout's child views, size and
     * load each slot, then attach handlers. Each entry adds one letter, so entries that are wide,
     * tall and wide give "hvh". The parameter names m, view and v are the position, the recycled
     * view and the parent.
     */
    override fun getView(m: Int, view: View?, v: ViewGroup?): View {

        // Links for layout slots one to three. An empty string means the slot has no picture, and
        // the binding of slots two and three below is skipped in that case.
        var imageLink0 = ""
        var imageLink1 = ""
        var imageLink2 = ""
        // Per-entry data is kept 1-based: imageLink[b] holds entry b - 1, and index 0 is an empty
        // map so that the numbering lines up.
        val imageLink = ArrayList<HashMap<String, Any?>>()
        imageLink.add(0, hashMapOf())

        // Stored layout number of the row; 0 means none has been chosen yet, so one is derived
        // below and written back to count.
        var type = (items[m] as ItemLikeHomeList04New).count
        val picNum = (items[m] as ItemLikeHomeList04New).entries.size
        var sizeType = ""
        // Pixel width and height of slots one to three, set by the sizeType branch below; they
        // stay 0 for slots a row does not use.
        var w1 = 0
        var h1 = 0
        var w2 = 0
        var h2 = 0
        var w3 = 0
        var h3 = 0

        // Copies each entry's size field (which is loaded as the image link), width and height;
        // the !! means a null entry throws, and width and height must be Ints for the casts in the
        // comparison.
        for (b in 1..picNum) {
            imageLink.add(b, hashMapOf())
            imageLink[b]["link"] = (items[m] as ItemLikeHomeList04New).entries[b - 1]!!.size
            imageLink[b]["width"] = (items[m] as ItemLikeHomeList04New).entries[b - 1]!!.width
            imageLink[b]["height"] = (items[m] as ItemLikeHomeList04New).entries[b - 1]!!.height
            // Only a picture strictly wider than tall counts as "h"; a square picture counts as
            // "v", so a 500×500 entry adds "v".
            when {
                (imageLink[b]["width"] as Int) > (imageLink[b]["height"] as Int) -> {
                    sizeType += "h"
                }
                else -> {
                    sizeType += "v"
                }
            }
        }

        // create the image requests of the next three rows ahead of time
        for (c in 1..3) {
            // Keeps m + c inside the list: for the last row nothing is preloaded, and for the
            // second to last only one row is preloaded. This runs on every bind, so rebinding a
            // row requests the same links again.
            if (m + c <= items.size - 1) {
                for (d in 1..(items[m + c] as ItemLikeHomeList04New).entries.size) {
                    val picLink = (items[m + c] as ItemLikeHomeList04New).entries[d - 1]!!.size
                    Glide.with(act.applicationContext).load(picLink).preload()
                }
            }
        }

        val rowView: View
        // Reuses convertView when the list view supplies one. Its tag is the holder created at
        // inflation, so the tag set below must stay a HolderLikeHomeList04New_all for the cast in
        // the else branch to succeed.
        if (view == null) {
            val layoutInflater = LayoutInflater.from(act.applicationContext)
            // Passes the parent with attachToRoot false, so the row takes its layout params from
            // the parent type without being added to it; the list view adds it.
            rowView = layoutInflater.inflate(R.layout.item_business_works_list_all, v, false)!!
            holder = HolderLikeHomeList04New_all(rowView)
            // Stores the holder on the row view so a recycled view can give it back without new
            // findViewById calls at the row level.
            rowView.tag = getHolder()
        } else {
            holder = view.tag as HolderLikeHomeList04New_all
            rowView = view
        }

        /* 參數來源 */
        val screenWidthPixels = PrefHelper.getString("setting", "widthPixels").toInt() /* 螢幕寬度 */
        // Both sizes are stored as text, and toInt throws NumberFormatException if the stored text
        // is not a whole number.
        val screenHeightPixels = PrefHelper.getString("setting", "heightPixels").toInt() /* 螢幕高度 */

        // Maps the orientation string to a layout: one picture h→7 and v→8; two pictures
        // containing an h→5 and vv→6; three pictures containing an h→1; vvv→3 or 4 by the toggled
        // flag. No string maps to 2, and any other string (zero or more than three entries) leaves
        // 0. The result is written to count, so a rebind reuses it and does not flip toggled
        // again.
        if (type == 0) {
            when (sizeType) {
                "h" -> type = 7
                "v" -> type = 8
                "vh", "hv", "hh" -> type = 5
                "vv" -> type = 6
                "hvv", "vhv", "vvh", "vhh", "hvh", "hhv", "hhh" -> type = 1
                "vvv" -> {
                    // alternate between the two three-picture layouts
                    if (!toggled) {
                        type = 3
                        toggled = true
                    } else {
                        type = 4
                        toggled = false
                    }
                }
            }
            (items[m] as ItemLikeHomeList04New).count = type
        }

        // The holder set just above is always this class, so the cast holds for rows inflated
        // here.
        val holderAll = getHolder() as HolderLikeHomeList04New_all
        // These lookups point at layout 1's views. The when below replaces them for each of types
        // 1 to 8. Layouts with fewer slots leave the unused slot variables pointing at layout 1's
        // views.
        var target = holderAll.ll0101loading

        var fl0101 = target.findViewById<FrameLayout>(R.id.fl_0101_01)
        var fl0102 = target.findViewById<FrameLayout>(R.id.fl_0101_02)
        var fl0103 = target.findViewById<FrameLayout>(R.id.fl_0101_03)

        var loading0101 = target.findViewById<LinearLayout>(R.id.ll_0101_01)
        var loading0102 = target.findViewById<LinearLayout>(R.id.ll_0101_02)
        var loading0103 = target.findViewById<LinearLayout>(R.id.ll_0101_03)

        var ib0101 = target.findViewById<ImageButton>(R.id.ib_0101_01)
        var ib0101a = target.findViewById<ImageButton>(R.id.ib_0101_02)
        var ib0101b = target.findViewById<ImageButton>(R.id.ib_0101_03)

        var iv0101 = target.findViewById<ImageView>(R.id.iv_0101_01_placeholder)
        var iv0101a = target.findViewById<ImageView>(R.id.iv_0101_02_placeholder)
        var iv0101b = target.findViewById<ImageView>(R.id.iv_0101_03_placeholder)

        var ibLike0101 = target.findViewById<ImageButton>(R.id.ib_0101_01_like)
        var ibLike0101a = target.findViewById<ImageButton>(R.id.ib_0101_02_like)
        var ibLike0101b = target.findViewById<ImageButton>(R.id.ib_0101_03_like)

        // All six containers are hidden first because a recycled row may still show the container
        // of the item it held before; only the chosen one is made visible again below.
        holderAll.ll0101loading.visibility = View.GONE
        holderAll.ll0102loading.visibility = View.GONE
        holderAll.ll0201loading.visibility = View.GONE
        holderAll.ll0202loading.visibility = View.GONE
        holderAll.ll0301loading.visibility = View.GONE
        holderAll.ll0302loading.visibility = View.GONE

        // Each container has its own view ids, so the same local variables are pointed at that
        // container's frames, loading overlays, picture buttons, animated placeholders and like
        // buttons. The rest of getView works only through these variables.
        when (type) {
            1 -> {
                target = holderAll.ll0101loading
                fl0101 = target.findViewById(R.id.fl_0101_01)
                fl0102 = target.findViewById(R.id.fl_0101_02)
                fl0103 = target.findViewById(R.id.fl_0101_03)
                loading0101 = target.findViewById(R.id.ll_0101_01)
                loading0102 = target.findViewById(R.id.ll_0101_02)
                loading0103 = target.findViewById(R.id.ll_0101_03)
                ib0101 = target.findViewById(R.id.ib_0101_01)
                ib0101a = target.findViewById(R.id.ib_0101_02)
                ib0101b = target.findViewById(R.id.ib_0101_03)
                iv0101 = target.findViewById(R.id.iv_0101_01_placeholder)
                iv0101a = target.findViewById(R.id.iv_0101_02_placeholder)
                iv0101b = target.findViewById(R.id.iv_0101_03_placeholder)
                ibLike0101 = target.findViewById(R.id.ib_0101_01_like)
                ibLike0101a = target.findViewById(R.id.ib_0101_02_like)
                ibLike0101b = target.findViewById(R.id.ib_0101_03_like)
            }
            2 -> {
                target = holderAll.ll0102loading
                fl0101 = target.findViewById(R.id.fl_0102_01)
                fl0102 = target.findViewById(R.id.fl_0102_02)
                fl0103 = target.findViewById(R.id.fl_0102_03)
                loading0101 = target.findViewById(R.id.ll_0102_01)
                loading0102 = target.findViewById(R.id.ll_0102_02)
                loading0103 = target.findViewById(R.id.ll_0102_03)
                ib0101 = target.findViewById(R.id.ib_0102_01)
                ib0101a = target.findViewById(R.id.ib_0102_02)
                ib0101b = target.findViewById(R.id.ib_0102_03)
                iv0101 = target.findViewById(R.id.iv_0102_01_placeholder)
                iv0101a = target.findViewById(R.id.iv_0102_02_placeholder)
                iv0101b = target.findViewById(R.id.iv_0102_03_placeholder)
                ibLike0101 = target.findViewById(R.id.ib_0102_01_like)
                ibLike0101a = target.findViewById(R.id.ib_0102_02_like)
                ibLike0101b = target.findViewById(R.id.ib_0102_03_like)
            }

            3 -> {
                target = holderAll.ll0201loading
                fl0101 = target.findViewById(R.id.fl_0201_01)
                fl0102 = target.findViewById(R.id.fl_0201_02)
                fl0103 = target.findViewById(R.id.fl_0201_03)
                loading0101 = target.findViewById(R.id.ll_0201_01)
                loading0102 = target.findViewById(R.id.ll_0201_02)
                loading0103 = target.findViewById(R.id.ll_0201_03)
                ib0101 = target.findViewById(R.id.ib_0201_01)
                ib0101a = target.findViewById(R.id.ib_0201_02)
                ib0101b = target.findViewById(R.id.ib_0201_03)
                iv0101 = target.findViewById(R.id.iv_0201_01_placeholder)
                iv0101a = target.findViewById(R.id.iv_0201_02_placeholder)
                iv0101b = target.findViewById(R.id.iv_0201_03_placeholder)
                ibLike0101 = target.findViewById(R.id.ib_0201_01_like)
                ibLike0101a = target.findViewById(R.id.ib_0201_02_like)
                ibLike0101b = target.findViewById(R.id.ib_0201_03_like)
            }
            4 -> {
                target = holderAll.ll0202loading
                fl0101 = target.findViewById(R.id.fl_0202_01)
                fl0102 = target.findViewById(R.id.fl_0202_02)
                fl0103 = target.findViewById(R.id.fl_0202_03)
                loading0101 = target.findViewById(R.id.ll_0202_01)
                loading0102 = target.findViewById(R.id.ll_0202_02)
                loading0103 = target.findViewById(R.id.ll_0202_03)
                ib0101 = target.findViewById(R.id.ib_0202_01)
                ib0101a = target.findViewById(R.id.ib_0202_02)
                ib0101b = target.findViewById(R.id.ib_0202_03)
                iv0101 = target.findViewById(R.id.iv_0202_01_placeholder)
                iv0101a = target.findViewById(R.id.iv_0202_02_placeholder)
                iv0101b = target.findViewById(R.id.iv_0202_03_placeholder)
                ibLike0101 = target.findViewById(R.id.ib_0202_01_like)
                ibLike0101a = target.findViewById(R.id.ib_0202_02_like)
                ibLike0101b = target.findViewById(R.id.ib_0202_03_like)
            }
            // Layouts 5, 6 and 8 share the two-slot container, so type 8 (a single tall picture)
            // is shown in a two-slot container; slot three's variables stay on layout 1's views.
            5, 6, 8 -> {
                target = holderAll.ll0301loading
                fl0101 = target.findViewById(R.id.fl_0301_01)
                fl0102 = target.findViewById(R.id.fl_0301_02)
                loading0101 = target.findViewById(R.id.ll_0301_01)
                loading0102 = target.findViewById(R.id.ll_0301_02)
                ib0101 = target.findViewById(R.id.ib_0301_01)
                ib0101a = target.findViewById(R.id.ib_0301_02)
                iv0101 = target.findViewById(R.id.iv_0301_01_placeholder)
                iv0101a = target.findViewById(R.id.iv_0301_02_placeholder)
                ibLike0101 = target.findViewById(R.id.ib_0301_01_like)
                ibLike0101a = target.findViewById(R.id.ib_0301_02_like)
            }
            // The one-slot container for a single wide picture; slots two and three keep layout
            // 1's views.
            7 -> {
                target = holderAll.ll0302loading
                fl0101 = target.findViewById(R.id.fl_0302_01)
                loading0101 = target.findViewById(R.id.ll_0302_01)
                ib0101 = target.findViewById(R.id.ib_0302_01)
                iv0101 = target.findViewById(R.id.iv_0302_01_placeholder)
                ibLike0101 = target.findViewById(R.id.ib_0302_01_like)
            }
        }
        // Only the chosen container becomes visible, which undoes the hiding above for this row.
        target.visibility = View.VISIBLE

        // Before loading, every used slot gets an invisible like button, a visible animated
        // placeholder and the loading background. The same two views are handed to the slot's
        // Glide listener. A single tall picture (sizeType "v") also sets the second slot's like
        // button invisible and its placeholder visible.
        when (picNum) {
            1 -> {
                ibLike0101.visibility = View.INVISIBLE
                if (sizeType == "v") {
                    ibLike0101a.visibility = View.INVISIBLE
                    iv0101a.visibility = View.VISIBLE
                }
                iv0101.visibility = View.VISIBLE
                ib0101.setBackgroundResource(R.drawable.loading_pic)
            }
            2 -> {
                ibLike0101.visibility = View.INVISIBLE
                ibLike0101a.visibility = View.INVISIBLE
                iv0101.visibility = View.VISIBLE
                iv0101a.visibility = View.VISIBLE
                ib0101.setBackgroundResource(R.drawable.loading_pic)
                ib0101a.setBackgroundResource(R.drawable.loading_pic)
            }
            3 -> {
                ibLike0101.visibility = View.INVISIBLE
                ibLike0101a.visibility = View.INVISIBLE
                ibLike0101b.visibility = View.INVISIBLE
                iv0101.visibility = View.VISIBLE
                iv0101a.visibility = View.VISIBLE
                iv0101b.visibility = View.VISIBLE
                ib0101.setBackgroundResource(R.drawable.loading_pic)
                ib0101a.setBackgroundResource(R.drawable.loading_pic)
                ib0101b.setBackgroundResource(R.drawable.loading_pic)
            }
        }

        // w is the screen width less a 5 dp margin, half is half of w, and each height is a fixed
        // share of the full screen width. For a 1080 px screen where 5 dp is 15 px: w = 1065, half
        // = 532, h25 = 1350, h65 = 702, h63 = 680, h47 = 507, h36 = 388. Mixed rows also use h36
        // and h63 as widths.
        val margin = DisplayHelper.dpToPx(5f)
        val w = (screenWidthPixels - margin).toInt()
        val half = (w / 2f).toInt() /* 圖片寬度 */
        val h25 = (screenWidthPixels * 1.25f).toInt() /* 圖片高度 */
        val h65 = (screenWidthPixels * 0.65f).toInt() /* 圖片高度 */
        val h47 = (screenWidthPixels * 0.47f).toInt() /* 圖片高度 */
        val h63 = (screenWidthPixels * 0.63f).toInt()
        val h36 = (screenWidthPixels * 0.36f).toInt()

        // 0-based entry index shown in slots one to three. imageLinkN takes imageLink[pgN + 1],
        // and the tap and like handlers use pgN to find the entry behind a slot.
        var pg0 = 0
        var pg1 = 0
        var pg2 = 0
        // Puts entries into slots and sizes each slot, writing the order into code as 1-based
        // entry numbers. For example, "hv" puts entry 2, the tall one, first as code "21". In
        // two-picture mixed rows the tall picture gets a narrow h36-wide slot and the wide one an
        // h63 slot, both h47 high: on a 1080 px screen that is 388 + 680 = 1068 px across.
        // Same-orientation pairs get two half × h36 slots.
        when (sizeType) {
            "h" -> {
                imageLink0 = imageLink[1]["link"].toString()
                pg0 = 0
                (items[m] as ItemLikeHomeList04New).code = "1"
                // A single wide picture fills the screen width at h63 high, for example 1080×680.
                w1 = screenWidthPixels
                h1 = h63
            }
            "v" -> {
                imageLink0 = imageLink[1]["link"].toString()
                pg0 = 0
                (items[m] as ItemLikeHomeList04New).code = "1"
                w1 = screenWidthPixels
                // A single tall picture fills the screen width at h25 high, taller than the width:
                // 1080×1350 on a 1080 px screen.
                h1 = h25
            }
            "hh" -> {
                imageLink0 = imageLink[1]["link"].toString()
                imageLink1 = imageLink[2]["link"].toString()
                pg0 = 0
                pg1 = 1
                (items[m] as ItemLikeHomeList04New).code = "12"
                w1 = half
                h1 = h36
                w2 = half
                h2 = h36
            }
            "hv" -> {
                imageLink0 = imageLink[2]["link"].toString()
                imageLink1 = imageLink[1]["link"].toString()
                pg0 = 1
                pg1 = 0
                (items[m] as ItemLikeHomeList04New).code = "21"
                w1 = h36
                h1 = h47
                w2 = h63
                h2 = h47
            }
            "vh" -> {
                imageLink0 = imageLink[1]["link"].toString()
                imageLink1 = imageLink[2]["link"].toString()
                pg0 = 0
                pg1 = 1
                (items[m] as ItemLikeHomeList04New).code = "12"
                w1 = h36
                h1 = h47
                w2 = h63
                h2 = h47
            }
            "vv" -> {
                imageLink0 = imageLink[1]["link"].toString()
                imageLink1 = imageLink[2]["link"].toString()
                pg0 = 0
                pg1 = 1
                (items[m] as ItemLikeHomeList04New).code = "12"
                w1 = half
                h1 = h36
                w2 = half
                h2 = h36
            }
            "hhh" -> {
                // For the three-picture mixed strings, type 1 puts the two smaller slots first and
                // the full-width screen × h63 slot third. Any other stored type, such as 2, puts
                // the full-width slot first and the two smaller slots after it.
                if (type == 1) {
                    imageLink0 = imageLink[1]["link"].toString()
                    imageLink1 = imageLink[2]["link"].toString()
                    imageLink2 = imageLink[3]["link"].toString()
                    pg0 = 0
                    pg1 = 1
                    pg2 = 2
                    (items[m] as ItemLikeHomeList04New).code = "123"
                    w1 = half
                    h1 = h36
                    w2 = half
                    h2 = h36
                    w3 = screenWidthPixels
                    h3 = h63
                } else {
                    imageLink0 = imageLink[1]["link"].toString()
                    imageLink1 = imageLink[2]["link"].toString()
                    imageLink2 = imageLink[3]["link"].toString()
                    pg0 = 0
                    pg1 = 1
                    pg2 = 2
                    (items[m] as ItemLikeHomeList04New).code = "123"
                    w1 = screenWidthPixels
                    h1 = h63
                    w2 = half
                    h2 = h36
                    w3 = half
                    h3 = h36
                }
            }
            "hhv" -> {
                // Type 1 puts tall entry 3 and wide entry 1 side by side (h36 and h63 wide, h47
                // high) and entry 2 full width, giving code "312". Otherwise entry 1 goes full
                // width first, then entries 3 and 2, giving "132".
                if (type == 1) {
                    imageLink0 = imageLink[3]["link"].toString()
                    imageLink1 = imageLink[1]["link"].toString()
                    imageLink2 = imageLink[2]["link"].toString()
                    pg0 = 2
                    pg1 = 0
                    pg2 = 1
                    (items[m] as ItemLikeHomeList04New).code = "312"
                    w1 = h36
                    h1 = h47
                    w2 = h63
                    h2 = h47
                    w3 = screenWidthPixels
                    h3 = h63
                } else {
                    imageLink0 = imageLink[1]["link"].toString()
                    imageLink1 = imageLink[3]["link"].toString()
                    imageLink2 = imageLink[2]["link"].toString()
                    pg0 = 0
                    pg1 = 2
                    pg2 = 1
                    (items[m] as ItemLikeHomeList04New).code = "132"
                    w1 = screenWidthPixels
                    h1 = h63
                    w2 = h36
                    h2 = h47
                    w3 = h63
                    h3 = h47
                }
            }
            "hvh" -> {
                // Type 1 pairs tall entry 2 with wide entry 1 as "213", with entry 3 full width.
                // Otherwise the slots keep entry order, with entry 1 full width and then tall
                // entry 2 narrow.
                if (type == 1) {
                    imageLink0 = imageLink[2]["link"].toString()
                    imageLink1 = imageLink[1]["link"].toString()
                    imageLink2 = imageLink[3]["link"].toString()
                    pg0 = 1
                    pg1 = 0
                    pg2 = 2
                    (items[m] as ItemLikeHomeList04New).code = "213"
                    w1 = h36
                    h1 = h47
                    w2 = h63
                    h2 = h47
                    w3 = screenWidthPixels
                    h3 = h63
                } else {
                    imageLink0 = imageLink[1]["link"].toString()
                    imageLink1 = imageLink[2]["link"].toString()
                    imageLink2 = imageLink[3]["link"].toString()
                    pg0 = 0
                    pg1 = 1
                    pg2 = 2
                    (items[m] as ItemLikeHomeList04New).code = "123"
                    w1 = screenWidthPixels
                    h1 = h63
                    w2 = h36
                    h2 = h47
                    w3 = h63
                    h3 = h47
                }
            }
            "hvv" -> {
                // The two tall entries share a row of half-width slots h65 high, and wide entry 1
                // takes the full-width slot: last for type 1 ("231"), first otherwise ("123").
                if (type == 1) {
                    imageLink0 = imageLink[2]["link"].toString()
                    imageLink1 = imageLink[3]["link"].toString()
                    imageLink2 = imageLink[1]["link"].toString()
                    pg0 = 1
                    pg1 = 2
                    pg2 = 0
                    (items[m] as ItemLikeHomeList04New).code = "231"
                    w1 = half
                    h1 = h65
                    w2 = half
                    h2 = h65
                    w3 = screenWidthPixels
                    h3 = h63
                } else {
                    imageLink0 = imageLink[1]["link"].toString()
                    imageLink1 = imageLink[2]["link"].toString()
                    imageLink2 = imageLink[3]["link"].toString()
                    pg0 = 0
                    pg1 = 1
                    pg2 = 2
                    (items[m] as ItemLikeHomeList04New).code = "123"
                    w1 = screenWidthPixels
                    h1 = h63
                    w2 = half
                    h2 = h65
                    w3 = half
                    h3 = h65
                }
            }
            "vhh" -> {
                // Type 1 keeps entry order, with tall entry 1 in the narrow slot and entry 3 full
                // width. Otherwise wide entry 2 goes full width first, followed by entry 1 narrow
                // and entry 3 wide ("213").
                if (type == 1) {
                    imageLink0 = imageLink[1]["link"].toString()
                    imageLink1 = imageLink[2]["link"].toString()
                    imageLink2 = imageLink[3]["link"].toString()
                    pg0 = 0
                    pg1 = 1
                    pg2 = 2
                    (items[m] as ItemLikeHomeList04New).code = "123"
                    w1 = h36
                    h1 = h47
                    w2 = h63
                    h2 = h47
                    w3 = screenWidthPixels
                    h3 = h63
                } else {
                    imageLink0 = imageLink[2]["link"].toString()
                    imageLink1 = imageLink[1]["link"].toString()
                    imageLink2 = imageLink[3]["link"].toString()
                    pg0 = 1
                    pg1 = 0
                    pg2 = 2
                    (items[m] as ItemLikeHomeList04New).code = "213"
                    w1 = screenWidthPixels
                    h1 = h63
                    w2 = h36
                    h2 = h47
                    w3 = h63
                    h3 = h47
                }
            }
            "vhv" -> {
                // Tall entries 1 and 3 share half-width h65 slots and wide entry 2 goes full
                // width: last for type 1 ("132"), first otherwise ("213").
                if (type == 1) {
                    imageLink0 = imageLink[1]["link"].toString()
                    imageLink1 = imageLink[3]["link"].toString()
                    imageLink2 = imageLink[2]["link"].toString()
                    pg0 = 0
                    pg1 = 2
                    pg2 = 1
                    (items[m] as ItemLikeHomeList04New).code = "132"
                    w1 = half
                    h1 = h65
                    w2 = half
                    h2 = h65
                    w3 = screenWidthPixels
                    h3 = h63
                } else {
                    imageLink0 = imageLink[2]["link"].toString()
                    imageLink1 = imageLink[1]["link"].toString()
                    imageLink2 = imageLink[3]["link"].toString()
                    pg0 = 1
                    pg1 = 0
                    pg2 = 2
                    (items[m] as ItemLikeHomeList04New).code = "213"
                    w1 = screenWidthPixels
                    h1 = h63
                    w2 = half
                    h2 = h65
                    w3 = half
                    h3 = h65
                }
            }
            "vvh" -> {
                // Tall entries 1 and 2 share half-width h65 slots and wide entry 3 goes full
                // width: last for type 1 ("123"), first otherwise ("312").
                if (type == 1) {
                    imageLink0 = imageLink[1]["link"].toString()
                    imageLink1 = imageLink[2]["link"].toString()
                    imageLink2 = imageLink[3]["link"].toString()
                    pg0 = 0
                    pg1 = 1
                    pg2 = 2
                    (items[m] as ItemLikeHomeList04New).code = "123"
                    w1 = half
                    h1 = h65
                    w2 = half
                    h2 = h65
                    w3 = screenWidthPixels
                    h3 = h63
                } else {
                    imageLink0 = imageLink[3]["link"].toString()
                    imageLink1 = imageLink[1]["link"].toString()
                    imageLink2 = imageLink[2]["link"].toString()
                    pg0 = 2
                    pg1 = 0
                    pg2 = 1
                    (items[m] as ItemLikeHomeList04New).code = "312"
                    w1 = screenWidthPixels
                    h1 = h63
                    w2 = half
                    h2 = h65
                    w3 = half
                    h3 = h65
                }
            }
            "vvv" -> {
                // Type 3 stacks two small slots (h36 wide, w/2 high) before one large slot (w
                // minus 36% of the screen width, screen width high). Any other type puts the large
                // slot first. For 1080 px with w = 1065 the small slots are 388×532 and the large
                // one is 676×1080.
                if (type == 3) {
                    imageLink0 = imageLink[1]["link"].toString()
                    imageLink1 = imageLink[2]["link"].toString()
                    imageLink2 = imageLink[3]["link"].toString()
                    pg0 = 0
                    pg1 = 1
                    pg2 = 2
                    (items[m] as ItemLikeHomeList04New).code = "123"
                    w1 = h36
                    h1 = w / 2
                    w2 = h36
                    h2 = w / 2
                    w3 = (w - screenWidthPixels * 0.36f).toInt()
                    h3 = screenWidthPixels
                } else {
                    imageLink0 = imageLink[1]["link"].toString()
                    imageLink1 = imageLink[2]["link"].toString()
                    imageLink2 = imageLink[3]["link"].toString()
                    pg0 = 0
                    pg1 = 1
                    pg2 = 2
                    (items[m] as ItemLikeHomeList04New).code = "123"
                    w1 = (w - screenWidthPixels * 0.36f).toInt()
                    h1 = screenWidthPixels
                    w2 = h36
                    h2 = w / 2
                    w3 = h36
                    h3 = w / 2
                }
            }
        }

        // Slot one is bound without a check. The params classes must match each view's parent
        // layout, and the placeholder's background must be an AnimationDrawable or the cast
        // throws.
        val width1 =
            LinearLayout.LayoutParams(w1, h1, 0f)
        val margin1 =
            FrameLayout.LayoutParams(w1, h1)
        ib0101.layoutParams = width1
        loading0101.layoutParams = margin1
        (iv0101.background as AnimationDrawable).start()

        // override makes Glide decode at the slot size, and centerCrop fills the slot without
        // distortion. The listener gets this slot's like button and placeholder.
        Glide.with(act.applicationContext).load(imageLink0).override(w1, h1).centerCrop().crossFade()
            .thumbnail(1.0f)
            .listener(
                LikeButtonOneGlideListener(ibLike0101, iv0101)
            )
            .into(ib0101)

        // Stores [row, entry index] with the view's own id as key; the tap handler reads the
        // position back from this tag, not from a captured value.
        ib0101.setTag(ib0101.id, arrayListOf(m, pg0))
        // stock equal to 1 shows the selected like icon and any other value the default one;
        // toggleLike flips stock, and its redraw runs this line again.
        ibLike0101.setImageResource(if ((items[m] as ItemLikeHomeList04New).entries[pg0]!!.stock == 1)R.drawable.like_selected_main else R.drawable.like_default_main)
        // In like mode the tap passes the entry's price field, used here as the picture id, to
        // expandDetail. Otherwise it opens the detail activity with that id as pic_id and the
        // slot's link as pic_link, then logs a picture-click statistic.
        ib0101.setOnClickListener {

            if (isLikeMode()) {
                expandDetail((items[m] as ItemLikeHomeList04New).entries[pg0]!!.price)
            } else {
                val tag = (it as ImageButton).getTag(it.id) as ArrayList<Int>
                val position = tag[0]
                val bundle = Bundle()
                val intent =
                    Intent(act.applicationContext, ViewBusinessWorksListItemActivity::class.java)
                bundle.putString("pic_id", (items[position] as ItemLikeHomeList04New).entries[tag[1]]!!.price)
                bundle.putString("pic_link", imageLink0)

                intent.putExtras(bundle)
                act.startActivity(intent)

                /* 數據統計 */
                StatHelper.log(StatKeys.picClick)

            }

        }

        // The like button's tag is only the row index; toggleLike reads it back with
        // toString().toInt() and returns at once if it is missing.
        ibLike0101.setTag(ibLike0101.id, m)
        // The listener receives this adapter plus a snapshot of every layout value computed above
        // for this row.
        ibLike0101.setOnClickListener(
            LikeButtonOneListener(
                ibLike0101,
                this,
                type,
                picNum,
                sizeType,
                screenWidthPixels,
                imageLink0,
                imageLink,
                imageLink1,
                imageLink2,
                pg0,
                pg1,
                pg2,
                m,
                w1,
                h1,
                w2,
                h2,
                w3,
                h3
            )
        )

        // Slot two is bound only when the sizeType branch set a second link. It repeats slot one's
        // steps with the w2×h2 size and entry pg1.
        if (imageLink1 != "") {
            val width2 =
                LinearLayout.LayoutParams(w2, h2, 0f)
            val margin2 =
                FrameLayout.LayoutParams(w2, h2)
            ib0101a.layoutParams = width2
            loading0102.layoutParams = margin2
            (iv0101a.background as AnimationDrawable).start()

            Glide.with(act.applicationContext).load(imageLink1).override(w2, h2).centerCrop().crossFade()
                .thumbnail(1.0f)
                .listener(
                    LikeButtonTwoGlideListener(
                        ibLike0101a,
                        iv0101a
                    )
                )
                .into(ib0101a)

            // Same [row, entry index] tag as slot one, with pg1 as the entry index.
            ib0101a.setTag(ib0101a.id, arrayListOf(m, pg1))
            ibLike0101a.setImageResource(if ((items[m] as ItemLikeHomeList04New).entries[pg1]!!.stock == 1)R.drawable.like_selected_main else R.drawable.like_default_main)
            ib0101a.setOnClickListener {

                if (isLikeMode()) {
                    expandDetail((items[m] as ItemLikeHomeList04New).entries[pg1]!!.price)
                } else {
                    val tag = (it as ImageButton).getTag(it.id) as ArrayList<Int>
                    val position = tag[0]
                    val bundle = Bundle()
                    val intent =
                        Intent(
                            act.applicationContext,
                            ViewBusinessWorksListItemActivity::class.java
                        )
                    bundle.putString("pic_id", (items[position] as ItemLikeHomeList04New).entries[tag[1]]!!.price)
                    bundle.putString("pic_link", imageLink1)

                    intent.putExtras(bundle)
                    act.startActivity(intent)

                    /* 數據統計 */
                    StatHelper.log(StatKeys.picClick)


                }

            }

            // Row index for toggleLike, as for slot one's like button.
            ibLike0101a.setTag(ibLike0101a.id, m)
            ibLike0101a.setOnClickListener(
                LikeButtonTwoListener(
                    ibLike0101a,
                    this,
                    type,
                    picNum,
                    sizeType,
                    screenWidthPixels,
                    imageLink0,
                    imageLink,
                    imageLink1,
                    imageLink2,
                    pg0,
                    pg1,
                    pg2,
                    m,
                    w1,
                    h1,
                    w2,
                    h2,
                    w3,
                    h3
                )
            )
        }

        // Slot three is bound only for three-picture rows, with the w3×h3 size and entry pg2.
        if (imageLink2 != "") {
            val width3 =
                LinearLayout.LayoutParams(w3, h3, 0f)
            val margin3 =
                FrameLayout.LayoutParams(w3, h3)
            ib0101b.layoutParams = width3
            loading0103.layoutParams = margin3
            (iv0101b.background as AnimationDrawable).start()

            Glide.with(act.applicationContext).load(imageLink2).override(w3, h3).centerCrop().crossFade()
                .thumbnail(1.0f)
                .listener(
                    LikeButtonThreeGlideListener(
                        ibLike0101b,
                        iv0101b
                    )
                )
                .into(ib0101b)

            // Same [row, entry index] tag, with pg2 as the entry index.
            ib0101b.setTag(ib0101b.id, arrayListOf(m, pg2))
            ibLike0101b.setImageResource(if ((items[m] as ItemLikeHomeList04New).entries[pg2]!!.stock == 1)R.drawable.like_selected_main else R.drawable.like_default_main)
            ib0101b.setOnClickListener {

                if (isLikeMode()) {
                    expandDetail((items[m] as ItemLikeHomeList04New).entries[pg2]!!.price)
                } else {
                    val tag = (it as ImageButton).getTag(it.id) as ArrayList<Int>
                    val position = tag[0]
                    val bundle = Bundle()
                    val intent =
                        Intent(
                            act.applicationContext,
                            ViewBusinessWorksListItemActivity::class.java
                        )
                    bundle.putString("pic_id", (items[position] as ItemLikeHomeList04New).entries[tag[1]]!!.price)
                    bundle.putString("pic_link", imageLink2)

                    intent.putExtras(bundle)
                    act.startActivity(intent)


                    /* 數據統計 */
                    StatHelper.log(StatKeys.picClick)


                }

            }

            // Row index for toggleLike, as for the other like buttons.
            ibLike0101b.setTag(ibLike0101b.id, m)
            ibLike0101b.setOnClickListener(
                LikeButtonThreeListener(
                    ibLike0101b,
                    this,
                    type,
                    picNum,
                    sizeType,
                    screenWidthPixels,
                    imageLink0,
                    imageLink,
                    imageLink1,
                    imageLink2,
                    pg0,
                    pg1,
                    pg2,
                    m,
                    w1,
                    h1,
                    w2,
                    h2,
                    w3,
                    h3
                )
            )
        }

        return rowView
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * The position doubles as the id, so ids follow positions and change when items are inserted
     * or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun isLikeMode(): Boolean {
        return likeMode
    }

    fun getCurrentPicId():String {
        return currentPicId
    }

    /**
     * c is the 0-based entry index, and targetIcon is a like button that getView tagged with its
     * row index. When the API callback runs, stock 0 becomes 1 and the activity is given a count
     * value of 1; any other stock value becomes 0. A toast follows, then a full redraw.
     */
    fun toggleLike(c: Int, targetIcon: ImageButton) {

        // An icon without a tag under its own id returns here, before the loading image or the
        // request.
        targetIcon.getTag(targetIcon.id) ?: return

        if (LoadingHelper.isEnabled()){
            // The animated loading image replaces the like icon until notifyDataSetChanged rebinds
            // the row and getView sets the icon from stock again.
            Glide.with(act.applicationContext)
                .load(R.drawable.loading_20181113_80x73)
                .into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(targetIcon))
        }

        // The row index comes from the tag, so the update goes to the row the button was bound for
        // when it was tapped.
        val mm = targetIcon.getTag(targetIcon.id).toString().toInt()

        // currentPicId always holds the id of the most recent toggle. The callback uses the id
        // captured for its own request.
        val picId = (items[mm] as ItemLikeHomeList04New).entries[c]!!.price
        currentPicId = picId
        // mm, c and picId are captured, and stock is read when the callback runs, so the flip uses
        // whatever value the entry holds at that moment.
        ApiHelper.likePic(picId) {
            if ((items[mm] as ItemLikeHomeList04New).entries[c]!!.stock == 0) {
                (items[mm] as ItemLikeHomeList04New).entries[c]!!.stock = 1
                (act as ViewLikeHomeListActivity).setLikeCount(picId, 1)
                ToastHelper.showToast("收藏成功")
                ToastHelper.feedback(24)
            } else {
                (items[mm] as ItemLikeHomeList04New).entries[c]!!.stock = 0
                (act as ViewLikeHomeListActivity).setLikeCount(picId, 0)
                ToastHelper.showToast("取消收藏")
            }
            // Redraws every visible row so getView reapplies the like icon from the new stock
            // value.
            notifyDataSetChanged()

        }

    }

    /**
     * expandDetail sets animating but never clears it, so further calls do nothing until
     * setAnimating(false) is called.
     */
    fun setAnimating(h: Boolean) {
        animating = h
    }

    /**
     * Slides the activity's picture layout up by animating its top margin from the screen height
     * down to 0 over 200 ms. On start it prepares the layout, puts it just below the screen and
     * scrolls to picId. Every update then applies a new MATCH_PARENT params with the current
     * margin.
     */
    fun expandDetail(picId: String) {

       if (!animating) {

            animating = true

            // With a stored height of 1920 the margin goes 1920 → 0, so the layout starts below
            // the visible area and ends covering it.
            val valueAnimator =
                ValueAnimator.ofInt(PrefHelper.getString("setting", "heightPixels").toInt(), 0)

            // function to call on start of animation
            valueAnimator.addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationStart(animator: Animator) {
                    super.onAnimationStart(animator)

                    (act as ViewLikeHomeListActivity).preparePicLayout()
                    var layout = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.NO_GRAVITY
                    )
                    // The margin is set to the full height in onAnimationStart, so the layout sits
                    // below the visible area before the first update runs.
                    layout.topMargin = PrefHelper.getString("setting", "heightPixels").toInt()
                    (act as ViewLikeHomeListActivity).setPicLayoutParams(layout)

                    (act as ViewLikeHomeListActivity).scrollToPic(picId)
                    (act as ViewLikeHomeListActivity).resetWorksMain()

                }
            })

            // function to call in each onAnimationUpdate
            valueAnimator.addUpdateListener { animator ->
                val h = animator.animatedValue as Int
                // A new params object is built on each update and handed to setPicLayoutParams,
                // changing only the top margin.
                var layout = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.NO_GRAVITY
                )
                layout.topMargin = h
                (act as ViewLikeHomeListActivity).setPicLayoutParams(layout)

            }

            valueAnimator.duration = 200 // set duration of animation
            valueAnimator.start()

        }

    }

}
