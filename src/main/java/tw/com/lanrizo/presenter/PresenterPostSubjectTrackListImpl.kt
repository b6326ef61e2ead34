/*
 * Loads two paged lists about one target member, a track list through loadTrackItems and a
 * favorites list through loadFansItems, and hands each page to a callback as a status Bundle plus
 * a sorted list of slots. onCreate restores the target id and type index from saved state, then
 * loadTargetList starts both first-page loads against a fresh CompletionTracker that has a
 * threshold of 2 and gets one flag per list. Every successful page parses the loader's JSON "data"
 * string, stores its lpk/npk/nowpk page keys in this presenter's fields, builds one
 * ItemPostSubjectTrackList per item, sorts the items and reports "ok". The next-page methods send
 * the stored npk as their cursor, so they depend on a first page having succeeded.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.ProfileListLoader
import tw.com.lanrizo.model.ItemPostSubjectTrackListData
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.ItemPostSubjectTrackList
import tw.com.lanrizo.sort.PostSubjectTrackComparator
import tw.com.lanrizo.util.CompletionTracker
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewPostSubjectTrackListActivity

/**
 * The view passed to the constructor is kept in the view property by init; a ProfileListLoader is
 * also created there for dataSource.
 */
open class PresenterPostSubjectTrackListImpl(view: BaseView) : MainTabPresenter {

    /**
     * Cast to ViewPostSubjectTrackListActivity in onCreate and in the tracker callback, so any
     * other BaseView throws ClassCastException at those points.
     */
    open lateinit var view: BaseView

    /**
     * Set once in init; the four page loaders below each build their own ProfileListLoader rather
     * than reading this property.
     */
    open lateinit var dataSource: ProfileListContract

    /**
     * Defaults to 0 and is only replaced when onCreate finds "type_index" in the saved state.
     */
    @JvmField
    var typeIndex = 0
    fun getTypeIndex() = typeIndex

    /**
     * Only ever assigned true, in loadTargetList, so once set it stays true for the life of this
     * presenter.
     */
    private var selfTarget = false

    /**
     * Stays empty unless restored from "target_m_id". Every load request sends it as
     * "target_m_id".
     */
    private var targetMId = ""

    /**
     * Replaced on each loadTargetList call, so flags set during an earlier round cannot count
     * toward the new threshold.
     */
    var loader = CompletionTracker()

    /**
     * Its state and slots are overwritten by the track first-page callback inside loadTargetList.
     */
    @JvmField
    var trackList = ItemPostSubjectTrackListData()
    fun getTrackList() = trackList

    @JvmField
    var favoritesList = ItemPostSubjectTrackListData()
    fun getFavoritesList() = favoritesList

    /**
     * nowPk, lastPk and nextPk hold the keys of the latest "ok" track page. They are left
     * untouched on dataBottom or notData. nextPk is the cursor for loadTrackNextPage.
     */
    var nowPk = ""

    var lastPk = ""

    var nextPk = ""

    /**
     * These are the favorites counterparts of the three track page keys. They are written only by
     * the favorites loaders, so paging one list never moves the other.
     */
    var favNowPk = ""

    var favLastPk = ""

    var favNextPk = ""

    init {
        this.view = view
        this.dataSource = ProfileListLoader()
    }

    /**
     * savedInstanceState!! throws on a null Bundle. refreshView runs before the restore, so it
     * still sees an empty targetMId and a typeIndex of 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (view as ViewPostSubjectTrackListActivity).refreshView()
        if (savedInstanceState!!.containsKey("target_m_id")) {
            // getString(...)!! throws if the key is present but mapped to null.
            this.targetMId = savedInstanceState.getString("target_m_id")!!
        }
        if (savedInstanceState.containsKey("type_index")) {
            this.typeIndex = savedInstanceState.getInt("type_index")
        }
        loadTargetList {
        }
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    /**
     * Both list loads start together, and callback runs from the tracker only after initViews. If
     * the two ids are equal, the target is recorded as the logged-in member.
     */
    fun loadTargetList(callback: () -> Unit) {
        val self = PreferenceStore.loadSetting("login_data", "m_id_encode")
        this.loader = CompletionTracker()
        if (this.targetMId == self) {
            this.selfTarget = true
        }
        // The threshold and callback are set before either load starts, so the tracker is already
        // configured even if a loader reports back synchronously. Two matches the two distinct
        // flag keys set below.
        this.loader.setThreshold(2)
        this.loader.setCallback {
            (view as ViewPostSubjectTrackListActivity).initViews()
            callback()
        }
        // The flag is set for every status, including dataBottom and notData with an empty list,
        // so an empty track list does not keep initViews from running.
        loadTrackFirstPage { state, data ->
            this.trackList.state = state
            this.trackList.slots = data
            this.loader.setFlag("post_subject_track_target_list", true)
        }
        // The favorites result fills favoritesList and sets the second flag, the other half of the
        // threshold of 2.
        loadFavoritesFirstPage { state, data ->
            this.favoritesList.state = state
            this.favoritesList.slots = data
            this.loader.setFlag("post_subject_favorites_target_list", true)
        }
    }

