/*
 * Shows a sectioned home list in a RecyclerView through a BusinessHomeAdapter, loads its sections
 * through the HomeListPresenter held by ViewMainTabActivity, and logs page exposure through
 * ServerApi. Lifecycle callbacks drive the flow: onAttach picks the presenter, adapter and layout;
 * onActivityCreated wires the header, search and scroll listeners; onResume and onHiddenChanged
 * either reload the list or apply like and follow changes queued in
 * ActivityAppCompat.likeStudioArr. When data arrives, showList installs all sections and
 * updateItem replaces one section and preloads its images; on a full refresh it then shows the
 * terms consent dialog and afterwards the version update dialog. buildWorksList and openWorksList
 * turn one section into bundles for ViewBusinessAllListActivity. Most methods first fill rootView
 * from view and return when there is still no view.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder.currentActivity
import tw.com.lanrizo.adapter.BusinessHomeAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.model.ActionHandler
import tw.com.lanrizo.model.BusinessHomeEntry
import tw.com.lanrizo.model.BusinessHomeItem02
import tw.com.lanrizo.model.BusinessHomeItem03
import tw.com.lanrizo.model.LiveStreamTips
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.HomeListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.loadItems
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DeviceInfo
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker

/**
 * Open, and presenter and setMainView are open too, so a subclass can change how the presenter and
 * layout are chosen.
 */
open class ViewBusinessHomeListFragment : PublicFragment(), ViewBusinessHomeList {

    /**
     * Replaced in init and again on every setMainView, so code must read this property each time
     * rather than keep a reference to an older adapter.
     */
    var adapter: BusinessHomeAdapter
        private set
    /**
     * Product records built by buildWorksList and read by openWorksList; openWorksList sends an
     * empty bundle set unless buildWorksList has run for the section first.
     */
    private var items = ArrayList<Record2>()
    /**
     * Starts as a new HomeListPresenter in init and is swapped for the activity's presenter in
     * setMainView and onResume.
     */
    open lateinit var presenter: MainTabPresenter
    /**
     * False until onPageEnter or onPageLeave first takes the reload branch; from then on, entries
     * only apply queued likes unless the refData flag reads "1".
     */
    private var needsRefresh = false
    /**
     * Position of the first typeMainV2 section whose typeId equals defaultTypeId, or the section
     * count when no section matches; recomputed in scrollToDefault, onPageEnter and on every
     * scroll event.
     */
    var scrollIndex: Int = 0
    val defaultTypeId = "2001"

    /**
     * Read from the stored "widthPixels" setting in onActivityCreated and 0 before that;
     * updateItem derives its preload sizes from it.
     */
    private var screenWidth: Int = 0
    /**
     * When true the update dialog hides its cancel option; this flag and the three texts below are
     * reloaded from settings each time the dialog may be shown.
     */
    var forceUpdate:Boolean = false
    /**
     * Set only by checkVersion and cleared only when a non-forced update dialog is dismissed;
     * while it is true onPageEnter skips setupHomeFlow.
     */
    var updateNeeded:Boolean = false
    /**
     * Keeps a second update dialog from being created while one is up; set on creation and cleared
     * when a non-forced dialog is dismissed.
     */
    var updateShown:Boolean = false
    var updateTitle = ""
    var updateBody = ""
    var updateGoText = ""

    /**
     * Built once and attached to the header search area in refreshView.
     */
    private val searchClickListener: View.OnClickListener = SearchClickListener()

    var tipsFlag = false
    /**
     * Becomes true once a tips item with non-empty text arrives and is never reset here, so a
     * later empty item keeps the earlier tips on screen.
     */
    private var liveTipsShown = false
    var liveTips:LiveStreamTips = LiveStreamTips()
    /**
     * Bound to the main looper, so the delayed tips fetch starts on the UI thread; all its pending
     * work is dropped in showLiveTipsInfo and onDestroyView.
     */
    private val tipsHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Kept so showList can remove the previous footer listener before adding a new one, which
     * leaves at most one footer listener on the list.
     */
    private var footerScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Runs at construction, so currentActivity() must already be an AppCompatActivity or the cast
     * throws.
     */
    init {
        presenter = HomeListPresenter(this)
        adapter = BusinessHomeAdapter(currentActivity() as AppCompatActivity)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        DebugLog.logDebug("onAttach::" + this@ViewBusinessHomeListFragment)
        setMainView()
    }

    open fun setMainView() {
        DebugLog.logDebug("setMainView::" + this@ViewBusinessHomeListFragment)
        // If the current activity is not a ViewMainTabActivity or its presenter is not a
        // HomeListPresenter, the cast throws, the error is logged and the presenter from init
        // stays in use.
        try {
            presenter = (currentActivity() as ViewMainTabActivity).presenter as HomeListPresenter
        }
        catch( ex: Exception)
        {
            DebugLog.logError(ex.toString())
        }
        // A fresh adapter on every attach, so sections shown before a detach are gone until
        // showList runs again.
        adapter = BusinessHomeAdapter(currentActivity() as AppCompatActivity)
        showPage(R.layout.act_business_home_list_fragment, "ViewBusinessHomeListFragmentNew")
    }

