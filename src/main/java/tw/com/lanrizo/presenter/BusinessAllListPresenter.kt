/*
 * Builds search requests for a business list screen, sends each through a loader and passes the
 * reply, as page status, Slot2 rows and header objects, to the caller's callback. onCreate comes
 * first: it refreshes the view and rebuilds one where map per business type in cache from saved
 * state. Each fetch method reads a SearchState2's filters, copies into a fresh Bundle only the
 * values that narrow the search, and calls a BusinessItemLoader method with info.sortOrder. The
 * loader's reply goes to a response handler, which gets Ref.ObjectRef holders and an adapter
 * lambda that converts the rows with slots before calling f. init sets the model to a
 * BusinessItemLoader, and the fetch methods cast it back to that type.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.itemcount.BusinessItemLoader
import tw.com.lanrizo.itemcount.BusinessRepository
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.ActiveInfo
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.LabelRecord
import tw.com.lanrizo.model.LinkOptions
import tw.com.lanrizo.model.LinkRecord
import tw.com.lanrizo.model.LinkSettings
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.model.TimedRecord
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBusinessAllListActivity

/**
 * Presenter for the business list screen. The constructor's view is stored in init, and every
 * fetch method takes a SearchState2: its filters map supplies the request values and its sortOrder
 * goes to the loader.
 */
open class BusinessAllListPresenter(value: BaseView) :  MainTabPresenter {

    /**
     * Set once in init from the constructor argument. onCreate and both filtered fetch methods
     * cast it to ViewBusinessAllListActivity, and the filtered ones also cast it to
     * ActivityAppCompat, so a view of any other type makes those calls throw ClassCastException.
     */
    open lateinit var view: BaseView

    /**
     * init assigns a BusinessItemLoader here. Each fetch method casts model back to
     * BusinessItemLoader to reach its loaders, so replacing it with another ProfileListContract
     * implementation makes those casts throw.
     */
    open lateinit var model: ProfileListContract

    /**
     * Rebuilds the where map for one business type from saved state. The view is refreshed first,
     * then the saved business type is restored, and only after that is cache[businessType]
     * created, so the map lands under the restored key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (view as ViewBusinessAllListActivity).refreshView()
        // With no saved state, or no w_bt key, businessType keeps its current value, which is an
        // empty string on a fresh presenter, and the map below is keyed under that value.
        if(savedInstanceState != null && savedInstanceState.containsKey("w_bt")) {
            // The !! requires a saved w_bt, when present, to hold a non-null string. The same
            // holds for every string key restored below.
            businessType = savedInstanceState.getString("w_bt")!!
            (view as ViewBusinessAllListActivity).setSearchType(businessType)
        }
        // Assigning a new map replaces any entry already held for this type, so values from an
        // earlier onCreate for the same type are dropped. Example: saved state {w_bt: 2002, w_tl:
        // x} ends as cache[2002] = {w_bt: 2002, w_tl: x}.
        cache[businessType] = hashMapOf()
        // The map always carries its own business type under w_bt, even when nothing else was
        // saved. The safe call always succeeds here because the map was just assigned.
        cache[businessType]?.put("w_bt", businessType)
        // Each key below is copied only when present in the saved bundle, so an absent key leaves
        // the map without that entry instead of storing a default.
        savedInstanceState?.let {
            if(savedInstanceState.containsKey("searchType")) {
                // searchType and listTitle are set only in this method because their setters are
                // private. The view is told the restored search key at once.
                searchType = savedInstanceState.getString("searchType")!!
                (view as ViewBusinessAllListActivity).setSearchKey(searchType)
            }
            // Filter strings are stored under the same key names that the fetch methods later read
            // from SearchState2.filters.
            if(savedInstanceState.containsKey("w_tl")) cache[businessType]?.put("w_tl", savedInstanceState.getString("w_tl")!!)
            if(savedInstanceState.containsKey("w_sl")) cache[businessType]?.put("w_sl", savedInstanceState.getString("w_sl")!!)
            // w_sl_title is kept both in the map and in listTitle, so the title can be read
            // without looking up the map.
            if(savedInstanceState.containsKey("w_sl_title")) {
                cache[businessType]?.put("w_sl_title", savedInstanceState.getString("w_sl_title")!!)
                listTitle = savedInstanceState.getString("w_sl_title")!!
            }
            if(savedInstanceState.containsKey("w_sl_id_top_list")) cache[businessType]?.put("w_sl_id_top_list", savedInstanceState.getString("w_sl_id_top_list")!!)
            if(savedInstanceState.containsKey("w_tc")) cache[businessType]?.put("w_tc", savedInstanceState.getString("w_tc")!!)
            if(savedInstanceState.containsKey("w_pr")) cache[businessType]?.put("w_pr", savedInstanceState.getString("w_pr")!!)
            if(savedInstanceState.containsKey("obop")) cache[businessType]?.put("obop", savedInstanceState.getString("obop")!!)
            if(savedInstanceState.containsKey("w_bs_arr")) cache[businessType]?.put("w_bs_arr", savedInstanceState.getString("w_bs_arr")!!)
            if(savedInstanceState.containsKey("w_dv_arr")) cache[businessType]?.put("w_dv_arr", savedInstanceState.getString("w_dv_arr")!!)
            if(savedInstanceState.containsKey("w_pu_arr")) cache[businessType]?.put("w_pu_arr", savedInstanceState.getString("w_pu_arr")!!)
            if(savedInstanceState.containsKey("w_pn_arr")) cache[businessType]?.put("w_pn_arr", savedInstanceState.getString("w_pn_arr")!!)
            // The is_ flags are restored as Int, which matches the as Int casts in fetchWorksByBt
            // and fetchWorksByBtShort. A flag saved as 0 is still copied, because only the key's
            // presence is checked.
            if(savedInstanceState.containsKey("is_other_not")) cache[businessType]?.put("is_other_not", savedInstanceState.getInt("is_other_not"))
            if(savedInstanceState.containsKey("is_wc")) cache[businessType]?.put("is_wc", savedInstanceState.getInt("is_wc"))
            if(savedInstanceState.containsKey("is_sc")) cache[businessType]?.put("is_sc", savedInstanceState.getInt("is_sc"))
            if(savedInstanceState.containsKey("is_vc")) cache[businessType]?.put("is_vc", savedInstanceState.getInt("is_vc"))
            // keywords is restored both to the field and to the map, so the field and map readers
            // start from the same value.
            if(savedInstanceState.containsKey("kwds")) {
                keywords = savedInstanceState.getString("kwds")!!
                cache[businessType]?.put("kwds", keywords)
            }
            // works_recommend_list is the one nested Bundle restored here. fetchWorksFull reads it
            // back as a Bundle of per-entry Bundles to pick works_id.
            if(savedInstanceState.containsKey("works_recommend_list")) cache[businessType]?.put("works_recommend_list",
                savedInstanceState.getBundle("works_recommend_list")!!
            )
            if(savedInstanceState.containsKey("works_recommend_list_by_bt")) cache[businessType]?.put("works_recommend_list_by_bt", savedInstanceState.getString("works_recommend_list_by_bt")!!)
        }

    }



    @JvmField
    val cache = hashMapOf<String, HashMap<String, Any>>()
    /**
     * This and getWhereMap return the same map instance, so a change made through one is seen
     * through the other.
     */
    fun getCache() = cache
    fun getWhereMap() = cache

