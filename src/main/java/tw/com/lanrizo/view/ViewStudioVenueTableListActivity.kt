/*
 * Shows one studio's venue tables as a list of tappable rows, with a bottom bar for the studio's
 * name, cover, star rating, phone call, ask and reservation actions. The layout is applied by
 * applyLayout when the object is constructed and again on every onResume. onCreate creates a
 * StudioVenueTableListPresenter, settles the extras (intent extras, replaced by deep-link extras
 * when those are non-empty), and only then passes them to presenter.onCreate. bindStudioInfo fills
 * the screen from a StudioInfo, and refreshView attaches the header, cover, ask and reservation
 * click handlers; the bottomInfoBound flag keeps the bottom bar from being filled more than once.
 */
package tw.com.lanrizo.view

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import de.hdodenhof.circleimageview.CircleImageView

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.StudioInfo
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.StudioVenueTableListPresenter
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker

class ViewStudioVenueTableListActivity : ActivityAppCompat(), ViewSearchCallback {
    /**
     * Assigned in onCreate, so onResume and onDestroy depend on onCreate having run first. Code
     * that needs the page key or the target id casts this to StudioVenueTableListPresenter, and
     * that cast only holds because onCreate assigns that subtype.
     */
    lateinit var presenter: MainTabPresenter
    /**
     * Becomes true after the first bindStudioInfo call and is never reset here. Later calls skip
     * the bottom bar, so its name, cover, stars and phone number stay those of the first
     * StudioInfo.
     */
    private var bottomInfoBound = false
    /**
     * Must be declared above the init block, because Kotlin runs property initializers and init
     * blocks in declaration order and applyLayout reads this value.
     */
    private var layoutRes = R.layout.act_studio_venue_table_list
    /**
     * Defaults to an empty Bundle, so presenter.onCreate always gets a non-null bundle even when
     * the intent has no extras.
     */
    var extras: Bundle = Bundle()
    /**
     * Filled in bindStudioInfo and read when the call button is clicked. It may hold a number and
     * an extension separated by a comma.
     */
    var phoneNumber: String = ""
        private set

    /**
     * Runs while the object is being constructed, before onCreate, so the layout is registered
     * with ActivityHolder before any lifecycle callback.
     */
    init {
        applyLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = StudioVenueTableListPresenter(this)
        // The extras are copied only when present; otherwise the empty default is kept.
        if (getIntent().extras != null) {
            extras = getIntent().getExtras()!!
        }

        // A local function lets the same finishing step run either right away or from inside the
        // deep-link callback. This keeps presenter.onCreate from seeing the extras before the deep
        // link has had a chance to replace them.
        fun onDone() {
            presenter.onCreate(extras)
            snackbar_view = findViewById<View>(ViewIds.container_push_show) as CoordinatorLayout
        }

        // Non-empty deep-link extras replace the intent extras as a whole rather than merging with
        // them; empty ones leave the intent extras in place. onDone is called only from the
        // callback, so presenter.onCreate waits until handleDeepLink invokes it.
        if (getIntent().data != null) {
            Navigator.handleDeepLink(getIntent().data!!) { newExtras ->
                if (!newExtras.isEmpty()) {
                    extras = newExtras
                }
                onDone()
            }
        } else {
            onDone()
        }
    }

    /**
     * Also called from onResume, so the layout is registered again every time the activity returns
     * to the foreground.
     */
    fun applyLayout() {
        ActivityAppCompat.ActivityHolder.setActivityWithLayout(this@ViewStudioVenueTableListActivity, layoutRes)
    }

