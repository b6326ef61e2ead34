/*
 * Runs the screen for writing a new topic post: a title, a body that can hold inline images, a
 * required topic type and optional tags. onCreate creates AddPostSubjectPresenter, sets the header
 * and asks it for the tag list; showPostSubject fills in the author and reveals the form;
 * refreshView attaches the click handlers. A picked or captured image goes into the body as a
 * "[[image_id=tmp_N]]" span showing a loading bitmap and is uploaded through the presenter.
 * insertImages then swaps that span for "[[image_id=<id>]]" with the downloaded bitmap.
 * imageCounter, subjectType, selectedTags and isSending are shared across these handlers, and
 * every view lookup goes through the cache in getViewById.
 */
package tw.com.lanrizo.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.util.Collections

import org.json.JSONObject

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.PostImage
import tw.com.lanrizo.model.id
import tw.com.lanrizo.model.imageId
import tw.com.lanrizo.model.url
import tw.com.lanrizo.model.imageUrl
import tw.com.lanrizo.model.width
import tw.com.lanrizo.model.height
import tw.com.lanrizo.model.Tag
import tw.com.lanrizo.presenter.AddPostSubjectPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.scrollview.ScrollViewVertical
import tw.com.lanrizo.sort.PostSubjectTypeComparator
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PhotoHelper
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools

class ViewAddPostSubjectActivity : ActivityAppCompat(), AddPostSubjectView {
    /**
     * Counter that numbers the image placeholders and camera files. takePhoto raises it once per
     * capture, and each picked image raises it once. The placeholder written in onActivityResult
     * and the count passed to uploadImages therefore carry the same N, which insertImages later
     * searches for. Nothing in this class resets it.
     */
    @JvmField
    internal var imageCounter: Int = 0
    fun getImageCounter() = imageCounter

    /**
     * Set in onCreate and cast to AddPostSubjectPresenter wherever add-post calls are made.
     * Because it is lateinit, any listener that fires before onCreate would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: MainTabPresenter
    /**
     * Created lazily on the first getViewById call. It maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Target file of the most recent takePhoto call. onActivityResult reads it when the capture
     * request code comes back and uploads it.
     */
    private var photoFile: File? = null

    /**
     * Blocks repeat sends while a submit is being checked or is in flight. sendListener sets it
     * first, and every exit path clears it again: each validation failure, the delayed type picker
     * and the presenter callback.
     */
    internal var isSending = false
    /**
     * Set to "pic_upload" by pickImage and to "pic_camera" by takePhoto, matching the useType
     * values handled in showPostSubject.
     */
    private var uploadSource = "pic_upload"
    private var layoutRes = R.layout.act_add_post_subject

    /**
     * Chosen tags, keyed by the tag's description text with the title as the value. Being a map,
     * it holds each tag at most once. The header label lists tags in HashMap iteration order,
     * which can differ from the order the user tapped them.
     */
    internal var selectedTags = HashMap<String, String>()

    /**
     * Checks the form in a fixed order before submitting. A missing topic type is reported first
     * and on its own; empty title or body is reported only after a type has been chosen. For
     * example, title "", body "x" and no type gives only the select-category toast. Once a type is
     * chosen, an empty title and body gives "請輸入標題,內容".
     */
    private val sendListener = View.OnClickListener {
        if (isSending) {
            return@OnClickListener
        }
        isSending = true

        val type = subjectType

        val et_title = getViewById(ViewIds.et_post_subject_title) as EditText
        val title = et_title.text.toString()

        val et_descri = getViewById(ViewIds.et_post_subject_descri) as EditText
        val content = et_descri.text.toString()

        var errMsgTmp = ""
        // Any empty value enters the error branch. Note that type is checked again inside, so it
        // decides which message is shown.
        if ((content == "" || title == "") || type == "") {
            if (type == "") {
                errMsgTmp += if (errMsgTmp == "") "話題類別" else ",話題類別"
            }

            // The type picker reopens 1000 ms after the toast. isSending stays true until then, so
            // taps on send during that second are ignored.
            if (errMsgTmp != "") {
                ToastTools.helper.showToast("請選擇" + errMsgTmp)
                Handler().postDelayed({
                    showTypePicker()
                    isSending = false
                }, 1000)
            } else {
                // Title and body are only reported here, once a type is known. The two labels are
                // joined with a comma in the order title, then body.
                if (title == "") {
                    errMsgTmp += if (errMsgTmp == "") "標題" else ",標題"
                }

                if (content == "") {
                    errMsgTmp += if (errMsgTmp == "") "內容" else ",內容"
                }

                ToastTools.helper.showToast("請輸入" + errMsgTmp)
                isSending = false
            }
            return@OnClickListener
        }

        // Both placeholder forms are removed before the body is counted, so images do not count
        // toward the minimum. For example, "[[image_id=tmp_3]]" plus ten typed characters leaves
        // 10, which is below 15 and is rejected. Length counts UTF-16 units, so each CJK character
        // counts as one.
        val contentLimitStr = content.replace("\\[\\[image_id=tmp_[0-9]+\\]\\]".toRegex(), "")
        val contentLenStr = contentLimitStr.replace("\\[\\[image_id=[0-9]+\\]\\]".toRegex(), "")
        if (contentLenStr.length < 15) {
            ToastTools.helper.showToast("內文最少須滿15字！")
            isSending = false
            return@OnClickListener
        }

        (presenter as AddPostSubjectPresenter).submitPostSubject(type, title, content) { ok ->
            if (ok) {
                // On success a confirmation banner is shown and a flag is stored under
                // "refData"/"add_post_subject_ok". The screen closes after 3000 ms; tapping the
                // banner (okListener) closes it sooner.
                val ll_add_post_subject_ok_show = getViewById(ViewIds.ll_add_post_subject_ok_show) as LinearLayout
                ll_add_post_subject_ok_show.setVisibility(View.VISIBLE)

                PreferenceStore.saveSetting("refData", "add_post_subject_ok", "1")

                Handler().postDelayed({
                    closeWithTransition(Routes.UserSession.backRoute())
                }, 3000)
            } else {
                ToastTools.helper.showToast("發佈貼文失敗")
            }
            // Runs for both outcomes, so the user can retry after a failed submit.
            isSending = false
        }
    }

