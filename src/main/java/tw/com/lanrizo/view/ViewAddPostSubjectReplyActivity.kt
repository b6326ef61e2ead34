/*
 * Runs the screen where a user writes a text reply to a post and places pictures inline. onCreate
 * builds a ReplyPresenter from the intent extras, and refreshView attaches the click listeners.
 * Each picked picture is inserted at the cursor as a marker string "[[image_id=tmp_N]]" drawn as a
 * loading picture, then uploaded through the presenter. The upload callback enters
 * insertImageSpans, which uses Glide to load the uploaded picture and swaps the temporary marker
 * for "[[image_id=<id>]]" drawn as that picture. Submitting sends the raw text, markers included,
 * and closing with unsent text asks for confirmation first.
 */
package tw.com.lanrizo.view

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

import java.io.File

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.PostImage
import tw.com.lanrizo.model.id
import tw.com.lanrizo.model.imageId
import tw.com.lanrizo.model.url
import tw.com.lanrizo.model.imageUrl
import tw.com.lanrizo.model.width
import tw.com.lanrizo.model.height
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.ReplyPresenter
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PhotoHelper
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools

/**
 * Implements AddPostSubjectReplyView, so the presenter can call back into refreshView.
 */
class ViewAddPostSubjectReplyActivity : ActivityAppCompat(), AddPostSubjectReplyView{
    /**
     * Declared above the init block on purpose, because property initializers and init blocks run
     * in source order and bindLayout reads this value during construction.
     */
    private var layoutResId = R.layout.act_add_post_subject_reply
    @JvmField
    var imageIndex = 0
    fun getImageIndex() = imageIndex


    /**
     * Assigned in onCreate; touching it earlier throws. Several listeners cast it to
     * ReplyPresenter, which holds only because onCreate assigns that class.
     */
    lateinit var presenter: MainTabPresenter