   /**
    * Reads the screen size stored as strings under "setting". Integer.parseInt throws
    * NumberFormatException if a value is missing or not numeric. The item name becomes the page
    * key that the ask and reservation handlers later pass to openMsgDetail.
    */
   fun bindStudioInfo(item: StudioInfo){
       var widthPixels = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels"))
       var heightPixels = Integer.parseInt(PreferenceStore.loadSetting("setting", "heightPixels"))
       (presenter as StudioVenueTableListPresenter).setPageKey(item.name)

       // This visibility has to be set before the reservation-tips block below, because that block
       // reads it to choose the tips' right margin.
       if(item.isAskEnabled){
           (findViewById<View>(ViewIds.bt_venue_table_list_ask) as Button)?.visibility = View.VISIBLE
       }
       else{
           (findViewById<View>(ViewIds.bt_venue_table_list_ask) as Button)?.visibility = View.GONE
       }

       // data update
       if (item.type.equals("2004") && item.venueTables.size > 0 ){

           // Rows are built only when type equals "2004" and there is at least one venue table.
           // Each row is added to ll_venue_table_list and none are removed here, so every call
           // appends another full set.
           for ( c in item.venueTables ) {
               // Inflating with a null parent and attachToRoot false drops the layout attributes
               // of the row's XML root, so the list's default layout params apply when addView
               // adds the row.
               var rowView_item = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_studio_venue_table, null, false)
               rowView_item.findViewById<TextView>(ViewIds.tv_venue_table_title).text = c.title

               // INVISIBLE, not GONE, keeps the badge's space, so titles line up whether or not a
               // 3D space is set.
               rowView_item.findViewById<TextView>(ViewIds.tv_is_3dspace).visibility = if (c.get3dSpace().equals("")) View.INVISIBLE else View.VISIBLE
               var tablesText = ""

               if (c.status.equals("")) {
               } else {

               }

               // Concatenating with an empty string turns the count into text, for example 3
               // becomes "3".
               var mergeCountText = "" + c.mergeCount

               // A range is shown only when both bounds are non-empty and not "0". For example,
               // min "10" and max "10" give "10"; min "8" and max "12" give "8~12"; a max of "0"
               // gives "" and hides the label.
               if (!c.minTables.equals("0") && !c.maxTables.equals("0") && !c.minTables.equals("") && !c.maxTables.equals("")) {
                   if( c.minTables == c.maxTables ) {
                       tablesText = c.minTables.toString()
                   } else {
                       tablesText = c.minTables.toString() + "~" + c.maxTables.toString()
                   }
               } else {
                   tablesText = ""
               }


               // The placeholder icon depends on picAlt, not picUrl, so both images can be visible
               // for the same row.
               if (c.picAlt.equals("")) {
                   rowView_item.findViewById<ImageView>(ViewIds.ib_venue_table_pic_null).visibility = View.VISIBLE
               } else {
                   rowView_item.findViewById<ImageView>(ViewIds.ib_venue_table_pic_null).visibility = View.GONE
               }

               // Nothing is changed for an empty URL. Otherwise the image is shown at a fixed 88dp
               // square; FrameLayout params are used, which matches a FrameLayout parent in the
               // row layout.
               if (c.picUrl.equals("")) {

               } else {

                   rowView_item.findViewById<ImageView>(ViewIds.iv_venue_table_pic).visibility = View.VISIBLE
                   rowView_item.findViewById<ImageView>(ViewIds.iv_venue_table_pic).setLayoutParams(FrameLayout.LayoutParams(DensityTools.helper.dpToPx(88f).toInt(), DensityTools.helper.dpToPx(88f).toInt()))
                   // Uses the Glide 3 request API: center crop first, then rounded corners of 6dp.
                   // The request is bound to the application context, so Glide ties it to the
                   // application's lifecycle rather than this activity's.
                   Glide.with(ActivityAppCompat.ActivityHolder.currentActivity().applicationContext)
                           .load(c.picUrl)
                           .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(ActivityAppCompat.ActivityHolder.currentActivity() as Context), RoundedCornersTransform(ActivityAppCompat.ActivityHolder.currentActivity() as Context, DensityTools.helper.dpToPx(6f).toInt(), 0, 0))
                           .listener(ImageLoadListener())
                           .into(rowView_item.findViewById<ImageView>(ViewIds.iv_venue_table_pic))
               }

               if (mergeCountText.equals("")) {
                   rowView_item.findViewById<TextView>(ViewIds.tv_merge_info_and_pillar).visibility = View.INVISIBLE
               } else {
                   rowView_item.findViewById<TextView>(ViewIds.tv_merge_info_and_pillar).text = mergeCountText
               }

               // An empty range hides the label; otherwise the text is shown after a fixed label
               // prefix.
               if (tablesText.equals("")) {
                   rowView_item.findViewById<TextView>(ViewIds.tv_tables_min_and_max).visibility = View.INVISIBLE
               } else {
                   rowView_item.findViewById<TextView>(ViewIds.tv_tables_min_and_max).text = "桌數：" + tablesText
               }



               // The title link and the whole row (below) behave the same: hide the reservation
               // tips, log the event with an empty bundle, and open the table by studio id and
               // table id. Kotlin's for loop gives each iteration its own c, so each listener
               // opens its own table.
               rowView_item.findViewById<TextView>(ViewIds.tv_go_venue_table_detail).setOnClickListener(object : View.OnClickListener {
                   override fun onClick(view: View) {
                       (findViewById<View>(ViewIds.ll_reservation_tips) as LinearLayout).setVisibility(View.GONE)

                       var bundle = Bundle()
                       ServerApi.logEventWithBundle("studio_venue_table", "venue_table_detail", bundle) {
                       }
                       Navigator.openStudioVenueTable(item.id, c.id)
                   }
               })

               rowView_item.setOnClickListener(object : View.OnClickListener {
                   override fun onClick(view: View) {
                       (findViewById<View>(ViewIds.ll_reservation_tips) as LinearLayout).setVisibility(View.GONE)

                       var bundle = Bundle()
                       ServerApi.logEventWithBundle("studio_venue_table", "venue_table_detail", bundle) {
                       }
                       Navigator.openStudioVenueTable(item.id, c.id)
                   }
               })

               (findViewById<View>(ViewIds.ll_venue_table_list) as LinearLayout)?.addView(rowView_item)
           }
       }

       // data style
       if (!bottomInfoBound) {
           (findViewById<View>(ViewIds.tv_studio_name_all_bottom) as TextView)?.text = item.name
           // The thumbnail is 53% of 18% of the stored screen width. For example, a width of 1080
           // gives picSize 194 (194.4 truncated) and thumb 102 (102.82 truncated). The same size
           // is used for the cover's layout params and for Glide's override, so the bitmap matches
           // the view.
           var picSize:Int = (widthPixels * .18).toInt()
           var thumb: Int =  (picSize * .53).toInt()

           var imgLParams = LinearLayout.LayoutParams(thumb,thumb, 0f)

           (findViewById<View>(ViewIds.iv_cover_pic_bottom) as CircleImageView)?.setLayoutParams(imgLParams)
           // dontAnimate skips the placeholder-to-image fade, which suits the CircleImageView.
           Glide.with(ActivityAppCompat.ActivityHolder.currentActivity().applicationContext)
               .load(item.coverUrl)
               .dontAnimate()
               .placeholder(R.drawable.loading_pic)
               .override(thumb, thumb).centerCrop()
               .into((findViewById<View>(ViewIds.iv_cover_pic_bottom) as CircleImageView))


           (findViewById<View>(ViewIds.tv_evaluate02_star_str) as TextView)?.text = String.format("%.1f", item.rating.toDouble())
           (findViewById<View>(ViewIds.tv_evaluate02_count) as TextView)?.text = "(" + item.ratingCount + ")"

           // With zero ratings, the score and count are hidden and the no-rating text is shown
           // instead.
           if (item.ratingCount == 0) {
               (findViewById<View>(ViewIds.tv_evaluate02_star_str) as TextView)?.visibility = View.GONE
               (findViewById<View>(ViewIds.tv_evaluate02_count) as TextView)?.visibility = View.GONE
               (findViewById<View>(ViewIds.tv_no_evaluate02_count) as TextView)?.visibility = View.VISIBLE
           }

           (findViewById<View>(ViewIds.iv_start02_00) as ImageView)?.setImageResource(if (item.ratingCount > 0) R.drawable.start else R.drawable.start_def)


           // The floor of the rating sets how many of stars 01–05 are full; the next star is half
           // if anything is left over. For example, 3.4 gives stars 01–03 full, star 04 half and
           // star 05 empty, while 4.0 gives four full and one empty. A value outside 0–5 matches
           // no branch, and the stars keep their previous images.
           when (Math.floor(item.rating.toDouble()).toInt()) {
               0 -> {(findViewById<View>(ViewIds.iv_start02_01) as ImageView)?.setImageResource(if (item.rating - 0 > 0) R.drawable.start_half else R.drawable.start_def)
                   (findViewById<View>(ViewIds.iv_start02_02) as ImageView)?.setImageResource(R.drawable.start_def)
                   (findViewById<View>(ViewIds.iv_start02_03) as ImageView)?.setImageResource(R.drawable.start_def)
                   (findViewById<View>(ViewIds.iv_start02_04) as ImageView)?.setImageResource(R.drawable.start_def)
                   (findViewById<View>(ViewIds.iv_start02_05) as ImageView)?.setImageResource(R.drawable.start_def) }

               1 -> {(findViewById<View>(ViewIds.iv_start02_01) as ImageView)?.setImageResource(R.drawable.start)
                   (findViewById<View>(ViewIds.iv_start02_02) as ImageView)?.setImageResource(if (item.rating - 1 > 0) R.drawable.start_half else R.drawable.start_def)
                   (findViewById<View>(ViewIds.iv_start02_03) as ImageView)?.setImageResource(R.drawable.start_def)
                   (findViewById<View>(ViewIds.iv_start02_04) as ImageView)?.setImageResource(R.drawable.start_def)
                   (findViewById<View>(ViewIds.iv_start02_05) as ImageView)?.setImageResource(R.drawable.start_def) }

               2 -> {(findViewById<View>(ViewIds.iv_start02_01) as ImageView)?.setImageResource(R.drawable.start)
                   (findViewById<View>(ViewIds.iv_start02_02) as ImageView)?.setImageResource(R.drawable.start)
                   (findViewById<View>(ViewIds.iv_start02_03) as ImageView)?.setImageResource(if (item.rating - 2 > 0) R.drawable.start_half else R.drawable.start_def)
                   (findViewById<View>(ViewIds.iv_start02_04) as ImageView)?.setImageResource(R.drawable.start_def)
                   (findViewById<View>(ViewIds.iv_start02_05) as ImageView)?.setImageResource(R.drawable.start_def) }

               3 -> {(findViewById<View>(ViewIds.iv_start02_01) as ImageView)?.setImageResource(R.drawable.start)
                   (findViewById<View>(ViewIds.iv_start02_02) as ImageView)?.setImageResource(R.drawable.start)
                   (findViewById<View>(ViewIds.iv_start02_03) as ImageView)?.setImageResource(R.drawable.start)
                   (findViewById<View>(ViewIds.iv_start02_04) as ImageView)?.setImageResource(if (item.rating - 3 > 0) R.drawable.start_half else R.drawable.start_def)
                   (findViewById<View>(ViewIds.iv_start02_05) as ImageView)?.setImageResource(R.drawable.start_def) }

               4 -> {(findViewById<View>(ViewIds.iv_start02_01) as ImageView)?.setImageResource(R.drawable.start)
                   (findViewById<View>(ViewIds.iv_start02_02) as ImageView)?.setImageResource(R.drawable.start)
                   (findViewById<View>(ViewIds.iv_start02_03) as ImageView)?.setImageResource(R.drawable.start)
                   (findViewById<View>(ViewIds.iv_start02_04) as ImageView)?.setImageResource(R.drawable.start)
                   (findViewById<View>(ViewIds.iv_start02_05) as ImageView)?.setImageResource(if (item.rating - 4 > 0) R.drawable.start_half else R.drawable.start_def) }

               5 -> {(findViewById<View>(ViewIds.iv_start02_01) as ImageView)?.setImageResource(R.drawable.start)
                   (findViewById<View>(ViewIds.iv_start02_02) as ImageView)?.setImageResource(R.drawable.start)
                   (findViewById<View>(ViewIds.iv_start02_03) as ImageView)?.setImageResource(R.drawable.start)
                   (findViewById<View>(ViewIds.iv_start02_04) as ImageView)?.setImageResource(R.drawable.start)
                   (findViewById<View>(ViewIds.iv_start02_05) as ImageView)?.setImageResource(R.drawable.start) }
           }

           // Set before the phone number and call handler are bound. Everything in this block runs
           // only once, as long as bindStudioInfo is not interrupted by an exception.
           bottomInfoBound = true

           (findViewById<View>(ViewIds.ll_bottom_ask) as LinearLayout).post(Runnable {
           })

           // The backup number is used only when the main number is empty.
           phoneNumber = item.phone
           if (phoneNumber.equals("")) {
               phoneNumber = item.backupPhone
           }


           (findViewById<View>(ViewIds.ib_phone_call) as ImageButton).setOnClickListener(object : View.OnClickListener {
               // The click reads phoneNumber at click time, hides the tips and logs the click.
               // With no number it shows a toast instead of a dialog.
               override fun onClick(v: View) {
                   (findViewById<View>(ViewIds.ll_reservation_tips) as LinearLayout).setVisibility(View.GONE)

                   ServerApi.logClickEvent("studio_service", "call_studio") {}
                   if (phoneNumber.equals("")) {
                       ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
                   } else {
                       // The lambda receives the dialog as it and fills it before show() displays
                       // it.
                       DialogFactory().createDismissDialog(R.layout.alert_studio_call_v2) {
                           // A value with exactly one comma is read as number and extension. For
                           // example, "0212345678,123" shows both parts plus a second line asking
                           // for extension 123. Any other count shows only the first part, which
                           // is the whole string when there is no comma.
                           var phoneList = phoneNumber.split(",")
                           var thisDlg = it
                           // The message is 80% of the stored screen width; a width of 1080 gives
                           // 864.
                           var showCallWidth: Int = (Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels")).toInt() * .8).toInt()
                           var paramsCall = LinearLayout.LayoutParams(showCallWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
                           (thisDlg.findViewById<TextView>(ViewIds.tv_studio_call_msg))!!.setLayoutParams(paramsCall)
                           if (phoneList.size == 2) {
                               (thisDlg.findViewById<TextView>(ViewIds.tv_studio_call_msg)).text = phoneList.get(0) + " 轉 " + phoneList.get(1)
                               (thisDlg.findViewById<TextView>(ViewIds.tv_studio_call_msg)).append("\n接通後請撥分機 " + phoneList.get(1))
                           } else {
                               (thisDlg.findViewById<TextView>(ViewIds.tv_studio_call_msg)).text = phoneList.get(0)
                           }
                           (thisDlg.findViewById<TextView>(ViewIds.tv_to_call))!!.setOnClickListener(object : View.OnClickListener {
                               override fun onClick(view: View) {
                                   ServerApi.logClickEvent("studio_service", "to_call_studio") {}
                                   // Only the first part is dialed, so the extension is left for
                                   // the user to enter after the call connects, as the dialog text
                                   // says.
                                   Navigator.dialPhone(phoneList.get(0))
                               }
                           })
                           (thisDlg.findViewById<TextView>(ViewIds.tv_cancel))!!.setOnClickListener(object : View.OnClickListener {
                               override fun onClick(view: View) {
                                   thisDlg?.dismiss()
                               }
                           })
                       }.show()
                   }
               }
           })
       }

       (findViewById<View>(ViewIds.ll_reservation_tips) as LinearLayout).setVisibility(View.GONE)
       // The reservation bar is shown, and the cover hidden, only when the studio has
       // hasReservationless and the stored role is not "2". The tips were hidden just above, so
       // each call starts from a hidden state.
       if ( item.hasReservationless && PreferenceStore.loadSetting("login_data", "role") != "2" ) {
           (findViewById<View>(ViewIds.ll_venue_table_list_reservation) as LinearLayout).setVisibility(View.VISIBLE)
           (findViewById<View>(ViewIds.iv_cover_pic_bottom) as CircleImageView).visibility = View.GONE
       }


       // The tips sit at the bottom-right corner, 55dp above the bottom edge. The right margin is
       // 90dp when the ask button is visible and 12dp otherwise, based on the visibility set at
       // the start of this method.
       if (item.reservationTips != "" && PreferenceStore.loadSetting("login_data", "role") != "2" ) {
           (findViewById<View>(ViewIds.ll_reservation_tips) as LinearLayout).setVisibility(View.VISIBLE)
           (findViewById<View>(ViewIds.tv_reservation_tips) as TextView).setText(item.reservationTips)
           var reservationTipsLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
           reservationTipsLayoutParams.gravity = Gravity.BOTTOM.or(Gravity.RIGHT)
           reservationTipsLayoutParams.bottomMargin = DensityTools.helper.dpToPx(55f).toInt()

           if ((findViewById<View>(ViewIds.bt_venue_table_list_ask) as Button).getVisibility() == View.VISIBLE) {
               reservationTipsLayoutParams.rightMargin = DensityTools.helper.dpToPx(90f).toInt()
           }
           else{
               reservationTipsLayoutParams.rightMargin = DensityTools.helper.dpToPx(12f).toInt()
           }

           (findViewById<View>(ViewIds.ll_reservation_tips) as LinearLayout).layoutParams = reservationTipsLayoutParams
        }

        (findViewById<View>(ViewIds.ll_venue_table_list) as LinearLayout).setVisibility(View.VISIBLE)
        (findViewById<View>(ViewIds.ll_bottom_ask) as LinearLayout).setVisibility(View.VISIBLE)
        (findViewById<View>(ViewIds.il_loading)).setVisibility(View.GONE)
   }

    /**
     * The presenter is released before the framework tears the activity down.
     */
    override fun onDestroy() {
        presenter.onDestroy();
        super.onDestroy()
    }

    /**
     * The layout is registered again and the presenter resumed before super.onResume runs.
     */
    override fun onResume() {
        applyLayout()
        presenter.onResume();
        super.onResume()
    }

    /**
     * Attaches every click handler that does not depend on StudioInfo data. The handlers read the
     * target id and page key from the presenter when clicked, so clicks that happen after
     * bindStudioInfo use that studio's values.
     */
    override fun refreshView() {
        var originalRootView = findViewById<View>(ViewIds.il_head_main)
        // Matches the hardware back path in onKeyDown: log the back event, finish, then track the
        // current user id.
        val backListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                var bundle = Bundle()
                ServerApi.logEventWithBundle("studio_venue_tablelist", "back", bundle) {}
                finish()
                EventTracker.track(Routes.UserSession.getUserId())
            }
        }

        // The back control is searched for inside il_head_main, not across the whole activity.
        var il_head_main = originalRootView.findViewById<LinearLayout>(ViewIds.ll_studio_venue_table_list_prev)
        il_head_main.setOnClickListener(backListener);

        (findViewById<View>(ViewIds.iv_cover_pic_bottom) as CircleImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                (findViewById<View>(ViewIds.ll_reservation_tips) as LinearLayout).setVisibility(View.GONE)

                // The cover and the studio name both open the studio home for the presenter's
                // target id.
                Navigator.openStudioHome((presenter as StudioVenueTableListPresenter).getTargetId())
            }
        })

        (findViewById<View>(ViewIds.ll_studio_name_main) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                (findViewById<View>(ViewIds.ll_reservation_tips) as LinearLayout).setVisibility(View.GONE)

                Navigator.openStudioHome((presenter as StudioVenueTableListPresenter).getTargetId())
            }
        })


        (findViewById<View>(ViewIds.bt_venue_table_list_ask) as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                (findViewById<View>(ViewIds.ll_reservation_tips) as LinearLayout).setVisibility(View.GONE)

                ServerApi.logClickEvent("studio_venue_tablelist", "ask_studio") {}
                var bundle = Bundle()
                // Opens the message screen for the studio, with the page key set in bindStudioInfo
                // and an empty bundle.
                Navigator.openMsgDetail((presenter as StudioVenueTableListPresenter).getTargetId(), (presenter as StudioVenueTableListPresenter).getPageKey(), false, "", bundle)
            }
        })


        (findViewById<View>(ViewIds.ll_venue_table_list_reservation) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ServerApi.logClickEvent("studio_venue_tablelist", "bottom_reservation_studio_2004") {}
                var bundle = Bundle()
                // Same target as the ask button, but the bundle carries other_type set to
                // "reservation".
                bundle.putString("other_type", "reservation")
                Navigator.openMsgDetail((presenter as StudioVenueTableListPresenter).getTargetId(), (presenter as StudioVenueTableListPresenter).getPageKey(), false, "", bundle)
            }
        })
    }

    /**
     * Back is consumed by returning true, so super never sees it; all other keys go through the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            var bundle = Bundle()
            ServerApi.logEventWithBundle("studio_venue_tablelist", "back", bundle) {}
            finish()
            EventTracker.track(Routes.UserSession.getUserId())
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Both callbacks return false, which tells Glide to carry on with its default handling: it
     * sets the loaded image, or the error drawable, on the target itself.
     */
    private class ImageLoadListener : RequestListener<String, GlideDrawable> {
        override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
            return false
        }

    }

}
