package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.adapter.MsgTabListAdapter
import tw.com.lanrizo.itemcount.MsgListModelImpl
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.presenter.HomeListPresenter
import tw.com.lanrizo.presenter.ItemListParser
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.PreferenceStore

/**
 * Message list tab of the main tab (navigation_msg, and navigation_msg_role2 for role "2"). The
 * head's filter opens the business type picker (WhereClickListener) or, for role "2", the
 * classification picker (TypeClickListener); both reload the list through the main tab's
 * presenter (HomeListPresenter.loadMsgList).
 */
class ViewMsgListFragment : PublicFragment() {

    lateinit var presenter: MainTabPresenter
    lateinit var detailAdapter: MsgTabListAdapter

    // The pickers' state: "already open" flags (business types, classifications), the applied choice
    // (lastItemId is the classification picker's name for it) and the pending one, their rows
    var isLoadingMore = false
    var hasMore = false
    var lastTypeId = ""
    var lastItemId: String
        get() = lastTypeId
        set(value) { lastTypeId = value }
    var selectedWhereId = ""
    var selectedTypeId = ""
    var itemButtons = HashMap<String, View>()
    var typeItemButtons = HashMap<String, View>()
    var typeNames = HashMap<String, String>()

    // "first" reloads from the start, anything else appends the next page
    var loadMode = "first"
    var needsRefresh = false
    var dataLoaded = false
    // Paging: the next page's key (npk), whether there is one, a page on its way
    var pageKey = ""
    var morePages = false
    var pageLoading = false

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        presenter = (context as ViewMainTabActivity).presenter
        detailAdapter = MsgTabListAdapter(context as AppCompatActivity)
        showPage(R.layout.act_msg_list_fragment, "ViewMsgListFragment")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val root = rootView ?: return
        val list = root.findViewById<RecyclerView>(ViewIds.rv_msg_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = detailAdapter
        // The next page when the list's end comes into view, one request at a time
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                if (!view.canScrollVertically(1) && morePages && !pageLoading) {
                    pageLoading = true
                    loadMode = "more"
                    (presenter as HomeListPresenter).loadMsgList {}
                }
            }
        })
        root.findViewById<View>(ViewIds.il_head_main).findViewById<LinearLayout>(ViewIds.ll_msg_list_bt_search)
            .setOnClickListener { v ->
                // Role "2" filters by classification, the others by business type
                WhereClickListener(this).onClick(v)
                TypeClickListener(this).onClick(v)
            }
        root.findViewById<Button>(ViewIds.bt_list_home_login).setOnClickListener {
            val intent = Intent(context, ViewLoginAndRegActivity::class.java)
            intent.putExtra("is_use_fun_login", true)
            startActivity(intent)
        }
        root.findViewById<SwipeRefreshLayout>(ViewIds.srl_msg_list).setOnRefreshListener { refreshList() }
        // The consultant's entry above the chats opens the consultant's card
        root.findViewById<LinearLayout>(ViewIds.ll_consultant_main_msg_list).setOnClickListener(ConsultantActionClickListener)
    }

    override fun onResume() {
        super.onResume()
        // While in front, the main tab knows this page as its current one (the chat socket reaches it so)
        if (!isHidden) (PublicFragment.getHostActivity() as ViewMainTabActivity).bindFragment(this)
        if (!dataLoaded || needsRefresh || isRefFlagSet()) refreshList()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) (PublicFragment.getHostActivity() as ViewMainTabActivity).bindFragment(this)
        if (!hidden && isRefFlagSet()) refreshList()
    }

    // Set when the chats changed while this page was not in front (a message sent or come in, a login)
    private fun isRefFlagSet() = PreferenceStore.loadSetting("refData", "is_ref_data_msg_list") == "1"

    /** Loads the list again from the start, or shows the login prompt when logged out. */
    fun refreshList() {
        val root = rootView ?: return
        root.findViewById<SwipeRefreshLayout>(ViewIds.srl_msg_list).isRefreshing = false
        val loggedIn = ActivityGate.isLoggedIn()
        root.findViewById<LinearLayout>(ViewIds.ll_not_login).visibility = if (loggedIn) View.GONE else View.VISIBLE
        if (!loggedIn) {
            root.findViewById<RecyclerView>(ViewIds.rv_msg_list).visibility = View.GONE
            return
        }
        needsRefresh = false
        PreferenceStore.saveSetting("refData", "is_ref_data_msg_list", "0")
        // A studio's (role "2") classifications, for its picker; "0" is the picker's "all"
        if (typeNames.isEmpty() && PreferenceStore.loadSetting("login_data", "role") == "2") {
            MsgListModelImpl().fetchTypeItems(ItemListParser { types ->
                typeNames["0"] = "全部"
                for (type in types) typeNames[type.typeId] = type.title
            })
        }
        loadMode = "first"
        root.findViewById<View>(ViewIds.il_loading).visibility = View.VISIBLE
        (presenter as HomeListPresenter).loadMsgList {}
    }

    /** Shows a first page once it is in: its rows (a picker's choice gives a new adapter), or the empty view. */
    fun showLoaded() {
        val root = rootView ?: return
        dataLoaded = true
        val list = root.findViewById<RecyclerView>(ViewIds.rv_msg_list)
        if (list.adapter !== detailAdapter) list.adapter = detailAdapter
        root.findViewById<View>(ViewIds.il_loading).visibility = View.GONE
        val empty = detailAdapter.itemCount == 0
        root.findViewById<LinearLayout>(ViewIds.ll_no_data).visibility = if (empty) View.VISIBLE else View.GONE
        list.visibility = if (empty) View.GONE else View.VISIBLE
    }

    /** Marks one business type row of the picker as chosen; the apply button takes it. */
    fun selectWhere(item: View) {
        selectedWhereId = item.findViewById<TextView>(ViewIds.tv_where_val).text.toString()
        markSelected(itemButtons, selectedWhereId)
    }

    /** Marks one classification row of the picker as chosen; the apply button takes it. */
    fun selectType(item: View) {
        selectedTypeId = item.findViewById<TextView>(ViewIds.tv_where_val).text.toString()
        markSelected(typeItemButtons, selectedTypeId)
    }

    private fun markSelected(rows: HashMap<String, View>, id: String) {
        for ((rowId, row) in rows) {
            row.findViewById<Button>(ViewIds.where_selected).visibility = if (rowId == id) View.VISIBLE else View.GONE
            row.findViewById<Button>(ViewIds.where_not_selected).visibility = if (rowId == id) View.GONE else View.VISIBLE
        }
    }

    fun scrollToTop() {
        rootView?.findViewById<RecyclerView>(ViewIds.rv_msg_list)?.scrollToPosition(0)
    }
}