    /**
     * Only onCreate assigns this field and the two fields below, since their setters are private.
     */
    var businessType = ""
        private set
    var listTitle = ""
        private set
    var searchType = ""
        private set
    @JvmField
    var keywords = ""
    fun setKeywords(v: String) { keywords = v }


    /**
     * Runs after the field initializers declared above it, so cache already exists when view and
     * model are set.
     */
    init {
        view = value
        model = BusinessItemLoader()
    }

    /**
     * No work is done on destroy. Loader callbacks already started are not cancelled here.
     */
    override fun onDestroy() {
    }

    /**
     * Does nothing on stop. The view, model and cache are all kept as they are.
     */
    override fun onStop() {

    }

    /**
     * Requests the initial search data for one business type. w_flag is sent under the key flag,
     * is_video is sent as a string, and is_bid is always 0. The five values the repository returns
     * reach f unchanged.
     */
    fun requestList(w_bt: String, w_flag: String, is_video: String, f: ((
                                                                    ArrayList<LabelRecord>,
                                                                    ArrayList<StudioItem2>,
                                                                    String,
                                                                    String,
                                                                    TimedRecord
                                                                ) -> Unit)) {
        // Built fresh on each call, and only these four keys are sent.
        var bundle = Bundle()

        bundle.putString("w_bt", w_bt)
        bundle.putString("flag", w_flag)
        bundle.putString("is_video", is_video)
        bundle.putString("is_bid", "0")

        // A new BusinessRepository is created on each call; model is not used for this request.
        BusinessRepository().loadSearchInit(bundle) { labels, studios, type, title, record ->
            f(labels, studios, type, title, record)
        }
    }