    /**
     * Requests 20 items with the literal cursor "first". When dataBottom is checked first and both
     * flags are true, the status is dataBottom.
     */
    open fun loadTrackFirstPage(callback: (Bundle, ArrayList<Slot2>) -> Unit) {
        val bundle = Bundle()
        val profileLoader = ProfileListLoader()
        bundle.putInt("list_count", 20)
        bundle.putString("target_m_id", this.targetMId)
        profileLoader.loadTrackItems(bundle, "first") {
            val loaderData = it
            // The two empty statuses differ only in the "dataStatus" string; the callback gets a
            // new empty list in both cases.
            if (loaderData.optBoolean("dataBottom")) {
                val state = Bundle()
                state.putString("dataStatus", "dataBottom")
                state.putBoolean("is_track", true)
                state.putBoolean("is_favorites", false)
                callback(state, ArrayList<Slot2>())
            } else if (loaderData.optBoolean("notData")) {
                val state = Bundle()
                state.putString("dataStatus", "notData")
                state.putBoolean("is_track", true)
                state.putBoolean("is_favorites", false)
                callback(state, ArrayList<Slot2>())
            } else {
                // The page keys are stored before the items are built so each slot can copy them.
                // Each line re-parses the "data" string; if "data" is missing, optString returns
                // "" and JSONObject("") throws JSONException.
                this.lastPk = JSONObject(loaderData.optString("data")).optString("lpk")
                this.nextPk = JSONObject(loaderData.optString("data")).optString("npk")
                this.nowPk = JSONObject(loaderData.optString("data")).optString("nowpk")
                val totalCount = JSONObject(loaderData.optString("data")).optString("total_count")
                val totalCountN = JSONObject(loaderData.optString("data")).optString("total_count_n")
                // "item" is itself a JSON object keyed per entry rather than an array. keys()
                // gives no guaranteed order, which is why the list is sorted afterward.
                val loaderItems = JSONObject(JSONObject(loaderData.optString("data")).optString("item"))
                val trackList = ArrayList<Slot2>()
                for (key in loaderItems.keys()) {
                    val item = JSONObject(loaderItems.optString(key))
                    val slotSetting = ItemPostSubjectTrackList()
                    // optInt and optString give 0 and "" for missing fields. For example, an item
                    // without "sort_id" gets index 0 and one without "is_track" gets limit 0.
                    // label, hint and prefix hold the same three page keys on every slot of the
                    // page.
                    slotSetting.index = item.optInt("sort_id")
                    slotSetting.label = this.nowPk
                    slotSetting.hint = this.lastPk
                    slotSetting.prefix = this.nextPk
                    slotSetting.suffix = item.optString("m_id")
                    slotSetting.unit = item.optString("name")
                    slotSetting.limit = item.optInt("is_track")
                    slotSetting.placeholder = item.optString("pic_link")
                    slotSetting.help = item.optString("u_time_str")
                    trackList.add(slotSetting)
                }
                // The final order is whatever PostSubjectTrackComparator defines for
                // Flags.FlagValues.firstFlag, independent of key order in the JSON.
                Collections.sort(trackList, PostSubjectTrackComparator(Flags.FlagValues.firstFlag))
                // total_count and total_count_n are passed on as the raw strings from the
                // response, not parsed as numbers.
                val state = Bundle()
                state.putString("dataStatus", "ok")
                state.putString("lpk", this.lastPk)
                state.putString("npk", this.nextPk)
                state.putString("nowpk", this.nowPk)
                state.putString("total_count", totalCount)
                state.putString("total_count_n", totalCountN)
                state.putBoolean("is_track", true)
                state.putBoolean("is_favorites", false)
                callback(state, trackList)
            }
        }
    }

