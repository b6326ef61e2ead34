/*
 * Binds a list of studio services to Android list rows: each row shows a cover picture sized from
 * the screen width, a title, a description that fills the space beside the "more" area, a price,
 * and either a running countdown or an active tag. getView reuses row views through
 * HolderStudioServiceList and sets every field on each call, so nothing left over from a recycled
 * row stays visible. A time-limited row starts a java.util.Timer whose background ticks post
 * messages to four main-thread handlers, one each for seconds, minutes, hours and days. Each
 * handler reads its TextView, decrements it and passes a wrap-around on to the next larger unit.
 * Running timers are kept per holder and per item, so binding a row again stops the countdown it
 * had before.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import java.util.Timer
import java.util.TimerTask
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.HolderBase
import tw.com.lanrizo.holder.HolderStudioServiceList
import tw.com.lanrizo.holder.*
import tw.com.lanrizo.model.Record2 as ItemBase
import tw.com.lanrizo.item.ItemStudioServiceList
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

/**
 * Needs an activity for Glide and for inflating rows; all rows are inflated from the same
 * item_studio_service_list layout.
 */
class StudioServiceAdapter(var act: AppCompatActivity) : BaseAdapter() {

    /**
     * getView casts every element to ItemStudioServiceList, so addItem must only be given that
     * type, or binding fails with a ClassCastException.
     */
    var items: ArrayList<ItemBase> = ArrayList()
    /**
     * Overwritten on each getView call, so it refers to the row being bound only during that call.
     */
    lateinit var holder: HolderBase
    // The countdown timer currently driving each holder's views
    private val countdownTimers = HashMap<HolderStudioServiceList, Timer>()
    @JvmField
    var filterText: String = ""
    fun setFilterText(v: String) { filterText = v }

