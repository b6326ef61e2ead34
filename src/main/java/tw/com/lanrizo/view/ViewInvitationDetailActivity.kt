/*
 * Drives the screen where a user fills in a wedding invitation: six text cells and a run of
 * picture slots in a four-column grid, a pager of page thumbnails, a crop overlay and a share
 * panel. The presenter loads the invitation and calls showInvitationData, which builds the cell
 * list that later handlers read and update through itemAdapter by key name. Each editor (text
 * panel, date picker, time picker, crop overlay) first stores its cell in keyName and currentItem,
 * and the confirming handlers write that cell back and reset both. A picked image passes through
 * the permission request, onActivityResult, rotation fixing and showBitmap before the crop OK
 * handler uploads it. Save, preview and back-save first fold the cells into invitationData with
 * collectDescriptionJson.
 */
package tw.com.lanrizo.view

import tw.com.lanrizo.util.EventTracker
import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.UUID

import kotlinx.android.synthetic.main.act_invitation_detail.*

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder
import tw.com.lanrizo.adapter.InvitationDetailAdapter
import tw.com.lanrizo.adapter.ReparentingPagerAdapter
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.InvitationDefaults as WeddingDefaults
import tw.com.lanrizo.model.InvitationDetailData as Row
import tw.com.lanrizo.model.InvitationPicItem as Slot
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.InvitationDetailItem as Widget2
import tw.com.lanrizo.model.imageUrl
import tw.com.lanrizo.presenter.InvitationDetailPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.transformer.BackgroundToForegroundTransformer
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.DeepLinkTools
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.NetworkUtil
import tw.com.lanrizo.util.PhotoHelper
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.TrackerUtil

class ViewInvitationDetailActivity : ActivityAppCompat(), ViewActionListener {

    /**
     * Declared above the init block so Kotlin has already assigned it when initToolbar runs during
     * construction; placed below init it would still be 0 at that moment and ActivityHolder would
     * receive no layout.
     */
    private val layoutRes = R.layout.act_invitation_detail

    /**
     * Runs while the object is being built, before onCreate, so ActivityHolder has this activity
     * and its layout before the presenter and the handlers use ActivityHolder.currentActivity().
     */
    init {
        initToolbar()
    }

    /**
     * Typed as MainTabPresenter but created as InvitationDetailPresenter in onCreate; the upload,
     * save, preview and delete calls cast it back to that type.
     */
    lateinit var presenter: MainTabPresenter
    /**
     * Built in refreshView; the crop box's touch listener passes each event to it before doing its
     * own drag handling.
     */
    lateinit var mScaleGestureDetector: ScaleGestureDetector

    /**
     * Screen width in pixels read from the stored widthPixels setting in onCreate; the pager, the
     * page thumbnail and the crop preview are all sized as fractions of it.
     */
    var screenWidth = 0
    var type = 0
    /**
     * True while the crop overlay is open; onKeyDown uses it so that Back closes the overlay
     * before anything else.
     */
    var trimShowing = false

    /**
     * Starts empty and is replaced by the intent extras, or by the deep link's extras when those
     * are not empty.
     */
    var extras = Bundle()
    /**
     * Files from the last pick; onActivityResult drops those of 10 MB or more and swaps in rotated
     * copies, and both upload calls send the whole list.
     */
    var imageFiles = ArrayList<File>()
    /**
     * Empty means an invitation without an id: the menu dots and the delete tip stay hidden and
     * showDeleteMenu does nothing.
     */
    var invitationId = ""
    /**
     * keyName and currentItem name the cell an editor is open for; each editor sets them, and its
     * confirm handler writes currentItem back to itemAdapter under keyName and then resets both to
     * empty values.
     */
    var keyName = ""
    var currentItem = Widget2()
    var invitationData = Row()
    private var invitationDataBackup = Row()
    /**
     * Replaced by a new adapter each time showInvitationData runs; the handlers read and update
     * cells through whichever adapter is current.
     */
    var itemAdapter = InvitationDetailAdapter(ActivityHolder.currentActivity())

    /**
     * Last raw screen position of the drag; each move measures the distance from it and then
     * stores the new position.
     */
    var touchX: Float = 0.0f
    var touchY: Float = 0.0f
    /**
     * Counts fingers on the crop box so that only one-finger moves drag it, while pinches are left
     * to the scale detector.
     */
    var pointerCount: Int = 0
    /**
     * Size of the displayed picture, set by showBitmap; the crop box may neither grow past it nor
     * be dragged beyond it.
     */
    var maxWidth = 0
    var maxHeight = 0
    /**
     * True when the picture being cropped is a new pick rather than a slot's saved picture; it is
     * sent with the upload and turns on the stalled-upload check.
     */
    var picEmpty = false
    /**
     * Set by edits and finished uploads and cleared by saves; showBackMenu asks about saving only
     * while it is true.
     */
    var dataChanged = false
    /**
     * Routes the next picked image: true sends it to showPreviewImage as the share cover, false
     * sends it to the crop overlay for the selected slot.
     */
    var sharePicChanged = false
    /**
     * Maximum characters for the open text panel, set by showInputDialog and read by the panel's
     * text watcher.
     */
    var descriptionLimit: Int = 0
    /**
     * Second copy of the stored screen width, passed to the slot upload as the preview width.
     */
    var screenWidthCopy: Int = 0
    /**
     * Height left for the crop preview below the header and above the button bar, computed by
     * showBitmap and sent with slot uploads.
     */
    var previewAreaHeight: Int = 0
    /**
     * Last text that fitted within descriptionLimit; an edit that goes past the limit is rolled
     * back to it.
     */
    var inputDescriptionCache = ""

    // Seconds to wait before a picture upload that is still running is offered for retry.
    val uploadCheckDelay = 20

    /**
     * Used by the back icon; the Back key reaches showBackMenu through onKeyDown instead.
     */
    private val backClickListener = View.OnClickListener { showBackMenu() }

