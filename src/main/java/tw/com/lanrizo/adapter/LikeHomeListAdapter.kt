/*
 * Binds a list of rows in which each row shows two studio cards side by side: a left card always,
 * and a right card only when its image URL is non-empty. Data enters through addItem into items.
 * The list view then calls getCount and getView, and getView reads every field of a row from the
 * item at that position, cast to StyleConfig. Card sizes come from the screen width kept in
 * PreferenceStore under "setting", images load through Glide, and taps go to Navigator, to
 * ServerApi click logging and to a call dialog built by DialogFactory. The holder field is
 * overwritten on every getView call and describes only the view being bound at that moment.
 */
package tw.com.lanrizo.adapter

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import kotlin.math.floor
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.HolderBase
import tw.com.lanrizo.holder.LikeHome02Holder
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.StyleConfig
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

/**
 * Needs an AppCompatActivity because the Glide transforms take it as a context, while inflation
 * and image loads use its applicationContext.
 */
class LikeHomeListAdapter(var act : AppCompatActivity ) : BaseAdapter() {

    var items = ArrayList<Record2>() // 需要顯示一系列的項目
    /**
     * Set at the start of every getView, either to a new LikeHome02Holder or to the one stored in
     * the recycled view's tag. It is lateinit, so reading it before the first getView throws.
     */
    lateinit var holder: HolderBase
    private var columnCount = 2
    /**
     * Only appends. Nothing here notifies the list, so the caller must call notifyDataSetChanged
     * after adding for the new row to appear.
     */
    fun addItem(item: Record2) { items.add(item) }

    /**
     * A position outside 0 until items.size throws IndexOutOfBoundsException, as ArrayList.get
     * does.
     */
    override fun getItem(position: Int): Any {
        return items.get(position)
    }