    /**
     * Sends nextPk as the cursor. Before any "ok" track page this is "", so the request goes out
     * with an empty cursor. Each "ok" page advances the three keys, so repeated calls walk
     * forward. After dataBottom the keys stay put, and a further call repeats the same cursor.
     */
    open fun loadTrackNextPage(callback: (Bundle, ArrayList<Slot2>) -> Unit) {
        val bundle = Bundle()
        bundle.putInt("list_count", 20)
        bundle.putString("target_m_id", this.targetMId)
        val profileLoader = ProfileListLoader()
        profileLoader.loadTrackItems(bundle, this.nextPk) {
            val loaderData = it
            if (loaderData.optBoolean("dataBottom")) {
                val state = Bundle()
                state.putString("dataStatus", "dataBottom")
                state.putBoolean("is_track", true)
                state.putBoolean("is_favorites", false)
                callback(state, ArrayList<Slot2>())
            } else if (loaderData.optBoolean("notData")) {
                val state = Bundle()
                state.putString("dataStatus", "notData")
                state.putBoolean("is_track", true)
                state.putBoolean("is_favorites", false)
                callback(state, ArrayList<Slot2>())
            } else {
                // These assignments overwrite the keys from the page requested, so the slots and
                // the status Bundle describe the page just received.
                this.lastPk = JSONObject(loaderData.optString("data")).optString("lpk")
                this.nextPk = JSONObject(loaderData.optString("data")).optString("npk")
                this.nowPk = JSONObject(loaderData.optString("data")).optString("nowpk")
                val totalCount = JSONObject(loaderData.optString("data")).optString("total_count")
                val totalCountN = JSONObject(loaderData.optString("data")).optString("total_count_n")
                val loaderItems = JSONObject(JSONObject(loaderData.optString("data")).optString("item"))
                val trackList = ArrayList<Slot2>()
                for (key in loaderItems.keys()) {
                    val item = JSONObject(loaderItems.optString(key))
                    val slotSetting = ItemPostSubjectTrackList()
                    slotSetting.index = item.optInt("sort_id")
                    slotSetting.label = this.nowPk
                    slotSetting.hint = this.lastPk
                    slotSetting.prefix = this.nextPk
                    slotSetting.suffix = item.optString("m_id")
                    slotSetting.unit = item.optString("name")
                    slotSetting.limit = item.optInt("is_track")
                    slotSetting.placeholder = item.optString("pic_link")
                    slotSetting.help = item.optString("u_time_str")
                    trackList.add(slotSetting)
                }
                Collections.sort(trackList, PostSubjectTrackComparator(Flags.FlagValues.firstFlag))
                val state = Bundle()
                state.putString("dataStatus", "ok")
                state.putString("lpk", this.lastPk)
                state.putString("npk", this.nextPk)
                state.putString("nowpk", this.nowPk)
                state.putString("total_count", totalCount)
                state.putString("total_count_n", totalCountN)
                state.putBoolean("is_track", true)
                state.putBoolean("is_favorites", false)
                callback(state, trackList)
            }
        }
    }

    /**
     * Follows the same flow as loadTrackFirstPage, but calls loadFansItems, writes only the fav*
     * keys, and reports is_track false and is_favorites true. The different order of the two puts
     * on the request Bundle does not change its contents.
     */
    open fun loadFavoritesFirstPage(callback: (Bundle, ArrayList<Slot2>) -> Unit) {
        val bundle = Bundle()
        val profileLoader = ProfileListLoader()
        bundle.putString("target_m_id", this.targetMId)
        bundle.putInt("list_count", 20)
        profileLoader.loadFansItems(bundle, "first") {
            val loaderData = it
            if (loaderData.optBoolean("dataBottom")) {
                val state = Bundle()
                state.putString("dataStatus", "dataBottom")
                state.putBoolean("is_track", false)
                state.putBoolean("is_favorites", true)
                callback(state, ArrayList<Slot2>())
            } else if (loaderData.optBoolean("notData")) {
                val state = Bundle()
                state.putString("dataStatus", "notData")
                state.putBoolean("is_track", false)
                state.putBoolean("is_favorites", true)
                callback(state, ArrayList<Slot2>())
            } else {
                // These are stored first so every favorites slot below copies this page's keys.
                this.favLastPk = JSONObject(loaderData.optString("data")).optString("lpk")
                this.favNextPk = JSONObject(loaderData.optString("data")).optString("npk")
                this.favNowPk = JSONObject(loaderData.optString("data")).optString("nowpk")
                val totalCount = JSONObject(loaderData.optString("data")).optString("total_count")
                val totalCountN = JSONObject(loaderData.optString("data")).optString("total_count_n")
                val loaderItems = JSONObject(JSONObject(loaderData.optString("data")).optString("item"))
                val favoritesList = ArrayList<Slot2>()
                for (key in loaderItems.keys()) {
                    val item = JSONObject(loaderItems.optString(key))
                    val slotSetting = ItemPostSubjectTrackList()
                    slotSetting.index = item.optInt("sort_id")
                    slotSetting.label = this.favNowPk
                    slotSetting.hint = this.favLastPk
                    slotSetting.prefix = this.favNextPk
                    slotSetting.suffix = item.optString("m_id")
                    slotSetting.unit = item.optString("name")
                    slotSetting.limit = item.optInt("is_track")
                    slotSetting.placeholder = item.optString("pic_link")
                    slotSetting.help = item.optString("u_time_str")
                    favoritesList.add(slotSetting)
                }
                // The same comparator and flag as the track list, so both lists are ordered by one
                // rule.
                Collections.sort(favoritesList, PostSubjectTrackComparator(Flags.FlagValues.firstFlag))
                val state = Bundle()
                state.putString("dataStatus", "ok")
                state.putString("lpk", this.favLastPk)
                state.putString("npk", this.favNextPk)
                state.putString("nowpk", this.favNowPk)
                state.putString("total_count", totalCount)
                state.putString("total_count_n", totalCountN)
                state.putBoolean("is_track", false)
                state.putBoolean("is_favorites", true)
                callback(state, favoritesList)
            }
        }
    }