    /**
     * Leaving asks for confirmation only when the title or body has text. A chosen topic type or
     * selected tags alone do not trigger the dialog.
     */
    private val closeListener = View.OnClickListener {
        val type = subjectType
        val et_title = getViewById(ViewIds.et_post_subject_title) as EditText
        val title = et_title.text.toString()


        val et_descri = getViewById(ViewIds.et_post_subject_descri) as EditText
        val content = et_descri.text.toString()


        if (content != "" || title != "") {
            // The dialog message is sized to 80% of the stored "widthPixels" setting, for example
            // 1080 gives 864 px. The setting must parse as an Int, or toInt throws
            // NumberFormatException.
            DialogFactory().createDismissDialog(R.layout.alert_save_check_v2) { dialog ->
                val p = LinearLayout.LayoutParams((PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0.0.toFloat())

                val text_save_check_msg = dialog.findViewById(ViewIds.text_save_check_msg) as TextView
                text_save_check_msg.setLayoutParams(p)

                (dialog.findViewById(ViewIds.text_save_check_msg) as TextView).setText("您的話題內容尚未送出")
                (dialog.findViewById(ViewIds.tv_give_up) as TextView).setText("離開")
                (dialog.findViewById(ViewIds.tv_cancel) as TextView).setOnClickListener { dialog.dismiss() }
                (dialog.findViewById(ViewIds.tv_give_up) as TextView).setOnClickListener {
                    // The dialog is dismissed before the screen is closed with the back
                    // transition.
                    dialog.dismiss()
                    closeWithTransition(Routes.UserSession.backRoute())
                }
            }.show()
        } else {
            closeWithTransition(Routes.UserSession.backRoute())
        }
    }

    /**
     * Kotlin runs initializers in declaration order. layoutRes, declared above, is already set
     * here. The listeners declared below (backListener onward) are still null, so setContentLayout
     * must not use them.
     */
    init {
        setContentLayout()
    }

    /**
     * Returns the UI to step one. It shows sv_step_1 and the upload button, hides sv_step_2,
     * restores the header texts and swaps the back button for the close button.
     */
    private val backListener = View.OnClickListener {
        val ib_upload_img = getViewById(ViewIds.ib_upload_img) as ImageButton
        ib_upload_img.setVisibility(View.VISIBLE)

        val sv_step_1 = getViewById(ViewIds.sv_step_1) as ScrollViewVertical
        sv_step_1.setVisibility(View.VISIBLE)

        val sv_step_2 = getViewById(ViewIds.sv_step_2) as ScrollViewVertical
        sv_step_2.setVisibility(View.GONE)

        (getViewById(ViewIds.il_head_main)!!.findViewById(ViewIds.tv_add_post_right_btn) as TextView).setText("下一步")

        (getViewById(ViewIds.il_head_main)!!.findViewById(ViewIds.tv_head_title) as TextView).setText("開話題")
        (getViewById(ViewIds.il_head_main)!!.findViewById(ViewIds.ll_add_post_subject_back) as LinearLayout).setVisibility(View.GONE)
        (getViewById(ViewIds.il_head_main)!!.findViewById(ViewIds.ll_add_post_subject_close) as LinearLayout).setVisibility(View.VISIBLE)

    }

    /**
     * Without storage read permission it only sends a request; onRequestPermissionsResult calls
     * pickImage once that is granted. With permission already held, the picker opens at once.
     */
    private val uploadListener = View.OnClickListener {
        if (ActivityCompat.checkSelfPermission(ActivityAppCompat.currentActivity(),
            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ActivityAppCompat.currentActivity(),
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    RequestCodes.storagePermissionRequestCode())
        } else {
            pickImage()
        }
    }

    /**
     * The camera path needs both the camera and storage permissions. Both are requested together
     * under the camera request code, and takePhoto runs either directly or from
     * onRequestPermissionsResult.
     */
    private val cameraListener = View.OnClickListener {
        if (ActivityCompat.checkSelfPermission(ActivityAppCompat.currentActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        || ActivityCompat.checkSelfPermission(ActivityAppCompat.currentActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ActivityAppCompat.currentActivity(),
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
                    RequestCodes.cameraPermissionRequestCode())
        } else {
            takePhoto()
        }
    }

    private val keyboardListener = View.OnClickListener {
        // hideSoftInputFromWindow needs a window token, and the title field's token identifies
        // this window. The keyboard hides whichever field currently has focus.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow((getViewById(ViewIds.et_post_subject_title) as EditText).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Holds the key of the chosen topic type (a Tag's name, taken from "pt"). It is set only in
     * showTypePicker, and while it stays empty sendListener refuses to submit.
     */
    var subjectType: String = ""
    private val typeListener = View.OnClickListener {
        showTypePicker()
    }

    private val okListener = View.OnClickListener {
        closeWithTransition(Routes.UserSession.backRoute())
    }

    private val ruleListener = View.OnClickListener {
        // Opens the posting-rules page through Navigator using a fixed page key.
        Navigator.openPage("My9BNTlOVks2YXk2SVE")
    }

    private val tipsListener = View.OnClickListener {
        hideUploadTips()
    }

    /**
     * super.onCreate runs first. The presenter is built and receives the launch extras before the
     * header text is set and tags are requested. The header views already exist because init set
     * the layout during construction.
     */
    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        presenter = AddPostSubjectPresenter(this@ViewAddPostSubjectActivity)
        val bundle = intent.extras
        presenter.onCreate(bundle)

        (getViewById(ViewIds.il_head_main)!!.findViewById(ViewIds.tv_head_title) as TextView).setText("開話題")
        (getViewById(ViewIds.il_head_main)!!.findViewById(ViewIds.tv_add_post_right_btn) as TextView).setText("發佈")
        (getViewById(ViewIds.il_head_main)!!.findViewById(ViewIds.ll_add_post_subject_back) as LinearLayout).setVisibility(View.GONE)
        (getViewById(ViewIds.il_head_main)!!.findViewById(ViewIds.ll_add_post_subject_close) as LinearLayout).setVisibility(View.VISIBLE)

        loadTags()

        // Points snackbar_view at this layout's push container, so messages shown through it
        // appear on this screen.
        snackbar_view = getViewById(ViewIds.container_push_show) as CoordinatorLayout
    }


    /**
     * Builds one row per subject returned by the presenter. Each row has two layers:
     * ll_tag_def_select_none (unselected) and ll_tag_def_select_actived (selected). Tapping a
     * layer shows the other one and adds or removes the tag, then refreshes the header label.
     * selectedTags is replaced when the result arrives, while rows are appended to ll_tag_def_list
     * without clearing it.
     */
    fun loadTags() {
        (presenter as AddPostSubjectPresenter).loadSubjects { items ->
            selectedTags = HashMap()
            var lvTmp: LayoutInflater
            for (c in items) {
                lvTmp = LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext)
                // Inflating with a null parent means the row's root layout params are not applied
                // until addView gives it the list's defaults.
                val convertView = lvTmp.inflate(R.layout.item_post_tag, null, false)
                (convertView.findViewById(ViewIds.ll_tag_def_select_none) as LinearLayout).setVisibility(View.VISIBLE)
                (convertView.findViewById(ViewIds.ll_tag_def_select_actived) as LinearLayout).setVisibility(View.GONE)
                (convertView.findViewById(ViewIds.tv_tag_def_title_1) as TextView).setText(c.title)
                (convertView.findViewById(ViewIds.tv_tag_def_title_2) as TextView).setText(c.title)

                (convertView.findViewById(ViewIds.tv_pt_id) as TextView).setText(c.description)
                (convertView.findViewById(ViewIds.ll_tag_def_select_none) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        (convertView.findViewById(ViewIds.ll_tag_def_select_none) as LinearLayout).setVisibility(View.GONE)
                        (convertView.findViewById(ViewIds.ll_tag_def_select_actived) as LinearLayout).setVisibility(View.VISIBLE)
                        // The guard makes a repeated select tap leave the existing entry
                        // untouched. Selection and deselection stay symmetric because both use
                        // description as the key.
                        if (selectedTags.containsKey(c.description) == false) {
                            selectedTags.put(c.description, c.title)
                        }
                        refreshTagDisplay()
                    }
                })

                (convertView.findViewById(ViewIds.ll_tag_def_select_actived) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        (convertView.findViewById(ViewIds.ll_tag_def_select_none) as LinearLayout).setVisibility(View.VISIBLE)
                        (convertView.findViewById(ViewIds.ll_tag_def_select_actived) as LinearLayout).setVisibility(View.GONE)
                        if (selectedTags.containsKey(c.description)) {
                            selectedTags.remove(c.description)
                        }
                        refreshTagDisplay()
                    }
                })

