/*
 * Connects an invitation tab view to an InvitationData model and turns the model's JSON replies
 * into data the view can use. The two fetch methods each ask the model for one page of invitation
 * types or invitation sets. They parse the reply into a Bundle of status and paging fields plus a
 * sorted item list, then pass both to the caller's callback through a CompletionTracker. onCreate
 * asks the view to redraw, and onResume sets the badge from the model's reply status. The view
 * must be both a ViewTabCallback and a ViewMyInvitationTypeActivity, or the casts in those calls
 * throw ClassCastException.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.itemcount.InvitationData
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.ItemInvitationSetType
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.ItemInvitationType
import tw.com.lanrizo.model.TypeConfig
import tw.com.lanrizo.sort.InvitationSetTypeComparator
import tw.com.lanrizo.sort.InvitationTypeComparator
import tw.com.lanrizo.util.CompletionTracker
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMyInvitationTypeActivity
import tw.com.lanrizo.view.ViewTabCallback
import java.util.ArrayList
import java.util.Collections

class InvitationTypePresenter(value: BaseView) : MainTabPresenter {
    private var statusText = ""
    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init {
        this.view = value
        // The fetch methods and observeLoading cast the model back to InvitationData, so giving
        // model any other ProfileListContract would make those casts throw.
        this.model = InvitationData()
    }

    override fun onCreate(bundle: Bundle?) {
        (view as ViewTabCallback).refreshView()
    }

    override fun onResume() {
        // Runs on every resume, so the badge is checked each time the tab comes back into view.
        observeLoading()
    }

    override fun onPause() {}


    /**
     * On return, result's "dataStatus" is "dataBottom", "notData" or "ok". Only "ok" adds the
     * paging strings and a non-empty list, and info.order is passed to the model unchanged.
     */
    fun fetchInvitationTypes(info: TypeConfig, f: (Bundle, ArrayList<Slot2>) -> Unit) {

        val result = Bundle()
        val items = ArrayList<Slot2>()

        // Hands the parsed result to the caller once the single request has completed
        val tracker = CompletionTracker().apply {
            threshold = 1
            callback = { f(result, items) }
        }

        val type = Bundle()
        (model as InvitationData).loadTypeItems(
            type,
            info.order
        ) { json ->
            if (json.optBoolean("dataBottom")) {
                result.putString("dataStatus", "dataBottom")
            } else if (json.optBoolean("notData")) {
                result.putString("dataStatus", "notData")
            } else {
                // "data" holds a JSON string that is parsed again for each field. If it is
                // malformed, the JSONObject constructor throws before tracker.complete, and the
                // callback never runs.
                val lpk = JSONObject(json.optString("data")).optString("lpk")
                val npk = JSONObject(json.optString("data")).optString("npk")
                val nowpk = JSONObject(json.optString("data")).optString("nowpk")
                val total_count = JSONObject(json.optString("data")).optString("total_count")
                val total_count_n = JSONObject(json.optString("data")).optString("total_count_n")
                // "item" is also a JSON string: an object whose values are themselves JSON
                // strings, one per invitation type.
                val type_json = JSONObject(JSONObject(json.optString("data")).optString("item"))
                // JSONObject key order is not guaranteed, so the list only gets its display order
                // from the sort below.
                val keys = type_json.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val count_data = JSONObject(type_json.optString(key))
                    val item = ItemInvitationType().apply {
                        priority = count_data.optInt("sort_id")
                        level = count_data.optInt("type")
                        subtitle = count_data.optString("title")
                        body = count_data.optString("pic_link")
                        weight = count_data.optInt("use_count")
                        footer = count_data.optString("def_link")
                        tag = count_data.optString("tag_title")
                        note = count_data.optString("tag_pic_link")
                    }
                    items.add(item)
                }
                Collections.sort(items, InvitationTypeComparator(Flags.FlagValues.firstFlag))
                // optString returns an empty string for a missing field, so a paging key may be
                // present but empty.
                result.putString("dataStatus", "ok")
                result.putString("lpk", lpk)
                result.putString("npk", npk)
                result.putString("nowpk", nowpk)
                result.putString("total_count", total_count)
                result.putString("total_count_n", total_count_n)
            }
            // This is reached on every branch that does not throw, so the caller hears back even
            // when there is no data, and then gets an empty list.
            tracker.complete("invitation_type_list_get_data", true)
        }
    }

    /**
     * Follows the same flow as fetchInvitationTypes, but builds ItemInvitationSetType items from
     * loadSetTypeItems. Here "is_shared" goes to slot and "update_ymd" goes to tag.
     */
    fun fetchInvitationSets(info: TypeConfig, f: (Bundle, ArrayList<Slot2>) -> Unit) {

        val result = Bundle()
        val items = ArrayList<Slot2>()

        // Hands the parsed result to the caller once the single request has completed
        val tracker = CompletionTracker().apply {
            threshold = 1
            callback = { f(result, items) }
        }

        val type = Bundle()
        (model as InvitationData).loadSetTypeItems(
            type,
            info.order
        ) { json ->
            if (json.optBoolean("dataBottom")) {
                result.putString("dataStatus", "dataBottom")
            } else if (json.optBoolean("notData")) {
                result.putString("dataStatus", "notData")
            } else {
                val lpk = JSONObject(json.optString("data")).optString("lpk")
                val npk = JSONObject(json.optString("data")).optString("npk")
                val nowpk = JSONObject(json.optString("data")).optString("nowpk")
                val total_count = JSONObject(json.optString("data")).optString("total_count")
                val total_count_n = JSONObject(json.optString("data")).optString("total_count_n")
                val type_json = JSONObject(JSONObject(json.optString("data")).optString("item"))
                val keys = type_json.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val count_data = JSONObject(type_json.optString(key))
                    val item = ItemInvitationSetType().apply {
                        priority = count_data.optInt("sort_id")
                        caption = count_data.optString("invitation_id")
                        subtitle = count_data.optString("title")
                        body = count_data.optString("pic_link")
                        extra = count_data.optString("def_link")
                        slot = count_data.optInt("is_shared")
                        tag = count_data.optString("update_ymd")
                        note = count_data.optString("tag_title")
                    }
                    items.add(item)
                }
                // The set comparator is built with the same flag value as the type comparator.
                Collections.sort(items, InvitationSetTypeComparator(Flags.FlagValues.firstFlag))
                result.putString("dataStatus", "ok")
                result.putString("lpk", lpk)
                result.putString("npk", npk)
                result.putString("nowpk", nowpk)
                result.putString("total_count", total_count)
                result.putString("total_count_n", total_count_n)
            }
            // This key differs from the one in fetchInvitationTypes. With threshold 1, this single
            // call is what fires the callback.
            tracker.complete("invitation_set_type_list_get_data", true)
        }
    }

    /**
     * Hands whatever status the model reports straight to setBadgeVisible, with no change on the
     * way.
     */
    fun observeLoading() {

        (model as InvitationData).getReplyStatus() { status ->
            (view as ViewMyInvitationTypeActivity).setBadgeVisible(status)
        }
    }
}