    /**
     * Builds the fullest works request. Besides the shared filters, it always sends obop and kwds
     * with defaults and picks a works_id from the recommended entries. It passes info.sortOrder
     * and that id to getNextWorksItem, and HomeDataParser turns the reply into the seven values
     * given to f.
     */
    open fun fetchWorksFull(
        info: SearchState2,
        f: ((Bundle, ArrayList<Slot2>, TimedPromo, Banner, LinkOptions, MoreInfo, OtherInfo) -> Unit)
    ) {
        // The only bundle passed to the loader; every filter check below writes into it.
        val bundle = Bundle()
        var d = Bundle()
        var b = Bundle()
        var wl = Bundle()
        var ecpr = Bundle()

        // w_bt is sent unchanged here, and the combined type 200202 is not rewritten as it is in
        // the by-type methods.
        if(info.filters.containsKey("w_bt")) {
            bundle.putString("w_bt", info.filters["w_bt"] as String)
        }

        // An empty w_tc counts as unset and is left out of the request. The as String cast throws
        // if the key is present with null or a non-string value.
        if(info.filters.containsKey("w_tc")
            && info.filters["w_tc"] as String != "") {
            bundle.putString("w_tc", info.filters["w_tc"] as String)
        }

        // all is the no-restriction value for w_tl and w_pr, so either key is sent only when it
        // narrows the search. Example: filters {w_tl: all, w_pr: 3} put only w_pr=3 into the
        // bundle.
        if(info.filters.containsKey("w_tl")
            && info.filters["w_tl"] as String != "all") {
            bundle.putString("w_tl", info.filters["w_tl"] as String)
        }

        if(info.filters.containsKey("w_pr")
            && info.filters["w_pr"] as String != "all") {
            bundle.putString("w_pr", info.filters["w_pr"] as String)
        }

        // obop always reaches the request in this method, with 00 when the filters lack it. The
        // other fetch methods omit a missing obop instead.
        if(info.filters.containsKey("obop")) {
            bundle.putString("obop", info.filters["obop"] as String)
        } else {
            bundle.putString("obop", "00")
        }

        // Every fetch method sends kwds, as an empty string when the filters have none.
        if(info.filters.containsKey("kwds")) {
            bundle.putString("kwds", info.filters["kwds"] as String)
        } else {
            bundle.putString("kwds", "")
        }

        // Array filters are sent only when non-null and non-empty. w_bs_arr is also dropped when
        // it holds an all key, the same value that keeps w_tl and w_pr out. The null check must
        // come first, because casting null to Bundle throws.
        if(info.filters.containsKey("w_bs_arr")
            && info.filters["w_bs_arr"] != null
            && !(info.filters["w_bs_arr"] as Bundle).isEmpty
            && !(info.filters["w_bs_arr"] as Bundle).containsKey("all")) {

            bundle.putBundle("w_bs_arr", info.filters["w_bs_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_dv_arr")
            && info.filters["w_dv_arr"] != null
            && !(info.filters["w_dv_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_dv_arr", info.filters["w_dv_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_cp_arr")
            && info.filters["w_cp_arr"] != null
            && !(info.filters["w_cp_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_cp_arr", info.filters["w_cp_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_st_arr")
            && info.filters["w_st_arr"] != null
            && !(info.filters["w_st_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_st_arr", info.filters["w_st_arr"] as Bundle)

        }

        // Stays empty when no recommended entry qualifies or the list is absent, and that empty id
        // is still passed to the loader.
        var works_id: String = ""

            // take the works_id of the first recommended entry whose sort_id is 0
            if (info.filters.containsKey("works_recommend_list")
                && !(info.filters["works_recommend_list"] as Bundle).isEmpty) {

                // The loop follows the Bundle's key set, which promises no order. With several
                // entries at sort_id 0, the works_id == "" test keeps whichever of them comes
                // first in that iteration.
                for (key in (info.filters["works_recommend_list"] as Bundle).keySet()) {
                    // Each value must be a nested Bundle. getBundle yields null for any other
                    // type, and the !! below then throws.
                    var tmp_bnd = (info.filters["works_recommend_list"] as Bundle).getBundle(key)
                    // getInt returns 0 for a missing sort_id, so an entry without one also counts
                    // as sort_id 0.
                    if (tmp_bnd!!.getInt("sort_id") === 0 && works_id == "") {
                        works_id = tmp_bnd.getString("works_id")!!
                    }
                }
            }

        // ref wraps these objects in Ref.ObjectRef boxes for the parser. Replacing a box's element
        // does not reassign these locals. The parser's values go to f as given, with no fallback
        // to these objects.
        var timedPromo = TimedPromo()
        var banner = Banner()
        var linkOptions = LinkOptions()
        var moreInfo = MoreInfo()
        var otherInfo = OtherInfo()

        (model as BusinessItemLoader).getNextWorksItem(bundle, info.sortOrder, works_id) { data ->
            HomeDataParser({ b, list, t, bn, l, m, o -> f(b, slots(list), t, bn, l, m, o) }, ref(timedPromo), ref(banner), ref(linkOptions), ref(moreInfo), ref(otherInfo))(data)
        }

    }

    /**
     * Shorter form of fetchWorksFull with the same filters. A missing obop is left out, no
     * works_id is chosen, getNextWorksItem is called without one, and StudioListResponseHandler
     * reduces the reply to five values.
     */
    open fun fetchWorksShort(
        info: SearchState2,
        f: ((Bundle, ArrayList<Slot2>, TimedPromo, Banner, MoreInfo) -> Unit)
    ) {
        val bundle = Bundle()
        var d = Bundle()
        var b = Bundle()
        var wl = Bundle()
        var ecpr = Bundle()

        // As in fetchWorksFull, w_bt is sent without the 200202 rewrite, and no is_video key is
        // added.
        if(info.filters.containsKey("w_bt")) {
            bundle.putString("w_bt", info.filters["w_bt"] as String)
        }

        if(info.filters.containsKey("w_tl")
            && info.filters["w_tl"] as String != "all") {
            bundle.putString("w_tl", info.filters["w_tl"] as String)
        }

        if(info.filters.containsKey("w_tc")
            && info.filters["w_tc"] as String != "") {
            bundle.putString("w_tc", info.filters["w_tc"] as String)
        }

        if(info.filters.containsKey("w_pr")
            && info.filters["w_pr"] as String != "all") {
            bundle.putString("w_pr", info.filters["w_pr"] as String)
        }

        // Unlike fetchWorksFull, there is no 00 default here, so a missing obop stays out of the
        // request.
        if(info.filters.containsKey("obop")) {
            bundle.putString("obop", info.filters["obop"] as String)
        }

        if(info.filters.containsKey("kwds")) {
            bundle.putString("kwds", info.filters["kwds"] as String)
        } else {
            bundle.putString("kwds", "")
        }

        if(info.filters.containsKey("w_bs_arr")
            && info.filters["w_bs_arr"] != null
            && !(info.filters["w_bs_arr"] as Bundle).isEmpty
            && !(info.filters["w_bs_arr"] as Bundle).containsKey("all")) {

            bundle.putBundle("w_bs_arr", info.filters["w_bs_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_dv_arr")
            && info.filters["w_dv_arr"] != null
            && !(info.filters["w_dv_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_dv_arr", info.filters["w_dv_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_cp_arr")
            && info.filters["w_cp_arr"] != null
            && !(info.filters["w_cp_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_cp_arr", info.filters["w_cp_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_st_arr")
            && info.filters["w_st_arr"] != null
            && !(info.filters["w_st_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_st_arr", info.filters["w_st_arr"] as Bundle)

        }

        // Each of these three is wrapped as a holder for the handler and is also the fallback when
        // the handler reports null, so f never receives null for those values.
        var timedPromo = TimedPromo()
        var banner = Banner()
        var moreInfo = MoreInfo()

        (model as BusinessItemLoader).getNextWorksItem(bundle, info.sortOrder) { data ->
            StudioListResponseHandler({ b, list, t, bn, m -> f(b, slots(list), t ?: timedPromo, bn ?: banner, m ?: moreInfo) }, ref<Any?>(timedPromo), ref<Any?>(banner), ref<Any?>(moreInfo))(data)
        }
    }

    /**
     * Business-type listing sent through loadStudios. Besides the shared filters, it sends
     * w_pu_arr, w_pn_arr and the four is_ flags, and rewrites the combined type 200202.
     * WorksByBtResponseHandler yields seven values, and each null is replaced by its local
     * default.
     */
    open fun fetchWorksByBt(
        info: SearchState2,
        f: ((Bundle, ArrayList<Slot2>, TimedPromo, Banner, ActiveInfo, MoreInfo, OtherInfo) -> Unit)
    ) {
        val bundle = Bundle()
        var d = Bundle()
        var b = Bundle()
        var wl = Bundle()
        var ecpr = Bundle()
        var pu = Bundle()
        var pn = Bundle()

        // "200202" is sent as business type "2002" with is_video set
        if(info.filters.containsKey("w_bt")) {
            // is_video is set only when w_bt is present, so without w_bt neither key is sent.
            var w_bt = info.filters["w_bt"] as String
            if(w_bt == "200202") {
                bundle.putString("w_bt", "2002")
                bundle.putInt("is_video", 1)
            } else {
                bundle.putString("w_bt", w_bt)
                bundle.putInt("is_video", 0)
            }
        }

        // In this method w_tl is sent whenever it narrows the search. Only the two filtered
        // fetches check the activity's businessTypeMap before sending it.
        if(info.filters.containsKey("w_tl")
            && info.filters["w_tl"] as String != "all") {
            bundle.putString("w_tl", info.filters["w_tl"] as String)
        }

        if(info.filters.containsKey("w_tc")
            && info.filters["w_tc"] as String != "") {
            bundle.putString("w_tc", info.filters["w_tc"] as String)
        }

        if(info.filters.containsKey("w_pr")
            && info.filters["w_pr"] as String != "all") {
            bundle.putString("w_pr", info.filters["w_pr"] as String)
        }

        if(info.filters.containsKey("obop")) {
            bundle.putString("obop", info.filters["obop"] as String)
        }

        if(info.filters.containsKey("kwds")) {
            bundle.putString("kwds", info.filters["kwds"] as String)
        } else {
            bundle.putString("kwds", "")
        }

        if(info.filters.containsKey("w_bs_arr")
            && info.filters["w_bs_arr"] != null
            && !(info.filters["w_bs_arr"] as Bundle).isEmpty
            && !(info.filters["w_bs_arr"] as Bundle).containsKey("all")) {

            bundle.putBundle("w_bs_arr", info.filters["w_bs_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_dv_arr")
            && info.filters["w_dv_arr"] != null
            && !(info.filters["w_dv_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_dv_arr", info.filters["w_dv_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_cp_arr")
            && info.filters["w_cp_arr"] != null
            && !(info.filters["w_cp_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_cp_arr", info.filters["w_cp_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_st_arr")
            && info.filters["w_st_arr"] != null
            && !(info.filters["w_st_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_st_arr", info.filters["w_st_arr"] as Bundle)

        }

        if(info.filters.containsKey("w_pu_arr")
            && info.filters["w_pu_arr"] != null
            && !(info.filters["w_pu_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_pu_arr", info.filters["w_pu_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_pn_arr")
            && info.filters["w_pn_arr"] != null
            && !(info.filters["w_pn_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_pn_arr", info.filters["w_pn_arr"] as Bundle)

        }

        // The is_ flags are copied whenever present, including a value of 0. They must be Int, as
        // onCreate stores them, and any other type throws at the cast.
        if(info.filters.containsKey("is_other_not")) {
            bundle.putInt("is_other_not", info.filters["is_other_not"] as Int)
        }

        if(info.filters.containsKey("is_wc")) {
            bundle.putInt("is_wc", info.filters["is_wc"] as Int)
        }

        if(info.filters.containsKey("is_sc")) {
            bundle.putInt("is_sc", info.filters["is_sc"] as Int)
        }

        if(info.filters.containsKey("is_vc")) {
            bundle.putInt("is_vc", info.filters["is_vc"] as Int)
        }

        // Each of these five is both a holder for the handler and the fallback for a null result.
        var timedPromo = TimedPromo()
        var banner = Banner()
        var activeInfo = ActiveInfo()
        var moreInfo = MoreInfo()
        var otherInfo = OtherInfo()

        (model as BusinessItemLoader).loadStudios(bundle, info.sortOrder) { data ->
            WorksByBtResponseHandler({ b, list, t, bn, a, m, o -> f(b, slots(list), t ?: timedPromo, bn ?: banner, a ?: activeInfo, m ?: moreInfo, o ?: otherInfo) }, ref(timedPromo), ref(banner), ref(activeInfo), ref(moreInfo), ref(otherInfo))(data)
        }
    }

    /**
     * Sends the same request as fetchWorksByBt, but f takes five values. The handler still
     * receives ActiveInfo and OtherInfo holders, created fresh for the call, and the adapter
     * lambda discards their results.
     */
    open fun fetchWorksByBtShort(
        info: SearchState2,
        f: ((Bundle, ArrayList<Slot2>, TimedPromo, Banner, MoreInfo) -> Unit)
    ) {
        val bundle = Bundle()
        var d = Bundle()
        var b = Bundle()
        var wl = Bundle()
        var ecpr = Bundle()
        var pu = Bundle()
        var pn = Bundle()

        // The same 200202 rewrite as fetchWorksByBt. Without a w_bt filter, is_video is also left
        // out.
        if(info.filters.containsKey("w_bt")) {
            var w_bt = info.filters["w_bt"] as String
            if(w_bt == "200202") {
                bundle.putString("w_bt", "2002")
                bundle.putInt("is_video", 1)
            } else {
                bundle.putString("w_bt", w_bt)
                bundle.putInt("is_video", 0)
            }
        }

        if(info.filters.containsKey("w_tl")
            && info.filters["w_tl"] as String != "all") {
            bundle.putString("w_tl", info.filters["w_tl"] as String)
        }

        if(info.filters.containsKey("w_tc")
            && info.filters["w_tc"] as String != "") {
            bundle.putString("w_tc", info.filters["w_tc"] as String)
        }

        if(info.filters.containsKey("w_pr")
            && info.filters["w_pr"] as String != "all") {
            bundle.putString("w_pr", info.filters["w_pr"] as String)
        }

        if(info.filters.containsKey("obop")) {
            bundle.putString("obop", info.filters["obop"] as String)
        }

        if(info.filters.containsKey("kwds")) {
            bundle.putString("kwds", info.filters["kwds"] as String)
        } else {
            bundle.putString("kwds", "")
        }

        if(info.filters.containsKey("w_bs_arr")
            && info.filters["w_bs_arr"] != null
            && !(info.filters["w_bs_arr"] as Bundle).isEmpty
            && !(info.filters["w_bs_arr"] as Bundle).containsKey("all")) {

            bundle.putBundle("w_bs_arr", info.filters["w_bs_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_dv_arr")
            && info.filters["w_dv_arr"] != null
            && !(info.filters["w_dv_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_dv_arr", info.filters["w_dv_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_cp_arr")
            && info.filters["w_cp_arr"] != null
            && !(info.filters["w_cp_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_cp_arr", info.filters["w_cp_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_st_arr")
            && info.filters["w_st_arr"] != null
            && !(info.filters["w_st_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_st_arr", info.filters["w_st_arr"] as Bundle)

        }

        if(info.filters.containsKey("w_pu_arr")
            && info.filters["w_pu_arr"] != null
            && !(info.filters["w_pu_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_pu_arr", info.filters["w_pu_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_pn_arr")
            && info.filters["w_pn_arr"] != null
            && !(info.filters["w_pn_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_pn_arr", info.filters["w_pn_arr"] as Bundle)

        }

        if(info.filters.containsKey("is_other_not")) {
            bundle.putInt("is_other_not", info.filters["is_other_not"] as Int)
        }

        if(info.filters.containsKey("is_wc")) {
            bundle.putInt("is_wc", info.filters["is_wc"] as Int)
        }

        if(info.filters.containsKey("is_sc")) {
            bundle.putInt("is_sc", info.filters["is_sc"] as Int)
        }

        if(info.filters.containsKey("is_vc")) {
            bundle.putInt("is_vc", info.filters["is_vc"] as Int)
        }

        // Fallbacks for a null timed promo, banner or more info. No defaults are kept for the two
        // discarded values.
        var timedPromo = TimedPromo()
        var banner = Banner()
        var moreInfo = MoreInfo()

        (model as BusinessItemLoader).loadStudios(bundle, info.sortOrder) { data ->
            WorksByBtResponseHandler({ b, list, t, bn, a, m, o -> f(b, slots(list), t ?: timedPromo, bn ?: banner, m ?: moreInfo) }, ref(timedPromo), ref(banner), ref(ActiveInfo()), ref(moreInfo), ref(OtherInfo()))(data)
        }
    }

    /**
     * Service listing sent through loadServices. Compared with fetchWorksByBt, it adds w_sl and
     * w_sl_id_top_list, leaves out w_bs_arr and the is_ flags, may drop w_tl depending on the
     * activity, and passes info.sortKey to DataResponseHandler.
     */
    open fun fetchWorksFiltered(
        info: SearchState2,
        f: ((Bundle, ArrayList<Slot2>, TimedPromo, Banner, LinkRecord, MoreInfo, OtherInfo) -> Unit)
    ) {
        val bundle = Bundle()
        var d = Bundle()
        var b = Bundle()
        var wl = Bundle()
        var ecpr = Bundle()
        var pu = Bundle()
        var pn = Bundle()
        // Holds the business type as given in the filters, before the 200202 rewrite, because the
        // w_tl check below looks up that original value.
        var w_bt = ""

        // This must run before the w_tl check, which reads the local set here.
        if(info.filters.containsKey("w_bt")) {
            w_bt = info.filters["w_bt"] as String
            if(w_bt == "200202") {
                bundle.putString("w_bt", "2002")
                bundle.putInt("is_video", 1)
            } else {
                bundle.putString("w_bt", w_bt)
                bundle.putInt("is_video", 0)
            }
        }

        if(info.filters.containsKey("w_tl")
            && info.filters["w_tl"] as String != "all") {

            // w_tl is left out when the activity's businessTypeMap has the current type as a key.
            // With no w_bt filter, the lookup uses an empty string. The view must be both a
            // ViewBusinessAllListActivity and an ActivityAppCompat, or the cast throws.
            if(!((view as ViewBusinessAllListActivity) as ActivityAppCompat).businessTypeMap().containsKey(w_bt))
            bundle.putString("w_tl", info.filters["w_tl"] as String)
        }

        if(info.filters.containsKey("w_tc")
            && info.filters["w_tc"] as String != "") {
            bundle.putString("w_tc", info.filters["w_tc"] as String)
        }

        // w_sl and w_sl_id_top_list are sent only by the two service fetches, and blank values are
        // dropped.
        if(info.filters.containsKey("w_sl")
            && info.filters["w_sl"] as String != "") {
            bundle.putString("w_sl", info.filters["w_sl"] as String)
        }

        if(info.filters.containsKey("w_sl_id_top_list")
            && info.filters["w_sl_id_top_list"] as String != "") {
            bundle.putString("w_sl_id_top_list", info.filters["w_sl_id_top_list"] as String)
        }

        if(info.filters.containsKey("w_tc")
            && info.filters["w_tc"] as String != "") {
            bundle.putString("w_tc", info.filters["w_tc"] as String)
        }

        if(info.filters.containsKey("w_pr")
            && info.filters["w_pr"] as String != "all") {
            bundle.putString("w_pr", info.filters["w_pr"] as String)
        }

        if(info.filters.containsKey("obop")) {
            bundle.putString("obop", info.filters["obop"] as String)
        }

        if(info.filters.containsKey("kwds")) {
            bundle.putString("kwds", info.filters["kwds"] as String)
        } else {
            bundle.putString("kwds", "")
        }

        // No w_bs_arr is sent in this request. The remaining arrays follow the non-null, non-empty
        // rule.
        if(info.filters.containsKey("w_dv_arr")
            && info.filters["w_dv_arr"] != null
            && !(info.filters["w_dv_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_dv_arr", info.filters["w_dv_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_cp_arr")
            && info.filters["w_cp_arr"] != null
            && !(info.filters["w_cp_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_cp_arr", info.filters["w_cp_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_st_arr")
            && info.filters["w_st_arr"] != null
            && !(info.filters["w_st_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_st_arr", info.filters["w_st_arr"] as Bundle)

        }

        if(info.filters.containsKey("w_pu_arr")
            && info.filters["w_pu_arr"] != null
            && !(info.filters["w_pu_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_pu_arr", info.filters["w_pu_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_pn_arr")
            && info.filters["w_pn_arr"] != null
            && !(info.filters["w_pn_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_pn_arr", info.filters["w_pn_arr"] as Bundle)

        }

        // Results reach f exactly as the handler gives them, with no null fallback to these
        // locals.
        var timedPromo = TimedPromo()
        var banner = Banner()
        var linkRecord = LinkRecord()
        var moreInfo = MoreInfo()
        var otherInfo = OtherInfo()

        (model as BusinessItemLoader).loadServices(bundle, info.sortOrder) { data ->
            DataResponseHandler({ b, list, t, bn, l, m, o -> f(b, slots(list), t, bn, l, m, o) }, ref(timedPromo), ref(banner), ref(linkRecord), ref(moreInfo), ref(otherInfo), ref(info.sortKey))(data)
        }
    }

    /**
     * Five-value form of fetchWorksFiltered, also sent through loadServices.
     * BusinessServiceV2Handler gets nullable TimedPromo and Banner holders plus info.sortKey.
     * Timed promo and banner fall back to the locals when null, while more info goes to f as
     * returned.
     */
    open fun fetchWorksFilteredShort(
        info: SearchState2,
        f: ((Bundle, ArrayList<Slot2>, TimedPromo, Banner, MoreInfo) -> Unit)
    ) {
        val bundle = Bundle()
        var d = Bundle()
        var b = Bundle()
        var wl = Bundle()
        var ecpr = Bundle()
        var pu = Bundle()
        var pn = Bundle()
        var w_bt = ""

        if(info.filters.containsKey("w_pu_arr")
            && info.filters["w_pu_arr"] != null
            && !(info.filters["w_pu_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_pu_arr", info.filters["w_pu_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_pn_arr")
            && info.filters["w_pn_arr"] != null
            && !(info.filters["w_pn_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_pn_arr", info.filters["w_pn_arr"] as Bundle)

        }

        // w_bt is read before the w_tl check below, since that check uses this local and the
        // 200202 rewrite does not change it.
        if(info.filters.containsKey("w_bt")) {
            w_bt = info.filters["w_bt"] as String
            if(w_bt == "200202") {
                bundle.putString("w_bt", "2002")
                bundle.putInt("is_video", 1)
            } else {
                bundle.putString("w_bt", w_bt)
                bundle.putInt("is_video", 0)
            }
        }

        if(info.filters.containsKey("w_sl")
            && info.filters["w_sl"] as String != "") {
            bundle.putString("w_sl", info.filters["w_sl"] as String)
        }

        if(info.filters.containsKey("w_sl_id_top_list")
            && info.filters["w_sl_id_top_list"] as String != "") {
            bundle.putString("w_sl_id_top_list", info.filters["w_sl_id_top_list"] as String)
        }

        // Same activity-dependent rule as fetchWorksFiltered: w_tl is dropped when businessTypeMap
        // contains the original type.
        if(info.filters.containsKey("w_tl")
            && info.filters["w_tl"] as String != "all") {

            if(!((view as ViewBusinessAllListActivity) as ActivityAppCompat).businessTypeMap().containsKey(w_bt))
                bundle.putString("w_tl", info.filters["w_tl"] as String)
        }

        if(info.filters.containsKey("w_tc")
            && info.filters["w_tc"] as String != "") {
            bundle.putString("w_tc", info.filters["w_tc"] as String)
        }

        if(info.filters.containsKey("w_pr")
            && info.filters["w_pr"] as String != "all") {
            bundle.putString("w_pr", info.filters["w_pr"] as String)
        }

        if(info.filters.containsKey("obop")) {
            bundle.putString("obop", info.filters["obop"] as String)
        }

        if(info.filters.containsKey("kwds")) {
            bundle.putString("kwds", info.filters["kwds"] as String)
        } else {
            bundle.putString("kwds", "")
        }

        if(info.filters.containsKey("w_dv_arr")
            && info.filters["w_dv_arr"] != null
            && !(info.filters["w_dv_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_dv_arr", info.filters["w_dv_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_cp_arr")
            && info.filters["w_cp_arr"] != null
            && !(info.filters["w_cp_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_cp_arr", info.filters["w_cp_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_st_arr")
            && info.filters["w_st_arr"] != null
            && !(info.filters["w_st_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_st_arr", info.filters["w_st_arr"] as Bundle)

        }

        if(info.filters.containsKey("w_pu_arr")
            && info.filters["w_pu_arr"] != null
            && !(info.filters["w_pu_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_pu_arr", info.filters["w_pu_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_pn_arr")
            && info.filters["w_pn_arr"] != null
            && !(info.filters["w_pn_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_pn_arr", info.filters["w_pn_arr"] as Bundle)

        }

        // Only timed promo and banner use these as fallbacks. moreInfo is only the holder given to
        // the handler.
        var timedPromo = TimedPromo()
        var banner = Banner()
        var moreInfo = MoreInfo()

        (model as BusinessItemLoader).loadServices(bundle, info.sortOrder) { data ->
            BusinessServiceV2Handler({ b, list, t, bn, m -> f(b, slots(list), t ?: timedPromo, bn ?: banner, m) }, ref<TimedPromo?>(timedPromo), ref<Banner?>(banner), ref(moreInfo), ref(info.sortKey))(data)
        }
    }

    /**
     * Video listing sent through loadVideos with the shared filters only: no w_bs_arr, w_pu_arr,
     * w_pn_arr or is_ flags. PageDataParser yields seven values, including LinkSettings, which are
     * passed to f without null fallbacks.
     */
    open fun fetchWorksWithSort(
        info: SearchState2,
        f: ((Bundle, ArrayList<Slot2>, TimedPromo, Banner, LinkSettings, MoreInfo, OtherInfo) -> Unit)
    ) {
        val bundle = Bundle()
        var d = Bundle()
        var b = Bundle()
        var wl = Bundle()

        // The same 200202 rewrite as the by-type requests. The original value is not kept, since
        // no later step in this method reads it.
        if(info.filters.containsKey("w_bt")) {
            var w_bt = info.filters["w_bt"] as String
            if(w_bt == "200202") {
                bundle.putString("w_bt", "2002")
                bundle.putInt("is_video", 1)
            } else {
                bundle.putString("w_bt", w_bt)
                bundle.putInt("is_video", 0)
            }
        }

        if(info.filters.containsKey("w_tl")
            && info.filters["w_tl"] as String != "all") {
            bundle.putString("w_tl", info.filters["w_tl"] as String)
        }

        if(info.filters.containsKey("w_tc")
            && info.filters["w_tc"] as String != "") {
            bundle.putString("w_tc", info.filters["w_tc"] as String)
        }

        if(info.filters.containsKey("w_pr")
            && info.filters["w_pr"] as String != "all") {
            bundle.putString("w_pr", info.filters["w_pr"] as String)
        }

        if(info.filters.containsKey("obop")) {
            bundle.putString("obop", info.filters["obop"] as String)
        }

        if(info.filters.containsKey("kwds")) {
            bundle.putString("kwds", info.filters["kwds"] as String)
        } else {
            bundle.putString("kwds", "")
        }

        if(info.filters.containsKey("w_dv_arr")
            && info.filters["w_dv_arr"] != null
            && !(info.filters["w_dv_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_dv_arr", info.filters["w_dv_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_cp_arr")
            && info.filters["w_cp_arr"] != null
            && !(info.filters["w_cp_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_cp_arr", info.filters["w_cp_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_st_arr")
            && info.filters["w_st_arr"] != null
            && !(info.filters["w_st_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_st_arr", info.filters["w_st_arr"] as Bundle)

        }

        var timedPromo = TimedPromo()
        var banner = Banner()
        var linkSettings = LinkSettings()
        var moreInfo = MoreInfo()
        var otherInfo = OtherInfo()

        (model as BusinessItemLoader).loadVideos(bundle, info.sortOrder) { data ->
            PageDataParser({ b, list, t, bn, l, m, o -> f(b, slots(list), t, bn, l, m, o) }, ref(timedPromo), ref(banner), ref(linkSettings), ref(moreInfo), ref(otherInfo))(data)
        }
    }

    /**
     * Sends the same request bundle as fetchWorksWithSort. ItemListResponseHandler yields five
     * values, and locals replace any null results.
     */
    open fun fetchWorksSimple(
        info: SearchState2,
        f: ((Bundle, ArrayList<Slot2>, TimedPromo, Banner, MoreInfo) -> Unit)
    ) {
        val bundle = Bundle()
        var d = Bundle()
        var b = Bundle()
        var wl = Bundle()

        // The same w_bt handling as fetchWorksWithSort, so both video requests send identical type
        // keys.
        if(info.filters.containsKey("w_bt")) {
            var w_bt = info.filters["w_bt"] as String
            if(w_bt == "200202") {
                bundle.putString("w_bt", "2002")
                bundle.putInt("is_video", 1)
            } else {
                bundle.putString("w_bt", w_bt)
                bundle.putInt("is_video", 0)
            }
        }

        if(info.filters.containsKey("w_tl")
            && info.filters["w_tl"] as String != "all") {
            bundle.putString("w_tl", info.filters["w_tl"] as String)
        }

        if(info.filters.containsKey("w_tc")
            && info.filters["w_tc"] as String != "") {
            bundle.putString("w_tc", info.filters["w_tc"] as String)
        }

        if(info.filters.containsKey("w_pr")
            && info.filters["w_pr"] as String != "all") {
            bundle.putString("w_pr", info.filters["w_pr"] as String)
        }

        if(info.filters.containsKey("obop")) {
            bundle.putString("obop", info.filters["obop"] as String)
        }

        if(info.filters.containsKey("kwds")) {
            bundle.putString("kwds", info.filters["kwds"] as String)
        } else {
            bundle.putString("kwds", "")
        }

        if(info.filters.containsKey("w_dv_arr")
            && info.filters["w_dv_arr"] != null
            && !(info.filters["w_dv_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_dv_arr", info.filters["w_dv_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_cp_arr")
            && info.filters["w_cp_arr"] != null
            && !(info.filters["w_cp_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_cp_arr", info.filters["w_cp_arr"] as Bundle)
        }

        if(info.filters.containsKey("w_st_arr")
            && info.filters["w_st_arr"] != null
            && !(info.filters["w_st_arr"] as Bundle).isEmpty) {

            bundle.putBundle("w_st_arr", info.filters["w_st_arr"] as Bundle)

        }

        // The holders are created as Ref.ObjectRef<Any?> for this handler. The typed locals stay
        // the fallback values passed to f.
        var timedPromo = TimedPromo()
        var banner = Banner()
        var moreInfo = MoreInfo()

        (model as BusinessItemLoader).loadVideos(bundle, info.sortOrder) { data ->
            ItemListResponseHandler({ b, list, t, bn, m -> f(b, slots(list), t ?: timedPromo, bn ?: banner, m ?: moreInfo) }, ref<Any?>(timedPromo), ref<Any?>(banner), ref<Any?>(moreInfo))(data)
        }
    }

    // The next-page requests under the names the pager calls: each asks for the page after
    // info.sortOrder and answers with the five-value callback.
    fun fetchWorksFullPage(info: SearchState2, f: ((Bundle, ArrayList<Slot2>, TimedPromo, Banner, MoreInfo) -> Unit)) = fetchWorksShort(info, f)
    /**
     * The by-type page keeps the w_pu_arr, w_pn_arr and is_ flag filters of fetchWorksByBt but
     * drops its ActiveInfo and OtherInfo results.
     */
    fun fetchWorksByBtPage(info: SearchState2, f: ((Bundle, ArrayList<Slot2>, TimedPromo, Banner, MoreInfo) -> Unit)) = fetchWorksByBtShort(info, f)
    /**
     * The filtered page keeps the activity-dependent w_tl rule and the sortKey handoff of
     * fetchWorksFiltered.
     */
    fun fetchWorksFilteredPage(info: SearchState2, f: ((Bundle, ArrayList<Slot2>, TimedPromo, Banner, MoreInfo) -> Unit)) = fetchWorksFilteredShort(info, f)
    /**
     * Delegates to fetchWorksSimple, whose request bundle matches that of fetchWorksWithSort. Only
     * the reply parsing and the callback's shape differ.
     */
    fun fetchWorksWithSortPage(info: SearchState2, f: ((Bundle, ArrayList<Slot2>, TimedPromo, Banner, MoreInfo) -> Unit)) = fetchWorksSimple(info, f)

    // The loaders answer with the server's JSON; these parsers turn it into the page status and the
    // list's rows, filling the holders with the header data.
    private fun <T> ref(value: T): Ref.ObjectRef<T> = Ref.ObjectRef<T>().also { it.element = value }
    /**
     * filterIsInstance drops nulls and any element that is not a Slot2, and the result is a new
     * list, so f never receives the handler's own list. Example: [slotA, null, text, slotB]
     * becomes [slotA, slotB].
     */
    private fun slots(list: List<*>): ArrayList<Slot2> = ArrayList(list.filterIsInstance<Slot2>())
}
