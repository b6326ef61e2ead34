/*
 * Runs the screen for editing an existing post: it fills a title field and a description field
 * from a BookInfo, lets the user choose a category, insert pictures, and then save or leave.
 * Pictures live in the description as tokens of the form [[image_id=...]], and an ImageSpan covers
 * all of each token's characters, so the field shows a bitmap while the text that is saved still
 * carries the token. Each picture is loaded in two stages: a bundled loading bitmap goes in at
 * once, and a Glide callback later swaps in the real image by searching the text for its token.
 * onCreate creates the presenter and hands it the intent extras before any other work.
 * postSubjectKey, the chosen category key, is shared by showSubject, the category dialog and the
 * save handler.
 */
package tw.com.lanrizo.view

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

import org.json.JSONObject

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.model.PostImage
import tw.com.lanrizo.model.id
import tw.com.lanrizo.model.imageId
import tw.com.lanrizo.model.url
import tw.com.lanrizo.model.imageUrl
import tw.com.lanrizo.model.width
import tw.com.lanrizo.model.height
import tw.com.lanrizo.presenter.EditPostSubjectPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.scrollview.ScrollViewVertical
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PhotoHelper
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools

class ViewEditPostSubjectActivity : ActivityAppCompat() , EditPostSubjectView {

    /**
     * Declared as MainTabPresenter but assigned an EditPostSubjectPresenter in onCreate, which is
     * what lets the casts to EditPostSubjectPresenter in the listeners succeed; being lateinit, it
     * throws if read before onCreate.
     */
    lateinit var presenter: MainTabPresenter
    @JvmField
    var tmpImageCount = 0
    fun getTmpImageCount() = tmpImageCount
    private val layoutResId = R.layout.act_edit_post_subject
    /**
     * Category key into the post_subject_type settings object; showSubject sets it from item.title
     * and a tapped row in showTypeDialog overwrites it, and while it is empty the save button
     * refuses to send.
     */
    var postSubjectKey = ""

    /**
     * Runs applyLayout during construction, before onCreate; onResume applies it again.
     */
    init{
        this.applyLayout()
    }

    override fun applyLayout(){
        ActivityHolder.setActivityWithLayout(this, layoutResId)
    }