    /**
     * The position doubles as the id, so an id follows the slot rather than the item when items
     * are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
         return position.toLong()
    }

    override fun getCount(): Int {
         return items.size
    }

    /**
     * Builds or recycles a row view and fills both cards for the item at position. Every item must
     * be a StyleConfig, because each read casts items[position] and any other Record2 type throws
     * ClassCastException. Images, visibility and listeners are assigned on every call because a
     * recycled view still carries them from an earlier row.
     */
    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // 重用convertView
        var convertView = convertView
        if (convertView == null) {
            // Inflates against parent without attaching, because an adapter returns the view and
            // the list adds it itself.
            convertView = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_like_home_list_02, parent, false)
            this.holder = LikeHome02Holder(convertView!!)
            // convertView設定tag
            convertView.setTag(this.holder)
        } else {
            // A recycled view carries the holder that was set as its tag when it was inflated
            // above. The cast relies on every view passed back in having been made by this method.
            this.holder = convertView.getTag() as LikeHome02Holder
        }
        // Local copy typed as LikeHome02Holder, so the card widgets can be reached without casting
        // the field each time.
        val holder = this.holder as LikeHome02Holder
        // Both cards come from the same item. iconText and label are the left big image and cover,
        // hoverColor and activeColor are the right ones, and width and minSize choose the ask or
        // call button for left and right.
        val leftLogoUrl = (items.get(position) as StyleConfig).iconText
        val rightV2LogoUrl = (items.get(position) as StyleConfig).hoverColor
        val leftCallNumbers = (items.get(position) as StyleConfig).label
        val call2Numbers = (items.get(position) as StyleConfig).activeColor
        val v2_sum = (items.get(position) as StyleConfig).width
        val v1_sum = (items.get(position) as StyleConfig).minSize

        // The screen size is read from stored settings on every bind, and all sizes below are
        // derived from widthPixels.
        val widthPixels: Int = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        val heightPixels: Int = PreferenceStore.loadSetting("setting", "heightPixels").toInt()
        // Each card is 43% of the screen width, and its image is 74% of that tall. For widthPixels
        // 1080, width = 464, and height = 1080 * 0.43 * 0.74 = 343.656, truncated to 343.
        val width = (widthPixels * 0.43).toInt()
        val height = (widthPixels * 0.43 * 0.74).toInt()
        // Resetting all four images first keeps a recycled view from showing the previous row's
        // pictures while new loads are in flight. It also leaves the right images as placeholders
        // when that card is hidden.
        this.holder.leftBigButton.setImageResource(R.drawable.loading_pic)
        this.holder.leftCover.setImageResource(R.drawable.loading_pic)
        this.holder.rightBigButton.setImageResource(R.drawable.loading_pic)
        this.holder.rightCover.setImageResource(R.drawable.loading_pic)

        holder.leftBigButton.layoutParams = FrameLayout.LayoutParams(width , height*1)
        // Glide decodes at the card size, center-crops, then rounds the corners with a radius of 6
        // dp converted to pixels.
        Glide.with(act.applicationContext).load(leftLogoUrl).placeholder(R.drawable.loading_pic)
            .override(width, height*1)
            .bitmapTransform(CenterCrop(act),
                RoundedCornersTransform(act,DensityTools.helper.dpToPx(6f).toInt(), 0, 1))
            .into(holder.leftBigButton)
        // The cover is a square of 51% of the image height, pinned to the bottom centre of the
        // frame. With height 343 that is 174 pixels a side.
        var rectangle = FrameLayout.LayoutParams((height * 0.51).toInt() ,
            (height * 0.51).toInt(), Gravity.NO_GRAVITY)

        rectangle.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        holder.leftCover.layoutParams = rectangle
        Glide.with(act.applicationContext).load(leftCallNumbers ).dontAnimate().placeholder(R.drawable.loading_pic).override(
            (height * 0.51).toInt(),
            (height * 0.51).toInt()
        ).centerCrop().into(holder.leftCover)
        // The frame adds 0.62 * 0.23 of the image height below the image for the name and buttons.
        // With height 343 that is 343 + 48 = 391.
        var mainLayoutParams =
            LinearLayout.LayoutParams(width, height + (height * 0.62 * 0.23).toInt(), 0.0f)
        holder.leftFrame.setLayoutParams(mainLayoutParams)

        // The frame, star area and name all open the left studio with prefix. Listeners read
        // items[position] when tapped, not when bound, so they see whatever item sits at that
        // position at tap time.
        holder.leftFrame.setOnClickListener(){
            Navigator.openStudioHome((items.get(position) as StyleConfig).prefix )}
        holder.leftStartMain.setOnClickListener(){
            Navigator.openStudioHome((items.get(position) as StyleConfig).prefix )}
        holder.leftName.setOnClickListener(){
            Navigator.openStudioHome((items.get(position) as StyleConfig).prefix )}
        // Logs the ask click with an empty callback, then opens message detail with prefix, badge,
        // and whether padding's string form equals "2020".
        holder.leftAskMain.setOnClickListener(){
            ServerApi.logClickEvent("like_home_studiolist","ask_studio") {}
            Navigator.openMsgDetail(
                (items.get(position) as StyleConfig).prefix,
                (items.get(position) as StyleConfig).badge,
                (items.get(position) as StyleConfig).padding.toString() == "2020"

            )
        }
        // extra is the preferred number and header is used only when extra is empty. If both are
        // empty, the call button shows a toast instead of a dialog.
        var leftCallNumber = (items.get(position) as StyleConfig).extra
        if (leftCallNumber == ""){
            leftCallNumber = (items.get(position) as StyleConfig).header
        }
        holder.leftCallMain.setOnClickListener(){
            ServerApi.logClickEvent("like_home_studiolist","call_studio") {}
            if (leftCallNumber == ""){
                ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
            }else {
                // The dialog content is set up inside the createDismissDialog callback, where it
                // refers to the dialog, and show is called only after that setup.
                DialogFactory()
                    .createDismissDialog(R.layout.alert_studio_call_v2) {
                        // For "02-1234,567" there are two parts. The message shows "02-1234 轉 567"
                        // and, on a second line, the extension prompt with 567. With one part, or
                        // three or more, only the first part is shown.
                        val msg = leftCallNumber.split(",")
                        val obj = it
                        // The message width is 80% of the screen width, for example 864 pixels
                        // when widthPixels is 1080.
                        var llp = LinearLayout.LayoutParams(
                            (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.8).toInt(),
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            0.0f
                        )
                        obj.findViewById<TextView>(R.id.tv_studio_call_msg).layoutParams = llp
                        if (msg.size == 2) {
                            obj.findViewById<TextView>(R.id.tv_studio_call_msg).text =
                                msg[0] + " 轉 " + msg[1]
                            obj.findViewById<TextView>(R.id.tv_studio_call_msg).append(
                                "\n接通後請撥分機 " + msg[1])
                        } else {
                            obj.findViewById<TextView>(R.id.tv_studio_call_msg).text = msg[0]
                        }
                        // Only msg[0], the part before the first comma, is passed to dialPhone,
                        // and the extension is left for the user to dial after connecting. A
                        // number with no comma is dialed whole.
                        obj.findViewById<TextView>(R.id.tv_to_call).setOnClickListener {
                            ServerApi.logClickEvent("like_home_studiolist","to_call_studio") {}

                            Navigator.dialPhone(msg[0])
                        }
                        // Cancel closes the dialog without dialing or logging.
                        obj.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {  obj.dismiss()  }
                    }.show()
            }
        }

        // A width of exactly 1 shows the ask button and hides call, and any other value does the
        // reverse. Exactly one of the two is visible.
        if (v2_sum == 1) {
            holder.leftAskMain.visibility = View.VISIBLE
            holder.leftCallMain.visibility = View.GONE
        } else {
            holder.leftAskMain.visibility = View.GONE
            holder.leftCallMain.visibility = View.VISIBLE
        }
        holder.leftName.text = (items.get(position) as StyleConfig).badge
        // The first star icon lights when margin is positive. margin also appears as the count in
        // parentheses and, when zero, swaps the score and count for the no-rating view.
        if ((items.get(position) as StyleConfig).margin >0){
            holder.leftStart00.setImageResource(R.drawable.start)
        }else{
            holder.leftStart00.setImageResource(R.drawable.start_def)
        }

        // spacing is shown with one decimal, for example 3.56 as "3.6".
        holder.leftEvaluateStar.text = String.format("%.1f", (items.get(position) as StyleConfig).spacing.toDouble())
        holder.leftEvaluateCount.text = "(" + (items.get(position) as StyleConfig).margin + ")"
        if ((items.get(position) as StyleConfig).margin == 0) {
            holder.leftEvaluateStar.visibility = View.GONE
            holder.leftEvaluateCount.visibility = View.GONE
            holder.leftNoEvaluateCount.visibility = View.VISIBLE
        } else {
            holder.leftEvaluateStar.visibility = View.VISIBLE
            holder.leftEvaluateCount.visibility = View.VISIBLE
            holder.leftNoEvaluateCount.visibility = View.GONE
        }
        // floor(spacing) picks how many of the five stars are full, and the next star is half when
        // a fraction remains. For 3.5, floor is 3: three full stars, a half fourth since 3.5 - 3 >
        // 0, and an empty fifth, while 3.0 leaves the fourth empty. A value below 0, or of 6 or
        // more, matches no branch and leaves the star images as they were.
        when (floor((items[position] as StyleConfig).spacing.toDouble()).toInt()) {
            0 -> {
                holder.leftStart01.setImageResource(if ((items[position] as StyleConfig).spacing - 0 > 0) R.drawable.start_half else R.drawable.start_def)
                holder.leftStart02.setImageResource(R.drawable.start_def)
                holder.leftStart03.setImageResource(R.drawable.start_def)
                holder.leftStart04.setImageResource(R.drawable.start_def)
                holder.leftStart05.setImageResource(R.drawable.start_def)
            }

            1 -> {
                holder.leftStart01.setImageResource(R.drawable.start)
                holder.leftStart02.setImageResource(if ((items[position] as StyleConfig).spacing - 1 > 0) R.drawable.start_half else R.drawable.start_def)
                holder.leftStart03.setImageResource(R.drawable.start_def)
                holder.leftStart04.setImageResource(R.drawable.start_def)
                holder.leftStart05.setImageResource(R.drawable.start_def)
            }

            2 -> {
                holder.leftStart01.setImageResource(R.drawable.start)
                holder.leftStart02.setImageResource(R.drawable.start)
                holder.leftStart03.setImageResource(if ((items[position] as StyleConfig).spacing - 2 > 0) R.drawable.start_half else R.drawable.start_def)
                holder.leftStart04.setImageResource(R.drawable.start_def)
                holder.leftStart05.setImageResource(R.drawable.start_def)
            }

            3 -> {
                holder.leftStart01.setImageResource(R.drawable.start)
                holder.leftStart02.setImageResource(R.drawable.start)
                holder.leftStart03.setImageResource(R.drawable.start)
                holder.leftStart04.setImageResource(if ((items[position] as StyleConfig).spacing - 3 > 0) R.drawable.start_half else R.drawable.start_def)
                holder.leftStart05.setImageResource(R.drawable.start_def)
            }

            4 -> {
                holder.leftStart01.setImageResource(R.drawable.start)
                holder.leftStart02.setImageResource(R.drawable.start)
                holder.leftStart03.setImageResource(R.drawable.start)
                holder.leftStart04.setImageResource(R.drawable.start)
                holder.leftStart05.setImageResource(if ((items[position] as StyleConfig).spacing - 4 > 0) R.drawable.start_half else R.drawable.start_def)
            }

            // Any spacing from 5.0 up to below 6 lands here, and any fraction above 5 is not shown
            // because there is no sixth star.
            5 -> {
                holder.leftStart01.setImageResource(R.drawable.start)
                holder.leftStart02.setImageResource(R.drawable.start)
                holder.leftStart03.setImageResource(R.drawable.start)
                holder.leftStart04.setImageResource(R.drawable.start)
                holder.leftStart05.setImageResource(R.drawable.start)
            }
        }

        // The right card's images, sizes and listeners are bound only when its image URL is
        // non-empty. Otherwise the branch further down hides it.
        if (rightV2LogoUrl != "") {
            holder.rightBigButton.layoutParams = FrameLayout.LayoutParams(width , height*1)
            Glide.with(act.applicationContext).load(rightV2LogoUrl).placeholder(R.drawable.loading_pic)
                .override(width, height)
                .bitmapTransform(CenterCrop(act),
                    RoundedCornersTransform(act,DensityTools.helper.dpToPx(6f).toInt(), 0, 1))
                .into(holder.rightBigButton)

            // Same sizing as the left cover: a bottom-centred square of 51% of the image height.
            var v2RectAngle = FrameLayout.LayoutParams(
                ((height * 0.51).toInt() ), ((height * 0.51).toInt()), Gravity.NO_GRAVITY
            )
            v2RectAngle.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            holder.rightCover.layoutParams = v2RectAngle
            Glide.with(act.applicationContext).load(call2Numbers).dontAnimate().placeholder(R.drawable.loading_pic).override(
                (height * 0.51).toInt(),
                (height * 0.51).toInt()
            ).centerCrop().into(holder.rightCover)
            val llp2V2 = LinearLayout.LayoutParams(
                width, height + (height * 0.62 * 0.23).toInt(), 0.0f
            )
            holder.rightFrame.setLayoutParams(llp2V2)
            // Right card taps pass pressedColor where the left card passes prefix.
            holder.rightFrame.setOnClickListener() {
                Navigator.openStudioHome((items.get(position) as StyleConfig).pressedColor)
            }
            holder.rightStartMain.setOnClickListener() {
                Navigator.openStudioHome((items.get(position) as StyleConfig).pressedColor)
            }
            holder.rightName.setOnClickListener() {
                Navigator.openStudioHome((items.get(position) as StyleConfig).pressedColor)
            }
            // Mirrors the left ask button, using pressedColor, focusColor and topInset in place of
            // prefix, badge and padding.
            holder.rightAskMain.setOnClickListener() {
                ServerApi.logClickEvent("like_home_studiolist", "ask_studio") {}
                Navigator.openMsgDetail(
                    (items.get(position) as StyleConfig).pressedColor,
                    (items.get(position) as StyleConfig).focusColor,
                    (items.get(position) as StyleConfig).topInset.toString() == "2020"
                )
            }

            // subtext is preferred and text is the fallback. If both are empty, the toast is shown
            // instead of a dialog.
            var rightCallNumber = (items.get(position) as StyleConfig).subtext
            if (rightCallNumber == ""){
                rightCallNumber = (items.get(position) as StyleConfig).text
            }
            holder.rightCallMain.setOnClickListener() {
                ServerApi.logClickEvent("like_home_studiolist", "call_studio") {}
                if (rightCallNumber == "") {
                    ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
                } else {

                    DialogFactory()
                        .createDismissDialog(R.layout.alert_studio_call_v2) {
                            // Splits and shows the number exactly as the left dialog does. Two
                            // comma parts give number and extension, and any other count shows
                            // only the first part.
                            val msg = rightCallNumber.split(",")
                            val obj = it
                            var llp = LinearLayout.LayoutParams(
                                (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.8).toInt(),
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                0.0f
                            )
                            obj.findViewById<TextView>(R.id.tv_studio_call_msg).layoutParams = llp
                            if (msg.size == 2) {
                                obj.findViewById<TextView>(R.id.tv_studio_call_msg).text =
                                    msg[0] + " 轉 " + msg[1]
                                obj.findViewById<TextView>(R.id.tv_studio_call_msg).append(
                                    "\n接通後請撥分機 " + msg[1])
                            } else {
                                obj.findViewById<TextView>(R.id.tv_studio_call_msg).text = msg[0]
                            }
                            obj.findViewById<TextView>(R.id.tv_to_call).setOnClickListener {
                                ServerApi.logClickEvent("like_home_studiolist", "to_call_studio") {}
                                Navigator.dialPhone(msg[0])
                            }
                            obj.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { obj.dismiss() }
                        }.show()
                }
            }
        }
        // Checked again so the right card's buttons, name and rating are set only when its images
        // and listeners were set above.
        if (rightV2LogoUrl != "") {
            // minSize plays the role for the right card that width plays for the left.
            if (v1_sum == 1) {
                holder.rightAskMain.visibility = View.VISIBLE
                holder.rightCallMain.visibility = View.GONE
            } else {
                holder.rightAskMain.visibility = View.GONE
                holder.rightCallMain.visibility = View.VISIBLE
            }
            // focusColor is the right card's name, the same value passed to openMsgDetail above.
            holder.rightName.text = (items.get(position) as StyleConfig).focusColor
            // leftInset is the right card's review count, used the way margin is on the left: it
            // lights the first star icon, fills the count text and swaps in the no-rating view
            // when zero.
            if ( (items.get(position) as StyleConfig).leftInset >0){
                holder.rightStart00.setImageResource(R.drawable.start)
            }else{
                holder.rightStart00.setImageResource(R.drawable.start_def)
            }
            // opacity is the right card's score. It is formatted and turned into stars the same
            // way as spacing on the left, including what happens outside 0 to 5.
            holder.rightEvaluateStar.text = String.format("%.1f",  (items.get(position) as StyleConfig).opacity.toDouble())
            holder.rightEvaluateCount.text = "(" +  (items.get(position) as StyleConfig).leftInset + ")"
            if ( (items.get(position) as StyleConfig).leftInset == 0) {
                holder.rightEvaluateStar.visibility = View.GONE
                holder.rightEvaluateCount.visibility = View.GONE
                holder.rightNoEvaluateCount.visibility = View.VISIBLE
            } else {
                holder.rightEvaluateStar.visibility = View.VISIBLE
                holder.rightEvaluateCount.visibility = View.VISIBLE
                holder.rightNoEvaluateCount.visibility = View.GONE
            }
            when (floor((items[position] as StyleConfig).opacity.toDouble()).toInt()) {
                0 -> {
                    holder.rightStart01.setImageResource(if ((items[position] as StyleConfig).opacity - 0 > 0) R.drawable.start_half else R.drawable.start_def)
                    holder.rightStart02.setImageResource(R.drawable.start_def)
                    holder.rightStart03.setImageResource(R.drawable.start_def)
                    holder.rightStart04.setImageResource(R.drawable.start_def)
                    holder.rightStart05.setImageResource(R.drawable.start_def)
                }

                1 -> {
                    holder.rightStart01.setImageResource(R.drawable.start)
                    holder.rightStart02.setImageResource(if ((items[position] as StyleConfig).opacity - 1 > 0) R.drawable.start_half else R.drawable.start_def)
                    holder.rightStart03.setImageResource(R.drawable.start_def)
                    holder.rightStart04.setImageResource(R.drawable.start_def)
                    holder.rightStart05.setImageResource(R.drawable.start_def)
                }

                2 -> {
                    holder.rightStart01.setImageResource(R.drawable.start)
                    holder.rightStart02.setImageResource(R.drawable.start)
                    holder.rightStart03.setImageResource(if ((items[position] as StyleConfig).opacity - 2 > 0) R.drawable.start_half else R.drawable.start_def)
                    holder.rightStart04.setImageResource(R.drawable.start_def)
                    holder.rightStart05.setImageResource(R.drawable.start_def)
                }

                3 -> {
                    holder.rightStart01.setImageResource(R.drawable.start)
                    holder.rightStart02.setImageResource(R.drawable.start)
                    holder.rightStart03.setImageResource(R.drawable.start)
                    holder.rightStart04.setImageResource(if ((items[position] as StyleConfig).opacity - 3 > 0) R.drawable.start_half else R.drawable.start_def)
                    holder.rightStart05.setImageResource(R.drawable.start_def)
                }

                4 -> {
                    holder.rightStart01.setImageResource(R.drawable.start)
                    holder.rightStart02.setImageResource(R.drawable.start)
                    holder.rightStart03.setImageResource(R.drawable.start)
                    holder.rightStart04.setImageResource(R.drawable.start)
                    holder.rightStart05.setImageResource(if ((items[position] as StyleConfig).opacity - 4 > 0) R.drawable.start_half else R.drawable.start_def)
                }

                5 -> {
                    holder.rightStart01.setImageResource(R.drawable.start)
                    holder.rightStart02.setImageResource(R.drawable.start)
                    holder.rightStart03.setImageResource(R.drawable.start)
                    holder.rightStart04.setImageResource(R.drawable.start)
                    holder.rightStart05.setImageResource(R.drawable.start)
                }

            }
            // Made visible explicitly because a recycled view may have been hidden by an earlier
            // row that had no right card.
            holder.rightMainLayout.visibility = View.VISIBLE
        }
        else{
            // INVISIBLE rather than GONE keeps the hidden card's space in the layout. The image
            // size is still set so that the empty slot measures like a shown one.
            holder.rightBigButton.layoutParams = FrameLayout.LayoutParams(width , height*1)
            holder.rightMainLayout.visibility = View.INVISIBLE
        // 沒有第二張圖
        }
        // convertView is non-null here, either passed in or inflated above.
        return convertView!!
    }
}
