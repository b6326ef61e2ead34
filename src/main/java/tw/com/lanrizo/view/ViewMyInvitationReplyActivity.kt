/*
 * Shows one invitation's replies on two pages, attendance replies and blessing messages, with a
 * TabLayout and a view pager kept in step with each other. onCreate builds the presenter and
 * settles the extras, taken from the intent or from a deep-link parse. It then asks the presenter
 * to load data and builds the tabs. A shared edit-mode flag drives the delete UI: the delete
 * button toggles it, tab changes and adapter data changes reset it, and each change is pushed into
 * both pages. setupTabs must run before resetEditMode or the delete click, because
 * detailAdapterNew is lateinit.
 */
package tw.com.lanrizo.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.InvitationReplyPagerAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.ReplyConfig
import tw.com.lanrizo.presenter.InvitationReplyPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.scrollview.INAToRightViewPagerV2
import tw.com.lanrizo.util.Navigator

class ViewMyInvitationReplyActivity: ActivityAppCompat(),ViewMyInvitationReply {
    private val layoutId : Int = R.layout.act_my_invitation_reply
    /**
     * Declared as MainTabPresenter but built as InvitationReplyPresenter in onCreate; setupTabs
     * casts it back to reach the cancel and confirm calls.
     */
    lateinit var presenter : MainTabPresenter
    /**
     * The lateinit property already generates a JVM getter named getPresenter, so this function is
     * renamed to avoid a signature clash.
     */
    @JvmName("getPresenterFn")
    fun getPresenter(): MainTabPresenter = presenter
    lateinit var detailAdapterNew : InvitationReplyPagerAdapter
    var extras : Bundle = Bundle()
    private var json : JSONObject = JSONObject()
    private var initialTab: String = "reply"
    @JvmField
    var invitationId : String = ""
    fun getInvitationId() = invitationId
    /**
     * Record order matters: replyItem becomes items[0] and blessingItem items[1], and the casts
     * elsewhere rely on that.
     */
    private val replyItem : ReplyConfig = ReplyConfig()
    private val blessingItem : ReplyConfig = ReplyConfig()
    var tabType : String = "reply"
    var editMode : Boolean = false
    /**
     * Starts false so the first tab selection jumps to its page without animation; every later
     * selection animates.
     */
    var smoothScroll : Boolean = false
    /**
     * Runs at construction, before onCreate; onResume applies the layout again.
     */
    init{
        applyLayout()
    }
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)

        // 1️⃣ 初始化 Presenter
        presenter = InvitationReplyPresenter(this as BaseView)

        // 2️⃣ 取得 extras（可能為 null）
        if (intent.extras != null){
            // Replaces the empty default only when the intent carries extras, so later containsKey
            // calls always have a Bundle to read.
            extras = intent.extras!!
        }

        // 3️⃣ 定義 initial load
        val onInitialLoad: () -> Unit = {
            if (extras.containsKey("invitation_id")){
                // The key, if present, must map to a non-null string or the !! throws.
                invitationId = extras.getString("invitation_id")!!
            }
            presenter.loadData(extras)
            window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        }

        // 4️⃣ 判斷是否為 deep link
        if (intent.data != null){
            // 呼叫路由解析（handleDeepLink）
            Navigator.handleDeepLink(intent.data!!) { newExtras ->
                // 更新 extras（解析結果）
                if (!newExtras.isEmpty()){
                    extras = newExtras
                }
                onInitialLoad()
            }
        }else{
            onInitialLoad()
        }
        // Show Loading
        val il_loading: View = findViewById(ResourceIds.ViewIds.il_loading)
        il_loading.visibility = View.VISIBLE
        snackbar_view = findViewById<CoordinatorLayout>(ResourceIds.ViewIds.container_push_show)
        replyItem.mode = "reply"
        blessingItem.mode = "blessing"
        setupTabs()
    }
    /**
     * Leaves edit mode and restores the "刪除" label. It pushes false into page 0's adapter
     * deleteMode and page 1's handler showDelete, skipping a page whose adapter or handler is
     * still null.
     */
    fun resetEditMode(){
        editMode = false
        detailAdapterNew.enabled = editMode
        val tv_my_invitation_reply_list_del: TextView = findViewById(ResourceIds.ViewIds.tv_my_invitation_reply_list_del)
        tv_my_invitation_reply_list_del.text = "刪除"
        if ((detailAdapterNew.items[0] as ReplyConfig).adapter != null){
            (detailAdapterNew.items[0] as ReplyConfig).adapter!!.deleteMode = editMode
            (detailAdapterNew.items[0] as ReplyConfig).adapter!!.refresh()
        }
        if ((detailAdapterNew.items[1] as ReplyConfig).handler != null){
            (detailAdapterNew.items[1] as ReplyConfig).handler!!.showDelete = editMode
            (detailAdapterNew.items[1] as ReplyConfig).handler!!.refresh()
        }
    }
    private fun setupTabs() {
        val tb_my_invitation_reply_head = findViewById<TabLayout>(ResourceIds.ViewIds.tb_my_invitation_reply_head)
        tb_my_invitation_reply_head?.addTab(tb_my_invitation_reply_head.newTab().setText("是否出席"))
        tb_my_invitation_reply_head?.addTab(tb_my_invitation_reply_head.newTab().setText("祝福留言"))
        val records = ArrayList<Record2>()
        records.add(replyItem)
        records.add(blessingItem)
        // Both pages come from the two ReplyConfig records loaded here.
        detailAdapterNew = InvitationReplyPagerAdapter(ActivityAppCompat.ActivityHolder.currentActivity())
        detailAdapterNew.loadItems(records)
        // Page callbacks route to the presenter: onReply cancels a reply and onBlessing confirms
        // one, and each result is handed back to the page's f_result.
        detailAdapterNew.onReply = { invitation_reply_id, f_result ->
            (presenter as InvitationReplyPresenter).cancelInvitationReply(invitation_reply_id){
                f_result(it)
            }
        }
        detailAdapterNew.onBlessing = { invitation_reply_id, f_result ->
            (presenter as InvitationReplyPresenter).confirmInvitationReply(invitation_reply_id){
                f_result(it)
            }
        }
        // This wires the two-way sync: pager swipes move the tab through this listener, and tab
        // selection moves the pager in onTabSelected below.
        val g = TabLayout.TabLayoutOnPageChangeListener(tb_my_invitation_reply_head)
        val vp_invitation_reply_list: INAToRightViewPagerV2 = findViewById(ResourceIds.ViewIds.vp_invitation_reply_list)
        vp_invitation_reply_list.addOnPageChangeListener(g)
        vp_invitation_reply_list.adapter = detailAdapterNew
        tb_my_invitation_reply_head!!.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabUnselected(f: TabLayout.Tab?){
            }
            override fun onTabReselected(f: TabLayout.Tab?){
            }
            // For example, tapping the second tab gives position 1. The pager goes to page 1,
            // pageIndex becomes 1, edit mode is reset and tabType becomes "blessing".
            override fun onTabSelected(f: TabLayout.Tab?){
                val tab = tb_my_invitation_reply_head.getTabAt(f!!.position)
                vp_invitation_reply_list.setCurrentItem(f.position, smoothScroll)
                smoothScroll = true
                detailAdapterNew.pageIndex = f.position
                // The tab is already selected here, so TabLayout treats this as a reselect, which
                // goes to the empty handler.
                tab!!.select()
                resetEditMode()
                if (detailAdapterNew.pageIndex == 0){
                    tabType = "reply"
                }else{
                    tabType = "blessing"
                }
                detailAdapterNew.enabled = editMode
                detailAdapterNew.mode = tabType
            }
        })
        // Only "reply" keeps page 0; any other initialTab opens the blessing page.
        var pageIndex = 0
        if (initialTab != "reply"){
            pageIndex = 1
        }
        detailAdapterNew.pageIndex = pageIndex
        // 同步 DataChanged 事件
        detailAdapterNew.onDataChanged = {
            resetEditMode()
        }
        // Mark the default tab selected.
        tb_my_invitation_reply_head.post {
            tb_my_invitation_reply_head.getTabAt(pageIndex)!!.select()
        }
        vp_invitation_reply_list.visibility = View.VISIBLE
        val ll_loading: LinearLayout = findViewById(ResourceIds.ViewIds.ll_loading)
        ll_loading.visibility = View.GONE
    }
    override fun applyLayout(){
        ActivityAppCompat.ActivityHolder.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy(){
        // The presenter is released before the framework teardown.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume(){
        applyLayout()
        presenter.resume()
        super.onResume()
    }
    /**
     * Wires the back and delete buttons. Both lookups use !!, so the views must exist in the
     * applied layout.
     */
    override fun refreshView(){
        val ll_my_invitation_reply_back: LinearLayout? = findViewById(ResourceIds.ViewIds.ll_my_invitation_reply_back)
        ll_my_invitation_reply_back!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?){
                goBack()
            }
        })
        val ll_my_invitation_reply_list_del: LinearLayout? = findViewById(ResourceIds.ViewIds.ll_my_invitation_reply_list_del)
        ll_my_invitation_reply_list_del!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?){
                // Works as a toggle. Outside edit mode it shows "完成" and enables delete on both
                // pages, with the same null checks as resetEditMode.
                if (editMode){
                    resetEditMode()
                }else{
                    val tv_my_invitation_reply_list_del: TextView = findViewById(ResourceIds.ViewIds.tv_my_invitation_reply_list_del)
                    tv_my_invitation_reply_list_del.text = "完成"
                    editMode = true
                    if ((detailAdapterNew.items[0] as ReplyConfig).adapter != null){
                        (detailAdapterNew.items[0] as ReplyConfig).adapter!!.deleteMode = editMode
                        (detailAdapterNew.items[0] as ReplyConfig).adapter!!.refresh()
                    }
                    if ((detailAdapterNew.items[1] as ReplyConfig).handler != null){
                        (detailAdapterNew.items[1] as ReplyConfig).handler!!.showDelete = editMode
                        (detailAdapterNew.items[1] as ReplyConfig).handler!!.refresh()
                    }
                }
            }
        })
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean{
        // Back is consumed here and routed through goBack, so the default finish never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            goBack()
            return true
        }else{
            return super.onKeyDown(keyCode, event)
        }
    }
    fun goBack(){
        // Closes toward whatever page Routes.UserSession.backPage() returns.
        closeWithTransition(Routes.UserSession.backPage())
    }
}