    fun scrollToTop()
    {
        // Falls back to the fragment's view when rootView is unset and returns when neither
        // exists; the same guard opens most methods below.
        if( rootView == null ) {
            rootView = view
            if (rootView == null )
                return
        }
        // Jumps to the first section without animation, unlike the smooth scroll used after a full
        // refresh in updateItem.
        var recyclerView = rootView!!.findViewById(R.id.rv_busihess_home_list) as RecyclerView
        recyclerView.scrollToPosition(0)
    }

    fun scrollToDefault()
    {
        if( rootView == null ) {
            rootView = view
            if (rootView == null )
                return
        }
        scrollIndex = 0
        // Counts sections up to the anchor. Example: kinds [banner, card, typeMainV2 with the
        // default typeId] stop the loop at 2; with no match the count ends at the section total. A
        // typeMainV2 section must be an ActionHandler or the cast throws.
        for (s: Slot2 in adapter.items)
        {
            if( s.kind == ViewTypes.UserSession.typeMainV2() )
            {
                if ((s as ActionHandler).typeId.equals(defaultTypeId))
                {
                    break
                }
            }
            scrollIndex++
        }
        if( adapter.getItemCount() > 0 )
        {
            var recyclerView = rootView!!.findViewById(R.id.rv_busihess_home_list) as RecyclerView
            var manager = recyclerView.getLayoutManager() as LinearLayoutManager
            // The second argument is the gap in pixels between the list top and the target
            // section; it is 50 dp larger while showAdvert is set, which updateLiveTips ties to
            // liveTipsShown.
            if( adapter.showAdvert )
            {
                manager.scrollToPositionWithOffset(scrollIndex, DensityTools.helper.dpToPx(105f).toInt())
            }
            else
            {
                manager.scrollToPositionWithOffset(scrollIndex, DensityTools.helper.dpToPx(55f).toInt())
            }
        }
    }