    fun addItem(item: ItemBase) {
        items.add(item)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * The id is the row position, so it changes when items are inserted or removed ahead of a row.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Gets the screen width from settings, sizes and fills the row, sets up the click targets, and
     * then picks either the countdown or the active-tag layout.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val view: View

        // Every size in the row is a fraction of this width. With widthPixels 1000, picW is 894
        // and picH is 461, since toInt truncates.
        val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels").toInt()

        val picW: Int = (widthPixels.toFloat() * 0.89444447f).toInt()
        val picH: Int = (widthPixels.toFloat() * 0.4611111f).toInt()

        if (convertView == null) {
            view = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_studio_service_list, parent, false)
            holder = HolderStudioServiceList(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as HolderStudioServiceList
        }

        val vh: HolderStudioServiceList = holder as HolderStudioServiceList
        // A recycled holder may still have a timer driving its TextViews. Stopping it first keeps
        // two countdowns from writing into the same fields.
        countdownTimers.remove(vh)?.cancel()
        val item: ItemStudioServiceList = items[position] as ItemStudioServiceList

        // These LinearLayout params assume that coverPicContainer sits in a LinearLayout; a weight
        // of 0 keeps it at exactly picW by picH.
        vh.coverPicContainer.layoutParams = LinearLayout.LayoutParams(picW, picH,0f)
        vh.titleText.text = item.title
        vh.descriptionAllText.text = item.description
        // Posted so that it runs after layout, when moreLayout has a measured height.
        vh.descriptionAllText.post {

            // Fits as many whole lines as the picture height allows above the "more" area.
            // Example: picH 461, moreLayout 61 and lineHeight 40 give (461 - 61) / 40 = 10 lines.
            vh.descriptionAllText.lines = (picH - vh.moreLayout.height) / vh.descriptionAllText.lineHeight
        }

        val price: String
        // A joint row stacks a full-size background, a shorter main cover at the top and a small
        // square picture at the bottom left. With width 1000 these are 894x461, 894x372 and
        // 133x133.
        if (item.isJoint) {

            vh.iv_studio_service_joint_bg.visibility = View.VISIBLE
            vh.iv_studio_service_joint_cover_pic.visibility = View.VISIBLE
            vh.ll_studio_service_joint_info_main.visibility = View.VISIBLE

            vh.iv_studio_service_joint_bg.layoutParams = FrameLayout.LayoutParams(picW, picH)

            val mainPicH: Int = (widthPixels.toFloat() * 0.37222221f).toInt()
            val mainPicLayoutFJ = FrameLayout.LayoutParams(picW, mainPicH)
            mainPicLayoutFJ.gravity = Gravity.TOP
            vh.coverPic.layoutParams = mainPicLayoutFJ

            Glide.with(act.applicationContext)
                    .load(item.coverUrl)
                    .placeholder(R.drawable.loading_pic)
                    .override(picW, mainPicH)
                    .centerCrop()
                    .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(act), RoundedCornersTransform(act, DensityTools.helper.dpToPx(6f).toInt(), 0, 1))
                    .into(vh.coverPic)

            val subPicW: Int = (widthPixels.toFloat() * 0.13333334f).toInt()
            val subPicH: Int = (widthPixels.toFloat() * 0.13333334f).toInt()

            val subPicLayoutFJ = FrameLayout.LayoutParams(subPicW, subPicH)
            subPicLayoutFJ.gravity = Gravity.BOTTOM
            subPicLayoutFJ.leftMargin = DensityTools.helper.dpToPx(18f).toInt()
            subPicLayoutFJ.bottomMargin = DensityTools.helper.dpToPx(24f).toInt()
            vh.iv_studio_service_joint_cover_pic.layoutParams = subPicLayoutFJ

            // Clears the previous row's picture from a recycled view before the new load starts.
            vh.iv_studio_service_joint_cover_pic.setImageResource(R.color.transparent)
            Glide.with(act.applicationContext)
                    .load(item.jointPicUrl)
                    .asBitmap()
                    .placeholder(R.drawable.loading_pic)
                    .override(subPicW, subPicH)
                    .centerCrop()
                    .into(vh.iv_studio_service_joint_cover_pic)

        } else {

            // Without the joint layers the cover fills the full picture height. At width 1000 it
            // is 888 wide, slightly narrower than the 894-wide container.
            val mainPicW: Int = (widthPixels.toFloat() * 0.8888889f).toInt()
            val mainPicLayoutFJ = FrameLayout.LayoutParams(mainPicW, picH)
            mainPicLayoutFJ.gravity = Gravity.TOP

            vh.iv_studio_service_joint_bg.visibility = View.GONE
            vh.iv_studio_service_joint_cover_pic.visibility = View.GONE
            vh.ll_studio_service_joint_info_main.visibility = View.GONE
            vh.coverPic.layoutParams = mainPicLayoutFJ

            Glide.with(act.applicationContext)
                    .load(item.coverUrl)
                    .placeholder(R.drawable.loading_pic)
                    .override(mainPicW, picH)
                    .centerCrop()
                    .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(act), RoundedCornersTransform(act, DensityTools.helper.dpToPx(6f).toInt()
                            , 0, 0))
                    .into(vh.coverPic)
        }

        // Both branches show item.price. The only difference is that tv_service_price_go appears
        // when price differs from regularPrice.
        if (item.price == item.regularPrice) {

            price = item.price
            vh.tv_service_price_go.visibility = View.GONE
        } else {

            price = item.price
            vh.tv_service_price_go.visibility = View.VISIBLE
        }

        // All four areas report the click with itemId and then open the same studio service.
        vh.moreLayout.setOnClickListener {

            ServerApi.setDataItemClick(item.itemId)

            Navigator.openStudioService(item.studioId, item.serviceId)
        }

        vh.descriptionAllText.setOnClickListener {

            ServerApi.setDataItemClick(item.itemId)

            Navigator.openStudioService(item.studioId, item.serviceId)
        }

        vh.titleText.setOnClickListener {

            ServerApi.setDataItemClick(item.itemId)

            Navigator.openStudioService(item.studioId, item.serviceId)
        }

        vh.coverPicContainer.setOnClickListener {

            ServerApi.setDataItemClick(item.itemId)

            Navigator.openStudioService(item.studioId, item.serviceId)
        }

        // Status tags, countdown, active title
        vh.iv_service_cover_pic_border.visibility = View.GONE
        // Both views are reset here for every row, because a recycled view may come from a
        // time-limited row.
        vh.ll_timelimit_service_main.visibility = View.GONE
        if (item.isTimelimit) {

            vh.iv_service_cover_pic_border.visibility = View.VISIBLE
            vh.ll_timelimit_service_main.visibility = View.VISIBLE

            // Seconds since the epoch, so endTime is compared as epoch seconds.
            val nowTime = System.currentTimeMillis() / 1000

            val secondsDiff = (item.endTime - nowTime).toInt()
            // Splits the remaining seconds into units. Example: 90061 gives day 1, hour 1, min 1,
            // sec 1. A past endTime gives negative parts, which are shown as 00.
            var day: Int = secondsDiff / 86400
            var hour: Int = (secondsDiff - day * 86400) / 3600
            var min: Int = (secondsDiff - day * 86400 - hour * 3600) / 60
            var sec: Int = (secondsDiff - day * 86400 - hour * 3600 - 60 * min)

            // Under one day the day field is hidden but still set to "00". The hour, minute and
            // second handlers read that text to decide whether to wrap or stop at zero.
            if (day < 1) {

                vh.tv_timelimit_service_main_day.visibility = View.GONE
                vh.tv_timelimit_service_main_day_title.visibility = View.GONE
                vh.tv_timelimit_service_main_day.text = "00"
                vh.tv_timelimit_service_main_hour.text = String.format("%02d", if (hour > 0) hour else 0)
                vh.tv_timelimit_service_main_minute.text = String.format("%02d", if (min > 0) min else 0)
                vh.tv_timelimit_service_main_second.text = String.format("%02d", if (sec > 0) sec else 0)
            } else {

                vh.tv_timelimit_service_main_day.visibility = View.VISIBLE
                vh.tv_timelimit_service_main_day_title.visibility = View.VISIBLE
                vh.tv_timelimit_service_main_day.text = String.format("%02d", if (day > 0) day else 0)
                vh.tv_timelimit_service_main_hour.text = String.format("%02d", if (hour > 0) hour else 0)
                vh.tv_timelimit_service_main_minute.text = String.format("%02d", if (min > 0) min else 0)
                vh.tv_timelimit_service_main_second.text = String.format("%02d", if (sec > 0) sec else 0)
            }

            // Each handler flips and decrements its own field; on wrapping it triggers the next larger unit
            val dayHandler = Handler(Handler.Callback {

                // Each flip turns the view about its X axis to -90 degrees (edge-on) and back over
                // 500 ms.
                val anim2 = ValueAnimator.ofFloat(0f, -90f, 0f)
                anim2.duration = 500
                anim2.addUpdateListener {

                    vh.tv_timelimit_service_main_day.rotationX = anim2.animatedValue as Float
                }
                anim2.start()

                // Unlike the other units, the day is both read and decremented inside the 250 ms
                // delay, not only written.
                Handler().postDelayed({

                    val c = vh.tv_timelimit_service_main_day.text.toString()
                    // day, hour, min and sec are getView locals captured by these handlers. The
                    // displayed text is what gets decremented; these variables only carry the
                    // result to the delayed write.
                    day = c.toInt() - 1
                    if (day < 0) {

                        day = 0
                    }

                    vh.tv_timelimit_service_main_day.text = String.format("%02d", day)
                },250)

                return@Callback true
            })

            val hourHandler = Handler(Handler.Callback {

                val anim = ValueAnimator.ofFloat(0f, -90f, 0f)
                anim.duration = 500
                anim.addUpdateListener {

                    vh.tv_timelimit_service_main_hour.rotationX = anim.animatedValue as Float
                }
                anim.start()

                // Decrements the shown hour. Below zero it wraps to 23 if days remain, otherwise
                // it stays at 0.
                val c = vh.tv_timelimit_service_main_hour.text.toString()
                hour = c.toInt() - 1
                if (hour < 0) {

                    val c1 = vh.tv_timelimit_service_main_day.text.toString()

                    if (c1 == "00") {

                        hour = 0
                    } else {

                        hour = 23
                    }
                }

                // A wrap to 23 is the point where one day is taken off.
                if (hour == 23) {

                    dayHandler.sendEmptyMessage(0)
                }

                // Written 250 ms into the 500 ms flip, when the view is edge-on, so the number
                // changes out of sight.
                Handler().postDelayed({

                    vh.tv_timelimit_service_main_hour.text = String.format("%02d", hour)
                },250)

                return@Callback true
            })

            val minuteHandler = Handler(Handler.Callback {

                val anim = ValueAnimator.ofFloat(0f, -90f, 0f)
                anim.duration = 500
                anim.addUpdateListener {

                    vh.tv_timelimit_service_main_minute.rotationX = anim.animatedValue as Float
                }
                anim.start()

                // Minutes wrap to 59 while any hour or day remains; when both read "00" they stop
                // at 0.
                val c = vh.tv_timelimit_service_main_minute.text.toString()
                min = c.toInt() - 1
                if (min < 0) {

                    val c2 = vh.tv_timelimit_service_main_hour.text.toString()

                    if (c2 == "00") {

                        val c1 = vh.tv_timelimit_service_main_day.text.toString()

                        if (c1 == "00") {

                            min = 0
                        } else {

                            min = 59
                        }
                    } else {

                        min = 59
                    }
                }

                if (min == 59) {

                    hourHandler.sendEmptyMessage(0)
                }

                Handler().postDelayed({

                    vh.tv_timelimit_service_main_minute.text = String.format("%02d", min)
                },250)

                return@Callback true
            })

            val secondHandler = Handler(Handler.Callback {

                val anim = ValueAnimator.ofFloat(0f, -90f, 0f)
                anim.duration = 500
                anim.addUpdateListener {

                    vh.tv_timelimit_service_main_second.rotationX = anim.animatedValue as Float
                }
                anim.start()

                // Example at 01:00:00: seconds wrap to 59 and signal minutes, minutes wrap to 59
                // and signal hours, and hours go from 01 to 00, giving 00:59:59.
                val c = vh.tv_timelimit_service_main_second.text.toString()
                sec = c.toInt() - 1
                if (sec < 0) {

                    val c3 = vh.tv_timelimit_service_main_minute.text.toString()

                    if (c3 == "00") {

                        val c2 = vh.tv_timelimit_service_main_hour.text.toString()

                        if (c2 == "00") {

                            val c1 = vh.tv_timelimit_service_main_day.text.toString()

                            if (c1 == "00") {

                                sec = 0
                            } else {

                                sec = 59
                            }
                        } else {

                            sec = 59
                        }
                    } else {

                        sec = 59
                    }
                }

                // Any tick that leaves 59 seconds takes one minute off.
                if (sec == 59) {

                    minuteHandler.sendEmptyMessage(0)
                }

                Handler().postDelayed({

                    vh.tv_timelimit_service_main_second.text = String.format("%02d", sec)
                },250)

                return@Callback true
            })

            // No timer is started once endTime has passed; the fields then show the clamped zeros
            // set above.
            if (nowTime < item.endTime) {

                // Timer runs its task on its own background thread, so run only sends messages and
                // touches no views directly.
                val countdownTimer = Timer()
                val task = object : TimerTask() {

                    override fun run() {

                        // The Handlers were created in getView without a Looper argument, so they
                        // deliver on the main thread, where getView runs.
                        secondHandler.sendEmptyMessage(0)

                        // Once all four fields read "00", the timer is cancelled, which stops the
                        // ticks. The check runs on the main thread, where the fields change.
                        secondHandler.post {

                            // The text writes lag 250 ms behind their messages, so this check sees
                            // the fields as shown before the current tick.
                            if (vh.tv_timelimit_service_main_day.text == "00" &&
                                    vh.tv_timelimit_service_main_hour.text == "00" &&
                                    vh.tv_timelimit_service_main_minute.text == "00" &&
                                    vh.tv_timelimit_service_main_second.text == "00") {

                                countdownTimer.cancel()
                            }
                        }
                    }
                }
                // The first tick comes one second after binding, and one follows every second
                // after that.
                countdownTimer.schedule(task, 1000, 1000)
                // Stored so the next getView for this holder can cancel the timer.
                countdownTimers[vh] = countdownTimer

                // Also registered per item, so a later countdown for the same item cancels this
                // task.
                item.setCountdownTask(task)
            }

            // Time-limited rows never show the active title, even when they have a tag.
            vh.tv_studio_service_list_active_title.visibility = View.GONE
        } else {

            if (item.hasActiveTag) {

                vh.tv_studio_service_list_active_title.text = item.activeTitle
                vh.tv_studio_service_list_active_title.visibility = View.VISIBLE
                // Tag type 1 gets the first background, and every other value gets the _2 variant.
                vh.tv_studio_service_list_active_title.setBackgroundResource(when(item.activeTagType) {

                    1 -> R.drawable.list_pic_border_active_left_tags_bg
                    else -> R.drawable.list_pic_border_active_left_tags_bg_2
                })

                // The border colour depends on the tag type only here, where type 2 is the sole
                // case picked out. Whether the border shows at all is decided by showBorder below.
                if (item.activeTagType == 2) {

                    vh.iv_service_cover_pic_border.setBackgroundResource(R.drawable.border_active_blue)
                } else {

                    vh.iv_service_cover_pic_border.setBackgroundResource(R.drawable.home_pic_border_active)
                }
            } else {

                vh.tv_studio_service_list_active_title.text = ""
                vh.tv_studio_service_list_active_title.visibility = View.GONE
            }

            // Tagless rows may also show a border when showBorder is set.
            vh.iv_service_cover_pic_border.visibility = (if (item.showBorder) View.VISIBLE else View.GONE)
        }

        vh.priceText.text = price
        // Making the row itself clickable means taps outside the four target areas are consumed
        // and do nothing.
        view.setOnClickListener(NoOpClickListener)

        return view
    }

    /**
     * A single stateless listener shared by every row.
     */
    private object NoOpClickListener : View.OnClickListener {

        override fun onClick(v: View?) {}
    }
}

// A service row's values under the names this adapter reads them by
private val ItemStudioServiceList.description get() = descriShow
private val ItemStudioServiceList.coverUrl get() = picLink
private val ItemStudioServiceList.jointPicUrl get() = mainCoverLink
private val ItemStudioServiceList.regularPrice get() = moneyE
private val ItemStudioServiceList.itemId get() = cltk
/**
 * Read as epoch seconds in getView.
 */
private val ItemStudioServiceList.endTime get() = timelimitEndTime
private val ItemStudioServiceList.showBorder get() = isShowActiveBorder

// Each row's countdown, kept so that a new one replaces (and stops) the old
private val countdownTasks = java.util.WeakHashMap<ItemStudioServiceList, TimerTask>()

/**
 * put returns the task the item held before, if any. That task is cancelled, so each item has at
 * most one live countdown task in this map. Entries drop once an item is no longer strongly
 * referenced.
 */
private fun ItemStudioServiceList.setCountdownTask(task: TimerTask) {
    countdownTasks.put(this, task)?.cancel()
}

// A TextView's line count, set as a property
private var android.widget.TextView.lines: Int
    get() = maxLines
    set(v) = setLines(v)