    /**
     * Uses favNextPk as the cursor, which is "" until a favorites page has returned "ok". It
     * leaves the keys unchanged on dataBottom or notData.
     */
    open fun loadFavoritesNextPage(callback: (Bundle, ArrayList<Slot2>) -> Unit) {
        val bundle = Bundle()
        bundle.putInt("list_count", 20)
        bundle.putString("target_m_id", this.targetMId)
        val profileLoader = ProfileListLoader()
        profileLoader.loadFansItems(bundle, this.favNextPk) {
            val loaderData = it
            if (loaderData.optBoolean("dataBottom")) {
                val state = Bundle()
                state.putString("dataStatus", "dataBottom")
                state.putBoolean("is_track", false)
                state.putBoolean("is_favorites", true)
                callback(state, ArrayList<Slot2>())
            } else if (loaderData.optBoolean("notData")) {
                val state = Bundle()
                state.putString("dataStatus", "notData")
                state.putBoolean("is_track", false)
                state.putBoolean("is_favorites", true)
                callback(state, ArrayList<Slot2>())
            } else {
                // Advancing favNextPk here is what lets the next call to this method fetch the
                // following page.
                this.favLastPk = JSONObject(loaderData.optString("data")).optString("lpk")
                this.favNextPk = JSONObject(loaderData.optString("data")).optString("npk")
                this.favNowPk = JSONObject(loaderData.optString("data")).optString("nowpk")
                val totalCount = JSONObject(loaderData.optString("data")).optString("total_count")
                val totalCountN = JSONObject(loaderData.optString("data")).optString("total_count_n")
                val loaderItems = JSONObject(JSONObject(loaderData.optString("data")).optString("item"))
                val favoritesList = ArrayList<Slot2>()
                for (key in loaderItems.keys()) {
                    val item = JSONObject(loaderItems.optString(key))
                    val slotSetting = ItemPostSubjectTrackList()
                    slotSetting.index = item.optInt("sort_id")
                    slotSetting.label = this.favNowPk
                    slotSetting.hint = this.favLastPk
                    slotSetting.prefix = this.favNextPk
                    slotSetting.suffix = item.optString("m_id")
                    slotSetting.unit = item.optString("name")
                    slotSetting.limit = item.optInt("is_track")
                    slotSetting.placeholder = item.optString("pic_link")
                    slotSetting.help = item.optString("u_time_str")
                    favoritesList.add(slotSetting)
                }
                Collections.sort(favoritesList, PostSubjectTrackComparator(Flags.FlagValues.firstFlag))
                val state = Bundle()
                state.putString("dataStatus", "ok")
                state.putString("lpk", this.favLastPk)
                state.putString("npk", this.favNextPk)
                state.putString("nowpk", this.favNowPk)
                state.putString("total_count", totalCount)
                state.putString("total_count_n", totalCountN)
                state.putBoolean("is_track", false)
                state.putBoolean("is_favorites", true)
                callback(state, favoritesList)
            }
        }
    }

}