    // Tapping the clear icon at the right edge of the input empties it.
    private val descriptionTouchListener = View.OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            val drawableClick = event.rawX
            // compoundDrawables[2] is the right-hand drawable; a touch within its width from the
            // input's right edge counts as a tap on the clear icon.
            if (drawableClick >= et_invitation_detail_input_descri.right - et_invitation_detail_input_descri.compoundDrawables[2].bounds.width()) {
                et_invitation_detail_input_descri.setText("")
            }
        }
        // Returning false leaves the touch to the input itself, so focus and cursor placement
        // still happen.
        false
    }

    /**
     * Keeps the grid's focused cell in step with the page shown in the pager; the two scroll
     * callbacks are required by the interface and do nothing.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            setPageItem(position)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before showData can run, because showData ends by handing the extras to
        // presenter.onCreate.
        presenter = InvitationDetailPresenter(this)

        // intent.extras is null when the intent carries none, in which case the empty Bundle stays
        // in place.
        if (this.intent.extras != null) {
            extras = this.intent.extras!!
        }

        // Wrapped in a lambda so it can run at once or from the deep-link callback after the
        // extras have been replaced.
        val showData = {
            if (extras.containsKey("invitation_id")) {
                invitationId = extras.getString("invitation_id")!!
            }

            if (extras.containsKey("type")) {
                type = extras.getInt("type")
            }

            if (invitationId != "") {
                tv_dot_fun.visibility = View.VISIBLE
                // The delete tip shows once: an empty stored value means it has not been shown
                // yet, and the value is saved as 1 straight away so later openings skip it.
                if (PreferenceStore.loadSetting("refData", "invitation_detail_del_guide_show") == "") {
                    tv_invitation_detail_del_tips.visibility = View.VISIBLE
                    PreferenceStore.saveSetting("refData", "invitation_detail_del_guide_show", "1")
                    // The tip stays for 3.5 s after it appears and then fades out over 500 ms.
                    Handler().postDelayed({
                        TrackerUtil.fadeOut(tv_invitation_detail_del_tips, 500L)
                    }, 3500)
                }
            } else {
                tv_dot_fun.visibility = View.GONE
                tv_invitation_detail_del_tips.visibility = View.GONE
            }

            presenter.onCreate(extras)
        }

        // A deep link carries its own parameters; they replace the intent extras only when parsing
        // yields at least one key, otherwise the original extras are used.
        if (this.intent.data != null) {
            DeepLinkTools.parse(this.intent.data!!) { newExtras ->
                if (!newExtras.isEmpty) {
                    extras = newExtras
                }
                showData()
            }
        } else {
            showData()
        }

        // The setting is stored as text; toInt throws if it is empty or not a number.
        screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        screenWidthCopy = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
    }

    override fun initToolbar() {
        // Hands this activity and its layout to ActivityHolder; called at construction and again
        // on each resume.
        ActivityHolder.setActivityWithLayout(this, layoutRes)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        // Called again on every resume so the holder is given this activity whenever it returns to
        // the front, before presenter.onResume runs.
        initToolbar()
        presenter.onResume()
        super.onResume()
    }

    override fun refreshView() {
        // Wires the listeners on the layout's views; the crop gesture detector is created here
        // too, so mScaleGestureDetector can be used only after this has run.
        iv_back.setOnClickListener(backClickListener)
        // Cancel for the text panel: hides the keyboard and the panel without writing anything
        // back, so keyName and currentItem keep their values until the next editor sets them.
        tv_invitation_detail_input_close.setOnClickListener {
            et_invitation_detail_input_descri.clearFocus()
            val imm = ActivityHolder.currentActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(et_invitation_detail_input_descri.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            ll_invitation_detail_input_main.visibility = View.GONE
        }

        et_invitation_detail_input_descri.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                // Over the limit, the previous text is restored; setText re-enters this method
                // with that text, which fits, and the counter is then forced to limit/limit. With
                // a limit of 10 and ten characters typed, an eleventh character is removed at
                // once.
                if (p0.length > descriptionLimit) {
                    et_invitation_detail_input_descri.setText(inputDescriptionCache)
                    et_invitation_detail_input_descri.setSelection(inputDescriptionCache.length)
                    tv_invitation_detail_input_size_title.text = "$descriptionLimit/$descriptionLimit"
                } else {
                    // Within the limit, the text becomes the new rollback point and the counter
                    // shows its length, for example 4/10.
                    inputDescriptionCache = p0.toString()
                    tv_invitation_detail_input_size_title.text = "${p0.length}/$descriptionLimit"
                }
            }

            override fun afterTextChanged(p0: Editable) {
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }
        })

        tv_invitation_detail_input_ok.setOnClickListener {
            et_invitation_detail_input_descri.clearFocus()
            val imm = ActivityHolder.currentActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(et_invitation_detail_input_descri.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            // Only a real change to the text marks the invitation as changed; confirming unchanged
            // text leaves dataChanged as it was.
            if (et_invitation_detail_input_descri.text.toString() != currentItem.hint) {
                dataChanged = true
            }

            currentItem.hint = et_invitation_detail_input_descri.text.toString()
            // Writes the edited cell back under the key stored by showInputDialog, then clears the
            // selection so the next editor starts fresh.
            itemAdapter.updateItem(keyName, currentItem)
            keyName = ""
            currentItem = Widget2()
            ll_invitation_detail_input_main.visibility = View.GONE
        }

        et_invitation_detail_input_descri.setOnTouchListener(descriptionTouchListener)

        ll_my_invitation_type_back.setOnClickListener {
            ll_invitation_detail_share_main.visibility = View.GONE
        }

        // Checks the cells before opening the share panel: a text cell left blank or still holding
        // its default counts as empty, and a picture cell that is uploading, waiting for retry or
        // failed blocks the step.
        tv_invitation_detail_next.setOnClickListener {
            var hasEmpty = false
            var showCheck = false
            // Valid text values are copied into invitationData here and empty ones are reset to
            // blank, 0 or the string 0, so the share text built below uses the current names and
            // date.
            for (item in itemAdapter.getItems()) {
                val bd = item as Widget2
                val type = bd.type
                val title = bd.title
                if (type == "text") {
                    when (title) {
                        "bride_name" -> {
                            if (bd.hint == "" || bd.hint == WeddingDefaults.brideName()) {
                                invitationData.brideName = ""
                                hasEmpty = true
                            } else {
                                invitationData.brideName = bd.hint
                            }
                        }
                        "wedding_ymd" -> {
                            if (bd.hint == "" || bd.hint == WeddingDefaults.weddingYmd()) {
                                invitationData.weddingYmd = 0
                                hasEmpty = true
                            } else {
                                // The date cell holds the eight digits written by showDatePicker
                                // and is stored here as an Int.
                                invitationData.weddingYmd = bd.hint.toInt()
                            }
                        }
                        "venue_name" -> {
                            if (bd.hint == "" || bd.hint == WeddingDefaults.venueName()) {
                                invitationData.venueName = ""
                                hasEmpty = true
                            } else {
                                invitationData.venueName = bd.hint
                            }
                        }
                        "wedding_hi" -> {
                            if (bd.hint == "" || bd.hint == WeddingDefaults.weddingHi()) {
                                invitationData.weddingHi = "0"
                                hasEmpty = true
                            } else {
                                invitationData.weddingHi = bd.hint
                            }
                        }
                        "groom_name" -> {
                            if (bd.hint == "" || bd.hint == WeddingDefaults.groomName()) {
                                invitationData.groomName = ""
                                hasEmpty = true
                            } else {
                                invitationData.groomName = bd.hint
                            }
                        }
                        "venue_address" -> {
                            if (bd.hint == "" || bd.hint == WeddingDefaults.venueAddress()) {
                                invitationData.venueAddress = ""
                                hasEmpty = true
                            } else {
                                invitationData.venueAddress = bd.hint
                            }
                        }
                    }
                } else {
                    bd.picId
                    if (bd.uploading || bd.canRetry || bd.uploadFailed) {
                        showCheck = true
                    }
                }
            }

            // Both checks passed; the share title and description are filled in only while the
            // title is still blank, so text the user typed is kept.
            if (!hasEmpty && !showCheck) {
                if (et_invitation_detail_input_share_title.text.toString() == "") {
                    et_invitation_detail_input_share_title.setText(invitationData.groomName + "與" + invitationData.brideName + "的婚禮邀請函")
                    // Splits the eight-digit date: 12345678 gives 1234, 56 and 78. A value of
                    // another length, or one equal to the default, leaves all three blank and the
                    // description untouched.
                    val year = if (invitationData.weddingYmd.toString().length == 8 && invitationData.weddingYmd.toString() != WeddingDefaults.weddingYmd()) invitationData.weddingYmd.toString().substring(0, 4) else ""
                    val month = if (invitationData.weddingYmd.toString().length == 8 && invitationData.weddingYmd.toString() != WeddingDefaults.weddingYmd()) invitationData.weddingYmd.toString().substring(4, 6) else ""
                    val day = if (invitationData.weddingYmd.toString().length == 8 && invitationData.weddingYmd.toString() != WeddingDefaults.weddingYmd()) invitationData.weddingYmd.toString().substring(6, 8) else ""
                    if (year != "" && month != "" && day != "") {
                        et_invitation_detail_input_share_descri.setText("我們將在" + year + "年" + month + "月" + day + "日舉辦婚禮，誠摯邀請您前來分享我們的喜悅~")
                    }
                }

                ll_invitation_detail_share_main.visibility = View.VISIBLE
                // The two clickable phrases are found by their text; start + 5 and start + 8 are
                // the lengths of those two phrases, so a change to the wording must change these
                // offsets too.
                val desc = "我已充份瞭解並同意範例公司「隱私權聲明」、「電子喜帖權益通知」"
                val spannableStringBuilder = SpannableString(desc)
                var start = desc.indexOf("隱私權聲明", 0, true)
                var end = start + 5
                // The ClickableSpan opens the privacy link and recolours the phrase in
                // updateDrawState; the ForegroundColorSpan added next applies the same colour to
                // the same range.
                spannableStringBuilder.setSpan(object : ClickableSpan() {

                    override fun onClick(widget: View) {
                        ApiTools.openLink(getString(R.string.privacy_link))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(ActivityHolder.currentActivity(), R.color.fontcolor_guide_page_02)
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                spannableStringBuilder.setSpan(ForegroundColorSpan(ActivityHolder.currentActivity().resources.getColor(R.color.fontcolor_guide_page_02)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                start = desc.indexOf("電子喜帖權益通知", 0, true)
                end = start + 8
                spannableStringBuilder.setSpan(object : ClickableSpan() {

                    override fun onClick(widget: View) {
                        ApiTools.openLink(getString(R.string.invitation_use_link))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(ActivityHolder.currentActivity(), R.color.fontcolor_guide_page_02)
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                spannableStringBuilder.setSpan(ForegroundColorSpan(ActivityHolder.currentActivity().resources.getColor(R.color.fontcolor_guide_page_02)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                tv_invitation_detail_check_status_str.text = spannableStringBuilder
                // LinkMovementMethod is what makes the ClickableSpans respond to taps.
                tv_invitation_detail_check_status_str.movementMethod = LinkMovementMethod.getInstance()
            } else {
                if (hasEmpty) {
                    // Empty fields take precedence: they show the input-check dialog, and the
                    // uploading dialog appears only when every text field is filled.
                    DialogFactory().createFullScreenRightDialog(R.layout.alert_invitation_detail_check_input, configure = InputMainBinder).show()
                } else {
                    DialogFactory().createDismissDialog(R.layout.alert_invitation_detail_image_uploading_check, configure = UploadingDialogConfigurer).show()
                }
            }
        }

        ll_invitation_detail_review.setOnClickListener {
            // Folds the cells into invitationData first so the preview is built from what is on
            // screen; the returned string lists the picture ids in cell order.
            val descriptionJson = collectDescriptionJson()

            ToastTools.helper.showToast("產生預覽中，請稍候！")
            (presenter as InvitationDetailPresenter).previewInvitation(invitationData, descriptionJson)
        }

        ll_invitation_detail_pic_trim_back.setOnClickListener {
            // Closing the overlay also hides the page thumbnail that showPageItemPreview placed on
            // it.
            ll_invitation_detail_pic_trim_main.visibility = View.INVISIBLE
            iv_invitation_detail_pic_trim_page_preview.visibility = View.GONE
            if (invitationId == "") {
            }
            trimShowing = false
        }

        tv_invitation_detail_pic_trim_change.setOnClickListener {
            // False makes the next picked image go to the crop overlay for the selected slot
            // rather than to the share cover.
            sharePicChanged = false
            checkStoragePermission()
        }

        // Pinching resizes the crop box by the gesture's scale factor, but only while the new size
        // still fits the displayed picture. A 400 x 300 box with factor 1.1 becomes 440 x 330 if
        // maxWidth is at least 440 and maxHeight at least 330; otherwise it keeps its size.
        mScaleGestureDetector = ScaleGestureDetector(ActivityHolder.currentActivity(),
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    try {
                        val scaleFactor = detector.scaleFactor
                        detector.focusX
                        detector.focusY
                        val newWidth = (iv_invitation_detail_pic_trim_x1y1x2y2.width * scaleFactor).toInt()
                        val newHeight = (iv_invitation_detail_pic_trim_x1y1x2y2.height * scaleFactor).toInt()

                        if (newWidth <= maxWidth && newHeight <= maxHeight) {
                            // Fresh params must repeat all four constraints, because the box is
                            // placed between the top, bottom, left and right spacer views and
                            // would lose its position without them.
                            val params = ConstraintLayout.LayoutParams(newWidth, newHeight)
                            params.topToBottom = R.id.iv_invitation_detail_pic_trim_top
                            params.bottomToTop = R.id.iv_invitation_detail_pic_trim_bottom
                            params.leftToRight = R.id.iv_invitation_detail_pic_trim_left
                            params.rightToLeft = R.id.iv_invitation_detail_pic_trim_right
                            iv_invitation_detail_pic_trim_x1y1x2y2.layoutParams = params
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Returning true keeps the detector receiving the rest of the gesture.
                    return true
                }
            })

        // Dragging moves the crop box by resizing the spacer views above and left of it.
        iv_invitation_detail_pic_trim_x1y1x2y2.setOnTouchListener { _, event ->
            mScaleGestureDetector.onTouchEvent(event)
            try {

                // ACTION_MASK strips the pointer index, so a second finger's down and up events
                // match POINTER_DOWN and POINTER_UP.
                when (event.action and MotionEvent.ACTION_MASK) {

                    MotionEvent.ACTION_DOWN -> {
                        // A new touch resets the count to one finger and records where it began.
                        touchX = event.rawX
                        touchY = event.rawY
                        pointerCount = 1
                    }

                    MotionEvent.ACTION_POINTER_UP -> {
                        pointerCount--
                    }

                    MotionEvent.ACTION_POINTER_DOWN -> {
                        pointerCount++
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // Distance from the last position, positive when the finger moved left or
                        // up.
                        val disX = touchX - event.rawX
                        val disY = touchY - event.rawY

                        // The left spacer's width and the top spacer's height are the box's
                        // offsets. Moving right 20 px with a 50 px left spacer gives disX of -20
                        // and offsetX of 70. Each offset is clamped between 0 and the picture size
                        // minus the box size.
                        if (pointerCount < 2) {
                            var offsetX = iv_invitation_detail_pic_trim_left.width - disX
                            var offsetY = iv_invitation_detail_pic_trim_top.height - disY
                            if (offsetY < 0.0f) {
                                offsetY = 0.0f
                            } else if (offsetY > maxHeight - iv_invitation_detail_pic_trim_x1y1x2y2.height) {
                                offsetY = (maxHeight - iv_invitation_detail_pic_trim_x1y1x2y2.height).toFloat()
                            }

                            if (offsetX < 0.0f) {
                                offsetX = 0.0f
                            } else if (offsetX > maxWidth - iv_invitation_detail_pic_trim_x1y1x2y2.width) {
                                offsetX = (maxWidth - iv_invitation_detail_pic_trim_x1y1x2y2.width).toFloat()
                            }

                            // Width 0 is match-constraint in ConstraintLayout, so the top spacer
                            // spans the box's width between its left and right constraints and
                            // only its height carries the offset.
                            var paramsTop = ConstraintLayout.LayoutParams(0, offsetY.toInt())
                            // A zero offset becomes WRAP_CONTENT because ConstraintLayout reads a
                            // size of 0 as match-constraint, which would stretch the spacer
                            // instead of collapsing it.
                            if (offsetY.toInt() <= 0) {
                                paramsTop = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                            }

                            paramsTop.bottomToTop = R.id.iv_invitation_detail_pic_trim_x1y1x2y2
                            paramsTop.topToTop = 0
                            paramsTop.leftToLeft = R.id.iv_invitation_detail_pic_trim_x1y1x2y2
                            paramsTop.rightToRight = R.id.iv_invitation_detail_pic_trim_x1y1x2y2
                            iv_invitation_detail_pic_trim_top.layoutParams = paramsTop

                            var paramsLeft = ConstraintLayout.LayoutParams(offsetX.toInt(), ConstraintLayout.LayoutParams.MATCH_PARENT)
                            if (offsetX.toInt() <= 0) {
                                paramsLeft = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
                            }
                            paramsLeft.leftToLeft = 0
                            paramsLeft.topToTop = 0
                            paramsLeft.rightToLeft = R.id.iv_invitation_detail_pic_trim_x1y1x2y2
                            iv_invitation_detail_pic_trim_left.layoutParams = paramsLeft

                            // The position is stored only after a move is applied, so the next
                            // move measures from here.
                            touchX = event.rawX
                            touchY = event.rawY
                        }
                    }
                }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            // Consumes each touch so the box keeps receiving the rest of the gesture.
            true
        }

        tv_invitation_detail_pic_trim_ok.setOnClickListener {
            // Crop edges in preview pixels come from the spacer sizes: a 70 px left spacer, a 40
            // px top spacer and a 300 x 200 box give left 70, top 40, right 370 and bottom 240.
            val finalLeft = iv_invitation_detail_pic_trim_left.width
            val finalTop = iv_invitation_detail_pic_trim_top.height
            val finalRight = iv_invitation_detail_pic_trim_x1y1x2y2.width + finalLeft
            val finalBottom = iv_invitation_detail_pic_trim_x1y1x2y2.height + finalTop
            screenWidth

            val scale = Slot()
            scale.cropLeft = finalLeft
            scale.cropTop = finalTop
            scale.cropRight = finalRight
            scale.cropBottom = finalBottom

            // The cell shows as uploading at once and loses any earlier retry or failure state.
            currentItem.uploading = true
            currentItem.retryCount = 0
            currentItem.canRetry = false
            currentItem.uploadFailed = false

            itemAdapter.updateItem(keyName, currentItem)
            // Key and cell are copied into locals before the shared selection is cleared, because
            // the upload and its callback run later and must still know which cell they belong to.
            val itemKeyName = keyName
            val itemBean = currentItem

            keyName = ""
            currentItem = Widget2()
            ll_invitation_detail_pic_trim_main.visibility = View.INVISIBLE

            // Size of the crop overlay as last measured, sent with the upload next to the preview
            // width and height.
            val breadthScrollViewWidth = cl_invitation_detail_pic_trim_show_2.measuredWidth
            val breadthScrollViewHeight = cl_invitation_detail_pic_trim_show_2.measuredHeight

            // Declared as a var first so the lambda can refer to itself: the stall check below
            // stores uploadAction as the cell's retryAction, and a Kotlin lambda captures the
            // variable, so running the retry repeats this whole upload.
            var uploadAction: () -> Unit = {}
            uploadAction = {
                val uploadItem = itemAdapter.findItem(itemKeyName)

                uploadItem.uploading = true
                uploadItem.uploadTag = System.currentTimeMillis().toString()

                itemAdapter.updateItem(itemKeyName, uploadItem)

                (presenter as InvitationDetailPresenter).uploadPicture(imageFiles, screenWidthCopy, previewAreaHeight, breadthScrollViewWidth,
                    breadthScrollViewHeight, picEmpty, 0, scale, itemKeyName, itemBean) { oldItem, resultKeyName, upBean ->
                    val existItem = itemAdapter.findItem(resultKeyName)
                    // Only apply the result if this upload is still the latest one for the slot.
                    if (!existItem.canRetry && existItem.uploading && existItem.uploadTag == oldItem.uploadTag) {
                        // Each attempt stamps a new uploadTag, so a late reply from an earlier
                        // attempt no longer matches and is dropped, and a cell already offered for
                        // retry drops replies as well.
                        oldItem.uploading = false
                        oldItem.picId = upBean.picId
                        oldItem.picPath = upBean.picPath
                        oldItem.orderNo = upBean.orderNo
                        oldItem.picUrl = upBean.picUrl
                        oldItem.cropLeft = upBean.cropLeft
                        oldItem.cropRight = upBean.cropRight
                        oldItem.cropTop = upBean.cropTop
                        oldItem.cropBottom = upBean.cropBottom

                        // The finished upload is written back and counts as an unsaved change.
                        itemAdapter.updateItem(resultKeyName, oldItem)

                        dataChanged = true
                        // pic_7 is the first picture slot; while sharePicCustom is 0 the share
                        // cover takes this slot's new URL and the cover preview is reloaded.
                        if (resultKeyName == "pic_7" && invitationData.sharePicCustom == 0) {
                            invitationData.sharePicUrl = upBean.picUrl

                            iv_invitation_detail_item_share_pic_loading.visibility = View.VISIBLE
                            // An animated loading image plays over the cover; the listener below
                            // hides it once the new cover picture has loaded.
                            Glide.with(ActivityHolder.currentActivity().applicationContext).load(R.drawable.loading_20190122).into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(iv_invitation_detail_item_share_pic_loading))

                            iv_invitation_detail_input_share_pic.setImageResource(R.drawable.loading_pic)
                            Glide.with(ActivityHolder.currentActivity().applicationContext).load(invitationData.sharePicUrl).placeholder(R.drawable.loading_pic).centerCrop().bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(ActivityHolder.currentActivity()), tw.com.lanrizo.transform.RoundedCornersTransform(ActivityHolder.currentActivity(), DensityTools.helper.dpToPx(6.0f).toInt(), 0, 0)).listener(object : RequestListener<String, GlideDrawable> {
                                override fun onResourceReady(p0: GlideDrawable?, p1: String?, target: com.bumptech.glide.request.target.Target<GlideDrawable>?, p3: Boolean, p4: Boolean): Boolean {
                                    iv_invitation_detail_item_share_pic_loading.visibility = View.GONE
                                    return false
                                }

                                override fun onException(e: Exception?, p1: String?, p2: com.bumptech.glide.request.target.Target<GlideDrawable>?, p3: Boolean): Boolean {
                                    return false
                                }
                            }).into(iv_invitation_detail_input_share_pic)
                        }
                    }
                }

                if (picEmpty) {
                    // Stalled-upload check for a newly picked picture: after uploadCheckDelay
                    // seconds, 20 x 1000 = 20000 ms, a cell still uploading while the network is
                    // available is either offered a retry or marked failed.
                    Handler().postDelayed({
                        val retryItem = itemAdapter.findItem(itemKeyName)
                        // When the cell has already finished, or the network is down, nothing here
                        // changes and the cell keeps its state.
                        if (retryItem.uploading && NetworkUtil().isNetworkAvailable()) {
                            // retryCount is 0 after the OK tap, so the first stall gives 1 and
                            // offers a retry. uploadAction does not reset it, so if the retried
                            // upload stalls too the count reaches 2 and the cell is marked failed
                            // with an empty retryAction.
                            val count = retryItem.retryCount + 1
                            if (count <= 1) {
                                retryItem.retryCount = count
                                retryItem.uploading = false
                                retryItem.canRetry = true
                                retryItem.uploadFailed = false
                                retryItem.retryAction = uploadAction
                                itemAdapter.updateItem(itemKeyName, retryItem)
                            } else {
                                retryItem.retryCount = 0
                                retryItem.uploading = false
                                retryItem.canRetry = false
                                retryItem.uploadFailed = true
                                retryItem.retryAction = {}
                                itemAdapter.updateItem(itemKeyName, retryItem)
                            }
                        }
                    }, (uploadCheckDelay * 1000).toLong())
                }
            }
            // Starts the first attempt; later attempts come only through the stored retryAction.
            uploadAction()
        }

        tv_invitation_detail_save_and_share.setOnClickListener {
            // check_status_2 being visible means the terms box is ticked; the two images are
            // swapped by the taps wired at the end of refreshView.
            if (iv_invitation_detail_check_status_2.visibility == View.GONE) {
                ToastTools.helper.showToast("請先勾選同意條款！")
            } else {
                var isEmpty = false
                // This check only warns: unlike the Next button it also counts a picture slot with
                // picId 0 as empty, and saving still goes ahead once the warning closes.
                for (item in itemAdapter.getItems()) {
                    val bd = item as Widget2
                    val type = bd.type
                    val title = bd.title
                    if (type == "text") {
                        when (title) {
                            "bride_name" -> {
                                if (bd.hint == "" || bd.hint == WeddingDefaults.brideName()) {
                                    isEmpty = true
                                }
                            }
                            "wedding_ymd" -> {
                                if (bd.hint == "" || bd.hint == WeddingDefaults.weddingYmd()) {
                                    isEmpty = true
                                }
                            }
                            "venue_name" -> {
                                if (bd.hint == "" || bd.hint == WeddingDefaults.venueName()) {
                                    isEmpty = true
                                }
                            }
                            "wedding_hi" -> {
                                if (bd.hint == "" || bd.hint == WeddingDefaults.weddingHi()) {
                                    isEmpty = true
                                }
                            }
                            "groom_name" -> {
                                if (bd.hint == "" || bd.hint == WeddingDefaults.groomName()) {
                                    isEmpty = true
                                }
                            }
                            "venue_address" -> {
                                if (bd.hint == "" || bd.hint == WeddingDefaults.venueAddress()) {
                                    isEmpty = true
                                }
                            }
                        }
                    } else {
                        if (bd.picId == 0) {
                            isEmpty = true
                        }
                    }
                }

                // The save itself, wrapped so it can run at once or from the warning dialog's
                // dismiss listener.
                val action = {
                    invitationData.shareTitle = et_invitation_detail_input_share_title.text.toString()
                    invitationData.shareDescription = et_invitation_detail_input_share_descri.text.toString()

                    ToastTools.helper.showToast("儲存處理中，請稍候！")
                    val param = Bundle()
                    ServerApi.logEventWithBundle("invitation_detail", "save_and_share_invitation", param) { }
                    dataChanged = false
                    val descriptionJson = collectDescriptionJson()
                    (presenter as InvitationDetailPresenter).saveInvitation(invitationData, descriptionJson, 1, 1) { result ->
                        Handler().postDelayed({
                            if (result == "") {
                                ToastTools.helper.showToast("儲存失敗，請重新操作！")
                            } else {
                                PreferenceStore.saveSetting("refData", "is_ref_data_invitation_list", "1")

                                val sendIntent = Intent()
                                sendIntent.action = Intent.ACTION_SEND
                                // Same eight-digit split as the Next button; with an unset date
                                // the message keeps its wording around three empty parts.
                                val year = if (invitationData.weddingYmd.toString().length == 8 && invitationData.weddingYmd.toString() != WeddingDefaults.weddingYmd()) invitationData.weddingYmd.toString().substring(0, 4) else ""
                                val month = if (invitationData.weddingYmd.toString().length == 8 && invitationData.weddingYmd.toString() != WeddingDefaults.weddingYmd()) invitationData.weddingYmd.toString().substring(4, 6) else ""
                                val day = if (invitationData.weddingYmd.toString().length == 8 && invitationData.weddingYmd.toString() != WeddingDefaults.weddingYmd()) invitationData.weddingYmd.toString().substring(6, 8) else ""
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "我們將在" + year + "年" + month + "月" + day + "日舉辦婚禮，誠摯邀請您前來分享我們的喜悅~ \n " + result)
                                sendIntent.type = "text/plain"

                                val sendIntentResult = Intent.createChooser(sendIntent, "分享到")
                                // Started for result with saveShareRequest, so onActivityResult
                                // shows the follow-up dialog once the chooser closes.
                                ActivityHolder.currentActivity().startActivityForResult(sendIntentResult, RequestCodes.saveShareRequest())
                            }
                        }, 2500)
                    }
                }

                if (isEmpty) {
                    // The dialog is only a warning: action runs when it is dismissed, however that
                    // happens.
                    DialogFactory().createDismissDialog(R.layout.alert_invitation_save_and_share_check) { dialog ->
                        dialog.setOnDismissListener { action() }
                    }.show()
                } else {
                    action()
                }
            }
        }

        tv_invitation_detail_save.setOnClickListener {
            // Same terms check as save-and-share, but without the empty-field warning.
            if (iv_invitation_detail_check_status_2.visibility == View.GONE) {
                ToastTools.helper.showToast("請先勾選同意條款！")
            } else {
                invitationData.shareTitle = et_invitation_detail_input_share_title.text.toString()
                invitationData.shareDescription = et_invitation_detail_input_share_descri.text.toString()
                ToastTools.helper.showToast("儲存處理中，請稍候！")
                dataChanged = false
                val param = Bundle()
                ServerApi.logEventWithBundle("invitation_detail", "save_invitation", param) { }
                // Folds the cells in, then saves with 0 and 1 where save-and-share passes 1 and 1;
                // a non-empty result after the 2.5 s delay opens the success dialog.
                val descriptionJson = collectDescriptionJson()
                (presenter as InvitationDetailPresenter).saveInvitation(invitationData, descriptionJson, 0, 1) { result ->
                    Handler().postDelayed({
                        if (result == "") {
                            ToastTools.helper.showToast("儲存失敗，請重新操作！")
                        } else {
                            DialogFactory().createFullScreenRightDialog(R.layout.alert_invitation_detail_save_ok) { dialog ->
                                val lineParent = dialog.findViewById<LinearLayout>(R.id.ll_invitation_detail_save_ok_main)
                                // Tapping the dialog's backdrop closes it and stays on this
                                // screen; only the go button leaves.
                                lineParent.setOnClickListener { dialog.dismiss() }
                                val goBtn = dialog.findViewById<TextView>(R.id.tv_invitation_detail_save_ok_go)
                                goBtn.setOnClickListener {
                                    dialog.dismiss()
                                    PreferenceStore.saveSetting("refData", "is_ref_data_invitation_list", "1")
                                    // Leaves for the invitation type screen with flag set_type and
                                    // closes this one.
                                    val myInvitationIntent = Intent(ActivityHolder.currentActivity().applicationContext, ViewMyInvitationTypeActivity::class.java)
                                    val myInvitationExtras = Bundle()
                                    myInvitationExtras.putString("flag", "set_type")
                                    myInvitationIntent.putExtras(myInvitationExtras)
                                    ActivityHolder.currentActivity().startActivity(myInvitationIntent)
                                    finish()
                                    EventTracker.track(Routes.userId())
                                }
                            }.show()
                        }
                    }, 2500)
                }
            }
        }

        fl_invitation_detail_input_share_pic.setOnClickListener {
            // True routes the next picked image to showPreviewImage as the share cover instead of
            // to the crop overlay.
            sharePicChanged = true

            val param = Bundle()
            ServerApi.logEventWithBundle("invitation_detail", "change_invitation_cover", param) { }

            // Same flow as checkStoragePermission: with permission the picker opens at once,
            // otherwise onRequestPermissionsResult opens it after a grant.
            if (ContextCompat.checkSelfPermission(ActivityHolder.currentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ActivityHolder.currentActivity(), arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), RequestCodes.storagePermissionRequestCode())
            } else {
                pickImage()
            }
        }

        tv_dot_fun.setOnClickListener {
            showDeleteMenu()
        }
        // The two images act as one checkbox: status_1 is the unticked state and status_2 the
        // ticked one, and each tap swaps which one is visible.
        iv_invitation_detail_check_status_1.setOnClickListener {
            iv_invitation_detail_check_status_1.visibility = View.GONE
            iv_invitation_detail_check_status_2.visibility = View.VISIBLE
        }
        iv_invitation_detail_check_status_2.setOnClickListener {
            iv_invitation_detail_check_status_2.visibility = View.GONE
            iv_invitation_detail_check_status_1.visibility = View.VISIBLE
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the innermost layer first: the crop overlay, then the share panel, and
        // otherwise the leave menu; the key is consumed in each case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (trimShowing) {
                ll_invitation_detail_pic_trim_back.callOnClick()
            } else if (ll_invitation_detail_share_main.visibility == View.VISIBLE) {
                ll_invitation_detail_share_main.visibility = View.GONE
            } else {
                showBackMenu()
            }

            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Anything other than a granted storage request, a denial included, clears the pending
        // pick: the cover flag, picEmpty and the selected cell.
        var resetState = true
        // grantResults can be empty when the request is interrupted, hence the isNotEmpty check
        // before reading index 0.
        if (requestCode == RequestCodes.storagePermissionRequestCode() && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickImage()
            resetState = false
        }

        if (resetState) {
            sharePicChanged = false
            picEmpty = false
            keyName = ""
            currentItem = Widget2()
        }
    }

    @TargetApi(16)
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Handled whatever resultCode the chooser returns, so the follow-up dialog appears after
        // every share attempt.
        if (requestCode == RequestCodes.saveShareRequest()) {
            DialogFactory().createFullScreenDialog(R.layout.alert_invitation_detail_save_and_share_ok, false, false) { dialog ->
                dialog.findViewById<LinearLayout>(R.id.ll_invitation_detail_save_and_share_ok_main).setOnClickListener { }
                val goBtn = dialog.findViewById<TextView>(R.id.tv_invitation_detail_save_and_share_ok_go)
                // Both buttons open the invitation type screen with flag set_type and finish this
                // one; the go button also logs an event and passes is_guide 1.
                goBtn.setOnClickListener {
                    dialog.dismiss()
                    val param = Bundle()
                    ServerApi.logEventWithBundle("invitation_detail", "invitation_set_type_list", param) { }
                    val myInvitationIntent = Intent(ActivityHolder.currentActivity().applicationContext, ViewMyInvitationTypeActivity::class.java)
                    val myInvitationExtras = Bundle()
                    myInvitationExtras.putString("flag", "set_type")
                    myInvitationExtras.putInt("is_guide", 1)
                    myInvitationIntent.putExtras(myInvitationExtras)
                    ActivityHolder.currentActivity().startActivity(myInvitationIntent)
                    finish()
                    EventTracker.track(Routes.userId())
                }
                val backBtn = dialog.findViewById<TextView>(R.id.tv_invitation_detail_save_and_share_ok_back)
                backBtn.setOnClickListener {
                    dialog.dismiss()

                    val myInvitationIntent = Intent(ActivityHolder.currentActivity().applicationContext, ViewMyInvitationTypeActivity::class.java)
                    val myInvitationExtras = Bundle()
                    myInvitationExtras.putString("flag", "set_type")
                    myInvitationIntent.putExtras(myInvitationExtras)
                    ActivityHolder.currentActivity().startActivity(myInvitationIntent)
                    finish()
                    EventTracker.track(Routes.userId())
                }
            }.show()
        }

        // Picks are handled only when the picker returned RESULT_OK; a cancelled pick changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, intent)
            if (requestCode == RequestCodes.pickImageRequestCode()) {
                PhotoHelper.handlePickResult(intent) { files ->
                    imageFiles = files
                    var filesizeError = false
                    var index = 0
                    // Iterates a copy so that removing rejected files from imageFiles is safe;
                    // index follows the live list and is not advanced after a removal, because the
                    // next file has moved into that position.
                    for (f in ArrayList(imageFiles)) {
                        if (f.exists()) {
                            // Bytes to megabytes: 12,582,912 bytes is 12.0 MB and is rejected,
                            // while 5,242,880 bytes is 5.0 MB and is kept.
                            val fileSize = f.length().toDouble() / 1024 / 1024
                            if (fileSize < 10) {
                                // showPreviewImage clears sharePicChanged, so only the first
                                // accepted file goes to the cover and any later one falls to the
                                // crop path.
                                if (sharePicChanged) {
                                    showPreviewImage()
                                } else {
                                    picEmpty = true
                                    val imagePath = f.absolutePath
                                    // Rotation in degrees from EXIF; 0 also covers files with no
                                    // orientation data or unreadable EXIF.
                                    val degree = this.getImageRotation(imagePath)

                                    val bitmap = BitmapFactory.decodeFile(imagePath)

                                    if (degree == 0) {
                                        val myBitmap = BitmapFactory.decodeFile(f.absolutePath)
                                        showBitmap(myBitmap, true)
                                    } else {
                                        // Store an upright copy so the upload matches what is shown.
                                        val matrix = Matrix()
                                        // Rotates the pixels so the bitmap is upright; width and
                                        // height swap for 90 and 270 degrees.
                                        matrix.postRotate(degree.toFloat())
                                        val correctBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                                        bitmap.recycle()

                                        val cw = ContextWrapper(ActivityHolder.currentActivity().applicationContext)
                                        // getDir gives an app-private directory, and a random UUID
                                        // name keeps each rotated copy from overwriting another.
                                        val directory = cw.getDir("Images", Context.MODE_PRIVATE)
                                        val rotatePhoto = File(directory, UUID.randomUUID().toString() + ".jpg")
                                        try {
                                            val fos = FileOutputStream(rotatePhoto)
                                            val written = correctBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                                            fos.flush()
                                            fos.close()
                                            // Only a fully written JPEG replaces the picked file,
                                            // so the upload sends the upright copy; if writing
                                            // fails the original stays in the list.
                                            if (written) {
                                                imageFiles[index] = rotatePhoto
                                            }
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                        showBitmap(correctBmp, true)
                                    }
                                }
                            } else {
                                imageFiles.removeAt(index)
                                filesizeError = true
                                continue
                            }
                        }
                        index++
                    }
                    if (filesizeError) {
                        // One dialog after the loop covers every rejected file.
                        DialogFactory().createDismissDialog(R.layout.alert_filesize_error, configure = CheckDismissButtonBinder).show()
                    }
                }
            }
        }
    }

    /**
     * Called with the loaded invitation; builds the page pager, the cell list and the share panel
     * from it.
     */
    fun showInvitationData(data: Row) {
        invitationData = data
        invitationDataBackup = data

        if (data.pages.size > 0) {
            val screenWidth = this.screenWidth
            // Sizes scale from a 360-unit wide design. With screenWidth 1080: subWidth is 387,
            // height is 387 x 230 / 129 = 690, and width is 1080 x 279 / 360 = 837.
            val subWidth = (screenWidth * 129.0f / 360.0f).toInt()
            val height = (subWidth * 230.0f / 129.0f).toInt()
            val width = (screenWidth * 279.0f / 360.0f).toInt()

            val layoutParams = FrameLayout.LayoutParams(screenWidth, height)
            layoutParams.gravity = Gravity.CENTER
            vp_page_pic_list.layoutParams = layoutParams

            // A negative margin of twice 100/360 of the screen pulls neighbouring pages under the
            // current one; at 1080 px it is -600. Three pages are kept alive on each side.
            vp_page_pic_list.pageMargin = -(this.screenWidth * 100.0f / 360.0f).toInt() * 2
            vp_page_pic_list.offscreenPageLimit = 3
            vp_page_pic_list.setBackgroundResource(R.color.transparent)
            vp_page_pic_list.setPageTransformer(true, BackgroundToForegroundTransformer())

            // The surrounding frame takes the screen width, with the value named width as its
            // height: 837 at 1080 px.
            val listLayoutParams = LinearLayout.LayoutParams(this.screenWidth, width)
            listLayoutParams.gravity = Gravity.CENTER
            fl_page_pic_list.layoutParams = listLayoutParams

            val adapter = ReparentingPagerAdapter(ActivityHolder.currentActivity())
            for (be in data.pages) {
                // Each page becomes its own inflated view holding a thumbnail loaded at subWidth x
                // height and center-cropped.
                val item = LayoutInflater.from(ActivityHolder.currentActivity().applicationContext).inflate(R.layout.item_invitation_detail_page_pic_item, null, false)!!
                item.findViewById<ImageView>(R.id.iv_invitation_detail_page_pic).layoutParams = LinearLayout.LayoutParams(subWidth, height)
                Glide.with(ActivityHolder.currentActivity().applicationContext).load(be.imageUrl).override(subWidth, height).placeholder(R.drawable.loading_pic).centerCrop().listener(object : RequestListener<String, GlideDrawable> {
                    override fun onResourceReady(p0: GlideDrawable?, p1: String?, target: com.bumptech.glide.request.target.Target<GlideDrawable>?, p3: Boolean, p4: Boolean): Boolean {
                        return false
                    }

                    override fun onException(e: Exception?, p1: String?, p2: com.bumptech.glide.request.target.Target<GlideDrawable>?, p3: Boolean): Boolean {
                        return false
                    }
                }).into(item.findViewById<ImageView>(R.id.iv_invitation_detail_page_pic))
                adapter.addView(item)
            }

            vp_page_pic_list.adapter = adapter

            // Six text cells come first with ids 1 to 6, in the order date, time, groom, bride,
            // venue name, venue address.
            val beanList = ArrayList<Slot2>()
            val b6 = Widget2()
            b6.type = "text"
            b6.title = "wedding_ymd"
            b6.id = 1
            if (invitationData.weddingYmd != 0) {
                b6.hint = invitationData.weddingYmd.toString()
            }
            b6.hint = data.weddingYmdTips
            beanList.add(b6)

            val b7 = Widget2()
            b7.type = "text"
            b7.title = "wedding_hi"
            b7.id = 2
            if (invitationData.weddingHi != "0") {
                b7.hint = invitationData.weddingHi.toString()
            }
            b7.hint = data.weddingHiTips
            beanList.add(b7)

            val b = Widget2()
            b.type = "text"
            b.title = "groom_name"
            b.id = 3
            if (invitationData.groomName != "") {
                b.hint = invitationData.groomName
            }
            b.hint = data.groomNameTips
            beanList.add(b)

            val b2 = Widget2()
            b2.type = "text"
            b2.title = "bride_name"
            b2.id = 4
            if (invitationData.brideName != "") {
                b2.hint = invitationData.brideName
            }
            b2.hint = data.brideNameTips
            beanList.add(b2)

            val b4 = Widget2()
            b4.type = "text"
            b4.title = "venue_name"
            b4.id = 5
            if (invitationData.venueName != "") {
                b4.hint = invitationData.venueName
            }
            b4.hint = data.venueNameTips
            beanList.add(b4)

            val b5 = Widget2()
            b5.type = "text"
            b5.title = "venue_address"
            b5.id = 6
            if (invitationData.venueAddress != "") {
                b5.hint = invitationData.venueAddress
            }
            b5.hint = data.venueAddressTips
            beanList.add(b5)

            // Picture slots follow the six text items, keyed pic_7, pic_8, ...
            var id = 7
            // With three pictures the slots are pic_7, pic_8 and pic_9 with ids 7 to 9; each
            // copies the saved picture's id, path, URL, order, page, size and crop edges.
            for (iB in data.pics) {
                val ib2 = Widget2()
                ib2.type = "pic"
                ib2.title = "pic_$id"
                ib2.id = id
                ib2.hint = iB.picName
                ib2.picId = iB.picId
                ib2.picPath = iB.picPath
                ib2.picUrl = iB.picUrl
                ib2.orderNo = iB.orderNo
                ib2.pageNo = iB.pageNo
                ib2.picWidth = iB.picWidth
                ib2.picHeight = iB.picHeight
                ib2.cropLeft = iB.cropLeft
                ib2.cropTop = iB.cropTop
                ib2.cropRight = iB.cropRight
                ib2.cropBottom = iB.cropBottom
                beanList.add(ib2)
                id++
            }

            // A new adapter is built for each load, with position 0 focused first.
            itemAdapter = InvitationDetailAdapter(ActivityHolder.currentActivity())
            itemAdapter.setFilteredItems(beanList)

            itemAdapter.setFocusPosition(0)

            // Four cells per row.
            val layoutManager = GridLayoutManager(ActivityHolder.currentActivity(), 4)

            rv_invitation_detail_item_list.layoutManager = layoutManager
            rv_invitation_detail_item_list.adapter = itemAdapter
            rv_invitation_detail_item_list.visibility = View.VISIBLE
            rv_invitation_detail_item_list.scrollToPosition(0)
            // From here on, page changes move the focused cell through setPageItem.
            vp_page_pic_list.addOnPageChangeListener(pageChangeListener)

            et_invitation_detail_input_share_title.setText(invitationData.shareTitle)
            et_invitation_detail_input_share_descri.setText(invitationData.shareDescription)
            val sharePicLayoutParams = LinearLayout.LayoutParams(DensityTools.helper.dpToPx(140.0f).toInt(), DensityTools.helper.dpToPx(143.0f).toInt())
            sharePicLayoutParams.gravity = Gravity.CENTER
            sharePicLayoutParams.topMargin = DensityTools.helper.dpToPx(32.0f).toInt()
            fl_invitation_detail_input_share_pic.layoutParams = sharePicLayoutParams

            // pages is known to be non-empty in this branch, so with no saved cover the first
            // page's image becomes the cover.
            if (invitationData.sharePicUrl == "") {
                invitationData.sharePicUrl = data.pages[0].imageUrl
            }
            if (invitationData.sharePicUrl != "") {
                iv_invitation_detail_item_share_pic_loading.visibility = View.VISIBLE
                Glide.with(ActivityHolder.currentActivity().applicationContext).load(R.drawable.loading_20190122).into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(iv_invitation_detail_item_share_pic_loading))

                Glide.with(ActivityHolder.currentActivity().applicationContext).load(invitationData.sharePicUrl).placeholder(R.drawable.loading_pic).centerCrop().bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(ActivityHolder.currentActivity()), tw.com.lanrizo.transform.RoundedCornersTransform(ActivityHolder.currentActivity(), DensityTools.helper.dpToPx(6.0f).toInt(), 0, 0)).listener(object : RequestListener<String, GlideDrawable> {
                    override fun onResourceReady(p0: GlideDrawable?, p1: String?, target: com.bumptech.glide.request.target.Target<GlideDrawable>?, p3: Boolean, p4: Boolean): Boolean {
                        iv_invitation_detail_item_share_pic_loading.visibility = View.GONE
                        return false
                    }

                    override fun onException(e: Exception?, p1: String?, p2: com.bumptech.glide.request.target.Target<GlideDrawable>?, p3: Boolean): Boolean {
                        return false
                    }
                }).into(iv_invitation_detail_input_share_pic)
            } else {
                iv_invitation_detail_item_share_pic_loading.visibility = View.GONE
            }
        }
        // The loading cover is hidden even when the invitation has no pages and nothing above ran.
        ll_loading.visibility = View.GONE

        if (invitationId == "") {
        }
    }

    /**
     * Maps the EXIF orientation tag to a clockwise rotation. Only the three plain rotations count;
     * normal, mirrored and transposed orientations, and any IOException while reading, give 0.
     */
    fun getImageRotation(imagePath: String): Int {

        var rotation = 0
        try {
            val exif = ExifInterface(imagePath)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270
                ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180
                ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90
                else -> rotation = 0
            }
        } catch (e: IOException) {
            return 0
        }

        return rotation
    }

    /**
     * Uploads the picked images as the share cover, with zero preview sizes, picEmpty true, the
     * value 1 where the slot upload passes 0, and an empty crop. The reply sets the cover id and
     * URL, reloads the cover image and marks the invitation changed.
     */
    fun showPreviewImage() {
        // Cleared at once so a later pick goes to the crop overlay unless the cover tile is tapped
        // again.
        sharePicChanged = false
        iv_invitation_detail_item_share_pic_loading.visibility = View.VISIBLE

        Glide.with(ActivityHolder.currentActivity().applicationContext).load(R.drawable.loading_20190122).into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(iv_invitation_detail_item_share_pic_loading))
        iv_invitation_detail_input_share_pic.setImageResource(R.drawable.loading_pic)

        (presenter as InvitationDetailPresenter).uploadPicture(imageFiles, 0, 0, 0, 0, true, 1, Slot(), keyName, currentItem) { _, _, upBean ->
            invitationData.sharePicId = upBean.picId
            invitationData.sharePicUrl = upBean.picUrl
            Glide.with(ActivityHolder.currentActivity().applicationContext).load(invitationData.sharePicUrl).placeholder(R.drawable.loading_pic).centerCrop().bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(ActivityHolder.currentActivity()), tw.com.lanrizo.transform.RoundedCornersTransform(ActivityHolder.currentActivity(), DensityTools.helper.dpToPx(6.0f).toInt(), 0, 0)).listener(object : RequestListener<String, GlideDrawable> {
                override fun onResourceReady(p0: GlideDrawable?, p1: String?, target: com.bumptech.glide.request.target.Target<GlideDrawable>?, p3: Boolean, p4: Boolean): Boolean {
                    iv_invitation_detail_item_share_pic_loading.visibility = View.GONE
                    return false
                }

                override fun onException(e: Exception?, p1: String?, p2: com.bumptech.glide.request.target.Target<GlideDrawable>?, p3: Boolean): Boolean {
                    return false
                }
            }).into(iv_invitation_detail_input_share_pic)
            dataChanged = true
        }
    }

    fun showPreview(previewLink: String) {
        // An empty link means the preview could not be built; otherwise the link opens in
        // ViewUrlOpenActivity with the given title and type.
        if (previewLink == "") {
            ToastTools.helper.showToast("產生預覽發生錯誤")
        } else {
            val previewIntent = Intent(ActivityHolder.currentActivity().applicationContext, ViewUrlOpenActivity::class.java)
            val previewExtras = Bundle()
            previewExtras.putString("link", previewLink)
            previewExtras.putString("title", "預覽")
            previewExtras.putBoolean("is_open_link", false)
            previewExtras.putString("type", "link")
            previewIntent.putExtras(previewExtras)
            ActivityHolder.currentActivity().startActivity(previewIntent)
            EventTracker.track(Routes.userId())
        }
    }

    // Copies the text items into the invitation data and returns the picture ids joined by commas.
    fun collectDescriptionJson(): String {
        // Text cells: names and addresses are copied as they stand, while a date or time still at
        // its default becomes 0 or the string 0. Picture cells: ids are joined in cell order, so
        // ids 11, 0 and 25 give 11,0,25, and no picture cells give an empty string.
        var description = ""
        for (item in itemAdapter.getItems()) {
            val be = item as Widget2
            val type = be.type
            val title = be.title
            if (type == "text") {
                when (title) {
                    "bride_name" -> invitationData.brideName = be.hint
                    "wedding_ymd" -> {
                        if (be.hint == WeddingDefaults.weddingYmd()) {
                            invitationData.weddingYmd = 0
                        } else {
                            // toInt expects the eight digits written by showDatePicker.
                            invitationData.weddingYmd = be.hint.toInt()
                        }
                    }
                    "venue_name" -> invitationData.venueName = be.hint
                    "wedding_hi" -> {
                        if (be.hint == WeddingDefaults.weddingHi()) {
                            invitationData.weddingHi = "0"
                        } else {
                            invitationData.weddingHi = be.hint
                        }
                    }
                    "groom_name" -> invitationData.groomName = be.hint
                    "venue_address" -> invitationData.venueAddress = be.hint
                }
            } else {
                if (description == "") {
                    description += be.picId
                } else {
                    description = description + "," + be.picId
                }
            }
        }
        return description
    }

    fun navigateToList() {
        // Used by the delete and leave-menu exits, with the list route's transition.
        setCurrentItem2Helper(Routes.routeListRequest())
    }

    fun showDeleteMenu() {
        // An invitation without an id has nothing to delete, so the menu does not open.
        if (invitationId != "") {
            DialogFactory().createBottomDialog(R.layout.alert_bottom_invitation_detail_del_menu) { dialog ->
                dialog.findViewById<TextView>(R.id.tv_invitation_detail_del_menu_set_del).setOnClickListener {
                    dialog.dismiss()
                    (presenter as InvitationDetailPresenter).removeInvitation(invitationId) { success ->
                        if (success) {
                            PreferenceStore.saveSetting("refData", "is_ref_data_invitation_list", "1")
                            ToastTools.helper.showToast("刪除完成。")
                            navigateToList()
                        } else {
                            ToastTools.helper.showToast("刪除失敗，請重新操作！")
                        }
                    }
                }

                dialog.findViewById<TextView>(R.id.tv_invitation_detail_del_menu_cancel).setOnClickListener { dialog.dismiss() }
            }.show()
        }
    }

    fun showBackMenu() {
        // Without unsaved changes Back leaves at once; otherwise a bottom menu offers
        // save-and-leave, leave without saving, and cancel.
        if (dataChanged) {
            DialogFactory().createBottomDialog(R.layout.alert_bottom_invitation_detail_back_menu) { dialog ->
                dialog.findViewById<TextView>(R.id.tv_invitation_detail_back_save_tmp).setOnClickListener {
                    dialog.dismiss()

                    ToastTools.helper.showToast("儲存處理中，請稍候！")

                    // Saved with 0 and 0, where the save button passes 0 and 1; the screen closes
                    // only after a non-empty result and a 2.5 s delay.
                    val descriptionJson = collectDescriptionJson()

                    (presenter as InvitationDetailPresenter).saveInvitation(invitationData, descriptionJson, 0, 0) { result ->
                        if (result == "") {
                            Handler().postDelayed({
                                ToastTools.helper.showToast("儲存失敗，請重新操作！")
                            }, 2500)
                        } else {
                            Handler().postDelayed({
                                PreferenceStore.saveSetting("refData", "is_ref_data_invitation_list", "1")
                                ToastTools.helper.showToast("儲存成功！")
                                navigateToList()
                            }, 2500)
                        }
                    }
                }
                dialog.findViewById<TextView>(R.id.tv_invitation_detail_back_menu_to_back).setOnClickListener {
                    dialog.dismiss()
                    navigateToList()
                }

                dialog.findViewById<TextView>(R.id.tv_invitation_detail_back_menu_cancel).setOnClickListener { dialog.dismiss() }
            }.show()
        } else {
            navigateToList()
        }
    }

    /**
     * Opens the text panel for one cell; the panel's OK handler in refreshView writes the text
     * back under keyName.
     */
    fun showInputDialog(keyName: String, itemBean: Widget2, dialogTitle: String, description: String, tips: String, limit: Int) {
        descriptionLimit = limit
        tv_invitation_detail_input_title.text = dialogTitle
        et_invitation_detail_input_descri.setText(description)
        // Seeded with the starting text so that an edit past the limit rolls back to it.
        inputDescriptionCache = description
        et_invitation_detail_input_descri.setSelection(inputDescriptionCache.length)
        tv_invitation_detail_input_tips.text = "預設文案：$tips"
        tv_invitation_detail_input_size_title.text = "${description.length}/$descriptionLimit"
        ll_invitation_detail_input_main.visibility = View.VISIBLE
        et_invitation_detail_input_descri.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et_invitation_detail_input_descri, InputMethodManager.SHOW_IMPLICIT)

        // The selection is stored last; nothing reads it until the user taps OK.
        this.keyName = keyName
        this.currentItem = itemBean
    }

    fun showDatePicker(keyName: String, itemBean: Widget2, currentDate: String) {
        // Formats the pick as yyyyMMdd: year 1234, month index 4 and day 6 give 12340506, since
        // DatePicker months start at 0.
        val onDateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val yearStr = String.format("%04d", year)
            val monthStr = String.format("%02d", monthOfYear + 1)
            val dayStr = String.format("%02d", dayOfMonth)
            val ymd = yearStr + monthStr + dayStr

            // Reads this.keyName and this.currentItem when the user confirms; they are set at the
            // end of showDatePicker, after the dialog is shown.
            this.currentItem.hint = ymd

            itemAdapter.updateItem(this.keyName, this.currentItem)

            this.keyName = ""
            this.currentItem = Widget2()

            // Compared with the saved date, not with the cell's previous value, so picking the
            // saved date again does not mark a change.
            if (invitationData.weddingYmd.toString() != ymd) {
                dataChanged = true
            }
        }

        val now = Calendar.getInstance()

        // An eight-digit value other than the default opens the picker on that date, with the
        // month shifted back to 0-based; anything else opens on today.
        val year = if (currentDate.length == 8 && currentDate != WeddingDefaults.weddingYmd()) currentDate.substring(0, 4).toInt() else now.get(Calendar.YEAR)
        val month = if (currentDate.length == 8 && currentDate != WeddingDefaults.weddingYmd()) currentDate.substring(4, 6).toInt() - 1 else now.get(Calendar.MONTH)
        val day = if (currentDate.length == 8 && currentDate != WeddingDefaults.weddingYmd()) currentDate.substring(6, 8).toInt() else now.get(Calendar.DAY_OF_MONTH)

        val dateDialog = DatePickerDialog(ActivityHolder.currentActivity(), onDateSetListener, year, month, day)

        // Tomorrow is the earliest date offered.
        val minDate = Calendar.getInstance()
        minDate.add(Calendar.DATE, 1)
        dateDialog.datePicker.minDate = minDate.timeInMillis

        dateDialog.show()

        this.keyName = keyName
        this.currentItem = itemBean
    }

    fun showTimePicker(keyName: String, itemBean: Widget2, currentTime: String) {
        val now = Calendar.getInstance()

        // A four-digit HHmm value other than the default opens the clock on it, so 0905 gives 9
        // and 5; anything else opens on the current time.
        val hour = if (currentTime.length == 4 && currentTime != WeddingDefaults.weddingHi()) currentTime.substring(0, 2).toInt() else now.get(Calendar.HOUR_OF_DAY)
        val minute = if (currentTime.length == 4 && currentTime != WeddingDefaults.weddingHi()) currentTime.substring(2, 4).toInt() else now.get(Calendar.MINUTE)

        this.keyName = keyName
        this.currentItem = itemBean

        // Opens in 24-hour mode; the listener reads the selection stored just above.
        TimePickerDialog(ActivityHolder.currentActivity(), TimePickerDialog.OnTimeSetListener { _, hourOfDay, minuteOfHour ->
            val hourStr = String.format("%02d", hourOfDay)
            // Two-digit zero padding keeps the value at four digits: 9 and 5 become 0905.
            val minuteStr = String.format("%02d", minuteOfHour)
            val time = hourStr + minuteStr

            this.currentItem.hint = time

            itemAdapter.updateItem(this.keyName, this.currentItem)

            this.keyName = ""
            this.currentItem = Widget2()

            // Like the date, a change is judged against the saved time.
            if (invitationData.weddingHi.toString() != time) {
                dataChanged = true
            }
        }, hour, minute, true).show()
    }

    /**
     * Opens the picture editor for a cell. An empty slot, picId 0, starts a new pick; a filled
     * slot loads its current picture and shows it with the saved crop. Either way the page
     * thumbnail and the order counter are set up on the overlay.
     */
    fun showPageItemPreview(keyName: String, itemBean: Widget2) {
        this.keyName = keyName
        this.currentItem = itemBean

        if (itemBean.picId == 0) {
            picEmpty = true
            checkStoragePermission()
        } else {
            picEmpty = false
            Glide.with(ActivityHolder.currentActivity().applicationContext).load(itemBean.picUrl).asBitmap().dontAnimate().into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                    if (resource != null) {
                        showBitmap(resource, false)
                    }
                }
            })
        }

        // pageNo counts from 1; a value outside the pages falls back to index 0, so pageNo 0, or
        // pageNo 5 with three pages, both show the first page.
        var savePicIndex = itemBean.pageNo - 1
        if (savePicIndex < 0 || savePicIndex >= invitationData.pages.size) {
            savePicIndex = 0
        }

        val savePicName = invitationData.pages[savePicIndex].imageUrl

        val orderNum = itemBean.orderNo
        val sum = invitationData.pics.size

        // Shows the slot's place as orderNo over the number of pictures, for example 2/5.
        tv_invitation_detail_pic_trim_pic_sorc_title.text = "$orderNum/$sum"

        // Thumbnail sized from the 360-unit design: at 1080 px it is 192 wide and 192 x 103 / 64 =
        // 309 high, pinned to the top-right corner 24 dp in.
        val width = (screenWidth * 64.0f / 360.0f).toInt()
        val height = (width * 103.0f / 64.0f).toInt()

        val layoutParams = FrameLayout.LayoutParams(width, height)
        layoutParams.gravity = Gravity.TOP or Gravity.RIGHT
        layoutParams.topMargin = DensityTools.helper.dpToPx(24.0f).toInt()
        layoutParams.rightMargin = DensityTools.helper.dpToPx(24.0f).toInt()
        tv_dot_fun.visibility = View.GONE
        iv_invitation_detail_pic_trim_page_preview.visibility = View.VISIBLE
        iv_invitation_detail_pic_trim_page_preview.layoutParams = layoutParams

        Glide.with(ActivityHolder.currentActivity().applicationContext).load(savePicName).override(width, height).placeholder(R.drawable.loading_pic).centerCrop().listener(object : RequestListener<String, GlideDrawable> {
            override fun onResourceReady(p0: GlideDrawable?, p1: String?, target: com.bumptech.glide.request.target.Target<GlideDrawable>?, p3: Boolean, p4: Boolean): Boolean {
                return false
            }

            override fun onException(e: Exception?, p1: String?, p2: com.bumptech.glide.request.target.Target<GlideDrawable>?, p3: Boolean): Boolean {
                return false
            }
        }).into(iv_invitation_detail_pic_trim_page_preview)
    }

    /**
     * Shows a bitmap in the crop overlay and sizes the crop box; isPick true, a new pick, starts
     * the box at the top-left, while false restores the cell's saved offsets.
     */
    fun showBitmap(myBitmap: Bitmap, isPick: Boolean) {
        var flag = false
        // If the view cannot take the bitmap, the file-size error dialog is shown and the overlay
        // is not opened.
        try {
            iv_invitation_detail_pic_trim_show.setImageBitmap(myBitmap)
        } catch (ex: Exception) {
            DialogFactory().createDismissDialog(R.layout.alert_filesize_error, configure = CheckDismissButtonBinder).show()
            flag = true
        }

        if (!flag) {
            val screenHeight = PreferenceStore.loadSetting("setting", "heightPixels").toInt()
            previewAreaHeight = screenHeight - ll_invitation_detail_pic_trim_top_head.measuredHeight - ll_invitation_detail_pic_trim_btn_fun_main.measuredHeight

            // Fit the picture to the screen width, or to the free height if it is too tall.
            var finalWidth = screenWidth
            // With screenWidth 1080 and a 3000 x 4000 bitmap the height is 1440; if the free
            // height is 1200 the picture is fitted to it instead, giving 900 x 1200.
            var finalHeight = (myBitmap.height.toDouble() / myBitmap.width.toDouble() * finalWidth.toDouble()).toInt()
            if (finalHeight > previewAreaHeight) {
                finalWidth = (myBitmap.width.toDouble() / myBitmap.height.toDouble() * previewAreaHeight.toDouble()).toInt()
                finalHeight = previewAreaHeight
            }
            val params = FrameLayout.LayoutParams(finalWidth, finalHeight, Gravity.CENTER)
            iv_invitation_detail_pic_trim_show.layoutParams = params
            // The image and the overlay container share one size, so spacer offsets measure
            // positions on the shown picture.
            cl_invitation_detail_pic_trim_show_2.layoutParams = params

            maxWidth = finalWidth
            maxHeight = finalHeight

            // The default box is 80% of the shown width, 720 at 900 px, or the saved crop width
            // when cropRight is set. Its height follows the cell's picWidth and picHeight: a 600 x
            // 800 slot gives 960, and if that exceeds the shown height the box is narrowed to fit.
            var defaultWidth = (finalWidth.toDouble() * 0.8).toInt()
            if (currentItem.cropRight != 0) {
                defaultWidth = currentItem.cropRight - currentItem.cropLeft
            }
            var defaultHeight = (currentItem.picHeight.toDouble() / currentItem.picWidth.toDouble() * defaultWidth.toDouble()).toInt()
            val realHeight = maxHeight
            if (defaultHeight > realHeight) {
                defaultWidth = (currentItem.picWidth.toDouble() / currentItem.picHeight.toDouble() * realHeight.toDouble()).toInt()
                defaultHeight = realHeight
            }

            // A new pick resets both spacers to WRAP_CONTENT so the box starts at the top-left
            // corner.
            if (isPick) {
                val paramsTop = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                paramsTop.bottomToTop = R.id.iv_invitation_detail_pic_trim_x1y1x2y2
                paramsTop.topToTop = 0
                paramsTop.leftToLeft = R.id.iv_invitation_detail_pic_trim_x1y1x2y2
                paramsTop.rightToRight = R.id.iv_invitation_detail_pic_trim_x1y1x2y2
                iv_invitation_detail_pic_trim_top.layoutParams = paramsTop

                val paramsLeft = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
                paramsLeft.leftToLeft = 0
                paramsLeft.topToTop = 0
                paramsLeft.rightToLeft = R.id.iv_invitation_detail_pic_trim_x1y1x2y2
                iv_invitation_detail_pic_trim_left.layoutParams = paramsLeft
            } else {
                // A saved offset of 0 maps to WRAP_CONTENT rather than size 0, which
                // ConstraintLayout would treat as match-constraint.
                val offsetY = if (currentItem.cropTop == 0) ConstraintLayout.LayoutParams.WRAP_CONTENT else currentItem.cropTop
                val paramsTop = ConstraintLayout.LayoutParams(0, offsetY)
                paramsTop.bottomToTop = R.id.iv_invitation_detail_pic_trim_x1y1x2y2
                paramsTop.topToTop = 0
                paramsTop.leftToLeft = R.id.iv_invitation_detail_pic_trim_x1y1x2y2
                paramsTop.rightToRight = R.id.iv_invitation_detail_pic_trim_x1y1x2y2
                iv_invitation_detail_pic_trim_top.layoutParams = paramsTop

                val offsetX = if (currentItem.cropLeft != 0) currentItem.cropLeft else ConstraintLayout.LayoutParams.WRAP_CONTENT
                val paramsLeft = ConstraintLayout.LayoutParams(offsetX, ConstraintLayout.LayoutParams.MATCH_PARENT)
                paramsLeft.leftToLeft = 0
                paramsLeft.topToTop = 0
                paramsLeft.rightToLeft = R.id.iv_invitation_detail_pic_trim_x1y1x2y2
                iv_invitation_detail_pic_trim_left.layoutParams = paramsLeft
            }

            // The box is chained between the four spacers and takes the default size computed
            // above.
            val boxParams = ConstraintLayout.LayoutParams(defaultWidth, defaultHeight)
            boxParams.topToBottom = R.id.iv_invitation_detail_pic_trim_top
            boxParams.bottomToTop = R.id.iv_invitation_detail_pic_trim_bottom
            boxParams.leftToRight = R.id.iv_invitation_detail_pic_trim_left
            boxParams.rightToLeft = R.id.iv_invitation_detail_pic_trim_right
            iv_invitation_detail_pic_trim_x1y1x2y2.layoutParams = boxParams

            ll_invitation_detail_pic_trim_main.visibility = View.VISIBLE
            // From now on Back closes the overlay.
            trimShowing = true
        }
    }

    fun scrollToPage(position: Int) {
        // Animates the pager to the page; the page change then refocuses the grid through
        // pageChangeListener.
        vp_page_pic_list.setCurrentItem(position, true)
    }

    fun setPageItem(position: Int) {
        // Focus follows the page index, and the whole list is redrawn so the cells show the new
        // focus.
        itemAdapter.setFocusPosition(position)
        itemAdapter.notifyDataSetChanged()
    }

    fun pickImage() {
        // Single-image pick; the result arrives in onActivityResult under pickImageRequestCode.
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        pickIntent.type = "image/*"
        startActivityForResult(pickIntent, RequestCodes.pickImageRequestCode())
    }

    fun checkStoragePermission() {
        // Without read permission the request goes out and onRequestPermissionsResult opens the
        // picker after a grant; with it the picker opens directly.
        if (ContextCompat.checkSelfPermission(ActivityHolder.currentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ActivityHolder.currentActivity(), arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), RequestCodes.storagePermissionRequestCode())
        } else {
            pickImage()
        }
    }

    // Leaves the editor for the invitation list with the given route's transition
    private fun setCurrentItem2Helper(transition: Int) = closeWithTransition(transition)

    // The editor grid's cells open their editors by these names
    fun setDate(keyName: String, itemBean: Widget2, currentDate: String) = showDatePicker(keyName, itemBean, currentDate)
    fun setTime(keyName: String, itemBean: Widget2, currentTime: String) = showTimePicker(keyName, itemBean, currentTime)
    fun setEditedText(keyName: String, itemBean: Widget2, dialogTitle: String, description: String, tips: String, limit: Int) =
        showInputDialog(keyName, itemBean, dialogTitle, description, tips, limit)
    /**
     * A tapped picture cell goes to the crop editor, or to the picker when the slot is empty.
     */
    fun editItem(keyName: String, itemBean: Widget2) = showPageItemPreview(keyName, itemBean)
}
