package tw.com.lanrizo.view

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.PromoBanner
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.TodolistInfoPresenter
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

class ViewTodolistInfoActivity : ActivityAppCompat(), TodolistInfoView {
    /**
     * Layout resource passed to setActivityWithLayout; applyLayout uses it from init and again on
     * every onResume.
     */
    private val layoutId: Int
    lateinit var presenter: MainTabPresenter
    /**
     * Dirty flag. Typing, tapping the title or picking a category sets it. fillForm and a
     * successful save or update clear it. Back navigation asks for confirmation only while it is
     * true.
     */
    private var edited: Boolean = false
    private val backListener: View.OnClickListener
    private val sendListener: View.OnClickListener
    /**
     * Snapshot of the title field, read again on each updateSendButton call.
     */
    private var savedTitle: String
    private var savedDescription: String
    /**
     * Key of the chosen category in the my_todo_list_type map. It stays empty until showTypeInfo,
     * fillForm or the category picker sets it, and it is sent as the item's subtitle.
     */
    private var typeKey: String

    init {
        this.layoutId = R.layout.act_todolist_info
        this.applyLayout()
        this.backListener = View.OnClickListener {
            // When nothing is edited, the screen closes at once. Otherwise a confirm dialog opens,
            // with its message sized to 80% of the stored widthPixels; for example, 1080 gives
            // 1080 * 0.8 = 864 px.
            if (!isEdited()) {
                // 未編輯狀態，直接跳轉
                this@ViewTodolistInfoActivity.closeWithTransition(Routes.previousPage())
            } else {
                // 編輯狀態，提示要不要離開
                DialogFactory().createDismissDialog(R.layout.alert_save_check_v2) { dialog: Dialog ->
                    val params = LinearLayout.LayoutParams(
                        (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.8).toInt(),
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0f
                    )
                    (dialog.findViewById<View>(R.id.text_save_check_msg) as TextView).layoutParams = params
                    (dialog.findViewById<View>(R.id.text_save_check_msg) as TextView).text = "您的清單尚未送出"
                    (dialog.findViewById<View>(R.id.tv_give_up) as TextView).text = "離開"
                    // Cancel only closes the dialog, so the form and its edited state stay as they
                    // were.
                    dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
                    // Leave drops the unsent input and closes without sending anything.
                    dialog.findViewById<View>(R.id.tv_give_up).setOnClickListener {
                        dialog.dismiss()
                        this@ViewTodolistInfoActivity.closeWithTransition(Routes.previousPage())
                    }
                }.show()
            }
        }
        // Builds a PromoBanner from the form. The title text goes into description, the
        // description text into imageUrl, and the category key into subtitle. fillForm reads these
        // fields back the same way.
        this.sendListener = View.OnClickListener {
            val item = PromoBanner()
            item.description = (this@ViewTodolistInfoActivity.findViewById<View>(R.id.et_todolist_info_title) as EditText).text.toString()
            item.imageUrl = (this@ViewTodolistInfoActivity.findViewById<View>(R.id.et_todolist_info_descri) as EditText).text.toString()
            item.subtitle = this@ViewTodolistInfoActivity.getTypeKey()
            // An empty id means the screen was opened for a new entry, so the item is saved.
            // Otherwise the entry with that id is updated.
            if ((this@ViewTodolistInfoActivity.presenter as TodolistInfoPresenter).getTodolistId() == "") {
                (presenter as TodolistInfoPresenter).saveItem(item) { isOk ->
                    if (isOk) this@ViewTodolistInfoActivity.setEdited(false)
                    // edited is cleared only when the server accepts the item.
                    if (isOk) {
                        // 標記列表需重新整理
                        PreferenceStore.saveSetting("refData", "is_ref_data_todolist_list", "1")
                        (this@ViewTodolistInfoActivity.findViewById<View>(R.id.tv_add_todolist_ok_show) as TextView).text = "新增成功"
                        // Shows the success overlay whose text was just set.
                        this@ViewTodolistInfoActivity.findViewById<View>(R.id.ll_add_todolist_ok_show).visibility = View.VISIBLE
                        // The 800 ms delay keeps the overlay on screen before moving to the list
                        // page. The no-argument Handler binds to the looper of the thread running
                        // this callback.
                        Handler().postDelayed({ this@ViewTodolistInfoActivity.closeWithTransition(Routes.todolistListPage()) }, 800L)
                        // Only the create path also sets is_ref_data_myself; the update path sets
                        // only the list flag.
                        PreferenceStore.saveSetting("refData", "is_ref_data_myself", "1")
                    } else {
                        // On failure edited stays true, so the input is kept and leaving still
                        // asks for confirmation.
                        ToastTools.helper.showToast("新增婚禮行事曆失敗！")
                    }
                }
            } else {
                (this@ViewTodolistInfoActivity.presenter as TodolistInfoPresenter).updateItem((this@ViewTodolistInfoActivity.presenter as TodolistInfoPresenter).getTodolistId(), item) { isOk ->
                    if (isOk) this@ViewTodolistInfoActivity.setEdited(false)
                    // Same success handling as the create path: flag the list for refresh, show
                    // the overlay, then close after 800 ms.
                    if (isOk) {
                        // 標記列表需重新整理
                        PreferenceStore.saveSetting("refData", "is_ref_data_todolist_list", "1")
                        (this@ViewTodolistInfoActivity.findViewById<View>(R.id.tv_add_todolist_ok_show) as TextView).text = "編輯成功"
                        this@ViewTodolistInfoActivity.findViewById<View>(R.id.ll_add_todolist_ok_show).visibility = View.VISIBLE
                        Handler().postDelayed({ this@ViewTodolistInfoActivity.closeWithTransition(Routes.todolistListPage()) }, 800L)
                    } else {
                        ToastTools.helper.showToast("編輯婚禮行事曆失敗！")
                    }
                }
            }
        }
        this.savedTitle = ""
        this.savedDescription = ""
        this.typeKey = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter has to exist and read the extras before getTodolistId() is checked for the
        // header text below.
        this.presenter = TodolistInfoPresenter(this)
        this.presenter.onCreate(intent.extras)
        val titleTool = findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.tv_head_title) as TextView
        if ((presenter as TodolistInfoPresenter).getTodolistId() == "") {
            titleTool.text = "新增自訂項目"
        } else {
            titleTool.text = "編輯自訂項目"
        }
        // Sets the container used as the snackbar target for this screen.
        this.snackbar_view = findViewById<CoordinatorLayout>(R.id.container_push_show)
    }

    override fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, this.layoutId)
    }

    override fun onDestroy() {
        // Releases the presenter before the activity's own teardown runs.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        // Applies the layout again on every resume, before the presenter's onResume and the
        // superclass's onResume.
        this.applyLayout()
        this.presenter.onResume()
        super.onResume()
    }

    /**
     * Shows the form without filling the text fields. The loading view is hidden and the main
     * frame is shown. The menu button is set to INVISIBLE, which keeps its space in the header.
     */
    fun showTypeInfo() {
        findViewById<View>(R.id.il_loading).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_todolist_info_main).visibility = View.VISIBLE
        val menuBtn = (findViewById<View>(R.id.il_head_main) as View).findViewById<ImageButton>(R.id.ib_todolist_info_dot_fun)
        menuBtn.visibility = View.INVISIBLE
        // A non-empty presenter type is looked up in "inc". Its my_todo_list_type value is itself
        // a JSON string of an object keyed by type, and each type's value is a JSON string with a
        // title.
        if ((this.presenter as TodolistInfoPresenter).type.isNotEmpty()) {
            val inc = PreferenceStore.loadSetting("setting", "inc")
            val allTypeList = JSONObject(inc).optString("my_todo_list_type")
            val allTypeData = JSONObject(allTypeList)
            val theType = allTypeData.optString((this.presenter as TodolistInfoPresenter).type)
            val theTypeData = JSONObject(theType)
            (findViewById<View>(R.id.tv_todolist_info_type) as TextView).text = theTypeData.optString("title")
            // Records the key only after its title has been put on the label.
            this.typeKey = (this.presenter as TodolistInfoPresenter).type
        }
    }

    /**
     * Loads an existing entry into the form, shows its category label, refreshes the snapshots and
     * send button, then reveals the form with the menu button visible.
     */
    fun fillForm(item: PromoBanner) {
        (this.findViewById<View>(R.id.et_todolist_info_title) as EditText).setText(item.description)
        (this.findViewById<View>(R.id.et_todolist_info_descri) as EditText).setText(item.imageUrl)
        // If refreshView has already attached the text watchers, setText above fires them and
        // marks the form edited. Resetting here keeps freshly loaded data counted as unedited.
        this.edited = false
        this.typeKey = item.subtitle
        val inc = PreferenceStore.loadSetting("setting", "inc")
        val allTypeList = JSONObject(inc).optString("my_todo_list_type")
        val allTypeData = JSONObject(allTypeList)
        // optString returns an empty string for a key that is missing, so the label is set only
        // when the key exists. An empty or unknown typeKey leaves the label unchanged.
        if (allTypeData.optString(this.typeKey).length > 0) {
            val theType = allTypeData.optString(this.typeKey)
            val theTypeData = JSONObject(theType)
            (this.findViewById<View>(R.id.tv_todolist_info_type) as TextView).text = theTypeData.optString("title")
        }
        this.savedTitle = (this.findViewById<View>(R.id.et_todolist_info_title) as EditText).text.toString()
        this.savedDescription = (this.findViewById<View>(R.id.et_todolist_info_descri) as EditText).text.toString()
        // Shows the active send button only when the loaded title is non-empty.
        this.updateSendButton()
        this.findViewById<View>(R.id.il_loading).visibility = View.GONE
        (this.findViewById<View>(R.id.fl_todolist_info_main) as FrameLayout).visibility = View.VISIBLE
        val menuBtn = (this.findViewById<View>(R.id.il_head_main) as View).findViewById<ImageButton>(R.id.ib_todolist_info_dot_fun)
        // The menu button is visible only after an entry is loaded; showTypeInfo keeps it
        // invisible.
        menuBtn.visibility = View.VISIBLE
    }

    public fun isEdited(): Boolean {
        return this.edited
    }

    fun setEdited(edited: Boolean) {
        this.edited = edited
    }

    /**
     * Only the title decides which button shows. A title of "" with any description shows the
     * bt_todolist_info_send_def button, which gets no listener here. Any non-empty title, even a
     * single space, shows the real send button.
     */
    fun updateSendButton() {
        this.savedTitle = (this.findViewById<View>(R.id.et_todolist_info_title) as EditText).text.toString()
        this.savedDescription = (this.findViewById<View>(R.id.et_todolist_info_descri) as EditText).text.toString()
        if (this.savedTitle != "") {
            (this.findViewById<View>(R.id.bt_todolist_info_send) as Button).visibility = View.VISIBLE
            (this.findViewById<View>(R.id.bt_todolist_info_send_def) as Button).visibility = View.GONE
        } else {
            (this.findViewById<View>(R.id.bt_todolist_info_send) as Button).visibility = View.GONE
            (this.findViewById<View>(R.id.bt_todolist_info_send_def) as Button).visibility = View.VISIBLE
        }
    }

    public fun getTypeKey(): String {
        return this.typeKey
    }

    fun setTypeKey(typeKey: String) {
        this.typeKey = typeKey
    }

    public override fun refreshView() {
        (this.findViewById<View>(R.id.il_head_main) as View).findViewById<View>(R.id.ll_todolist_info_back).setOnClickListener(this.backListener)
        (this.findViewById<View>(R.id.bt_todolist_info_send) as Button).setOnClickListener(this.sendListener)
        (this.findViewById<View>(R.id.et_todolist_info_title) as EditText).setOnClickListener { this@ViewTodolistInfoActivity.edited = true }
        (this.findViewById<View>(R.id.et_todolist_info_title) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            // A title change both marks the form edited and rechecks which send button shows.
            override fun afterTextChanged(editable: Editable?) {
                this@ViewTodolistInfoActivity.edited = true
                this@ViewTodolistInfoActivity.updateSendButton()
            }
        })
        (this.findViewById<View>(R.id.et_todolist_info_descri) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            // A description change marks the form edited but leaves the send button alone, because
            // that button depends only on the title.
            override fun afterTextChanged(editable: Editable?) { this@ViewTodolistInfoActivity.edited = true }
        })
        // Opens the category picker, built fresh on each tap from the map stored in "inc".
        this.findViewById<FrameLayout>(R.id.fl_todolist_info_type).setOnClickListener {
            DialogFactory().createDismissDialog(R.layout.alert_todolist_type_list) { dialog: Dialog ->
                val inc = PreferenceStore.loadSetting("setting", "inc")
                val allTypeList = JSONObject(inc).optString("my_todo_list_type")
                val allTypeData = JSONObject(allTypeList)
                // The list width is 80% of the stored screen width; for example, 1080 becomes 864
                // px.
                val width: Int = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                (dialog.findViewById<View>(R.id.ll_todolist_type_list) as LinearLayout).layoutParams =
                    LinearLayout.LayoutParams((width * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
                // Adds one row per key of the category map, in the order JSONObject.keys() returns
                // them.
                val itr = allTypeData.keys()
                while (itr.hasNext()) {
                    val key = itr.next()
                    val child = LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(R.layout.item_alert_radio_v2, null, false)
                    val itemData = JSONObject(allTypeData.optString(key))
                    (child.findViewById<View>(R.id.tv_item_tmp) as TextView).text = itemData.optString("title")
                    (child.findViewById<View>(R.id.tv_item_hide_val) as TextView).text = key
                    (child.findViewById<View>(R.id.tv_item_tmp) as TextView).setOnClickListener {
                        // Picking a row stores its key, marks the form edited, updates the label
                        // and closes the picker.
                        this@ViewTodolistInfoActivity.setTypeKey(key)
                        this@ViewTodolistInfoActivity.edited = true
                        (this@ViewTodolistInfoActivity.findViewById<View>(R.id.tv_todolist_info_type) as TextView).text = itemData.optString("title")
                        dialog.dismiss()
                    }
                    // The row matching the current key is drawn in the accent color, so the active
                    // choice stands out.
                    if (this@ViewTodolistInfoActivity.getTypeKey() == key) {
                        (child.findViewById<View>(R.id.tv_item_tmp) as TextView).setTextColor(
                            ContextCompat.getColor(
                                ActivityAppCompat.currentActivity().applicationContext,
                                R.color.accent_text_color
                            )
                        )
                    }
                    (dialog.findViewById<View>(R.id.ll_todolist_type_list) as LinearLayout).addView(child)
                }
                // Cancel closes the picker and leaves the current category unchanged.
                dialog.findViewById<View>(R.id.tv_todolist_type_cancel).setOnClickListener { dialog.dismiss() }
            }.show()
        }
        val menuBtn = (this.findViewById<View>(R.id.il_head_main) as View).findViewById<LinearLayout>(R.id.ll_todolist_info_dot_fun)
        // Taps are ignored for a new entry; the menu opens only when there is an id to act on.
        menuBtn.setOnClickListener { if ((this@ViewTodolistInfoActivity.presenter as TodolistInfoPresenter).getTodolistId() != "") this@ViewTodolistInfoActivity.showMenu() }
    }

    /**
     * Opens a bottom menu whose only action is delete, guarded by a second confirmation dialog.
     */
    fun showMenu() {
        DialogFactory().createBottomDialog(R.layout.alert_bottom_todolist_info_menu) { dialog: Dialog ->
            dialog.findViewById<View>(R.id.tv_todolist_info_menu_top).setOnClickListener { dialog.dismiss() }
            dialog.findViewById<View>(R.id.tv_todolist_info_menu_cancel).setOnClickListener { dialog.dismiss() }
            (dialog.findViewById<View>(R.id.tv_todolist_info_del) as TextView).setOnClickListener {
                // Dismisses the menu before the confirmation opens, so only one dialog shows at a
                // time.
                dialog.dismiss()
                DialogFactory().createDismissDialog(R.layout.alert_del_todolist_info_check) { dialog2: Dialog ->
                    val width: Int = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                    val params = LinearLayout.LayoutParams(
                        (width * 0.8).toInt(),
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0f
                    )
                    (dialog2.findViewById<View>(R.id.tv_del_todolist_info_check_msg) as TextView).layoutParams = params
                    (dialog2.findViewById<View>(R.id.tv_del_todolist_info_check_del) as TextView).setOnClickListener {
                        // Logs the delete choice before the request is sent, whatever its outcome.
                        ServerApi.logEventWithBundle("my_todolist_detail", "del_todolist", Bundle()) {}
                        dialog2.dismiss()
                        (this@ViewTodolistInfoActivity.presenter as TodolistInfoPresenter).deleteItem((this@ViewTodolistInfoActivity.presenter as TodolistInfoPresenter).getTodolistId()) { isOk ->
                            if (isOk) {
                                // 標記列表需重新整理
                                PreferenceStore.saveSetting("refData", "is_ref_data_todolist_list", "1")
                                (this@ViewTodolistInfoActivity.findViewById<View>(R.id.tv_add_todolist_ok_show) as TextView).text = "刪除成功"
                                // On success the list is flagged for refresh, and the overlay is
                                // shown before the delayed close.
                                this@ViewTodolistInfoActivity.findViewById<View>(R.id.ll_add_todolist_ok_show).visibility = View.VISIBLE
                                Handler().postDelayed({ this@ViewTodolistInfoActivity.closeWithTransition(Routes.todolistListPage()) }, 800L)
                            } else {
                                // On failure the screen stays open on the same entry.
                                ToastTools.helper.showToast("刪除婚禮行事曆失敗！")
                            }
                        }
                    }
                    dialog2.findViewById<View>(R.id.tv_del_todolist_info_check_cancel).setOnClickListener { dialog2.dismiss() }
                }.show()
            }
        }.show()
        // Logged once each time the menu opens, right after show(), whatever the user then picks.
        ServerApi.logEventWithBundle("my_todolist_detail", "top_menu", Bundle()) {}
    }

    /**
     * Handles the hardware back key the same way as backListener, but with its own prompt text.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!this.edited) {
                this.closeWithTransition(Routes.previousPage())
            } else {
                DialogFactory().createDismissDialog(R.layout.alert_save_check_v2) { dialog: Dialog ->
                    val width: Int = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                    val params = LinearLayout.LayoutParams((width * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
                    (dialog.findViewById<View>(R.id.text_save_check_msg) as TextView).layoutParams = params
                    (dialog.findViewById<View>(R.id.text_save_check_msg) as TextView).text = "您的內容尚未送出"
                    (dialog.findViewById<View>(R.id.tv_give_up) as TextView).text = "離開"
                    dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
                    dialog.findViewById<TextView>(R.id.tv_give_up).setOnClickListener {
                        dialog.dismiss()
                        this@ViewTodolistInfoActivity.closeWithTransition(Routes.previousPage())
                    }
                }.show()
            }
            // Returns true in both branches, so the default back handling never runs; the screen
            // leaves only through closeWithTransition.
            return true
        } else return super.onKeyDown(keyCode, event)
    }
}