    /**
     * The presenter is built and given the intent extras first, then the shared header is set up
     * for this screen: title text "Edit post", right button text "Save", and the close button
     * shown in place of the back button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.presenter = EditPostSubjectPresenter(this)

        presenter.onCreate(intent.extras)

        var headMain = this.findViewById<View>(ViewIds.il_head_main)
        headMain.findViewById<TextView>(ViewIds.tv_head_title).text  = "編輯貼文"
        headMain.findViewById<TextView>(ViewIds.tv_edit_post_right_btn).text  = "儲存"
        headMain.findViewById<LinearLayout>(ViewIds.ll_edit_post_subject_back).visibility = View.GONE
        headMain.findViewById<LinearLayout>(ViewIds.ll_edit_post_subject_close).visibility = View.VISIBLE

        this.snackbar_view = this.findViewById<CoordinatorLayout>(ViewIds.container_push_show)
    }

    override fun onDestroy() {
        this.presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        this.applyLayout()
        this.presenter.onResume()
        super.onResume()
    }

    /**
     * Fills the form from a loaded post: item.tagline is the category icon URL, item.summary the
     * name beside it, item.subtitle the title, and item.title the category key, whose display name
     * comes from post_subject_type in the cached inc setting (optString yields an empty name for
     * an unknown key). The description is then rebuilt from item.segments in order.
     */
    override fun showSubject(item: BookInfo){

        var displayWidth = PreferenceStore.loadSetting("setting","widthPixels").toInt()
        // The icon side is a fixed fraction of the cached screen width: widthPixels 1080 gives
        // (1080 * 0.11666667).toInt() = 126 px, used both as the view size and as Glide's
        // override, which center-crops into it.
        var imageSize : Int = (displayWidth * 0.11666667f ).toInt()

        var inc =  JSONObject(PreferenceStore.loadSetting("setting","inc"))
        var postSubjectType = JSONObject(inc.optString("post_subject_type"))
        var typeName = postSubjectType.optString(item.title)

        this.postSubjectKey = item.title

        var layoutParams = LinearLayout.LayoutParams(imageSize, imageSize)
        this.findViewById<CircleImageView>(ViewIds.ib_edit_post_subject_pic).layoutParams = layoutParams
        Glide.with(ActivityHolder.currentActivity().applicationContext).load(item.tagline).asBitmap().placeholder(R.drawable.loading_pic).override(imageSize,imageSize).centerCrop().into(this.findViewById<CircleImageView>(ViewIds.ib_edit_post_subject_pic))

        this.findViewById<TextView>(ViewIds.tv_edit_post_subject_name).text = item.summary
        this.findViewById<TextView>(ViewIds.tv_edit_post_subject_type).text = typeName
        this.findViewById<View>(ViewIds.il_head_main).findViewById<TextView>(ViewIds.tv_head_title).text  = "在「$typeName」編輯貼文"
        this.findViewById<EditText>(ViewIds.et_edit_post_subject_title).setText(item.subtitle)
        // Clears the description first, so a second call rebuilds it instead of appending to the
        // old content.
        this.findViewById<EditText>(ViewIds.et_edit_post_subject_descri).setText("")
        // Tracks whether the previous segment was an image, which decides how many newlines go in
        // front of the next image.
        var lastImageId = ""

        for(ii in 0..(item.segments.size-1)){
            var row = item.segments.get(ii)
            when (row.name){
                "text" -> {
                    // Each text segment after the first starts on a new line, so segments [text
                    // "a", text "b"] give "a\nb".
                    var ssb = SpannableString((if (ii > 0) "\n" else "") + row.text)
                    this.findViewById<EditText>(ViewIds.et_edit_post_subject_descri).append(ssb)
                    lastImageId = "text"
                }
                "image" -> {
                    // An image segment with an empty url adds no text, yet still counts as an
                    // image when the separator for the next image is chosen.
                    if(!row.url.equals("")) {
                        var maxImageWidth : Int = (displayWidth - DensityTools.helper.dpToPx(80f)).toInt()
                        // Width is the screen width minus 80 dp; height keeps the ratio endTime /
                        // startTime in integer math, so a width of 840 px with endTime 300 and
                        // startTime 400 gives 840 * 300 / 400 = 630 px. startTime must not be
                        // zero, since Int division by zero throws.
                        var maxImageHeight : Int = maxImageWidth * row.endTime / row.startTime

                        // Separator before an image: nothing for the first segment, two newlines
                        // after another image, one newline after anything else; so [image, image]
                        // yields token1 + "\n\n" + token2.
                        var ssb = SpannableString(if (ii > 0) {
                                                    if(lastImageId.equals("image")){"\n\n"}else{"\n"}
                                                  } else {""}
                                                 )
                        this.findViewById<EditText>(ViewIds.et_edit_post_subject_descri).append(ssb)
                        // The token holds row.text as the image id, so the saved description keeps
                        // a reference to this image, while the span over the token draws a picture
                        // in its place.
                        var tmpStr = StringBuilder()
                                .append("[[image_id=")
                                .append(row.text)
                                .append("]]")
                                .toString()
                        var ssb2 = SpannableString(tmpStr)
                        var tmpImageBm = BitmapFactory.decodeResource(ActivityHolder.currentActivity().resources, R.drawable.loading_20161013_66x66)
                        ssb2.setSpan(ImageSpan(ActivityHolder.currentActivity(), tmpImageBm), 0, tmpStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        this.findViewById<EditText>(ViewIds.et_edit_post_subject_descri).append(ssb2)

                        // Glide delivers the bitmap asynchronously, possibly after the user has
                        // edited the field, so the callback finds the token by searching the text
                        // rather than by a stored position.
                        Glide.with(ActivityHolder.currentActivity().applicationContext)
                                .load(row.url).asBitmap().override(maxImageWidth, maxImageHeight)
                                .into(object : SimpleTarget<Bitmap>(maxImageWidth, maxImageHeight) {

                                    override fun onResourceReady(bitmap: Bitmap?, animation: GlideAnimation<in Bitmap>?) {
                                        if (bitmap != null) {
                                            // Scales to exactly maxImageWidth by maxImageHeight,
                                            // so the span draws at the computed size.
                                            var tmpImageBm = Bitmap.createScaledBitmap(bitmap, maxImageWidth, maxImageHeight, false)
                                            ssb2.setSpan(ImageSpan(ActivityHolder.currentActivity(), tmpImageBm), 0, tmpStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                                            // replace the loading placeholder with the loaded image, if it is still in the text
                                            var pos = findViewById<EditText>(ViewIds.et_edit_post_subject_descri).text.toString().indexOf(tmpStr)

                                            // indexOf returns only the first match, so if one
                                            // image id occurs twice, only the earlier copy gets
                                            // the loaded picture; the length and substring checks
                                            // make sure the range about to be replaced still
                                            // spells the token.
                                            if(pos >= 0) {
                                                if (findViewById<EditText>(ViewIds.et_edit_post_subject_descri).text.toString().length >= (tmpStr.length + pos)) {
                                                    var tmpTitle = findViewById<EditText>(ViewIds.et_edit_post_subject_descri).text.toString().substring(pos, tmpStr.length + pos)
                                                    if (tmpTitle.equals(tmpStr)) {
                                                        // The replacement has the same characters as the
                                                        // token, so the text that is saved does not change;
                                                        // only the drawn span does.
                                                        findViewById<EditText>(ViewIds.et_edit_post_subject_descri).getEditableText().replace(pos, tmpStr.length + pos, ssb2)
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // On failure nothing is replaced, and the loading bitmap stays
                                    // over the token.
                                    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                                        super.onLoadFailed(e, errorDrawable)
                                    }
                                })
                    }
                    lastImageId = "image"
                }
            }
        }

        // Reveals the form and the upload button and hides the loading view once the fields are
        // filled, even while image loads are still pending.
        this.findViewById<ScrollViewVertical>(ViewIds.sv_step_1).visibility = View.VISIBLE
        this.findViewById<ImageButton>(ViewIds.ib_upload_img).visibility = View.VISIBLE
        this.findViewById<View>(ViewIds.il_loading).visibility = View.GONE
    }

    /**
     * Answers the storage request made by uploadImageListener: the picker opens only when the
     * first result is a grant, and a denial or an empty result array does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == RequestCodes.storagePermissionRequestCode()){
            if(grantResults.size > 0){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    this.openImagePicker()
                }
            }
        }

    }

    /**
     * Checks the category first: if it is missing, a toast asks for it and the category dialog
     * opens one second later. Otherwise the missing title and description are named together. Only
     * when all three are present does the length rule apply, and then the presenter saves.
     */
    private val sendListener = View.OnClickListener {

        var postSubjectTitle = this.findViewById<EditText>(ViewIds.et_edit_post_subject_title).text.toString()
        var postSubjectDesc = this.findViewById<EditText>(ViewIds.et_edit_post_subject_descri).text.toString()
        var postSubjectGp = postSubjectKey

        if(postSubjectDesc.equals("") || postSubjectTitle.equals("") || postSubjectGp.equals("")  ){

            var tips = ""
            if(postSubjectGp.equals("")){
                if("".equals("")){
                    tips = "話題類別"
                }
            }

            when{
                // Handler() with no argument binds to the current thread's looper, here the main
                // thread, because this runs inside a click listener.
                !tips.equals("") -> {
                    ToastTools.helper.showToast("請選擇$tips")
                    Handler().postDelayed(Runnable {
                        showTypeDialog()
                    } , 1000)
                }
                else -> {
                    // Builds a comma-joined list of missing fields: with a category chosen and
                    // both fields empty, the toast reads 請輸入標題,內容.
                    if(postSubjectTitle.equals("")) {
                        tips = "$tips${if (tips.equals("")) {
                            "標題"
                        } else {
                            ",標題"
                        }}"
                    }
                    if(postSubjectDesc.equals("")) {
                        tips = "$tips${if (tips.equals("")) {
                                "內容"
                        } else {
                                ",內容"
                        }}"
                    }
                    ToastTools.helper.showToast("請輸入$tips")
                }
            }
        }else if (postSubjectDesc.length < 15){
            // Length is taken on the raw text, which includes image tokens and newlines;
            // "[[image_id=12]]" alone is already 15 characters and passes.
            ToastTools.helper.showToast("話題內容勿少於15個字")
        }else{

            (presenter as EditPostSubjectPresenter).updatePostSubject(postSubjectGp,postSubjectTitle,postSubjectDesc, fun(result: Boolean){
                // On success the confirmation overlay appears and the refData flags record the
                // success, the presenter's targetId and the type "update". The screen then goes
                // home after three seconds, and tapping the overlay through okListener goes home
                // sooner.
                if(result){
                    this.findViewById<LinearLayout>(ViewIds.ll_edit_post_subject_ok_show).visibility = View.VISIBLE
                    PreferenceStore.saveSetting("refData","edit_post_subject_ok","1")
                    PreferenceStore.saveSetting("refData","need_ref_post_subject_item","1")
                    PreferenceStore.saveSetting("refData","need_ref_post_subject_item_id",(presenter as EditPostSubjectPresenter).targetId)
                    PreferenceStore.saveSetting("refData","need_ref_post_subject_item_active_type","update")
                    Handler().postDelayed(Runnable {
                        closeWithTransition(Routes.UserSession.homeRoute())
                    } , 3000)
                }else{
                    ToastTools.helper.showToast("發佈貼文失敗")
                }
            })
        }

    }

    /**
     * Leaving with both title and description empty goes home at once; anything typed in either
     * field brings up a confirmation dialog first.
     */
    private val closeListener = View.OnClickListener {

        var postSubjectTitle = ""
        var postSubjectDesc = ""
        var postSubjectGp = this.postSubjectKey

        postSubjectTitle = this.findViewById<EditText>(ViewIds.et_edit_post_subject_title).text.toString()
        postSubjectDesc = this.findViewById<EditText>(ViewIds.et_edit_post_subject_descri).text.toString()

        if(postSubjectDesc.equals("") && postSubjectTitle.equals("") ){
            closeWithTransition(Routes.UserSession.homeRoute())
        }else {
            DialogFactory().createDismissDialog(R.layout.alert_save_check_v2) { view ->

                // 設定 寬 高 比例
                var displayWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt().toDouble()
                // The message takes 80% of the cached screen width, so 1080 px gives 864 px.
                var layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams((displayWidth * 0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
                view.findViewById<TextView>(ViewIds.text_save_check_msg).layoutParams = layoutParams
                view.findViewById<TextView>(ViewIds.text_save_check_msg).text = "您的編輯的內容尚未送出"
                view.findViewById<TextView>(ViewIds.tv_give_up).text = "離開"

                // Cancel only closes the dialog and keeps the user on the form; the button
                // labelled 離開 closes it and goes home.
                view.findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener {
                    view.dismiss()
                }
                view.findViewById<TextView>(ViewIds.tv_give_up).setOnClickListener {
                    view.dismiss()
                    closeWithTransition(Routes.UserSession.homeRoute())
                }
            }.show()
        }
    }

    /**
     * If the storage permission is missing, this tap only requests it; the picker then opens from
     * onRequestPermissionsResult once the user grants it.
     */
    private val uploadImageListener = View.OnClickListener {

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((ActivityHolder.currentActivity() as Activity),
                    arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                    RequestCodes.storagePermissionRequestCode())
        } else {
            openImagePicker()
        }

    }

    private val hideKeyboardListener = View.OnClickListener {

        // The title field's window token belongs to the whole window, so the keyboard closes
        // whichever field has focus.
        var inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(this.findViewById<EditText>(ViewIds.et_edit_post_subject_title).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private val typeListener = View.OnClickListener {

        showTypeDialog()
    }


    private val okListener = View.OnClickListener {
        closeWithTransition(Routes.UserSession.homeRoute())
    }


    fun openImagePicker() {
        var intent = Intent("android.intent.action.PICK")
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
        intent.setType("image/*")
        startActivityForResult(intent, RequestCodes.pickImageRequestCode())
    }

    /**
     * Places images handed back by the presenter's upload callback. Each PostImage becomes a token
     * [[image_id=id]] carrying its own id, sized like the images in showSubject. With tmpCount 0
     * the image goes in at the cursor; otherwise it replaces the tmp_N placeholder that
     * onActivityResult inserted for the upload numbered tmpCount.
     */
    fun insertImages(item: ArrayList<PostImage>,tmpCount : Int){

        var displayWidth = PreferenceStore.loadSetting("setting","widthPixels").toInt()

        if(item.size > 0){
            item.forEach lit@ { row ->

                var lastImageId = "[[image_id=${row.id}]]"
                var ssbImage = SpannableString(lastImageId)

                var maxImageWidth : Int = (displayWidth - DensityTools.helper.dpToPx(80f)).toInt()
                // Integer math: an 840 px slot with a 1200 by 900 image gives 840 * 900 / 1200 =
                // 630 px; row.width must not be zero.
                var maxImageHeight : Int = maxImageWidth * row.height / row.width

                if(tmpCount == 0) {

                    Glide.with(ActivityHolder.currentActivity().applicationContext)
                            .load(row.url).asBitmap().override(maxImageWidth, maxImageHeight)
                            .into(object : SimpleTarget<Bitmap>(maxImageWidth, maxImageHeight) {

                                override fun onResourceReady(bitmap: Bitmap?, animation: GlideAnimation<in Bitmap>?) {
                                    if (bitmap != null) {
                                        var tmpImageBm = Bitmap.createScaledBitmap(bitmap, maxImageWidth, maxImageHeight, false)
                                        ssbImage.setSpan(ImageSpan(ActivityHolder.currentActivity(), tmpImageBm), 0, lastImageId.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                                        // The cursor is read when the bitmap arrives, so the image
                                        // lands wherever the cursor is at that moment; a negative
                                        // start means the token is appended at the end.
                                        var lastCursorStart =  findViewById<EditText>(ViewIds.et_edit_post_subject_descri).getSelectionStart()
                                        if (lastCursorStart >= 0) {
                                            if(lastCursorStart < findViewById<EditText>(ViewIds.et_edit_post_subject_descri).editableText.length){
                                                findViewById<EditText>(ViewIds.et_edit_post_subject_descri).editableText.insert(lastCursorStart, ssbImage)
                                            }else{
                                                findViewById<EditText>(ViewIds.et_edit_post_subject_descri).append(ssbImage)
                                            }
                                        }else{
                                            findViewById<EditText>(ViewIds.et_edit_post_subject_descri).append(ssbImage)
                                        }

                                        findViewById<EditText>(ViewIds.et_edit_post_subject_descri).editableText.insert( lastCursorStart + ssbImage.length, "\n")

                                    }
                                }

                                override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                                    super.onLoadFailed(e, errorDrawable)
                                }
                            })
                }else{

                    Glide.with(ActivityHolder.currentActivity().applicationContext)
                            .load(row.url).asBitmap().override(maxImageWidth, maxImageHeight)
                            .into(object : SimpleTarget<Bitmap>(maxImageWidth, maxImageHeight) {

                                override fun onResourceReady(bitmap: Bitmap?, animation: GlideAnimation<in Bitmap>?) {
                                    if (bitmap != null) {
                                        var tmpImageBm = Bitmap.createScaledBitmap(bitmap, maxImageWidth, maxImageHeight, false)
                                        ssbImage.setSpan(ImageSpan(ActivityHolder.currentActivity(), tmpImageBm), 0, lastImageId.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                                        // tmpCount names the placeholder to replace, so each
                                        // upload finds its own tmp_N even when several finish out
                                        // of order.
                                        var tmpStr = "[[image_id=tmp_${tmpCount}]]"
                                        // replace the temporary upload placeholder with the uploaded image
                                        var pos = findViewById<EditText>(ViewIds.et_edit_post_subject_descri).text.toString().indexOf(tmpStr)

                                        if(pos >= 0) {
                                            if (findViewById<EditText>(ViewIds.et_edit_post_subject_descri).text.toString().length >= (tmpStr.length + pos)) {
                                                var tmpTitle = findViewById<EditText>(ViewIds.et_edit_post_subject_descri).text.toString().substring(pos, tmpStr.length + pos)

                                                if (tmpTitle.equals(tmpStr)) {
                                                    // After this the stored text holds the image's real
                                                    // id instead of tmp_N, and that is what a later save
                                                    // sends. If the placeholder was deleted, or the load
                                                    // fails, nothing is replaced and the field is left
                                                    // as it was.
                                                    findViewById<EditText>(ViewIds.et_edit_post_subject_descri).getEditableText().replace(pos, tmpStr.length + pos, ssbImage)
                                                }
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
     * Builds the category chooser from post_subject_type in the cached inc setting. Every key
     * becomes a row showing its name, except 7098 and 7121, which are left out. Rows follow the
     * order of JSONObject.keys(), and the row matching postSubjectKey is drawn in the accent
     * color. Tapping a row stores its key, updates the category label and the header title, and
     * closes the dialog.
     */
    fun showTypeDialog(){
        DialogFactory().createDismissDialog(R.layout.alert_post_subject_type_list_v2) { view ->

            var inc =  JSONObject(PreferenceStore.loadSetting("setting","inc"))
            var postSubjectType = JSONObject(inc.optString("post_subject_type"))

            var displayWidth = PreferenceStore.loadSetting("setting","widthPixels").toInt().toDouble()
            var displayHeight = PreferenceStore.loadSetting("setting","heightPixels").toInt().toDouble()

            // The list area is fixed at 80% of the cached screen width and 70% of its height, for
            // example 864 by 1344 px on a 1080 by 1920 screen, so a long list scrolls inside the
            // dialog.
            view.findViewById<ScrollViewVertical>(ViewIds.sv_post_subject_type_list).layoutParams = LinearLayout.LayoutParams((displayWidth * 0.8).toInt(), (displayHeight * 0.7).toInt(), 0f)
            view.findViewById<LinearLayout>(ViewIds.ll_post_subject_type_list).layoutParams = LinearLayout.LayoutParams((displayWidth * 0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0f)

            for(key in postSubjectType.keys()){
                if (key.equals("7098") || key.equals("7121")) {
                } else {
                    var layoutItem = LayoutInflater.from(ActivityHolder.currentActivity().applicationContext).inflate(R.layout.item_alert_radio_v2, null, false)
                    layoutItem.findViewById<TextView>(ViewIds.tv_item_tmp).text = postSubjectType.optString(key)
                    // The key is also written into a hidden view of the row, but the tap handler
                    // below uses the captured key.
                    layoutItem.findViewById<TextView>(ViewIds.tv_item_hide_val).text = key
                    layoutItem.findViewById<TextView>(ViewIds.tv_item_tmp).setOnClickListener {
                        postSubjectKey = key
                        this@ViewEditPostSubjectActivity.findViewById<TextView>(ViewIds.tv_edit_post_subject_type).text = postSubjectType.optString(key)
                        this@ViewEditPostSubjectActivity.findViewById<View>(ViewIds.il_head_main).findViewById<TextView>(ViewIds.tv_head_title).text  = "在「${postSubjectType.optString(key)}」編輯貼文"
                        view.dismiss()
                    }

                    if(postSubjectKey.equals(key)){
                        layoutItem.findViewById<TextView>(ViewIds.tv_item_tmp).setTextColor(ContextCompat.getColor(ActivityHolder.currentActivity().applicationContext, R.color.accent_text_color))
                    }

                    view.findViewById<LinearLayout>(ViewIds.ll_post_subject_type_list).addView(layoutItem)
                }
            }

            view.findViewById<TextView>(ViewIds.tv_post_subject_type_cancel).setOnClickListener {
                view.dismiss()
            }
        }.show()
    }

    /**
     * Connects every click listener and the title's editor action. The listeners are fields
     * created once, so any repeated call just sets the same objects again.
     */
    override fun refreshView() {

        this.findViewById<View>(ViewIds.il_head_main).findViewById<LinearLayout>(ViewIds.ll_edit_post_subject_close).setOnClickListener(this.closeListener)
        this.findViewById<View>(ViewIds.il_head_main).findViewById<LinearLayout>(ViewIds.ll_edit_post_subject_send).setOnClickListener(this.sendListener)

        this.findViewById<ImageButton>(ViewIds.ib_upload_img).setOnClickListener(uploadImageListener)
        this.findViewById<LinearLayout>(ViewIds.ll_upload_img).setOnClickListener(hideKeyboardListener)

        this.findViewById<LinearLayout>(ViewIds.ll_edit_post_subject_type).setOnClickListener(this.typeListener)
        this.findViewById<LinearLayout>(ViewIds.ll_edit_post_subject_ok_show).setOnClickListener(this.okListener)


        // The Next action on the title moves focus to the description and consumes the event; any
        // other action returns false, so the default handling runs.
        this.findViewById<EditText>(ViewIds.et_edit_post_subject_title).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->

            when(actionId){
                EditorInfo.IME_ACTION_NEXT -> {
                    this.findViewById<EditText>(ViewIds.et_edit_post_subject_descri).requestFocus()
                    return@OnEditorActionListener true
                }
            }
            return@OnEditorActionListener false
        })
    }

    /**
     * Back goes straight home without the unsaved-changes dialog that the close button shows;
     * other keys keep their default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode){
            KeyEvent.KEYCODE_BACK  -> {
                closeWithTransition(Routes.UserSession.homeRoute())
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Handles picked images. super is called only for a successful result with data, and only
     * pickImageRequestCode is acted on. Each file gets a numbered placeholder at the cursor,
     * newlines around it, and then an upload of its own, whose callback passes the same number to
     * insertImages so that insertImages can swap the placeholder.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if(resultCode == Activity.RESULT_OK && intent != null){
            super.onActivityResult(requestCode, resultCode, intent)
            if(requestCode == RequestCodes.pickImageRequestCode()){

                    PhotoHelper.handlePickResult(intent){ files ->

                        files.forEach lit@ { row ->
                            tmpImageCount++

                            var tmpImage = "[[image_id=tmp_${tmpImageCount}]]"
                            // The counter is raised before the token is built, so if nothing was
                            // picked before, a batch of three files gets tmp_1, tmp_2 and tmp_3.
                            var ssbImage = SpannableString(tmpImage)
                            var tmpImageBm = BitmapFactory.decodeResource(this@ViewEditPostSubjectActivity.resources, R.drawable.loading_post_subject_pic)

                            ssbImage.setSpan(ImageSpan(ActivityHolder.currentActivity(), tmpImageBm), 0, tmpImage.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                            var lastCursorStart = findViewById<EditText>(ViewIds.et_edit_post_subject_descri).getSelectionStart()
                            if (lastCursorStart >= 0) {
                                if(lastCursorStart < findViewById<EditText>(ViewIds.et_edit_post_subject_descri).editableText.length){
                                    findViewById<EditText>(ViewIds.et_edit_post_subject_descri).editableText.insert(lastCursorStart, ssbImage)
                                }else{
                                    findViewById<EditText>(ViewIds.et_edit_post_subject_descri).append(ssbImage)
                                }
                            }else{
                                findViewById<EditText>(ViewIds.et_edit_post_subject_descri).append(ssbImage)
                            }

                            // The trailing newline goes right after the token when there is a
                            // cursor, or at the very end otherwise: "abc" with the cursor at 3
                            // becomes "abc[[image_id=tmp_1]]\n".
                            findViewById<EditText>(ViewIds.et_edit_post_subject_descri).editableText.insert(if (lastCursorStart >= 0) lastCursorStart + ssbImage.length else findViewById<EditText>(ViewIds.et_edit_post_subject_descri).editableText.length, "\n")

                            // When the cursor was past position 1, a newline also goes in front of
                            // the placeholder, unless one is there, pushing it onto its own line.
                            if((lastCursorStart-1) > 0 ){
                                // Continuing that example, the character at index 2 is "c", so a
                                // newline goes in at 3, giving "abc\n[[image_id=tmp_1]]\n".
                                if(!findViewById<EditText>(ViewIds.et_edit_post_subject_descri).editableText.get((lastCursorStart-1)).equals('\n')){
                                    findViewById<EditText>(ViewIds.et_edit_post_subject_descri).editableText.insert(lastCursorStart, "\n")
                                }
                            }

                            // Each file is uploaded alone, with the counter value as it stands now
                            // passed by value, so later increments cannot change which placeholder
                            // its callback replaces.
                            var files : ArrayList<File> = ArrayList()
                            files.add(row)

                            (presenter as EditPostSubjectPresenter).uploadImages(files, tmpImageCount, fun(item,tmpCount) {
                                insertImages(item,tmpCount)
                                return
                            })
                        }
                    }
            }
        }
    }

}
