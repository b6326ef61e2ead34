/*
 * Supplies the rows of a chat-style list. Each entry in items is a Record2 that is cast to Book2
 * (imported as ItemMsgDetail), and getView binds it to a recycled HolderMsgDetail row. The screen
 * feeds data through replaceItems, addItem and prependItem; each of these runs removeHiddenItems
 * while pendingFilter is set, and that pass clears the flag. getView reads the stored
 * "widthPixels" setting to size bubbles and images, picks a date divider label, then fills either
 * the outgoing ("out") or the incoming views by message type. No mutator here calls
 * notifyDataSetChanged, so the list only redraws when the caller does that.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.holder.HolderBase
import tw.com.lanrizo.holder.HolderMsgDetail
import tw.com.lanrizo.model.Book2 as ItemMsgDetail
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewUrlOpenActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MsgDetailAdapter(act: AppCompatActivity) : BaseAdapter() {
    /** The last message the screen added was sent to several studios at once. */
    var isAsMultiple = false

    /**
     * Activity used to inflate rows, read colors, get system services and start activities; it is
     * assigned once from the constructor argument.
     */
    lateinit var act: AppCompatActivity
    /**
     * Every element must really be a Book2, because the mutators and getView cast each one, and
     * any other Record2 subtype throws ClassCastException.
     */
    lateinit var items: ArrayList<Record2>
    /**
     * Holds the holder of the row most recently bound; each getView call overwrites it and reads
     * it back only within that same call.
     */
    lateinit var holder: HolderBase
    /**
     * When true, the next replaceItems, addItem or prependItem call filters the list, and
     * removeHiddenItems resets this flag to false.
     */
    var pendingFilter = false

    /**
     * Copies the constructor parameter into the lateinit property and starts with an empty list,
     * so getCount returns 0 before any data arrives.
     */
    init {
        this.act = act
        items = ArrayList()
    }

    private var callback = fun() { }

    /**
     * Adopts the caller's list by reference rather than copying it, so later edits to that list
     * show here until a filter pass swaps in a new list.
     */
    fun replaceItems(items: ArrayList<Record2>) {
        this.items = items
        if (pendingFilter) removeHiddenItems()
    }

    /**
     * Appends only when no current item has the same startPage, so startPage works as the unique
     * key. For example, adding an item with startPage 42 to a list that already holds 42 leaves
     * the list unchanged.
     */
    fun addItem(item: Record2) {
        var isDiff = true
        items.forEach { ds -> if ((ds as ItemMsgDetail).startPage == (item as ItemMsgDetail).startPage) isDiff = false }
        if (isDiff) items.add(item)
        if (pendingFilter) removeHiddenItems()
    }

    /**
     * Builds a new list with item first, followed by the current items, and has no duplicate
     * check. When the list holds exactly one item whose startPage is 0, nothing is prepended.
     */
    fun prependItem(item: Record2) {
        val combine = ArrayList<Record2>()
        if (!(items.size == 1 && (items[0] as ItemMsgDetail).startPage == 0)) {
            combine.add(item)
            items.forEach { ds -> combine.add(ds) }
            items = combine
        }
        if (pendingFilter) removeHiddenItems()
    }

    /**
     * Keeps only the items whose isVisible is false and builds a fresh list from them. For
     * example, items flagged false, true, false become a two-item list. Clearing pendingFilter
     * makes each request a single pass.
     */
    fun removeHiddenItems() {
        val reItems = ArrayList<Record2>()
        items.forEach { ds ->
            if ((ds as ItemMsgDetail).isVisible.not()) reItems.add(ds)
        }
        pendingFilter = false;
        items = reItems
    }

    /**
     * Ids are plain positions, so they shift when an item is prepended and do not stay stable
     * across updates.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Every size is recomputed from the stored width on each call. The preference must parse as an
     * integer, otherwise parseInt throws NumberFormatException.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val wPixels = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels")).toFloat()
        // Worked example for a stored width of 1080: avatar size 108, image width 600, card width
        // 690, pending-image square 240, text bubble cap 648.
        val size = (wPixels * 0.1f).toInt()
        val maxWidth = (wPixels * 0.5555556f).toInt()
        val maxWidth2 = (wPixels * 0.6388889f).toInt()
        val msgSize = (wPixels * 0.22222222f).toInt()
        val textMaxWidth = (wPixels * 0.6).toInt()

        val view: View
        // A row is inflated only when no recycled view is offered. The holder is kept in the
        // view's tag, so a recycled row reuses its looked-up child views.
        if (convertView == null) {
            val inflater = LayoutInflater.from(act)
            view = inflater.inflate(R.layout.item_msg, parent, false)
            holder = HolderMsgDetail(view)
            view.tag = holder
        }
        else {
            view = convertView!!
            holder = view.tag as HolderMsgDetail
        }

        val ref = holder as HolderMsgDetail
        // The Book2 fields are read with chat meanings: startPage is the message id, title the
        // side, pageCount the type, author the text or image URL, sortOrder a time in seconds,
        // description the time label and date the avatar URL.
        val msgId = (items[position] as ItemMsgDetail).startPage
        val msgSide = (items[position] as ItemMsgDetail).title
        val msgType = (items[position] as ItemMsgDetail).pageCount
        val imgUrl = (items[position] as ItemMsgDetail).author
        val readStatus = (items[position] as ItemMsgDetail).readStatus
        val msgTime = (items[position] as ItemMsgDetail).sortOrder
        val msgContent = (items[position] as ItemMsgDetail).description
        val stickerUrl = (items[position] as ItemMsgDetail).publisher
        val imageUrl = (items[position] as ItemMsgDetail).date
        val loaded = (items[position] as ItemMsgDetail).isLoaded
        // Each height scales its width by lineCount divided by endPage, then truncates to an
        // integer.
        val imgHeight = (maxWidth * ((items[position] as ItemMsgDetail).lineCount / (items[position] as ItemMsgDetail).endPage)).toInt()
        val imgHeight2 = (maxWidth2 * ((items[position] as ItemMsgDetail).lineCount / (items[position] as ItemMsgDetail).endPage)).toInt()

        // Both card titles start hidden because a recycled row may have shown one; only type 4
        // turns a title back on.
        ref.targetMsgActiveTitle.visibility = View.GONE
        ref.meMsgActiveTitle.visibility = View.GONE
        if (position >= 0) {
            // The previous row's time decides whether a divider appears. The first row has no
            // previous row, so it reuses row 0 and subtracts one day (86400000 ms). That forces
            // the day numbers to differ, so the first row can show a divider too.
            val msgTime2 = (items[if (position - 1 < 0) 0 else position - 1] as ItemMsgDetail).sortOrder * 1000L
            val msgTime2Date = Date(msgTime2 - if (position - 1 < 0) 86400000 else 0)
            val msgTime1Date = Date(msgTime * 1000L)
            val sdfDay1 = SimpleDateFormat("dd", Locale.TAIWAN)
            val sdfDay2 = SimpleDateFormat("yyyyMMdd", Locale.TAIWAN)
            val sdfDay3 = SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN)
            var isTextAssign = false
            // yyyyMMdd strings are turned into integers, so the two days are compared as
            // eight-digit numbers.
            val msgTime1N = sdfDay2.format(msgTime1Date).toInt()
            val msgTime2N = sdfDay2.format(msgTime2Date).toInt()
            var dayTxt = ""

            // A message from today reads 今天, but the first row shows the full yyyy/MM/dd date
            // instead. All checks compare against the device clock at bind time, so labels can
            // change when rows are rebound after midnight.
            if (sdfDay2.format(Date()) == sdfDay2.format(msgTime1Date)) {
                dayTxt = "今天"
                isTextAssign = true
                if (position - 1 < 0) {
                    dayTxt = sdfDay3.format(msgTime1Date)
                }
            }
            // Yesterday reads 昨天 and the day before reads 前天; each check runs independently of the
            // others.
            if (sdfDay2.format(Date(Date().time - 24 * 60 * 60 * 1000)) == sdfDay2.format(msgTime1Date)) {
                dayTxt = "昨天"
                isTextAssign = true
            }
            if (sdfDay2.format(Date(Date().time - 48 * 60 * 60 * 1000)) == sdfDay2.format(msgTime1Date)) {
                dayTxt = "前天"
                isTextAssign = true
            }
            // Anything older falls back to the full yyyy/MM/dd date. The chosen label is also
            // saved into the item's coverUrl before it is shown.
            if (!isTextAssign) {
                dayTxt = sdfDay3.format(msgTime1Date)
            }

            (items[position] as ItemMsgDetail).coverUrl = dayTxt
            ref.dayBetween.text = dayTxt

            // The divider shows only when this row's day differs from the previous row's day and
            // the item's isVisible is false. Rows with isVisible true never get a divider.
            if (msgTime2N != msgTime1N) {
                if ((items[position] as ItemMsgDetail).isVisible) {
                    ref.dayBetween.visibility = View.GONE
                } else {
                    ref.dayBetween.visibility = View.VISIBLE
                }
            } else {
                ref.dayBetween.visibility = View.GONE
            }
        } else {
            ref.dayBetween.visibility = View.GONE
        }

        // Only a side of exactly "out" uses the me-side views and hides every target-side view;
        // any other value goes to the target branch.
        if (msgSide.equals("out")) {
            // me position
            ref.meMsg.maxWidth = textMaxWidth
            ref.noReadTop.visibility = View.GONE
            ref.meTime.visibility = View.VISIBLE
            ref.meTargetStatus.visibility = View.VISIBLE
            ref.targetMsg.visibility = View.GONE
            ref.targetTime.visibility = View.GONE
            ref.targetName.visibility = View.GONE
            ref.targetMsgPic.visibility = View.GONE
            ref.targetMsgPicLayout.visibility = View.GONE
            ref.targetImage.visibility = View.GONE
            ref.targetImage2.visibility = View.GONE

            // Types 1, 3 and unknown values show author as text. Types 2 and 4 show pictures, and
            // type 4 adds a title above a wider card.
            when (msgType) {
                1 -> { // text
                    ref.meMsg.text = imgUrl
                    ref.meMsg.setTextIsSelectable(true)
                    ref.meMsg.setTextColor(act.resources.getColor(R.color.colorMsgTxt))
                    ref.meMsg.visibility = View.VISIBLE
                    ref.meMsgPic.visibility = View.GONE
                    ref.meMsgPicLayout.visibility = View.GONE
                    // Replaces any click listener a recycled row may still carry with an empty
                    // one.
                    ref.meMsg.setOnClickListener { }
                }
                2, 4 -> { // image
                    // The animated loading background starts before the picture arrives. The cast
                    // requires loading_50 to be an AnimationDrawable, otherwise it throws
                    // ClassCastException.
                    ref.meMsgPic.setBackgroundResource(R.drawable.loading_50)
                    val logoAnimation = ref.meMsgPic.background as AnimationDrawable
                    logoAnimation.start()

                    when {
                        (items[position] as ItemMsgDetail).isVisible -> {
                            ref.meMsgPic.setImageResource(R.drawable.loading_pic)
                            val params = LinearLayout.LayoutParams(msgSize, msgSize, 0f)
                            ref.meMsgPic.layoutParams = params

                            ref.meMsgPic.setBackgroundResource(R.drawable.loading_50)
                            val logoAnimation2 = ref.meMsgPic.background as AnimationDrawable
                            logoAnimation2.start()
                            ref.meMsgPicLayout.layoutParams = params
                            ref.meMsgPic.setOnClickListener { }
                        }
                        else -> {
                            ref.meMsgPic.setImageResource(R.drawable.loading_pic)
                            var imgUrl = imgUrl
                            // Type 4 uses the card width, takes its URL from source instead of
                            // author and shows tag as the title. It passes 1 as the last
                            // RoundedCornersTransform argument where plain pictures pass 0, and
                            // its click does nothing on this side.
                            if (msgType == 4) {
                                ref.meMsgActiveTitle.visibility = View.VISIBLE
                                ref.meMsgActiveTitle.text = (items[position] as ItemMsgDetail).tag
                                ref.meMsgPic.layoutParams = LinearLayout.LayoutParams(maxWidth2, imgHeight2, 0f)
                                ref.meMsgPicLayout.layoutParams = LinearLayout.LayoutParams(maxWidth2, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
                                imgUrl = (items[position] as ItemMsgDetail).source
                                Glide.with(act.applicationContext).load(imgUrl)
                                        .placeholder(R.drawable.loading_pic)
                                        .override(maxWidth2, imgHeight2)
                                        .bitmapTransform(CenterCrop(act.applicationContext), RoundedCornersTransform(act.applicationContext, DensityTools.helper.dpToPx(6f).toInt(), 0, 1)).into(ref.meMsgPic)
                                ref.meMsgPic.setOnClickListener { }
                            }
                            else {
                                // Plain pictures share one params object for picture and
                                // container, so both measure maxWidth by imgHeight. Tapping opens
                                // the full image with the author URL.
                                val params = LinearLayout.LayoutParams(maxWidth, imgHeight, 0f)
                                ref.meMsgPic.layoutParams = params
                                ref.meMsgPicLayout.layoutParams = params

                                Glide.with(act.applicationContext).load(imgUrl)
                                        .placeholder(R.drawable.loading_pic)
                                        .override(maxWidth, imgHeight)
                                        .bitmapTransform(CenterCrop(act.applicationContext), RoundedCornersTransform(act.applicationContext, DensityTools.helper.dpToPx(6f).toInt(), 0, 0)).into(ref.meMsgPic)
                                ref.meMsgPic.setOnClickListener { ApiTools.openImage(imgUrl, "", true) }
                            }
                        }
                    }

                    // These run after every branch, so each picture variant ends with the picture
                    // shown and the text bubble hidden.
                    ref.meMsgPic.visibility = View.VISIBLE
                    ref.meMsgPicLayout.visibility = View.VISIBLE
                    ref.meMsg.visibility = View.GONE

                }
                3 -> {
                    ref.meMsg.text = imgUrl
                    ref.meMsg.visibility = View.VISIBLE
                    ref.meMsgPic.visibility = View.GONE
                    ref.meMsgPicLayout.visibility = View.GONE
                }
                else -> {
                    ref.meMsg.text = imgUrl
                    ref.meMsg.setTextColor(act.resources.getColor(R.color.colorMsgTxt))
                    ref.meMsg.visibility = View.VISIBLE
                    ref.meMsgPic.visibility = View.GONE
                    ref.meMsgPicLayout.visibility = View.GONE
                }
            }

            when {
                (items[position] as ItemMsgDetail).isVisible -> {
                    // Items with isVisible true get the resend icon; otherwise it is hidden so a
                    // recycled row does not keep it. The time label is description in both cases.
                    ref.meTime.text = msgContent.toString()
                    ref.resendIcon.visibility = View.VISIBLE
                }
                else -> {
                    ref.meTime.text = msgContent
                    ref.resendIcon.visibility = View.GONE
                }
            }
            // Outgoing rows also show readStatus next to the time.
            ref.meTargetStatus.text = readStatus
        } else {
            // target position
            ref.resendIcon.visibility = View.GONE
            ref.targetMsg.maxWidth = textMaxWidth
            ref.noReadTop.visibility = View.GONE

            // noReadTop is reset just above and shown only when isLoaded is true, so the marker
            // never carries over from a recycled row.
            if (loaded) ref.noReadTop.visibility = View.VISIBLE

            ref.targetTime.visibility = View.VISIBLE
            ref.targetName.visibility = View.VISIBLE
            ref.targetImage.visibility = View.VISIBLE
            ref.targetImage2.visibility = View.VISIBLE
            ref.meMsg.visibility = View.GONE
            ref.meTime.visibility = View.GONE
            ref.meTargetStatus.visibility = View.GONE
            ref.meMsgPic.visibility = View.GONE
            ref.meMsgPicLayout.visibility = View.GONE

            when (msgType) {
                1 -> { // text
                    ref.targetMsg.text = imgUrl
                    ref.targetMsg.setTextColor(act.resources.getColor(R.color.colorMsgTxt))
                    ref.targetMsg.visibility = View.VISIBLE
                    ref.targetMsgPic.visibility = View.GONE
                    ref.targetMsgPicLayout.visibility = View.GONE
                }
                2, 4 -> { // image
                    ref.targetMsgPic.setBackgroundResource(R.drawable.loading_50)
                    val logoAnimation = ref.targetMsgPic.background as AnimationDrawable
                    logoAnimation.start()
                    ref.targetMsgPic.setImageResource(R.drawable.loading_pic)
                    var imgUrl = imgUrl

                    // Incoming type 4 cards show note as the title, but pass tag as the page title
                    // when opened.
                    when (msgType) {
                        4 -> {
                            ref.targetMsgPic.layoutParams = LinearLayout.LayoutParams(maxWidth2, imgHeight2, 0f)
                            ref.targetMsgPicLayout.layoutParams = LinearLayout.LayoutParams(maxWidth2, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
                            imgUrl = (items[position] as ItemMsgDetail).source
                            ref.targetMsgActiveTitle.visibility = View.VISIBLE
                            ref.targetMsgActiveTitle.text = (items[position] as ItemMsgDetail).note

                            Glide.with(act.applicationContext).load(imgUrl)
                                    .placeholder(R.drawable.loading_pic)
                                    .override(maxWidth2, imgHeight2)
                                    .bitmapTransform(CenterCrop(act.applicationContext), RoundedCornersTransform(act.applicationContext, DensityTools.helper.dpToPx(6f).toInt(), 0, 1))
                                    .into(ref.targetMsgPic)

                            // Tapping the picture or the title opens path. When flag equals "no",
                            // it starts ViewUrlOpenActivity with link, title and type "link" and
                            // records an event with the user token; otherwise ApiTools.openLink
                            // handles it. The item is looked up by position at tap time, not at
                            // bind time.
                            val listener = View.OnClickListener {
                                if ((items[position] as ItemMsgDetail).flag.equals("no")) {
                                    val intentAdr = Intent(act.getApplicationContext(), ViewUrlOpenActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putString("link", (items[position] as ItemMsgDetail).path)
                                    bundle.putString("title", (items[position] as ItemMsgDetail).tag)
                                    bundle.putString("type", "link")
                                    intentAdr.putExtras(bundle)
                                    act.startActivity(intentAdr)
                                    EventTracker.track(Routes.UserSession.getUserToken())
                                }
                                else ApiTools.openLink((items[position] as ItemMsgDetail).path, (items[position] as ItemMsgDetail).tag, false)
                            }

                            ref.targetMsgPic.setOnClickListener(listener)
                            ref.targetMsgActiveTitle.setOnClickListener(listener)
                        }
                        else -> {
                            // Incoming plain pictures follow the same sizing and tap-to-open rules
                            // as outgoing ones.
                            val params = LinearLayout.LayoutParams(maxWidth, imgHeight, 0f)
                            ref.targetMsgPic.layoutParams = params
                            ref.targetMsgPicLayout.layoutParams = params
                            Glide.with(act.applicationContext).load(imgUrl)
                                    .placeholder(R.drawable.loading_pic)
                                    .override(maxWidth, imgHeight)
                                    .bitmapTransform(CenterCrop(act.applicationContext), RoundedCornersTransform(act.applicationContext, DensityTools.helper.dpToPx(6f).toInt(), 0, 0)).into(ref.targetMsgPic)
                            ref.targetMsgPic.setOnClickListener { ApiTools.openImage(imgUrl, "", true) }
                        }
                    }

                    ref.targetMsgPic.visibility = View.VISIBLE
                    ref.targetMsgPicLayout.visibility = View.VISIBLE
                    ref.targetMsg.visibility = View.GONE
                }
                3 -> {
                    ref.targetMsg.text = imgUrl
                    ref.targetMsg.visibility = View.VISIBLE
                    ref.targetMsgPic.visibility = View.GONE
                    ref.targetMsgPicLayout.visibility = View.GONE
                }
                else -> {
                    ref.targetMsg.text = imgUrl
                    ref.targetMsg.setTextColor(act.resources.getColor(R.color.colorMsgTxt))
                    ref.targetMsg.visibility = View.VISIBLE
                    ref.targetMsgPic.visibility = View.GONE
                    ref.targetMsgPicLayout.visibility = View.GONE
                }
            }

            ref.targetTime.text = msgContent
            // The sender name is always made invisible, but INVISIBLE still keeps its layout
            // space.
            ref.targetName.visibility = View.INVISIBLE
            // Both avatar views get a size-by-size square, 108 px at width 1080. Only targetImage
            // receives the avatar loaded from date, and reviewer2 is shown if that load fails.
            val params = FrameLayout.LayoutParams(size, size)
            ref.targetImage.layoutParams = params
            ref.targetImage2.layoutParams = params

            Glide.with(act.applicationContext).load(imageUrl).dontAnimate().placeholder(R.drawable.loading_pic).override(size, size).centerCrop().error(R.drawable.reviewer2).into(ref.targetImage)
        }
        // The id text is set for both sides.
        ref.msgId.text = msgId.toString()

        // Tapping anywhere on the row hides the soft keyboard, using the tapped row's window
        // token.
        view.setOnClickListener { view ->
            val imm = act.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        return view
    }
}