    /**
     * Binds the layout while the object is being constructed, before onCreate runs; onResume binds
     * it again.
     */
    init {
        bindLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before its onCreate receives the extras, and before any
        // listener casts it.
        this.presenter = ReplyPresenter(this)
        presenter.onCreate(this.intent.extras)
        // head
        (findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title)).text = "回覆"
        (findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_add_post_subject_reply_close)).visibility = View.VISIBLE


        // snackbar_view is inherited, and it is pointed at this screen's container.
        snackbar_view = (findViewById<CoordinatorLayout>(R.id.container_push_show))
    }


    /**
     * Called from both init and onResume, so the layout id is applied on every resume.
     */
    fun bindLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutResId)
    }

    /**
     * Lets the presenter release its work before the activity itself is torn down.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        bindLayout()

        presenter.onResume()
        super.onResume()
    }


    /**
     * Wires every button here rather than in onCreate, so the listeners are attached whenever the
     * presenter asks for a refresh.
     */
    override fun refreshView() {
        // head
        (findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_add_post_subject_reply_close)).setOnClickListener(closeClickListener);
        (findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_add_post_subject_reply)).setOnClickListener(submitClickListener)


        (findViewById<ImageButton>(R.id.ib_upload_img)).setOnClickListener(pickImageClickListener)
        (findViewById<LinearLayout>(R.id.ll_upload_img)).setOnClickListener(hideKeyboardClickListener)
        (findViewById<LinearLayout>(R.id.ll_add_post_subject_reply_ok_show)).setOnClickListener(okClickListener)

    }

    /**
     * An empty reply closes at once. Otherwise a confirm dialog opens, sized to 80% of the stored
     * "widthPixels" setting (1080 gives 864). parseInt throws if that setting is not numeric.
     */
    private val closeClickListener = View.OnClickListener {
        if (((findViewById<EditText>(R.id.et_post_subject_reply_descri)).text.toString()).equals("")){
            closeWithTransition(Routes.exitRoute())
        }else{
            DialogFactory().createDismissDialog(R.layout.alert_save_check_v2) { dialog: Dialog ->
                // resize
                val params = LinearLayout.LayoutParams(
                        ((Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels")) * 0.8).toInt()),
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        0.0F
                )
                (dialog.findViewById<TextView>(R.id.text_save_check_msg)).layoutParams = params
                (dialog.findViewById<TextView>(R.id.text_save_check_msg)).text = "您的回覆內容尚未送出"
                (dialog.findViewById<TextView>(R.id.tv_give_up)).text = "離開"
                // cancel button(back)
                (dialog.findViewById<TextView>(R.id.tv_cancel)).setOnClickListener {
                    // Cancel only dismisses the dialog and keeps the typed text.
                    dialog.dismiss()
                }
                // ok button(go)
                (dialog.findViewById<TextView>(R.id.tv_give_up)).setOnClickListener {
                    dialog.dismiss()
                    // "Leave" discards the text by closing the screen.
                    closeWithTransition(Routes.exitRoute())
                }
            }.also { dialog -> dialog.show() }
        }
    }

    /**
     * The EditText's string still contains the marker text under each image span, so the posted
     * body carries every "[[image_id=...]]" tag in place.
     */
    private val submitClickListener = View.OnClickListener {
        val textBody = (findViewById<EditText>(R.id.et_post_subject_reply_descri)).text.toString()
        var msg1 = ""

        // check required content
        if (textBody.equals("")) {
            // With an empty body, msg1 starts as "", so the prefix is "" and the second branch
            // yields "內容"; the toast then reads "請輸入內容".
            msg1 += (if (msg1.equals("")) "" else ",") + (if ("".equals("")) "內容" else ",內容")
        }
        if (!msg1.equals("")) {
            ToastTools.helper.showToast("請輸入" + msg1)
        } else {
            (presenter as ReplyPresenter).publishReply(textBody,0) { isSuccess ->
                if (isSuccess){
                    (findViewById<LinearLayout>(R.id.ll_add_post_subject_reply_ok_show)).visibility = View.VISIBLE
                    // Stores refresh flags under "refData"; the second value is the presenter's
                    // targetId plus ",1", so a target of 42 gives "42,1".
                    PreferenceStore.saveSetting("refData", "add_post_subject_reply_ok", "1")
                    PreferenceStore.saveSetting("refData", "post_subject_list_ref_reply", (presenter as ReplyPresenter).targetId + ",1")

                    // A no-argument Handler binds to the calling thread's Looper. The 3000 ms
                    // delay keeps the success overlay visible, and okClickListener lets the user
                    // leave sooner.
                    val handler = Handler()
                    handler.postDelayed({
                        closeWithTransition(Routes.exitRoute())
                    }, 3000)
                }
                else {
                    // On failure the text stays in place, so the user can submit again.
                    ToastTools.helper.showToast("回覆貼文失敗")
                }
            }
        }
    }
    // 隱藏鍵盤
    private val hideKeyboardClickListener = View.OnClickListener {
        //隱藏鍵盤
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow((findViewById<EditText>(R.id.et_post_subject_reply_descri)).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
    // open image(gallery) picker
    private val pickImageClickListener = View.OnClickListener {
        // request permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // This branch only asks for the permission; the picker is not opened on this tap, so
            // the user taps again once access is granted.
            ActivityCompat.requestPermissions(ActivityAppCompat.currentActivity(), arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), RequestCodes.storagePermissionRequestCode())
        } else {
            // open
            openImagePicker()
        }
    }
    // open image(gallery) picker
    fun openImagePicker() {
        // ACTION_PICK for any image type, with EXTRA_ALLOW_MULTIPLE asking the picker to allow
        // several selections; the result arrives in onActivityResult.
        val intent = Intent(Intent.ACTION_PICK)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.type = "image/*"
        startActivityForResult(intent, RequestCodes.pickImageRequestCode())
    }

    /**
     * Lets the user close from the success overlay before the 3-second timer fires.
     */
    private val okClickListener = View.OnClickListener {
        closeWithTransition(Routes.exitRoute())
    }

    /**
     * Mirrors closeClickListener for the hardware back key, so both exits follow the same
     * empty-text rule.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (((findViewById<EditText>(R.id.et_post_subject_reply_descri)).text.toString()).equals("")){
                closeWithTransition(Routes.exitRoute())
            }else{
                DialogFactory().createDismissDialog(R.layout.alert_save_check_v2) { dialog: Dialog ->
                    // resize
                    val params = LinearLayout.LayoutParams(
                            ((Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels")) * 0.8).toInt()),
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            0.0F
                    )
                    (dialog.findViewById<TextView>(R.id.text_save_check_msg)).layoutParams = params
                    (dialog.findViewById<TextView>(R.id.text_save_check_msg)).text = "您的回覆內容尚未送出"
                    (dialog.findViewById<TextView>(R.id.tv_give_up)).text = "離開"

                    // cancel button(back)
                    (dialog.findViewById<TextView>(R.id.tv_cancel)).setOnClickListener {
                        dialog.dismiss()
                    }
                    // ok button(go)
                    (dialog.findViewById<TextView>(R.id.tv_give_up)).setOnClickListener {
                        dialog.dismiss()
                        closeWithTransition(Routes.exitRoute())
                    }
                }.also { dialog -> dialog.show() }
            }
            // Consuming the back key stops the default finish, so the screen closes only through
            // closeWithTransition.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // handle picked image
    @TargetApi(16)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks, and results without data, are ignored entirely, including the super
        // call.
        if ((resultCode == Activity.RESULT_OK) && (data != null)) {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == RequestCodes.pickImageRequestCode()) {
                // PhotoHelper turns the picked data into files; each file gets its own placeholder
                // and its own upload.
                PhotoHelper.processBitmaps(data) { bitmaps ->
                    for (imageFile in bitmaps) {// insert loading-picture
                        // Incremented before the marker is built; picking two pictures on a fresh
                        // screen produces tmp_1 and tmp_2.
                        imageIndex += 1
                        var text = "[[image_id=tmp_" + imageIndex + "]]"
                        val ss = SpannableString(text)
                        val loadingBitmap = BitmapFactory.decodeResource(resources, R.drawable.loading_post_subject_pic)
                        // The span covers the whole marker, so the loading picture is drawn in
                        // place of the marker characters while they stay in the text.
                        ss.setSpan(ImageSpan(ActivityAppCompat.currentActivity(), loadingBitmap), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        // get cursor
                        val start = (findViewById<EditText>(R.id.et_post_subject_reply_descri)).selectionStart
                        // selectionStart is -1 when the field has no cursor, and a cursor at the
                        // very end is handled by append.
                        if (start >= 0) {
                            if (start < (findViewById<EditText>(R.id.et_post_subject_reply_descri)).getEditableText().length) {
                                (findViewById<EditText>(R.id.et_post_subject_reply_descri)).getEditableText().insert(start, ss)
                            } else {
                                (findViewById<EditText>(R.id.et_post_subject_reply_descri)).append(ss)
                            }
                        } else {
                            (findViewById<EditText>(R.id.et_post_subject_reply_descri)).append(ss)
                        }
                        (findViewById<EditText>(R.id.et_post_subject_reply_descri)).getEditableText().insert(if (start >= 0) start + ss.length else (findViewById<EditText>(R.id.et_post_subject_reply_descri)).getEditableText().length, "\n")
                        // start upload
                        val bm = ArrayList<File>()
                        // One file per call, with imageIndex passed by value, so later increments
                        // cannot change which placeholder this upload's callback looks for.
                        bm.add(imageFile)
                        (presenter as ReplyPresenter).uploadImages(bm, imageIndex) { bm, k1 ->
                            insertImageSpans(bm, k1)
                        }
                    }
                }
            }
        }
    }

    // insert image-spans into plain-text
    fun insertImageSpans(bm: ArrayList<PostImage>, k1: Int) {
        // get screen's width
        val screenWidthControl = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels"))

        // An empty upload result leaves the text unchanged.
        if (bm.size > 0) {
            for (img in bm) {
                var originalText = "[[image_id=" + img.imageId + "]]"
                val ss = SpannableString(originalText)
                // The display width is the screen width less 40dp of margin, and the height keeps
                // the aspect ratio. At 1080px and density 3, w = 1080 - 120 = 960, and an 800x600
                // picture gets h = 720.
                var w = (screenWidthControl - DensityTools.helper.dpToPx((20 * 2f).toFloat())).toInt()
                var h = (w * img.height) / img.width

                // A k1 of 0 means there is no placeholder to find, so the picture goes in at the
                // cursor; any other value names the tmp_k1 marker to replace.
                if (k1 == 0) {
                    // insert at the cursor
                    Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(img.imageUrl).asBitmap().override(w, h).into(object : SimpleTarget<Bitmap>(w, h) {
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                            if (resource != null) {
                                ss.setSpan(ImageSpan(ActivityAppCompat.currentActivity(), resource), 0, originalText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                                // Reads the cursor after the load finishes, so the picture lands
                                // wherever the cursor is at that moment rather than where it was
                                // at upload time.
                                val start = (findViewById<EditText>(R.id.et_post_subject_reply_descri)).selectionStart
                                if (start >= 0) {
                                    if (start < (findViewById<EditText>(R.id.et_post_subject_reply_descri)).getEditableText().length) {
                                        (findViewById<EditText>(R.id.et_post_subject_reply_descri)).getEditableText().insert(start, ss)
                                    } else {
                                        (findViewById<EditText>(R.id.et_post_subject_reply_descri)).append(ss)
                                    }
                                } else {
                                    (findViewById<EditText>(R.id.et_post_subject_reply_descri)).append(ss)
                                }

                                (findViewById<EditText>(R.id.et_post_subject_reply_descri)).getEditableText().insert(if (start >= 0) start + ss.length else (findViewById<EditText>(R.id.et_post_subject_reply_descri)).getEditableText().length, "\n")

                            }
                        }

                        // Failure only delegates, so nothing is inserted for this picture.
                        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                            super.onLoadFailed(e, errorDrawable)
                        }
                    })
                } else {
                    // replace the loading placeholder of this upload
                    Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(img.imageUrl).asBitmap().override(w, h).into(object : SimpleTarget<Bitmap>(w, h) {
                        // Replaces the loading marker with the final one. If loading fails, the
                        // tmp marker and its loading picture stay in the text.
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                            if (resource != null) {
                                ss.setSpan(ImageSpan(ActivityAppCompat.currentActivity(), resource), 0, originalText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                // Looks up the first exact, case-sensitive match of this upload's
                                // temporary marker. If the user edited or deleted it, the result
                                // is -1 and nothing is replaced.
                                val start = (findViewById<EditText>(R.id.et_post_subject_reply_descri)).text.toString().indexOf("[[image_id=tmp_" + k1 + "]]", 0, false)
                                if (start >= 0) {
                                    // Guards the substring against a text that is shorter than the
                                    // marker's end position.
                                    if ((findViewById<EditText>(R.id.et_post_subject_reply_descri)).text.toString().length >= start + ("[[image_id=tmp_" + k1 + "]]").length) {
                                        // Re-reads the exact span of text and compares it with the
                                        // marker before replacing it.
                                        val markerTag = (findViewById<EditText>(R.id.et_post_subject_reply_descri)).text.toString().substring(start, start + ("[[image_id=tmp_" + k1 + "]]").length)
                                        // The replacement swaps both the marker text and its
                                        // loading span for the final id marker. Text lengths
                                        // change, so any later positions shift.
                                        if (markerTag.equals("[[image_id=tmp_" + k1 + "]]")) {
                                            (findViewById<EditText>(R.id.et_post_subject_reply_descri)).editableText.replace(start, start + ("[[image_id=tmp_" + k1 + "]]").length, ss)
                                        }
                                    }
                                }
                            }
                        }

                        // Delegates only, leaving the placeholder untouched.
                        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                            super.onLoadFailed(e, errorDrawable)
                        }
                    })
                }
            }
        }
    }
}