                (getViewById(ViewIds.ll_tag_def_list) as LinearLayout).addView(convertView)
            }
        }
    }

    /**
     * Updates the selected-tag summary and count 100 ms after the click, reading selectedTags at
     * that moment rather than when the click happened.
     */
    fun refreshTagDisplay() {
        Handler().postDelayed({
            var countTag = ""
            // Prefixes each title with "#" and separates titles with a space. For example, titles
            // A and B give "#A #B", and the count shows "已選擇標籤(2)". An empty map gives "" and a
            // count of 0.
            countTag = selectedTags.entries.fold("") { sumStr: String, (_, value) ->
                "$sumStr${if (sumStr == "") "#" else " #"}$value"
            }
            (getViewById(ViewIds.tv_post_tag_show_title_show) as TextView).setText(countTag)
            (getViewById(ViewIds.tv_post_tag_show_title_count) as TextView).setText("已選擇標籤(" + selectedTags.size + ")")
        }, 100)
    }

    override fun setContentLayout() {
        // Layout inflation is delegated to the base class with layoutRes. The class calls this
        // from both init and onResume.
        ActivityAppCompat.setActivityWithLayout(this, layoutRes)
    }

    override fun onDestroy() {
        // The presenter is torn down before the activity's own destroy runs.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        // The layout is applied again on every resume, before the presenter's resume hook.
        setContentLayout()

        presenter.onResume()
        super.onResume()
    }


    /**
     * Shows the author's avatar and name from the given JSON, then reveals step one and hides the
     * loading view. The avatar side is 0.11666667 of the stored screen width, for example 1080 px
     * gives 126 px. Finally the presenter's useType decides the first action: open the camera,
     * open the gallery, or focus the title with the keyboard.
     */
    fun showPostSubject(json: JSONObject) {
        val displayWidth = (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.11666667f).toInt()

        val pic_link = json.opt("pic_link")
        val name = json.opt("name")

        // An empty "pic_link" skips the avatar load and keeps whatever the layout shows by
        // default.
        if (!pic_link.equals("")) {
            val p = LinearLayout.LayoutParams(displayWidth, displayWidth)
            (getViewById(ViewIds.ib_add_post_subject_pic) as CircleImageView).setLayoutParams(p)
            //圖片處理
            Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(pic_link).asBitmap()
                    .placeholder(R.drawable.loading_pic).override(displayWidth, displayWidth).centerCrop()
                    .into(getViewById(ViewIds.ib_add_post_subject_pic) as CircleImageView)
        }
        (getViewById(ViewIds.tv_add_post_subject_name) as TextView).setText(name.toString())

        (getViewById(ViewIds.sv_step_1) as ScrollViewVertical).setVisibility(View.VISIBLE)
        (getViewById(ViewIds.ib_upload_img) as ImageButton).setVisibility(View.VISIBLE)
        (getViewById(ViewIds.il_loading))!!.setVisibility(View.GONE)

        // The upload tip appears only while this preference is empty. hideUploadTips stores "1"
        // the first time the user picks, shoots or taps the tip, so it stays hidden afterward.
        if (PreferenceStore.loadSetting("setting", "show_post_subject_upload_img_tips") == "") {
            (getViewById(ViewIds.ll_upload_img_tips_main) as LinearLayout).setVisibility(View.VISIBLE)
        }

        val oldValue = (presenter as AddPostSubjectPresenter).useType
        // callOnClick goes through the same listeners as a real tap, including the permission
        // checks. For that to work, refreshView must already have attached them.
        when (oldValue) {
            "pic_camera" -> (getViewById(ViewIds.ib_camera_img) as ImageButton).callOnClick()
            "pic_upload" -> (getViewById(ViewIds.ib_upload_img) as ImageButton).callOnClick()
            else -> {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT, a soft request to show the keyboard
                // for the title field.
                imm.showSoftInput(getViewById(ViewIds.et_post_subject_title) as EditText, 1)
            }
        }
    }

    /**
     * Opens the system picker for images and allows multiple selection. The chosen files come back
     * in onActivityResult under the pick request code and are handled by PhotoHelper.
     */
    internal fun pickImage() {
        hideUploadTips()
        uploadSource = "pic_upload"
        val pickPhoto = Intent(Intent.ACTION_PICK)
        pickPhoto.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        pickPhoto.type = "image/*"
        startActivityForResult(pickPhoto, RequestCodes.pickImageRequestCode())
    }

    /**
     * The counter is raised before the file is named, so the first capture writes images/1.jpg
     * under the app's private files dir. That same number later tags the placeholder in
     * onActivityResult.
     */
    internal fun takePhoto() {
        hideUploadTips()
        uploadSource = "pic_camera"
        imageCounter++

        val takePhoto = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val imagesFolder: File
        imagesFolder = File(applicationContext.filesDir, "images")
        if (!imagesFolder.exists()) {
            val isMake = imagesFolder.mkdirs()
            // If the folder cannot be created, the camera is never launched. The counter has still
            // been raised for this attempt.
            if (!isMake) {
                return
            }
        }
        photoFile = File(imagesFolder.path, "" + imageCounter + ".jpg")
        try {
            // FileProvider resolves the content URI only when this authority matches a provider
            // declared for the app. The camera app writes the photo to that URI.
            val authorities = applicationContext.packageName + ".fileprovider"
            val imageUri = FileProvider.getUriForFile(applicationContext, authorities, photoFile!!)
            takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(takePhoto, RequestCodes.captureImageRequestCode())
        } catch (error: NullPointerException) {
        }
    }

    /**
     * For each uploaded image with known size, builds a span whose text is "[[image_id=<id>]]" and
     * draws the downloaded bitmap. Width is the stored screen width minus 80 dp, and height keeps
     * the aspect ratio. For example, 1080 px with 80 dp = 240 px gives width 840, and a 1200×900
     * image gives height 840*900/1200 = 630. When imgCount is 0 the span is inserted at the
     * cursor; otherwise it replaces placeholder tmp_imgCount.
     */
    internal fun insertImages(imgList: ArrayList<PostImage>, imgCount: Int) {
        val windowWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        if (imgList.size > 0) {
            var pi: PostImage
            var idx: Int
            for (a in imgList) {
                pi = a
                // A zero width would divide by zero in the height formula. Images missing either
                // dimension are skipped without being inserted.
                if (pi.width == 0 || pi.height == 0)
                    continue

                // idx stays 0, so the span always covers the whole "[[image_id=...]]" text.
                idx = 0
                val tmp = "[[image_id=" + pi.id + "]]"
                var itemIcon: SpannableString
                itemIcon = SpannableString(tmp)
                val width: Int = (windowWidth - DensityTools.helper.dpToPx(80f)).toInt()
                val height = width * pi.height / pi.width

                if (imgCount == 0) {
                    Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(pi.url).asBitmap().override(width, height).into(object : SimpleTarget<Bitmap>(width, height) {
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                            if (resource != null) {
                                itemIcon.setSpan(ImageSpan(ActivityAppCompat.currentActivity(), Bitmap.createScaledBitmap(resource, width, height, false)), idx, idx + tmp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                                val s = getViewById(ViewIds.et_post_subject_descri) as EditText
                                // The cursor is read when the bitmap arrives, not when upload
                                // started. The image therefore lands wherever the user has moved
                                // the caret since.
                                val cursor = s.getSelectionStart()

                                // A cursor inside the text inserts there. At the end, or with no
                                // selection (-1), the span is appended instead.
                                if (cursor >= 0 && cursor < (getViewById(ViewIds.et_post_subject_descri) as EditText).getEditableText().length) {
                                    (getViewById(ViewIds.et_post_subject_descri) as EditText).getEditableText().insert(cursor, itemIcon)
                                } else {
                                    (getViewById(ViewIds.et_post_subject_descri) as EditText).append(itemIcon)
                                }

                                (getViewById(ViewIds.et_post_subject_descri) as EditText).getEditableText().insert(cursor + itemIcon.length, "\n")
                            }
                        }

                        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                            super.onLoadFailed(e, errorDrawable)
                        }
                    })
                } else {
                    Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(pi.url).asBitmap().override(width, height).into(object : SimpleTarget<Bitmap>(width, height) {
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                            if (resource != null) {
                                itemIcon.setSpan(ImageSpan(ActivityAppCompat.currentActivity(), Bitmap.createScaledBitmap(resource, width, height, false)), idx, idx + tmp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                // imgCount is the counter passed to uploadImages, so it names the
                                // placeholder inserted for this upload. For example, 3 looks for
                                // "[[image_id=tmp_3]]" and swaps in the span for the server id.
                                // The text is searched again at callback time, so earlier edits do
                                // not shift the target.
                                val i = (getViewById(ViewIds.et_post_subject_descri) as EditText).getText().toString().indexOf("[[image_id=tmp_" + imgCount + "]]")

                                // The bounds check and exact-text check ensure only an intact
                                // placeholder is replaced. If the user deleted or edited it, the
                                // loaded image is not inserted anywhere.
                                if (i >= 0 && (getViewById(ViewIds.et_post_subject_descri) as EditText).getText().toString().length >= i + "[[image_id=tmp_$imgCount]]".length) {
                                    val addStr = (getViewById(ViewIds.et_post_subject_descri) as EditText).getText().toString().substring(i, i + "[[image_id=tmp_$imgCount]]".length)
                                    if (addStr == "[[image_id=tmp_$imgCount]]") {
                                        (getViewById(ViewIds.et_post_subject_descri) as EditText).getEditableText().replace(i, i + "[[image_id=tmp_$imgCount]]".length, itemIcon)
                                    }
                                }
                            }
                        }

                        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                            super.onLoadFailed(e, errorDrawable)
                        }
                    })
                }
            }
        }
    }

    /**
     * Builds the topic-type list from the cached "inc" settings JSON. Each entry of
     * "post_subject_type_new" becomes a Tag: id comes from "sort_id", name holds the "pt" type
     * key, and color holds the "title" display label. Each JSONObject constructor throws
     * JSONException if its stored text is not a JSON object.
     */
    internal fun showTypePicker() {
        //alert 小視窗
        DialogFactory().createDismissDialog(R.layout.alert_post_subject_type_list_v2) { dialog ->
            val jsonObjInc = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
            val postSubjectTypeJObj = JSONObject(jsonObjInc.optString("post_subject_type"))
            val postSubjectTypeNewJObj = JSONObject(jsonObjInc.optString("post_subject_type_new"))
            val postSubjectTypeTipsJObj = JSONObject(jsonObjInc.optString("post_subject_type_tips"))
            val tags = ArrayList<Tag>()
            var tag: Tag
            var tmpJson: JSONObject
            for (k in postSubjectTypeNewJObj.keys()) {
                tmpJson = JSONObject(postSubjectTypeNewJObj.optString(k))

                tag = Tag()
                tag.id = tmpJson.optInt("sort_id")
                tag.name = tmpJson.optString("pt")
                tag.color = tmpJson.optString("title")
                tags.add(tag)
            }

            // The comparator is given Flags.FlagValues.firstFlag together with the tags, and it
            // alone sets the order the types appear in.
            Collections.sort(tags, PostSubjectTypeComparator(Flags.FlagValues.firstFlag))

            // The scroll area is 80% of the stored width by 70% of the stored height, for example
            // 1080×1920 gives 864×1344 px.
            val displayWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt().toDouble()
            val displayHeight = PreferenceStore.loadSetting("setting", "heightPixels").toInt().toDouble()

            (dialog.findViewById(ViewIds.sv_post_subject_type_list) as ScrollViewVertical).setLayoutParams(LinearLayout.LayoutParams((displayWidth * 0.8).toInt(), (displayHeight * 0.7).toInt(), 0.0.toFloat()))
            val ll_post_subject_type_list = dialog.findViewById(ViewIds.ll_post_subject_type_list) as LinearLayout
            ll_post_subject_type_list.setLayoutParams(LinearLayout.LayoutParams((displayWidth * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0.0.toFloat()))
            var lvTmp: LayoutInflater
            for (tag in tags) {
                if (tag.name == "7098" || tag.name == "7121") {
                    continue
                }
                lvTmp = LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext)
                val convertView = lvTmp.inflate(R.layout.item_alert_radio_v2, null, false)
                (convertView.findViewById(ViewIds.tv_item_tmp) as TextView).setText(tag.color)
                (convertView.findViewById(ViewIds.tv_item_hide_val) as TextView).setText(tag.name)
                (convertView.findViewById(ViewIds.tv_item_tmp) as TextView).setOnClickListener {
                    // A tap stores the type key and shows its label in the form and header. It
                    // also replaces the body hint with that type's entry from
                    // "post_subject_type_tips"; optString yields "" when the key is missing.
                    subjectType = tag.name
                    (getViewById(ViewIds.tv_add_post_subject_type) as TextView).setText(tag.color.toString())
                    (getViewById(ViewIds.il_head_main)!!.findViewById(ViewIds.tv_head_title) as TextView).setText("在「" + tag.color + "」開話題")
                    (getViewById(ViewIds.et_post_subject_descri) as EditText).setHint(postSubjectTypeTipsJObj.optString(subjectType))
                    dialog.dismiss()
                }

                // The current choice is recolored with the accent color when the dialog is
                // reopened.
                if (subjectType == tag.name) {
                    (convertView.findViewById(ViewIds.tv_item_tmp) as TextView).setTextColor(ContextCompat.getColor(ActivityAppCompat.currentActivity().applicationContext, R.color.accent_text_color))
                }
                (dialog.findViewById(ViewIds.ll_post_subject_type_list) as LinearLayout).addView(convertView)
            }
            (dialog.findViewById(ViewIds.tv_post_subject_type_cancel) as TextView).setOnClickListener { dialog.dismiss() }
        }.show()
    }

    fun hideUploadTips() {
        // Stores "1" under "show_post_subject_upload_img_tips", which is the value showPostSubject
        // tests, so the tip stays hidden on later visits.
        PreferenceStore.saveSetting("setting", "show_post_subject_upload_img_tips", "1")
        (getViewById(ViewIds.ll_upload_img_tips_main) as LinearLayout).setVisibility(View.GONE)
    }

    /**
     * Attaches every click and editor handler to the current layout's views. It must run before
     * showPostSubject triggers callOnClick on the upload or camera buttons.
     */
    override fun refreshView() {
        (getViewById(ViewIds.il_head_main)!!.findViewById(ViewIds.ll_add_post_subject_back) as LinearLayout).setOnClickListener(backListener)
        (getViewById(ViewIds.il_head_main)!!.findViewById(ViewIds.ll_add_post_subject_close) as LinearLayout).setOnClickListener(closeListener)
        (getViewById(ViewIds.il_head_main)!!.findViewById(ViewIds.ll_add_post_subject_send) as LinearLayout).setOnClickListener(sendListener)
        (getViewById(ViewIds.ib_upload_img) as ImageButton).setOnClickListener(uploadListener)
        (getViewById(ViewIds.ib_camera_img) as ImageButton).setOnClickListener(cameraListener)
        (getViewById(ViewIds.ll_upload_img) as LinearLayout).setOnClickListener(keyboardListener)
        (getViewById(ViewIds.ll_add_post_subject_type) as LinearLayout).setOnClickListener(typeListener)
        (getViewById(ViewIds.ll_add_post_subject_ok_show) as LinearLayout).setOnClickListener(okListener)
        (getViewById(ViewIds.tv_post_subject_deatil_rule) as TextView).setOnClickListener(ruleListener)

        (getViewById(ViewIds.et_post_subject_title) as EditText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                // "Next" on the title keyboard moves focus to the
                // description.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    (getViewById(ViewIds.et_post_subject_descri) as EditText).requestFocus()
                    return true
                }
                return false
            }
        })

        (getViewById(ViewIds.ll_upload_img_tips_main) as LinearLayout).setOnClickListener(tipsListener)


    }

    /**
     * 返回鍵
     * @see android.app.Activity.onKeyDown
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key closes right away and skips the unsent-text dialog that closeListener
        // shows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithTransition(Routes.UserSession.backRoute())
            return true
        } else
            return super.onKeyDown(keyCode, event)
    }

    /**
     * Only RESULT_OK results are handled, and only they reach super. A cancelled pick or capture
     * leaves the body unchanged, although takePhoto has already raised imageCounter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        if (resultCode == RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, imageReturnedIntent)

            if (requestCode == RequestCodes.pickImageRequestCode()) {
                PhotoHelper.instance.handlePickResult(imageReturnedIntent, { images ->
                    for (url in images) {
                        // Each picked file takes its own new number before its placeholder is
                        // built, so several files picked together get distinct tmp_N markers.
                        imageCounter++
                        var itemIcon: SpannableString
                        itemIcon = SpannableString("[[image_id=tmp_" + imageCounter + "]]")
                        // The temporary span shows the loading drawable over the placeholder text
                        // until insertImages replaces it.
                        itemIcon.setSpan(ImageSpan(ActivityAppCompat.currentActivity(), (BitmapFactory.decodeResource(resources, R.drawable.loading_post_subject_pic))), 0, "[[image_id=tmp_$imageCounter]]".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                        //use the current cursor position, and insert into content of EditText.
                        val s = getViewById(ViewIds.et_post_subject_descri) as EditText
                        val cursor = s.getSelectionStart()

                        if (cursor >= 0 && cursor < (getViewById(ViewIds.et_post_subject_descri) as EditText).getEditableText().length) {
                            (getViewById(ViewIds.et_post_subject_descri) as EditText).getEditableText().insert(cursor, itemIcon)
                        } else {
                            (getViewById(ViewIds.et_post_subject_descri) as EditText).append(itemIcon)
                        }
                        (getViewById(ViewIds.et_post_subject_descri) as EditText).getEditableText().insert(if (cursor >= 0) cursor + itemIcon.length else (getViewById(ViewIds.et_post_subject_descri) as EditText).getEditableText().length, "\n")

                        val oldcur = cursor

                        // The check needs oldcur of at least 2. If the character before the
                        // original cursor is not a line break, one is inserted at oldcur, pushing
                        // the image onto its own line. For example, "ab" with cursor 2 becomes
                        // "ab\n" followed by the placeholder.
                        if (oldcur - 1 > 0 && !(getViewById(ViewIds.et_post_subject_descri) as EditText).getEditableText().get(oldcur - 1).equals('\n')) {
                            (getViewById(ViewIds.et_post_subject_descri) as EditText).getEditableText().insert(oldcur, "\n")
                        }

                        // Each upload carries a single file so its callback count matches one
                        // placeholder.
                        var tmpImages = ArrayList<File>()
                        tmpImages.add(url)

                        (presenter as AddPostSubjectPresenter).uploadImages(tmpImages, imageCounter) { imgList: ArrayList<PostImage>, imgCount: Int ->
                            insertImages(imgList, imgCount)
                        }
                    }
                })

            } else if (requestCode == RequestCodes.captureImageRequestCode()) {
                // Same insertion steps as the pick branch, but without raising the counter.
                // takePhoto already did that when it named photoFile, so the placeholder number
                // matches the file. Any exception while inserting or uploading is logged and
                // swallowed.
                try {
                    try {
                        if (photoFile != null) {
                            var itemIcon: SpannableString
                            itemIcon = SpannableString("[[image_id=tmp_" + imageCounter + "]]")
                            itemIcon.setSpan(ImageSpan(ActivityAppCompat.currentActivity(), (BitmapFactory.decodeResource(resources, R.drawable.loading_post_subject_pic))), 0, "[[image_id=tmp_$imageCounter]]".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                            //use the current cursor position, and insert into content of EditText.
                            val s = getViewById(ViewIds.et_post_subject_descri) as EditText
                            val cursor = s.getSelectionStart()

                            if (cursor >= 0 && cursor < (getViewById(ViewIds.et_post_subject_descri) as EditText).getEditableText().length) {
                                (getViewById(ViewIds.et_post_subject_descri) as EditText).getEditableText().insert(cursor, itemIcon)
                            } else {
                                (getViewById(ViewIds.et_post_subject_descri) as EditText).append(itemIcon)
                            }
                            (getViewById(ViewIds.et_post_subject_descri) as EditText).getEditableText().insert(if (cursor >= 0) cursor + itemIcon.length else (getViewById(ViewIds.et_post_subject_descri) as EditText).getEditableText().length, "\n")

                            val oldcur = cursor

                            if (oldcur - 1 > 0 && !(getViewById(ViewIds.et_post_subject_descri) as EditText).getEditableText().get(oldcur - 1).equals('\n')) {
                                (getViewById(ViewIds.et_post_subject_descri) as EditText).getEditableText().insert(oldcur, "\n")
                            }

                            var tmpImages = ArrayList<File>()
                            tmpImages.add(photoFile!!)

                            (presenter as AddPostSubjectPresenter).uploadImages(tmpImages, imageCounter) { imgList: ArrayList<PostImage>, imgCount: Int ->
                                insertImages(imgList, imgCount)
                            }
                        }
                    } catch (error: Exception) {
                        DebugLog.logDebug("exception:" + error.toString())
                        error.printStackTrace()
                    }

                } finally {

                }
            }
        }
    }

    /**
     * Re-runs the action whose permission request just returned. Only the first entry of
     * grantResults is checked, and an empty result (a cancelled request) does nothing.
     */
    public override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == RequestCodes.storagePermissionRequestCode()) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage()
            }
        }

        if (requestCode == RequestCodes.cameraPermissionRequestCode()) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto()
            }
        }
    }

    /**
     * Returns a view by id, caching each lookup for the life of this activity. Later calls return
     * the cached view without searching the hierarchy again.
     */
    override fun getViewById(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        var view: View? = viewCache!!.get(id)

        // A stored null fails this test, so ids that were not found are looked up again on the
        // next call.
        if (view != null) {
            return view
        }

        view = findViewById(id)
        viewCache!!.put(id, view)
        return view
    }
}
