/*
 * Builds the screen for writing a review of a person or studio and sends it through the presenter,
 * which is created in onCreate and cast to StudioAddEvaluatePresenter for uploads and saving.
 * onCreate reads target_id from the extras, loads the settings JSON that supplies the star tip
 * texts and collects the five star views; refreshView then wires the close, send, share, picture
 * and star listeners. The rating lives in the star views' tags, where a lit star is tagged 1. A
 * picked or captured photo first gets a placeholder row keyed by pic_index and is uploaded on its
 * own; showPicItems then fills that row and appends the returned id to pic_ids, which the send
 * button passes on with the rating, title, text and share flag.
 */
package tw.com.lanrizo.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.BaseInfo
import tw.com.lanrizo.model.PostImage
import tw.com.lanrizo.model.StudioInfo
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.StudioAddEvaluatePresenter
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PhotoHelper
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools

class ViewStudioAddEvaluateActivity : ActivityAppCompat(), StudioAddEvaluateView {
    /**
     * Assigned in onCreate; every upload and save call casts it to StudioAddEvaluatePresenter, so
     * any other presenter type would throw ClassCastException there.
     */
    lateinit var presenter: MainTabPresenter
    /**
     * Declared above the init block so it already holds the layout when applyLayout runs during
     * construction; property initializers and init blocks run in declaration order.
     */
    private var layout_id = R.layout.act_studio_add_evaluate

    init {
        // Runs at construction time, before onCreate, and again at the start of every onResume.
        applyLayout()
    }

    /**
     * Stays empty unless the launching intent carries a "target_id" extra; sent as the target of
     * saveEvaluate.
     */
    var target_id = ""
        private set
    private var target_name = ""
    private var target_pic_url = ""

    /**
     * Indexes 1..5 map to stars 1..5 in order, so star_views[n] is the view for star n in every
     * handler.
     */
    var star_views = ArrayList<ImageView>()
        private set
    /**
     * Read from preferences key "inc" once in onCreate and parsed again on every star click;
     * JSONObject throws JSONException if the stored text is not a JSON object.
     */
    var setting_json = ""
        private set
    /**
     * Starts on, matching the share row's "on" image; flipped by the share row and sent with the
     * review.
     */
    var share_to_ps = true
    /**
     * Uploaded image ids joined by "l", e.g. "12l15"; grown by showPicItems, shrunk by a row's
     * delete button, and sent unchanged by the send button.
     */
    var pic_ids = ""
    /**
     * Upload index to its picture row; showPicItems only fills rows still in this map, so a row
     * deleted before its upload returns is left alone.
     */
    var pic_views = HashMap<Int, View>()
        private set

    /**
     * A null person keeps the previous name and picture URL; the name is always written, but the
     * picture loads only when the URL is non-empty.
     */
    fun setTarget(person: BaseInfo?) {
        if (person != null) {
            target_name = person.name
            target_pic_url = person.picUrl
        }

        findViewById<TextView>(ViewIds.tv_add_evaluate_target_name)?.text = target_name
        if (target_pic_url != "") {
            // Throws NumberFormatException if the stored width is not integer text.
            val wm = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
            // 13% of the screen width as a square size, e.g. 1080 px wide gives (1080 ×
            // 0.13).toInt() = 140 px.
            val radiusPixel = (wm.toDouble() * 0.13).toInt()
            val Opt = Glide.with(ActivityAppCompat.currentActivity().applicationContext)
            Opt
                    .load(target_pic_url)
                    .dontAnimate()
                    .placeholder(R.drawable.loading_pic)
                    .override(radiusPixel, radiusPixel)
                    .centerCrop()
                    .into(findViewById<CircleImageView>(ViewIds.iv_add_evaluate_target_pic))
        }
    }

    /**
     * Same steps as the BaseInfo overload, taking the name and picture URL from a StudioInfo
     * instead.
     */
    fun setTarget(shop: StudioInfo?) {
        if (shop != null) {
            target_name = shop.name
            target_pic_url = shop.picUrl
        }

        findViewById<TextView>(ViewIds.tv_add_evaluate_target_name)?.text = target_name
        if (target_pic_url != "") {
            val wm = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
            val radiusPixel = (wm.toDouble() * 0.13).toInt()
            Glide.with(ActivityAppCompat.currentActivity().applicationContext)
                    .load(target_pic_url)
                    .dontAnimate()
                    .placeholder(R.drawable.loading_pic)
                    .override(radiusPixel, radiusPixel)
                    .centerCrop()
                    .into(findViewById<CircleImageView>(ViewIds.iv_add_evaluate_target_pic))
        }
    }