    /**
     * Called with the full section list; it installs a new LinearLayoutManager and the same
     * adapter on every call, so scroll position resets.
     */
    fun showList(s: ArrayList<Slot2>) {
        if( rootView == null ) {
            rootView = view
            if (rootView == null )
                return
        }
        // Fills the adapter before it is attached, so the first layout pass already sees the new
        // sections.
        adapter.setItemsWithHeaders(s)
        var manager = LinearLayoutManager(currentActivity())
        var view = rootView!!.findViewById(R.id.rv_busihess_home_list) as RecyclerView
        view.setLayoutManager(manager)
        view.setNestedScrollingEnabled(false)
        view!!.setAdapter(adapter)
        view.setNestedScrollingEnabled(false)
        view.setVisibility(View.VISIBLE)

        // Without this removal each call would stack another footer listener on the same
        // RecyclerView.
        footerScrollListener?.let { view.removeOnScrollListener(it) }
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // The footer shows for any scroll state other than idle and hides again as soon as
                // scrolling settles.
                adapter.setShowFooter(true)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setShowFooter(false)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                var linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Reports visible positions to the adapter on each scroll; the same call runs with
                // "resume" in onResume and "show" in onHiddenChanged.
                adapter.onScrollUpdate(linearLayoutManager, "scroll")
            }
        }.also { footerScrollListener = it })
        // Logs exposure of the home page each time the list is installed, using the activity's
        // page key for "role1_home_page".
        ServerApi.setDataItemExposure((currentActivity() as ViewMainTabActivity).getPageCltk("role1_home_page"))
    }

    // Flags an update when the stored version name is newer than the installed one.
    fun checkVersion()
    {
        // Both version strings must have at least three dot-separated numeric parts, or get or
        // toInt throws. Parts are compared major, then minor, then patch. Example: installed 2.3.1
        // against stored 2.4.0 ties on 2, finds 4 greater than 3, and sets updateNeeded; equal
        // versions leave it as it was, since this method never sets it to false.
        var vns = DeviceInfo.helper.getVersionName().split(".")
        var oldVer = PreferenceStore.loadSetting("setting", "ver_name").split(".")
        if( oldVer.get(0).toInt() > vns.get(0).toInt() )
        {
            updateNeeded = true
        }
        else if( oldVer.get(0).toInt() == vns.get(0).toInt() ) {
            if (oldVer.get(1).toInt() > vns.get(1).toInt()) {
                updateNeeded = true
            } else if (oldVer.get(1).toInt() == vns.get(1).toInt()) {
                if (oldVer.get(2).toInt() > vns.get(2).toInt()) {
                    updateNeeded = true
                }
            }
        }
    }

    /**
     * A null section skips the replace and the preloads; refAll still runs the full refresh, the
     * scroll to the top and the consent or update dialogs.
     */
    fun updateItem(q: ActionHandler?, refAll: Boolean = false ) {
        if( q!=null )
        {
            // Replaces the section in the adapter first, then preloads its images so later binds
            // can find them in Glide's cache.
            adapter.replaceItem(q!!)

            // Dispatches on the section kind; banner, ad and album kinds preload nothing.
            for (t in q.items) {
                var b = q.kind
                if( b == ViewTypes.UserSession.typeMainV2() )
                {
                    // Assumes this section's items are BusinessHomeEntry objects; any other
                    // element type fails the cast.
                    var list = q.items as ArrayList<BusinessHomeEntry>
                    for (s in list) {
                        // Loads through the application context, so the preload is tied to the
                        // application rather than to this fragment's lifecycle.
                        var centerRequest = Glide.with(currentActivity().applicationContext).load(s.imageUrl)
                        centerRequest.preload()
                    }
                }
                else if( b == ViewTypes.UserSession.typeBanner() )
                {

                }
                else if( b == ViewTypes.UserSession.typeAd() )
                {

                }
                else if( b == ViewTypes.UserSession.typeAlbum() )
                {

                }
                else if( b == ViewTypes.UserSession.typeBasic() ) {
                    var list = q.items as ArrayList<BusinessHomeEntry>
                    for (s in list) {
                        var centerRequest = Glide.with(currentActivity().applicationContext).load(s.imageUrl)
                        centerRequest.preload()
                    }
                }
                else if( b == ViewTypes.UserSession.typeCard() ) {
                    var list = q.items as ArrayList<BusinessHomeEntry>
                    for (s in list) {
                        var centerRequest = Glide.with(currentActivity().applicationContext).load(s.imageUrl)
                        centerRequest.preload()
                    }
                }
                else if( b == ViewTypes.UserSession.typeCard02() ) {
                    var list = q.items as ArrayList<BusinessHomeItem02>
                    for (s in list) {

                        // Example: screenWidth 1080 and 39 dp at density 3 (117 px) give w = 963
                        // and h = 963 × 0.66 = 635.58, cut to 635.
                        var w = (screenWidth - DensityTools.helper.dpToPx(39f)).toInt()
                        var h = ((screenWidth - DensityTools.helper.dpToPx(39f)) * 0.66).toInt()

                        var centerRequest = Glide.with(currentActivity().applicationContext).load(s.imageUrl)
                        // Center-crops and then rounds the corners by 6 dp; Glide caches
                        // transformed results by size and transformation, so a later load with the
                        // same override and transforms can be served from the cache.
                        centerRequest.override(w, h).bitmapTransform(
                            *arrayOf<com.bumptech.glide.load.Transformation<android.graphics.Bitmap>>(
                                com.bumptech.glide.load.resource.bitmap.CenterCrop(currentActivity().applicationContext),
                                RoundedCornersTransform(
                                    currentActivity().applicationContext,
                                    DensityTools.helper.dpToPx(6f).toInt(),
                                    0,
                                    1
                                )
                            )
                        ).preload()
                    }
                }
                else if( b == ViewTypes.UserSession.typeCard03() ) {
                    var list = q.items as ArrayList<BusinessHomeItem03>
                    for (s in list) {
                        // Two cards per row. Example: 1080 px less 49 dp at density 3 (147 px) is
                        // 933, half is 466.5, so w = 466, and h = 466.5 × 0.74 = 345.21, cut to
                        // 345.
                        var w = ((screenWidth - DensityTools.helper.dpToPx(49f)) / 2).toInt()
                        var h = ((screenWidth - DensityTools.helper.dpToPx(49f)) / 2 * 0.74).toInt()
                        Glide.with(currentActivity().applicationContext).load(s.imageUrl2).override(w,h).bitmapTransform(
                            *arrayOf<com.bumptech.glide.load.Transformation<android.graphics.Bitmap>>(
                                com.bumptech.glide.load.resource.bitmap.CenterCrop(currentActivity().applicationContext),
                                RoundedCornersTransform(
                                    currentActivity().applicationContext,
                                    DensityTools.helper.dpToPx(6f).toInt(),
                                    0,
                                    1
                                )
                            )
                        ).preload()
                        // Square thumbnail side from the card height: with h = 345, bw = 345 ×
                        // 0.57 = 196.65, cut to 196.
                        var bw = (h * 0.57).toInt()
                        Glide.with(currentActivity().applicationContext).load(s.thumb).override(bw, bw).centerCrop().preload()
                        // Each entry preloads four images: two cards at w by h with rounded
                        // corners and two square thumbnails at bw.
                        Glide.with(currentActivity().applicationContext).load(s.image2).override(w,h).bitmapTransform(
                            *arrayOf<com.bumptech.glide.load.Transformation<android.graphics.Bitmap>>(
                                com.bumptech.glide.load.resource.bitmap.CenterCrop(currentActivity().applicationContext),
                                RoundedCornersTransform(
                                    currentActivity().applicationContext,
                                    DensityTools.helper.dpToPx(6f).toInt(),
                                    0,
                                    1
                                )
                            )
                        ).preload()
                        Glide.with(currentActivity().applicationContext).load(s.thumb2).override(bw, bw).centerCrop().preload()
                    }

                }
            }
        }
        // Refreshes every section, scrolls back to the top when a view exists, then runs the
        // consent dialog or goes straight to the update dialog.
        if( refAll )
        {
            adapter!!.refreshAll()
            if( rootView != null ) {
                var recyclerView = rootView!!.findViewById(R.id.rv_busihess_home_list) as RecyclerView
                recyclerView.smoothScrollToPosition(0);
            }
            // Defined here but only run later: straight away when no consent is needed, or from
            // the consent dialog's OK button when an update is pending.
            var pendingRef = {

                var dialog: Dialog
                forceUpdate = PreferenceStore.loadSetting("setting", "ver_need_update").toInt() == 1
                updateTitle = PreferenceStore.loadSetting("setting", "ver_title")
                updateBody = PreferenceStore.loadSetting("setting", "ver_descri")
                updateGoText = PreferenceStore.loadSetting("setting", "ver_ok_btn_title")

                if( updateNeeded && updateShown == false ) {
                    var factory = DialogFactory()
                    updateShown = true
                    factory.setFragmentActivity( activity )
                    dialog = factory.createDismissDialogAlt(R.layout.alert_ver_update_v2) { dia: Dialog ->
                        var w: Float = (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.7361111f)
                        var h: Float = (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.5361111f)
                        val params = LinearLayout.LayoutParams(w.toInt(), h.toInt(), 0F)
                        var wCS: LinearLayout = dia.findViewById(R.id.fl_version_update_main) as LinearLayout
                        wCS.layoutParams = params
                        var tvTitle = dia.findViewById(R.id.tv_version_update_title) as TextView
                        tvTitle.text = updateTitle
                        var tvBody = dia.findViewById(R.id.tv_version_update_body) as TextView
                        tvBody.text = updateBody
                        var tvGo = dia.findViewById(R.id.tv_version_update_go) as TextView
                        tvGo.text = updateGoText
                        // Touching outside does not close it; only the handlers set below dismiss
                        // it.
                        dia.setCanceledOnTouchOutside(false)
                        dia.findViewById<TextView>(R.id.tv_version_update_go).setOnClickListener(VersionGoClickListener())
                        // A forced update hides cancel and sets no dismiss handlers, so
                        // VersionGoClickListener on the go text is the only action left.
                        if( forceUpdate )
                        {
                            var tvCancel = dia.findViewById(R.id.tv_version_update_cancel) as TextView
                            tvCancel.visibility = View.GONE
                        }
                        else {
                            // The main area and the cancel text both dismiss the dialog, clear
                            // both flags so it stays hidden until checkVersion flags an update
                            // again, and run setupHomeFlow, which onPageEnter skipped while the
                            // update was pending.
                            dia.findViewById<LinearLayout>(R.id.ll_version_update_main).setOnClickListener { v ->
                                dia.dismiss()
                                updateShown = false
                                updateNeeded = false
                                (currentActivity() as ViewMainTabActivity).setupHomeFlow()
                            }
                            dia.findViewById<TextView>(R.id.tv_version_update_cancel).setOnClickListener { v ->
                                dia.dismiss()
                                updateShown = false
                                updateNeeded = false
                                (currentActivity() as ViewMainTabActivity).setupHomeFlow()
                            }
                        }
                    }
                    // Shown from inside pendingRef, so nothing appears unless an update is pending
                    // and no dialog is up.
                    dialog.show()
                }


            }

            // The consent dialog comes first; the update dialog waits until consent is given.
            if( ActivityAppCompat.needsClauseCheck() ) {
                var factory = DialogFactory()
                var dialog = factory.createFullScreenDialog(R.layout.alert_clause_version_check, false, false,
                    {
                            v: Dialog ->
                        v.findViewById<ImageView>(R.id.iv_clause_version_status_1).setOnClickListener(
                            ClauseCheckClickListener( v )
                        )
                        v.findViewById<ImageView>(R.id.iv_clause_version_status_2).setOnClickListener(
                            ClauseUncheckClickListener( v )
                        )
                        v.findViewById<TextView>(R.id.tv_clause_version_status_str).setOnClickListener(
                            ClauseToggleClickListener( v )
                        )
                        // Records consent on the server, clears the local flag and confirms with a
                        // toast; it reloads forceUpdate and the go text, while title and body are
                        // reloaded by pendingRef itself.
                        v.findViewById<Button>(R.id.bt_clause_version_ok).setOnClickListener {
                            ServerApi.addClause()
                            ActivityAppCompat.setNeedClause(false)
                            ToastTools.helper.showToast( "已成功同意了" )

                            forceUpdate = PreferenceStore.loadSetting("setting", "ver_need_update").toInt() == 1
                            updateGoText = PreferenceStore.loadSetting("setting", "ver_ok_btn_title")

                            // A pending update shows its dialog right away; otherwise
                            // ClauseRestartRunnable runs after 500 ms on the looper of the thread
                            // handling the click.
                            if( updateNeeded && updateShown == false ) {
                                pendingRef.invoke()
                            }
                            else
                            {
                                var handler: Handler = Handler()
                                handler.postDelayed( ClauseRestartRunnable(), 500 )
                            }
                            // Dismissed after the follow-up step is started, so the update dialog
                            // or the restart is already under way.
                            v.dismiss()

                        }
                        // The three link texts open the terms of use, the privacy page and the
                        // extra terms page from string resources.
                        v.findViewById<TextView>(R.id.tv_clause_version_link_1).setOnClickListener {
                            ApiTools.openLink(
                                getString( R.string.term_of_use_link )
                            )
                        }
                        v.findViewById<TextView>(R.id.tv_clause_version_link_2).setOnClickListener {
                            ApiTools.openLink(
                                getString( R.string.privacy_link )
                            )
                        }
                        v.findViewById<TextView>(R.id.tv_clause_version_link_3).setOnClickListener {
                            ApiTools.openLink(
                                getString( R.string.clause_more_link )
                            )
                        }

                    }
                )
                dialog.show()
            } else {
                // No consent needed, so the update dialog check runs right away.
                pendingRef.invoke()
            }

        }
    }

    override fun onActivityCreated( savedInstanceState:Bundle?)
    {
        super.onActivityCreated( savedInstanceState )

        DebugLog.logDebug("onActivityCreated::" + this)

        // Returns without wiring anything when the fragment has no view yet.
        if( rootView == null ) {
            rootView = view
            if (rootView == null )
                return
        }
        // The header include may be missing from the layout, so each view lookup is checked for
        // null; the back button is hidden and the title set from nav_icon_title1.
        var view: View? = rootView!!.findViewById(R.id.il_head_main) as View?
        if (view != null) {
            var v = view!!.findViewById(R.id.ll_back) as LinearLayout?
            if( v!=null ) v!!.visibility = View.INVISIBLE
        }
        var viewTitle: View? = rootView!!.findViewById(R.id.il_head_main) as View?
        if (viewTitle != null) {
            var v = viewTitle!!.findViewById(R.id.tv_head_title) as TextView?
            if( v!=null ) v!!.setText(getString(R.string.nav_icon_title1))
        }

        // Must run before updateItem's preloads use it; the setting must parse as an integer or
        // toInt throws.
        screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()

        // Attaches the search, more, refresh and scroll listeners once the header and list exist.
        refreshView()
        (currentActivity() as ViewMainTabActivity).updateNavTabs(R.id.navigation_business_home)
    }

    /**
     * A stored refData flag of "1" forces a reload; otherwise, once one load has happened,
     * entering only applies queued like and follow changes.
     */
    override fun onPageEnter() {
        super.onPageEnter()

        var refFlag = PreferenceStore.loadSetting( "refData", "is_ref_data_business_home_list")
        if( needsRefresh && refFlag != "1") {
            // Each map entry is an item id mapped to "category state" separated by a space.
            // Example: key "a1" with value "2014 1" finds the section for category 2014 and calls
            // setLiked(1) on each entry whose id is "a1".
            if (ActivityAppCompat.likeStudioArr.size > 0) {
                var needLike = false
                var map = ActivityAppCompat.likeStudioArr
                for (key in map.keys) {
                    var s = map.get(key)
                    var strs = s!!.split(" ")
                    var category = strs.get(0)
                    // A category the adapter cannot place fails the bounds check below and is
                    // skipped.
                    var index = adapter.findItemPosition(category)
                    if (adapter.items.size >= (index + 1)) {
                        // Only card02 and card03 sections take part.
                        if ( (adapter.items.get(index) as ActionHandler).kind == ViewTypes.UserSession.typeCard02()
                            || (adapter.items.get(index) as ActionHandler).kind == ViewTypes.UserSession.typeCard03()
                        )
                        {

                            // Categories 2015 and 2019 hold BusinessHomeItem03 entries with two
                            // ids; 2014, 2013 and 2004 hold BusinessHomeItem02; any other category
                            // is skipped.
                            if (!category.equals("2015") && !category.equals("2019")) {
                                if (!category.equals("2014") && !category.equals("2013") && !category.equals("2004")) {
                                    continue
                                }

                                var i = 0
                                var itemList =
                                    (adapter.items.get(index) as ActionHandler).items as ArrayList<BusinessHomeItem02>
                                for (item in itemList) {
                                    // Every entry with a matching id is updated, not just the
                                    // first; a state of 1 gives 1, any other number gives 0, and a
                                    // non-numeric state throws.
                                    if (item.id.equals(key)) {
                                        ((adapter.items.get(index) as ActionHandler).items.get(i) as BusinessHomeItem02).setLiked(
                                            if (strs.get(1).toInt() == 1) 1 else 0
                                        )
                                        needLike = true
                                    }
                                    i++
                                }
                            } else {
                                var i = 0
                                var itemList =
                                    (adapter.items.get(index) as ActionHandler).items as ArrayList<BusinessHomeItem03>
                                for (item in itemList) {
                                    if (item.id.equals(key)) {
                                        ((adapter.items.get(index) as ActionHandler).items.get(i) as BusinessHomeItem03).setLiked(
                                            if (strs.get(1).toInt() == 1) 1 else 0
                                        )
                                        needLike = true
                                    }
                                    // A match on the second id updates the followed state instead
                                    // of the liked state.
                                    if (item.id2.equals(key)) {
                                        ((adapter.items.get(index) as ActionHandler).items.get(i) as BusinessHomeItem03).setFollowed(
                                            if (strs.get(1).toInt() == 1) 1 else 0
                                        )
                                        needLike = true
                                    }
                                    i++
                                }
                            }
                        }
                    }
                }
                // The shared map is replaced once all entries have been handled, so each change is
                // applied once and changes for sections not on screen are dropped.
                ActivityAppCompat.likeStudioArr = HashMap<String,String>()
                // The adapter redraws only when at least one entry changed.
                if (needLike) {
                    adapter!!.refreshAll()
                }
            }
        }
        else {
            // Clears the flag first so the reload is not forced again on the next entry.
            PreferenceStore.saveSetting("refData", "is_ref_data_business_home_list", "0")
            needsRefresh = true
            ((currentActivity() as ViewMainTabActivity).presenter as HomeListPresenter).loadItems(HomeListFirstLoadCallback())
        }

        // Checked on every entry; setupHomeFlow runs only when no update is pending, and
        // dismissing a non-forced update dialog runs it later instead.
        checkVersion()
        if( updateNeeded == false )
            (currentActivity() as ViewMainTabActivity).setupHomeFlow()
        ToastTools.helper.showFeedbackTaskList( 95 )
        (currentActivity() as ViewMainTabActivity).applyLayout( R.layout.act_business_home_list_fragment )


        // Recomputed with the same scan as scrollToDefault, so the anchor matches the sections
        // loaded so far.
        scrollIndex = 0
        if( scrollIndex == 0 ) {
            for (s: Slot2 in adapter.items) {
                if (s.kind == ViewTypes.UserSession.typeMainV2()) {
                    if ((s as ActionHandler).typeId.equals(defaultTypeId)) {
                        break
                    }
                }
                scrollIndex++
            }
        }
    }

    override fun onPageLeave() {
        super.onPageLeave()

        // Read on every call, so a "1" written by other code since the last entry forces a reload
        // here as well.
        var refFlag = PreferenceStore.loadSetting( "refData", "is_ref_data_business_home_list")
        // Same sync-or-reload as onPageEnter, loading through HomeListReloadCallback and without the
        // version check.
        if( needsRefresh && refFlag != "1" ) {
            if (ActivityAppCompat.likeStudioArr.size > 0) {
                var needLike = false
                var map = ActivityAppCompat.likeStudioArr
                for (key in map.keys) {
                    var s = map.get(key)
                    var strs = s!!.split(" ")
                    var category = strs.get(0)
                    var index = adapter.findItemPosition(category)
                    if (adapter.items.size >= (index + 1)) {
                        if ((adapter.items.get(index) as ActionHandler).kind == ViewTypes.UserSession.typeCard02()
                            || (adapter.items.get(index) as ActionHandler).kind == ViewTypes.UserSession.typeCard03()
                        ) {

                            if (!category.equals("2015") && !category.equals("2019")) {
                                if (!category.equals("2014") && !category.equals("2013") && !category.equals("2004")) {
                                    continue
                                }

                                var i = 0
                                var itemList =
                                    (adapter.items.get(index) as ActionHandler).items as ArrayList<BusinessHomeItem02>
                                for (item in itemList) {
                                    if (item.id.equals(key)) {
                                        ((adapter.items.get(index) as ActionHandler).items.get(i) as BusinessHomeItem02).setLiked(
                                            if (strs.get(1).toInt() == 1) 1 else 0
                                        )
                                        needLike = true
                                    }
                                    i++
                                }
                            } else {
                                var i = 0
                                var itemList =
                                    (adapter.items.get(index) as ActionHandler).items as ArrayList<BusinessHomeItem03>
                                for (item in itemList) {
                                    if (item.id.equals(key)) {
                                        ((adapter.items.get(index) as ActionHandler).items.get(i) as BusinessHomeItem03).setLiked(
                                            if (strs.get(1).toInt() == 1) 1 else 0
                                        )
                                        needLike = true
                                    }
                                    if (item.id2.equals(key)) {
                                        ((adapter.items.get(index) as ActionHandler).items.get(i) as BusinessHomeItem03).setFollowed(
                                            if (strs.get(1).toInt() == 1) 1 else 0
                                        )
                                        needLike = true
                                    }
                                    i++
                                }
                            }
                        }
                    }
                }
                // Cleared the same way as on entry, so a later onPageEnter finds no queued changes
                // to apply again.
                ActivityAppCompat.likeStudioArr = HashMap<String, String>()
                if (needLike) {
                    adapter!!.refreshAll()
                }
            }
        }
        else {
            // The reload here goes through HomeListReloadCallback rather than the first-load
            // callback used on entry.
            PreferenceStore.saveSetting("refData", "is_ref_data_business_home_list", "0")
            needsRefresh = true
            ((currentActivity() as ViewMainTabActivity).presenter as HomeListPresenter).loadItems(HomeListReloadCallback())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView( inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        DebugLog.logDebug("onResume::" + this@ViewBusinessHomeListFragment)

        // Unlike most methods this one does not return when the view is missing; the dereferences
        // below need a view.
        if( rootView == null ) {
            rootView = view
        }

        // The binding, layout id, scroll report and exposure logs run only when the fragment is
        // visible; the presenter swap, onPageEnter and the tips bar below run on every resume.
        if (this.isVisible())
        {
            (currentActivity() as ViewMainTabActivity).bindFragment( this@ViewBusinessHomeListFragment )
            ActivityAppCompat.setCurrentFragmentLayoutId(R.layout.act_business_home_list_fragment)
            // The layout manager exists only after showList has run, so the scroll report is
            // skipped before the first data arrives.
            if (rootView!!.findViewById<RecyclerView>(R.id.rv_busihess_home_list)?.getLayoutManager() != null) {
                adapter.onScrollUpdate(
                    rootView!!.findViewById<RecyclerView>(R.id.rv_busihess_home_list)?.getLayoutManager() as LinearLayoutManager,
                    "resume"
                )
            }
            // Logs the search exposure only while a search is active with a non-empty keyword,
            // then the home page exposure in every case.
            if ((currentActivity() as ViewMainTabActivity).isSearchActive() && (currentActivity() as ViewMainTabActivity).searchState().keyword != "") {
                ServerApi.setDataItemExposure((currentActivity() as ViewMainTabActivity).searchState().searchValue)
            }
            ServerApi.setDataItemExposure((currentActivity() as ViewMainTabActivity).getPageCltk("role1_home_page"))
        }

        presenter = (currentActivity() as ViewMainTabActivity).presenter as HomeListPresenter
        // Runs the full entry logic on every resume, including the version check and the
        // sync-or-reload choice.
        onPageEnter()

        // Restores the tips bar after a resume, since liveTipsShown stays true once set.
        if( liveTipsShown )
        {
            showLiveTipsInfo()
        }
        else {
            var il: View = rootView!!.findViewById(R.id.il_live_stream_tips_info_main) as View
            il.setVisibility(View.GONE)
        }

    }


    /**
     * Only the change to visible does anything: it runs onPageLeave's sync-or-reload and then the
     * same scroll report and exposure logs as onResume, tagged "show".
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        DebugLog.logDebug("onHiddenChanged::" + this@ViewBusinessHomeListFragment)
        if (!hidden) {
            onPageLeave()
            if (rootView!!.findViewById<RecyclerView>(R.id.rv_busihess_home_list)?.getLayoutManager() != null) {
                adapter.onScrollUpdate(
                    rootView!!.findViewById<RecyclerView>(R.id.rv_busihess_home_list)?.getLayoutManager() as LinearLayoutManager,
                    "show"
                )
            }
            if ((currentActivity() as ViewMainTabActivity).isSearchActive() && (currentActivity() as ViewMainTabActivity).searchState().keyword != "") {
                ServerApi.setDataItemExposure((currentActivity() as ViewMainTabActivity).searchState().searchValue)
            }
            ServerApi.setDataItemExposure((currentActivity() as ViewMainTabActivity).getPageCltk("role1_home_page"))
        }
    }

    fun updateLiveTips( item: LiveStreamTips )
    {
        // An empty text leaves the earlier tips and liveTipsShown as they were.
        if( item.text != "") {
            liveTipsShown = true
            liveTips = item
        }
        // Keeps the adapter's advert flag, which also selects the 105 dp offset in
        // scrollToDefault, in step with the tips bar.
        adapter.showAdvert = liveTipsShown

        // The bar is updated only when the view and its tips include exist; otherwise onResume
        // restores it later.
        if( rootView!=null && (rootView!!.findViewById( R.id.il_live_stream_tips_info_main ) as View?) != null )
        {
            if( liveTipsShown )
            {
                showLiveTipsInfo()
            }
            else {
                var il: View = rootView!!.findViewById(R.id.il_live_stream_tips_info_main) as View
                il.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Maps one section's BusinessHomeEntry items into ProductItem records by reusing ProductItem's
     * fields: for example price holds picId, title holds memberId, and both code and unit hold
     * studioName; openWorksList reads them back with the same mapping.
     */
    fun buildWorksList( bt: String )
    {
        if( rootView == null ) {
            rootView = view
            if (rootView == null )
                return
        }

        var items = ArrayList<Record2>()
        // The section must exist; an index outside the adapter's items makes get throw.
        var index = adapter.findItemPosition(bt)
        var i = 0
        var ro = (adapter.items.get(index) as ActionHandler)
        for (obj in ro.items as ArrayList<BusinessHomeEntry>)
        {
            if( obj.equals("") ) {
                continue
            }
            var item = ProductItem()
            // sortOrder and listIndex both hold the entry's position among the kept entries.
            item.sortOrder = i
            item.price = obj.picId
            item.title = obj.memberId
            item.columns = obj.studioIsAsk
            item.subtitle = obj.studioCoverLink
            item.ratio = obj.evaluateStar
            item.rowCount = obj.evaluateCount
            item.note = obj.callsText
            item.imageUrl = obj.callsDial
            item.iconUrl = obj.mobileText
            item.linkUrl = obj.mobileDial
            item.brand = obj.worksId
            item.style = obj.picTitle
            item.code = obj.studioName
            item.size = obj.imageUrl
            item.minCount = obj.picWidth
            item.maxCount = obj.picHeight
            item.stock = obj.isLike
            item.sold = obj.picCount
            item.rating = obj.picLikeCount
            item.unit = obj.studioName
            item.listIndex = i
            items.add( item )
            i++
        }
        // Replaces the records wholesale, so only the last section built is available to
        // openWorksList.
        this.items = items
    }

    /**
     * Reorders the records so every one whose price matches picId comes first, the rest follow in
     * their own order. Example: prices [a, b, c] with picId b give [b, a, c] with sort_id 0, 1 and
     * 2.
     */
    fun openWorksList( s: String, picId: String) {

        if( rootView == null ) {
            rootView = view
            if (rootView == null )
                return
        }
        var goodsBundle: Bundle = Bundle()
        var backup = ArrayList<ProductItem>()
        for( obj in items )
        {
            var item = obj as ProductItem
            if( item.price == picId)
                backup.add(obj)
        }
        for( obj in items )
        {
            var item = obj as ProductItem
            if( !item.price.equals(picId))
                backup.add(obj)
        }
        // Each record's bundle is stored under its pic id, so a repeated pic id keeps only the
        // last bundle, and order survives only through sort_id.
        if( backup.size > 0 ) {
            var i = 0
            for( rcd in backup ) {
                var bundle = Bundle()
                bundle.putInt("sort_id", i)
                bundle.putString("pic_id", (rcd as ProductItem).price)
                bundle.putString("m_id", (rcd as ProductItem).title)
                bundle.putString("studio_name", (rcd as ProductItem).code)
                bundle.putInt("studio_is_ask", (rcd as ProductItem).columns)
                bundle.putString("studio_cover_link", (rcd as ProductItem).subtitle)
                bundle.putFloat("evaluate_star", (rcd as ProductItem).ratio)
                bundle.putInt("evaluate_count", (rcd as ProductItem).rowCount)
                bundle.putString("calls_txt", (rcd as ProductItem).note)
                bundle.putString("calls_dial", (rcd as ProductItem).imageUrl)
                bundle.putString("mobile_txt", (rcd as ProductItem).iconUrl)
                bundle.putString("mobile_dial", (rcd as ProductItem).linkUrl)
                bundle.putString("works_id", (rcd as ProductItem).brand)
                bundle.putString("pic_title", (rcd as ProductItem).style)
                bundle.putString("pic_link", (rcd as ProductItem).size)
                bundle.putInt("pic_width", (rcd as ProductItem).minCount)
                bundle.putInt("pic_height", (rcd as ProductItem).maxCount)
                bundle.putInt("is_like", (rcd as ProductItem).stock)
                bundle.putString("title", (rcd as ProductItem).unit)

                bundle.putInt("pic_count", (rcd as ProductItem).sold)
                bundle.putInt("pic_like_count", (rcd as ProductItem).rating)

                goodsBundle.putBundle((rcd as ProductItem).price, bundle)

                i++
            }
        }
        var bundle: Bundle = Bundle()
        bundle.putString("w_bt", s)
        bundle.putString("pic_id", picId)
        // Logs the tap as "pic_to_list" under "business_tab" with the section and the picture id.
        ServerApi.logEventWithBundle("business_tab", "pic_to_list", bundle, PicToListCallback())

        // The target activity gets the section id twice, under w_bt and
        // works_recommend_list_by_bt, plus the bundle of all records.
        var intent = Intent( currentActivity().applicationContext, ViewBusinessAllListActivity::class.java)
        var extras = Bundle()
        extras.putString("w_bt", s)
        extras.putString("searchType", "works")
        extras.putBundle("works_recommend_list",goodsBundle )
        extras.putString("works_recommend_list_by_bt",s )
        intent.putExtras(extras)

        currentActivity().startActivity( intent )
        // Tracked after the activity is started.
        EventTracker.track( Routes.UserSession.homeRoute() )
    }

    override fun refreshView() {

        if( rootView == null ) {
            rootView = view
            if (rootView == null )
                return
        }

        // The header must contain ll_head_search, or the lookup fails before any listener is set.
        var searchView: LinearLayout = rootView!!.findViewById<View>(R.id.il_head_main).findViewById(R.id.ll_head_search) as LinearLayout
        searchView!!.setOnClickListener( searchClickListener )
        // The adapter calls these back for the "more" and "refresh" actions on its rows.
        adapter.setOnMore(HomeListMoreCallback())
        adapter.setOnRefresh(HomeListRefreshCallback())
        rootView!!.findViewById<RecyclerView>(R.id.rv_busihess_home_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                var manager = recyclerView.layoutManager as LinearLayoutManager

                // Only fully visible rows count; with none, both positions are -1 and neither nav
                // update below fires.
                var first: Int = manager.findFirstCompletelyVisibleItemPosition()
                var last: Int = manager.findLastCompletelyVisibleItemPosition()

                // Recomputed on every scroll event so the anchor follows section changes.
                scrollIndex = 0
                if( scrollIndex == 0 ) {
                    for (s: Slot2 in adapter.items) {
                        if (s.kind == ViewTypes.UserSession.typeMainV2()) {
                            if ((s as ActionHandler).typeId.equals(defaultTypeId)) {
                                break
                            }
                        }
                        scrollIndex++
                    }
                }

                // Scrolling down with the anchor at or above the last fully visible row sets nav
                // state 1; scrolling up with the anchor inside the visible range sets state 2.
                // Example: anchor 3, rows 0 to 4, dy 10 gives state 1; dy -10 with rows 4 to 7
                // gives neither.
                if( dy > 0 && last >= scrollIndex)
                {
                    (currentActivity() as ViewMainTabActivity).updateNavState(1)
                }
                if( dy < 0 && first <= scrollIndex && scrollIndex <= last) {
                    (currentActivity() as ViewMainTabActivity).updateNavState(2)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }
        })
    }

    fun showLiveTipsInfo()
    {
        // Callers must have a view: onResume and updateLiveTips reach this only after rootView has
        // been set.
        var il: View = rootView!!.findViewById(R.id.il_live_stream_tips_info_main) as View
        il.setVisibility(View.VISIBLE)
        var bind = LiveTipsBinder()
        bind( rootView!!, liveTips )
        // Drops any earlier pending fetch, so at most one is queued.
        tipsHandler.removeCallbacksAndMessages(null)
        // A delay of zero or less schedules nothing. Example: delay 10 starts the fetch after 10 ×
        // 1000 + 5000 = 15000 ms. The fetch rebinds only while both views still exist and
        // schedules no further fetch.
        if( liveTips.delay > 0 ) {
            var handler: Handler = tipsHandler
            handler.postDelayed(
                {
                    ServerApi.fetchTips("role1_home_page", {
                        liveTips = it
                        if( view != null && rootView != null ) bind( rootView!!, it )
                    })
                },
                ( liveTips.delay * 1000 + 5000 ).toLong()
            )
        }
    }

    override fun onDestroyView() {
        // Drops every pending callback before the view goes away, so no tips fetch starts for a
        // destroyed view.
        tipsHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
