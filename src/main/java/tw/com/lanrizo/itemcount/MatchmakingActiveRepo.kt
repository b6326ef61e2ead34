/*
 * Wraps the matchmaking_active server module. Each method puts string fields in a map, sends them
 * with ApiTools.sendRequest and turns the JSON reply into model objects or a Boolean for its
 * callback. Every reply is sorted by its postDataCode first. The codes noData, failure and
 * networkError give an empty StudioItem, an empty list or false; success is parsed; any other code
 * leaves the callback uncalled. On success, the status and save calls also remove targetId from
 * WebSocketManager before they report whether the server answered "ok".
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.AppContext
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.Grid
import tw.com.lanrizo.model.ServiceItem
import tw.com.lanrizo.model.StudioItem
import tw.com.lanrizo.sort.StudioServiceListComparator
import tw.com.lanrizo.sort.StudioWorksListComparator
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.WebSocketManager

class MatchmakingActiveRepo : MatchmakingActiveApi {

    /**
     * Loads one active matchmaking record by its id and builds a StudioItem with its nested
     * service and works lists; getActiveDetail forwards here unchanged.
     */
    override fun getActive(id: Int, callback: (StudioItem) -> Unit) {
        val fields = HashMap<String, String>()
        fields["matchmaking_active_id"] = id.toString()
        ApiTools.sendRequest("matchmaking_active", "get_data", fields) { response ->
            val c = response.optInt("postDataCode")
            // Three error codes are lumped together, so the caller cannot tell "no data" from a
            // network error: all three give a blank StudioItem().
            if (c == ApiCodes.PostDataCodes.noData() || c == ApiCodes.PostDataCodes.failure() || c == ApiCodes.PostDataCodes.networkError()) {
                callback(StudioItem())
            } else if (c == ApiCodes.PostDataCodes.success()) {
                // Reading "data" with optString and parsing it again accepts both a nested object
                // and a string holding JSON; a missing key gives "", which JSONObject rejects with
                // a JSONException.
                val data = JSONObject(response.optString("data"))
                val value = StudioItem().apply {
                    // The id comes from the request argument, not from the reply, so the item
                    // keeps the id the caller asked for.
                    setId(id)
                    setName(data.optString("studio_name"))
                    setBusinessType(data.optString("studio_business_type"))
                    setStudioMId(data.optString("studio_m_id"))
                    setTitle(data.optString("title"))
                    setDescription(data.optString("descri"))
                    setBtnTitle(data.optString("btn_title"))
                    setBtnCancelTitle(data.optString("btn_cancel_title"))
                    setIsCandidate(data.optInt("is_candidate"))
                    setReplyStatus(data.optInt("reply_status"))
                    setMatchmakingStatus(data.optInt("matchmaking_status"))
                }
                // An empty list is still set on the item when s_id_items is absent, so callers get
                // an empty list rather than a leftover value.
                val serviceList = arrayListOf<ServiceItem>()
                // Android's optString turns a JSON null into the text "null", so this test skips a
                // null s_id_items instead of parsing it.
                if (!data.optString("s_id_items").equals("null")) {
                    val sIdItems = JSONObject(data.optString("s_id_items"))
                    // The keys only reach the nested objects and are then dropped; for
                    // {"a":{"sort_id":2},"b":{"sort_id":1}} two ServiceItems are built, and their
                    // order comes from the sort below.
                    val it = sIdItems.keys()
                    while (it.hasNext()) {
                        val key = it.next()
                        val serviceItem = ServiceItem().apply {
                            // Each value is itself an object. optInt gives 0 and optString gives
                            // "" for fields it lacks, so partial entries still produce items.
                            val dic = JSONObject(sIdItems.optString(key))
                            setSortId(dic.optInt("sort_id"))
                            setSId(dic.optString("s_id"))
                            setMId(dic.optString("m_id"))
                            setTitle(dic.optString("title"))
                            setMoneyStart(dic.optString("money_s"))
                            setMoneyEnd(dic.optString("money_e"))
                            setMoneyPer(dic.optString("money_per"))
                            setPicLink(dic.optString("pic_link"))
                            setPicWidth(dic.optInt("pic_width"))
                            setPicHeight(dic.optInt("pic_height"))
                        }
                        serviceList.add(serviceItem)
                    }
                    // Sorting after the loop means the list order depends only on the comparator
                    // and firstFlag, not on the key order of the reply.
                    java.util.Collections.sort(serviceList, StudioServiceListComparator(Flags.FlagValues.firstFlag))
                }
                value.setServiceItems(serviceList)
                val worksList = arrayListOf<Grid>()
                if (!data.optString("w_id_items").equals("null")) {
                    val wIdItems = JSONObject(data.optString("w_id_items"))
                    val it = wIdItems.keys()
                    while (it.hasNext()) {
                        val key = it.next()
                        // Works entries go into the generic Grid type: sort_id goes to total, w_id
                        // to notes, vt_id to width, m_id to color, pic_count to badge, pic_link to
                        // tag, and pic_width and pic_height to height and depth.
                        val works = Grid().apply {
                            val dic = JSONObject(wIdItems.optString(key))
                            setTotal(dic.optInt("sort_id"))
                            setNotes(dic.optString("w_id"))
                            setWidth(dic.optInt("vt_id"))
                            setColor(dic.optString("m_id"))
                            setLabel(dic.optString("title"))
                            // title gets the same "title" value that setLabel received on the line
                            // above.
                            title = dic.optString("title")
                            setBadge(dic.optString("pic_count"))
                            setTag(dic.optString("pic_link"))
                            setHeight(dic.optInt("pic_width"))
                            setDepth(dic.optInt("pic_height"))
                        }
                        worksList.add(works)
                    }
                    java.util.Collections.sort(worksList, StudioWorksListComparator(Flags.FlagValues.firstFlag))
                }
                value.setWorksItems(worksList)
                // The callback runs only once both lists are attached.
                callback(value)
            }
        }
    }

    /**
     * Only matchmaking_active_id is sent. targetId is used only locally, to drop that candidate
     * from WebSocketManager.
     */
    // The detail screen's more-info dialog asks for one active studio by this name
    fun getActiveDetail(id: Int, onQueryReady: (StudioItem) -> Unit) = getActive(id, onQueryReady)

    /**
     * Only matchmaking_active_id is sent; targetId is used only to remove that candidate from
     * WebSocketManager.
     */
    override fun setCandidateStatus(id: Int, targetId: String, callback: (Boolean) -> Unit) {
        val fields = HashMap<String, String>()
        fields["matchmaking_active_id"] = id.toString()
        ApiTools.sendRequest("matchmaking_active", "set_candidate_status_1", fields) { response ->
            val c = response.optInt("postDataCode")
            if (c == ApiCodes.PostDataCodes.noData() || c == ApiCodes.PostDataCodes.failure() || c == ApiCodes.PostDataCodes.networkError()) {
                callback(false)
            } else if (c == ApiCodes.PostDataCodes.success()) {
                val data = JSONObject(response.optString("data"))
                val status = data.optString("candidate_status")
                // The removal runs on any success reply, even when candidate_status is not "ok"
                // and the callback then gets false.
                WebSocketManager.removeCandidate(AppContext.getContext(), targetId)
                // The match is exact and case-sensitive: "OK" or a missing key (optString gives
                // "") yields false.
                callback(status.equals("ok"))
            }
        }
    }

    /**
     * Same flow as setCandidateStatus, but it calls set_reply_status_1 and reads reply_status from
     * the reply.
     */
    override fun setReplyStatus(id: Int, targetId: String, callback: (Boolean) -> Unit) {
        val fields = HashMap<String, String>()
        fields["matchmaking_active_id"] = id.toString()
        ApiTools.sendRequest("matchmaking_active", "set_reply_status_1", fields) { response ->
            val c = response.optInt("postDataCode")
            if (c == ApiCodes.PostDataCodes.noData() || c == ApiCodes.PostDataCodes.failure() || c == ApiCodes.PostDataCodes.networkError()) {
                callback(false)
            } else if (c == ApiCodes.PostDataCodes.success()) {
                val data = JSONObject(response.optString("data"))
                val status = data.optString("reply_status")
                WebSocketManager.removeCandidate(AppContext.getContext(), targetId)
                callback(status.equals("ok"))
            }
        }
    }

    /**
     * Second reply step: only the server action, set_reply_status_2, differs from setReplyStatus;
     * the status is still read from reply_status.
     */
    override fun setSecondReplyStatus(id: Int, targetId: String, callback: (Boolean) -> Unit) {
        val fields = HashMap<String, String>()
        fields["matchmaking_active_id"] = id.toString()
        ApiTools.sendRequest("matchmaking_active", "set_reply_status_2", fields) { response ->
            val c = response.optInt("postDataCode")
            if (c == ApiCodes.PostDataCodes.noData() || c == ApiCodes.PostDataCodes.failure() || c == ApiCodes.PostDataCodes.networkError()) {
                callback(false)
            } else if (c == ApiCodes.PostDataCodes.success()) {
                val data = JSONObject(response.optString("data"))
                val status = data.optString("reply_status")
                WebSocketManager.removeCandidate(AppContext.getContext(), targetId)
                callback(status.equals("ok"))
            }
        }
    }

    /**
     * Copies up to five optional Bundle strings into the request. A key that is absent or holds
     * null is left out rather than sent empty, so the server may get only a subset.
     */
    override fun addSave(bundle: Bundle, targetId: String, callback: (Boolean) -> Unit) {
        val fields = HashMap<String, String>()
        if (bundle.containsKey("title") && bundle.getString("title") != null) {
            fields.put("title", bundle.getString("title")!!)
        }
        if (bundle.containsKey("descri") && bundle.getString("descri") != null) {
            fields.put("descri", bundle.getString("descri")!!)
        }
        if (bundle.containsKey("s_id_list") && bundle.getString("s_id_list") != null) {
            fields.put("s_id_list", bundle.getString("s_id_list")!!)
        }
        if (bundle.containsKey("w_id_list") && bundle.getString("w_id_list") != null) {
            fields.put("w_id_list", bundle.getString("w_id_list")!!)
        }
        if (bundle.containsKey("matchmaking_id") && bundle.getString("matchmaking_id") != null) {
            fields.put("matchmaking_id", bundle.getString("matchmaking_id")!!)
        }
        // The save is judged by matchmaking_active_status, and targetId is removed from
        // WebSocketManager on any success code, as in the status calls.
        ApiTools.sendRequest("matchmaking_active", "add_save", fields) { response ->
            val c = response.optInt("postDataCode")
            if (c == ApiCodes.PostDataCodes.noData() || c == ApiCodes.PostDataCodes.failure() || c == ApiCodes.PostDataCodes.networkError()) {
                callback(false)
            } else if (c == ApiCodes.PostDataCodes.success()) {
                val data = JSONObject(response.optString("data"))
                val status = data.optString("matchmaking_active_status")
                WebSocketManager.removeCandidate(AppContext.getContext(), targetId)
                callback(status.equals("ok"))
            }
        }
    }

    /**
     * Unlike getActive, this call is keyed by matchmaking_id and reads a single "item" object.
     * Each entry fills only sort_id, s_id and title, so money and picture fields keep the
     * ServiceItem defaults.
     */
    override fun getServiceItems(id: Int, callback: (ArrayList<ServiceItem>) -> Unit) {
        val fields = HashMap<String, String>()
        fields["matchmaking_id"] = id.toString()
        ApiTools.sendRequest("matchmaking_active", "get_service_items", fields) { response ->
            val c = response.optInt("postDataCode")
            if (c == ApiCodes.PostDataCodes.noData() || c == ApiCodes.PostDataCodes.failure() || c == ApiCodes.PostDataCodes.networkError()) {
                callback(arrayListOf())
            } else if (c == ApiCodes.PostDataCodes.success()) {
                val data = JSONObject(response.optString("data"))
                // A missing "item" key makes optString return "", and the JSONObject constructor
                // then throws.
                val item = JSONObject(data.optString("item"))
                val list = arrayListOf<ServiceItem>()
                if (!item.equals("null")) {
                    val it = item.keys()
                    while (it.hasNext()) {
                        val key = it.next()
                        val serviceItem = ServiceItem().apply {
                            val dic = JSONObject(item.optString(key))
                            setSortId(dic.optInt("sort_id"))
                            setSId(dic.optString("s_id"))
                            setTitle(dic.optString("title"))
                        }
                        list.add(serviceItem)
                    }
                    // The same comparator and flag as in getActive, so both paths return service
                    // lists in the same order.
                    java.util.Collections.sort(list, StudioServiceListComparator(Flags.FlagValues.firstFlag))
                }
                callback(list)
            }
        }
    }

    /**
     * Works counterpart of getServiceItems: sent by matchmaking_id, and each Grid gets only
     * sort_id as total, w_id as notes and title as label.
     */
    override fun getWorksItems(id: Int, callback: (ArrayList<Grid>) -> Unit) {
        val fields = HashMap<String, String>()
        fields["matchmaking_id"] = id.toString()
        ApiTools.sendRequest("matchmaking_active", "get_works_items", fields) { response ->
            val c = response.optInt("postDataCode")
            if (c == ApiCodes.PostDataCodes.noData() || c == ApiCodes.PostDataCodes.failure() || c == ApiCodes.PostDataCodes.networkError()) {
                callback(arrayListOf())
            } else if (c == ApiCodes.PostDataCodes.success()) {
                val data = JSONObject(response.optString("data"))
                val item = JSONObject(data.optString("item"))
                val list = arrayListOf<Grid>()
                // This loop has no "null" guard like the one in getActive, so "item" must be a
                // JSON object for parsing to get this far.
                val it = item.keys()
                while (it.hasNext()) {
                    val key = it.next()
                    val dic = JSONObject(item.optString(key))
                    val grid = Grid().apply {
                        setTotal(dic.optInt("sort_id"))
                        setNotes(dic.optString("w_id"))
                        setLabel(dic.optString("title"))
                    }
                    list.add(grid)
                }
                // The list is sorted even when it is empty or has one entry, so callers always get
                // comparator order.
                java.util.Collections.sort(list, StudioWorksListComparator(Flags.FlagValues.firstFlag))
                callback(list)
            }
        }
    }
}