    fun applyLayout() {
        ActivityAppCompat
                .setContentLayout(this@ViewStudioAddEvaluateActivity, layout_id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = StudioAddEvaluatePresenter(this@ViewStudioAddEvaluateActivity)
        presenter.onCreate(intent.extras)

        var bu = intent.extras

        if (bu != null) {
            if (bu .containsKey("target_id")) {
                target_id = bu .getString("target_id")!!
            }
        }

        val rootView = findViewById<View>(ViewIds.il_head_main)
        rootView?.findViewById<TextView>(ViewIds.tv_head_title)?.apply {
            text = "新增評價"
        }

        setting_json =  PreferenceStore.loadSetting("setting", "inc")

        // optString gives "" when the key is absent; otherwise the value is itself JSON text
        // holding one tip per star count, parsed a second time.
        if (JSONObject(setting_json).optString("review_star_title_add")!="") {
            val review_star_title_add = JSONObject(JSONObject(setting_json).optString("review_star_title_add"))

            // Tip "4" matches the starting rating of four lit stars set up below.
            findViewById<TextView>(ViewIds.tv_add_evaluate_star_tips)?.text = review_star_title_add .optString("4")
        }

        // indexes 1..5 hold the star views; index 0 is never read
        for (idx in 1..6) {
            star_views.add(findViewById<ImageView>(ViewIds.iv_add_evaluate_star_1)!!)
        }

        // Inserting at 1..5 shifts the six filler entries, leaving star_1 at index 0 and five
        // star_1 copies after index 5, so the list has eleven entries.
        star_views.add(1, findViewById<ImageView>(ViewIds.iv_add_evaluate_star_1)!!)
        star_views.add(2, findViewById<ImageView>(ViewIds.iv_add_evaluate_star_2)!!)
        star_views.add(3, findViewById<ImageView>(ViewIds.iv_add_evaluate_star_3)!!)
        star_views.add(4, findViewById<ImageView>(ViewIds.iv_add_evaluate_star_4)!!)
        star_views.add(5, findViewById<ImageView>(ViewIds.iv_add_evaluate_star_5)!!)

        // Starting rating is 4: tags form a lit prefix 1..4 with star 5 off. The tags, not the
        // images, hold the rating; the layout's own drawables are what show at first.
        star_views[5].tag = 0

        for (idx in 1..4) {
            star_views[idx].tag = 1
        }

        snackbar_view = findViewById<CoordinatorLayout>(ViewIds.container_push_show)!!
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        applyLayout()

        presenter.onResume()
        super.onResume()
    }

    fun openGallery() {
        picSource = "pic_upload"

        val pick_intent = Intent(Intent.ACTION_PICK)
        pick_intent .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        pick_intent .type = "image/*"
        startActivityForResult(pick_intent, RequestCodes.pickImageRequestCode())
    }

    /**
     * Only ever grows within one screen instance, so each row key is distinct. A camera shot
     * raises it twice (here and in onActivityResult): from 0 the file is "1.jpg" and its row key
     * is 2; a later three-photo gallery pick then uses keys 3, 4 and 5.
     */
    var pic_index = 0

    /**
     * Needs CAMERA and READ_EXTERNAL_STORAGE granted first (see cameraClickListener); the photo is
     * written to the FileProvider URI and read back from cameraFile in onActivityResult.
     */
    fun openCamera() {
        picSource = "pic_camera"

        pic_index += 1

        var intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            val imageDirs = File(filesDir, "images")
            if (!imageDirs.exists()) {
                val sign = imageDirs.mkdirs()

                // If the images folder can't be created, the camera is not started and nothing is
                // shown to the user.
                if (!sign) {
                    return
                }
            }

            // Set before the camera launches so onActivityResult can find the photo; a new screen
            // instance restarts pic_index at 0 and reuses names such as "1.jpg".
            cameraFile = File(imageDirs.path, "" + pic_index + ".jpg")
            // the authority is the package name followed by ".fileprovider"
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(applicationContext, packageName + ".fileprovider", cameraFile!!))
            
            startActivityForResult(intent, RequestCodes.captureImageRequestCode())
        } catch (e: NullPointerException) {
        }
    }

    override fun refreshView() {
        val rootView = findViewById<View>(ViewIds.il_head_main)

        rootView?.findViewById<LinearLayout>(ViewIds.ll_studio_add_evaluate_close)?.setOnClickListener (closeClickListener)
        rootView?.findViewById<LinearLayout>(ViewIds.ll_add_evaluate_send)?.setOnClickListener (sendClickListener)

        // share_1 visible means on and share_0 visible means off; each click swaps the two and
        // flips share_to_ps.
        findViewById<LinearLayout>(ViewIds.ll_add_evaluate_to_ps_share_main)?.setOnClickListener {
            //在分享給他的店家 off -> 0-> 1 on
            if (share_to_ps) {
                findViewById<ImageView>(ViewIds.iv_add_evaluate_to_ps_share_1)?.visibility = View.GONE
                findViewById<ImageView>(ViewIds.iv_add_evaluate_to_ps_share_0)?.visibility = View.VISIBLE

                share_to_ps = false
            } else {
                findViewById<ImageView>(ViewIds.iv_add_evaluate_to_ps_share_1)?.visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.iv_add_evaluate_to_ps_share_0)?.visibility = View.GONE
                share_to_ps = true
            }
        }

        findViewById<ImageView>(ViewIds.iv_add_evaluate_pic)?.setOnClickListener (picClickListener)

        // Star clicks keep the lit stars a prefix 1..k: clicking a lit star n clears n..5 (rating
        // n−1), clicking an unlit star n lights 1..n (rating n). Star 1 is the exception: when lit
        // it clears only 2..5, so the rating never drops below 1.
        findViewById<ImageView>(ViewIds.iv_add_evaluate_star_1)?.setOnClickListener {
            if (findViewById<ImageView>(ViewIds.iv_add_evaluate_star_1)!!.tag.toString().toInt() == 1) {
                for (idx in 2..5) {
                    star_views[idx].tag = 0
                    star_views[idx].setImageResource(R.drawable.rating_default_32)
                }
            } else {
                // Only star 1 can be unlit here, so lighting it alone gives rating 1.
                for (idx in 1..1) {
                    star_views[idx].tag = 1
                    star_views[idx].setImageResource(R.drawable.rating_selected_32)
                }
            }

            if (JSONObject(setting_json).optString("review_star_title_add")!="") {
                val review_star_title_add = JSONObject(JSONObject(setting_json).optString("review_star_title_add"))

                // Star 1 shows tip "1" in both branches, since either way the rating ends at 1.
                findViewById<TextView>(ViewIds.tv_add_evaluate_star_tips)?.text = review_star_title_add .optString("1")
            }
        }

        findViewById<ImageView>(ViewIds.iv_add_evaluate_star_2)?.setOnClickListener {
            val iv_add_evaluate_star_2 =findViewById<ImageView>(ViewIds.iv_add_evaluate_star_2)!!

            var star_tips_set = "2"

            // From four lit stars, tapping star 2 (lit) clears 2..5 and shows tip "1"; tapping it
            // again lights 1..2 and shows tip "2".
            if (iv_add_evaluate_star_2 .tag.toString().toInt() == 1) {
                star_tips_set = "1"

                for (idx in 2..5) {
                    star_views[idx].tag = 0
                    star_views[idx].setImageResource(R.drawable.rating_default_32)
                }
            } else {
                for (idx in 1..2) {
                    star_views[idx].tag = 1
                    star_views[idx].setImageResource(R.drawable.rating_selected_32)
                }
            }

            if (JSONObject(setting_json).optString("review_star_title_add")!="") {
                val review_star_title_add = JSONObject(JSONObject(setting_json).optString("review_star_title_add"))
                findViewById<TextView>(ViewIds.tv_add_evaluate_star_tips)?.text = review_star_title_add .optString(star_tips_set)
            }
        }

        findViewById<ImageView>(ViewIds.iv_add_evaluate_star_3)?.setOnClickListener {
            val iv_add_evaluate_star_3 = findViewById<ImageView>(ViewIds.iv_add_evaluate_star_3)!!

            var star_tips_set = "3"

            // A lit star 3 means the rating was 3 or more; clearing 3..5 leaves 2, hence tip "2".
            if (iv_add_evaluate_star_3 .tag.toString().toInt() == 1) {
                star_tips_set = "2"

                for (idx in 3..5) {
                    star_views[idx].tag = 0
                    star_views[idx].setImageResource(R.drawable.rating_default_32)
                }
            } else {
                for (idx in 1..3) {
                    star_views[idx].tag = 1
                    star_views[idx].setImageResource(R.drawable.rating_selected_32)
                }
            }

            if (JSONObject(setting_json).optString("review_star_title_add")!="") {
                val review_star_title_add = JSONObject(JSONObject(setting_json).optString("review_star_title_add"))
                findViewById<TextView>(ViewIds.tv_add_evaluate_star_tips)?.text = review_star_title_add .optString(star_tips_set)
            }
        }

        findViewById<ImageView>(ViewIds.iv_add_evaluate_star_4)?.setOnClickListener {
            val iv_add_evaluate_star_4 = findViewById<ImageView>(ViewIds.iv_add_evaluate_star_4)!!

            var star_tips_set = "4"

            // Tapping the lit star 4 at rating 4 clears 4..5, giving rating 3 and tip "3".
            if (iv_add_evaluate_star_4 .tag.toString().toInt() == 1) {
                star_tips_set = "3"

                for (idx in 4..5) {
                    star_views[idx].tag = 0
                    star_views[idx].setImageResource(R.drawable.rating_default_32)
                }
            } else {
                for (idx in 1..4) {
                    star_views[idx].tag = 1
                    star_views[idx].setImageResource(R.drawable.rating_selected_32)
                }
            }

            if (JSONObject(setting_json).optString("review_star_title_add")!="") {
                val review_star_title_add = JSONObject(JSONObject(setting_json).optString("review_star_title_add"))
                findViewById<TextView>(ViewIds.tv_add_evaluate_star_tips)?.text = review_star_title_add .optString(star_tips_set)
            }
        }

        findViewById<ImageView>(ViewIds.iv_add_evaluate_star_5)?.setOnClickListener {
            val iv_add_evaluate_star_5 = findViewById<ImageView>(ViewIds.iv_add_evaluate_star_5)!!
            var star_tips_set = "5"

            // Clearing only star 5 from a full rating leaves 4, so tip "4" shows.
            if (iv_add_evaluate_star_5 .tag.toString().toInt() == 1) {
                star_tips_set = "4"

                for (idx in 5..5) {
                    star_views[idx].tag = 0
                    star_views[idx].setImageResource(R.drawable.rating_default_32)
                }
            } else {
                for (idx in 1..5) {
                    star_views[idx].tag = 1
                    star_views[idx].setImageResource(R.drawable.rating_selected_32)
                }
            }

            if (JSONObject(setting_json).optString("review_star_title_add")!="") {
                val review_star_title_add = JSONObject(JSONObject(setting_json).optString("review_star_title_add"))
                findViewById<TextView>(ViewIds.tv_add_evaluate_star_tips)?.text = review_star_title_add .optString(star_tips_set)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, e: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes to the previous page and returns true, so the default back handling does
            // not run as well.
            closeWithTransition(Routes.previousPage())
            return true
        }

        return super.onKeyDown(keyCode, e)
    }

    // 當android開啟相簿或照相機回傳的事件
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == RequestCodes.pickImageRequestCode()) {
                // Each picked file gets its own index, placeholder row and single-file upload, so
                // every upload callback can pass back the index of its own row.
                PhotoHelper.readPickedFiles(data) {
                    for (file in it) {
                        pic_index += 1

                        val files = arrayListOf(file)
                        addPicItem(pic_index)

                        (presenter as StudioAddEvaluatePresenter).uploadImages(files, pic_index) { response, index ->
                            showPicItems(response, index)
                        }
                    }
                }
            } else if (requestCode == RequestCodes.captureImageRequestCode()) {
                try {
                    // cameraFile stays null if openCamera stopped before creating it.
                    if (cameraFile != null) {
                        pic_index += 1

                        val files = arrayListOf(cameraFile!!)
                        addPicItem(pic_index)

                        (presenter as StudioAddEvaluatePresenter).uploadImages(files, pic_index) { response, index ->
                            showPicItems(response, index)
                        }
                    }
                } catch (e: Exception) {
                    DebugLog.logDebug("exception:" + e.toString())
                    e.printStackTrace()
                }
            }
        }
    }

    private var cameraFile: File? = null

    /**
     * The review text is required but the title may be empty; nothing is sent until the text is
     * non-empty.
     */
    private val sendClickListener = View.OnClickListener { view ->
     val edit_text_title = findViewById<EditText>(ViewIds.et_add_evaluate_title)!!
     val edit_text_descri = findViewById<EditText>(ViewIds.et_add_evaluate_descri)!!

     val title = edit_text_title.text.toString()
     val descri = edit_text_descri.text.toString()

     if (descri!="") {

         var star_level = 1
         var star_sum = 0

         for (idx in 1..5) {
             // The lit-prefix rule makes this sum the rating, e.g. stars 1..3 tagged 1 give 3. No
             // handler ever clears star 1, so the sum is at least 1 and star_level is never left
             // at its default.
             star_sum += star_views[idx].tag.toString().toInt()
         }

         if (star_sum != 0) {
             star_level = star_sum
         }

         (presenter as StudioAddEvaluatePresenter).saveEvaluate(
             target_id,
             star_level.toString(),
             title,
             descri,
             share_to_ps,
             pic_ids
         ) { response ->
             if (response) {
                 findViewById<LinearLayout>(ViewIds.ll_add_evaluate_ok_show)?.visibility = View.VISIBLE
                 // Shows the success layout for 800 ms before closing to the previous page.
                 Handler().postDelayed({
                     closeWithTransition(Routes.previousPage())
                 }, 800)
             } else {
                 ToastTools.helper.showToast("填寫評價失敗")
             }
         }
     } else {
         ToastTools.helper.showToast("請輸入評價內容")
     }
    }

    private var picSource = "pic_upload"

    /**
     * If storage access is missing it asks for it and stops; onRequestPermissionsResult opens the
     * gallery once the request is granted.
     */
    private val picClickListener = View.OnClickListener { view ->


        if (ContextCompat.checkSelfPermission(ActivityAppCompat.currentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {

            ActivityCompat.requestPermissions(
                ActivityAppCompat.currentActivity(),
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                RequestCodes.storagePermissionRequestCode()
            )
        } else {
            // Permission has already been granted
            openGallery()
        }
    }

    /**
     * Both CAMERA and storage are requested together; onRequestPermissionsResult checks only
     * grantResults[0], which is the CAMERA entry since it comes first in the array.
     */
    private val cameraClickListener = View.OnClickListener { view ->
        if (ContextCompat.checkSelfPermission(ActivityAppCompat.currentActivity(), Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                ActivityAppCompat.currentActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {

            ActivityCompat.requestPermissions(
                ActivityAppCompat.currentActivity(),
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
                RequestCodes.cameraPermissionRequestCode()
            )
        } else {
            // Permission has already been granted
            openCamera()
        }
    }

    private val closeClickListener = View.OnClickListener { view ->
        closeWithTransition(Routes.previousPage())
    }

    /**
     * Adds a placeholder row for a photo still uploading, inserted at position 0 so the newest row
     * is on top. The id text stays empty and deleting only hides the row and drops its key, so a
     * later showPicItems for that index does nothing.
     */
    fun addPicItem(index: Int) {
        val new_view = LayoutInflater.from(applicationContext).inflate(R.layout.item_add_evaluate_pic, null, false)

        new_view?.findViewById<TextView>(ViewIds.tv_item_add_evaluate_pic_m_image_id)!!.text = ""
        new_view?.findViewById<ImageView>(ViewIds.iv_item_add_evaluate_pic_del)?.setOnClickListener {
            new_view?.visibility = View.GONE
            pic_views.remove(index)
        }

        new_view?.findViewById<LinearLayout>(ViewIds.ll_item_add_evaluate_pic_null)!!.visibility = View.VISIBLE
        new_view?.findViewById<ImageView>(ViewIds.iv_item_add_evaluate_pic_show)!!.visibility = View.GONE

        pic_views[index] = new_view

        findViewById<LinearLayout>(ViewIds.ll_add_evaluate_pic_item_list)!!.addView(new_view, 0)
    }

    /**
     * Every entry in the response targets the same row at index; the uploads above send one file
     * each. An empty response leaves the placeholder row in place.
     */
    fun showPicItems(response: ArrayList<PostImage>, index: Int) {
        if (response .size > 0) {
            for (file in response) {
                if (pic_views.containsKey(index)) {
                    // Square thumbnail size, e.g. 103 dp at a density of 3 gives 309 px.
                    val avatarpx = DensityTools.helper.dpToPx(103f).toInt()
                    val new_view = pic_views[index]!!
                    val show_image = file.imageUrl
                    val m_image_id = file.imageId

                    new_view.findViewById<TextView>(
                        ViewIds.tv_item_add_evaluate_pic_m_image_id

                    ).text = "" + file.imageId
                    // Replaces addPicItem's delete handler, so deleting an uploaded row also takes
                    // its id out of pic_ids.
                    new_view?.findViewById<ImageView>(ViewIds.iv_item_add_evaluate_pic_del)
                        ?.setOnClickListener {
                            new_view?.visibility = View.GONE

                            // pic_ids holds the image ids joined by "l"
                            pic_ids = pic_ids .split("l").filter { it != m_image_id.toString() }.joinToString("l")

                            pic_views.remove(index)
                        }

                    // The first id is added without a separator: "" becomes "12", then adding 15
                    // gives "12l15".
                    if (pic_ids == "") {
                        pic_ids += m_image_id.toString()
                    } else {
                        pic_ids = pic_ids + "l" + m_image_id
                    }

                    // The placeholder stays up while Glide loads; PicLoadListener swaps it for the
                    // image view only on success.
                    new_view?.findViewById<LinearLayout>(ViewIds.ll_item_add_evaluate_pic_null)?.visibility = View.VISIBLE

                    // override gives Glide a fixed size, so it need not measure the image view,
                    // which is still GONE from addPicItem. CenterCrop runs first and then 6 dp
                    // rounded corners.
                    Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(show_image).override(avatarpx, avatarpx).bitmapTransform(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(ActivityAppCompat.currentActivity()),
                        RoundedCornersTransform(ActivityAppCompat.currentActivity(), DensityTools.helper.dpToPx(6f).toInt(), 0, 0)
                    ).listener(PicLoadListener(new_view)).into(new_view?.findViewById<ImageView>(ViewIds.iv_item_add_evaluate_pic_show))
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode : Int, permissions: kotlin.Array<kotlin.String>, grantResults: kotlin.IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == RequestCodes.storagePermissionRequestCode()) {
            // If request is cancelled, the result arrays are empty.
            if ((grantResults.size > 0)
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            ) {
                openGallery()
            }
        }

        // Reached only after cameraClickListener found a permission missing; openCamera runs only
        // if the first result is a grant.
        if (requestCode == RequestCodes.cameraPermissionRequestCode()) {
            // If request is cancelled, the result arrays are empty.
            if ((grantResults.size > 0)
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            ) {
                openCamera()
            }
        }
    }
}

// An uploaded photo's picture and id under the names this screen reads them by
private val PostImage.imageUrl get() = picLink
/**
 * Written to the row's id text and, through toString(), into pic_ids, so the delete handler's
 * split on "l" finds it only if its text contains no "l".
 */
private val PostImage.imageId get() = mImageId

// The screen holder's layout step under the name this screen calls it by
private fun ActivityAppCompat.ActivityHolder.setContentLayout(activity: ActivityAppCompat, layoutId: Int) = ActivityAppCompat.setActivityWithLayout(activity, layoutId)

// The picked photos as files, under the name this screen asks for them by
private fun PhotoHelper.Companion.readPickedFiles(intent: Intent?, f: (ArrayList<File>) -> Unit) = extractBitmaps(intent, f)
