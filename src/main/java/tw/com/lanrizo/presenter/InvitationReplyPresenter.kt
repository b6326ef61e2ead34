/*
 * Fetches one invitation's replies and blessings through ModelMyInvitationReplyImpl and turns each
 * JSON response into a status Bundle plus a sorted item list for the view. Replies are requested
 * once for each of statuses 0, 1 and 2. A CompletionTracker counts the finished responses and
 * hands all three buckets to the caller together. Blessings follow the same pattern with a single
 * request. The invitation id is read from the view, so the view must be a
 * ViewMyInvitationReplyActivity, and onCreate also needs it to be a ViewMyInvitationReply.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.Choice
import tw.com.lanrizo.model.Slot2 as ItemPublicV2
import tw.com.lanrizo.model.ReplyConfig
import tw.com.lanrizo.model.Selector
import tw.com.lanrizo.model.ModelMyInvitationReplyImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.sort.InvitationBlessingComparator
import tw.com.lanrizo.sort.InvitationReplyComparator
import tw.com.lanrizo.util.CompletionTracker
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMyInvitationReply
import tw.com.lanrizo.view.ViewMyInvitationReplyActivity
import java.util.Collections

class InvitationReplyPresenter(view: BaseView) : MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract
    private var defaultStatus: String = ""

    init {
        this.view = view
        // The model is always this implementation, so the casts to ModelMyInvitationReplyImpl in
        // the load methods hold; assigning another ProfileListContract to this lateinit field
        // would make those casts throw ClassCastException.
        this.model = ModelMyInvitationReplyImpl()
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onCreate(bundle: Bundle?) {
        // Throws ClassCastException if the view given to the constructor does not implement
        // ViewMyInvitationReply.
        val refreshView: ViewMyInvitationReply = view as ViewMyInvitationReply
        refreshView.refreshView()
    }

    /**
     * Fills one Bundle and one item list per status; the caller gets all three only after the
     * tracker has seen three tasks marked done, so a request that never answers means the callback
     * never runs.
     */
    fun loadInvitationReplies(info: ReplyConfig, callback: (ArrayList<Bundle>, ArrayList<ArrayList<ItemPublicV2>>) -> Unit) {
        val dataStatusLists = arrayListOf(Bundle(), Bundle(), Bundle())
        val beans = arrayListOf(arrayListOf<Selector>(), arrayListOf<Selector>(), arrayListOf<Selector>())
        val tracker = CompletionTracker()
        tracker.setThreshold(3)
        tracker.setCallback {
            callback(dataStatusLists, beans as ArrayList<ArrayList<ItemPublicV2>>)
        }
        for (i in 0..2) {
            val json = Bundle()
            json.putString("invitation_id", (view as ViewMyInvitationReplyActivity).getInvitationId())
            json.putString("status", i.toString())
            // Only the status equal to info.getLevel() uses the caller's paging order, and the
            // others restart at "first"; for example, with getLevel() == 1, status 1 sends
            // getOrder() while statuses 0 and 2 send "first".
            val order = if (info.getLevel() == i) info.getOrder() else "first"
            (model as ModelMyInvitationReplyImpl).getInvitationReplyList(json, order) { dataInfo: JSONObject, index: Int ->
                if (dataInfo.optBoolean("dataBottom")) {    // data end
                    // At the end of the data only dataStatus is written, so this status keeps no
                    // paging keys or counts and its item list stays the empty one created above.
                    dataStatusLists[index].putString("dataStatus", "dataBottom")
                } else if (dataInfo.optBoolean("notData")) {    //no data
                    // notData also writes both counts as "0", so the totals for this status read
                    // zero rather than being absent.
                    dataStatusLists[index].putString("dataStatus", "notData")
                    dataStatusLists[index].putString("total_count", "0")
                    dataStatusLists[index].putString("total_count_n", "0")
                } else {
                    // Paging keys and counts are read as strings from the nested data object, and
                    // optString gives an empty string for a missing key; a data value that is not
                    // valid JSON makes the JSONObject constructor throw JSONException before the
                    // task is marked done.
                    val lpk = JSONObject(dataInfo.optString("data")).optString("lpk")
                    val npk = JSONObject(dataInfo.optString("data")).optString("npk")
                    val nowpk = JSONObject(dataInfo.optString("data")).optString("nowpk")
                    val total_count = JSONObject(dataInfo.optString("data")).optString("total_count")
                    val total_count_n = JSONObject(dataInfo.optString("data")).optString("total_count_n")
                    val address_title = JSONObject(dataInfo.optString("data")).optString("address_title")
                    val address_title_count = JSONObject(dataInfo.optString("data")).optString("address_title_count")
                    val address_title_format = JSONObject(dataInfo.optString("data")).optString("address_title_format")
                    val itemInfo = JSONObject(JSONObject(dataInfo.optString("data")).optString("item"))
                    val beanList = ArrayList<Selector>()
                    // JSONObject key order is not guaranteed, so the list is sorted afterwards;
                    // each item value is itself a JSON string that is parsed into a Selector field
                    // by field.
                    for (key in itemInfo.keys()) {
                        val detail = JSONObject(itemInfo.optString(key))
                        val bean = Selector()
                        bean.setId(detail.optInt("sort_id"))
                        bean.setHint(detail.optString("invitation_id"))
                        bean.setFooter(detail.optString("invitation_reply_id"))
                        bean.setTooltip(detail.optString("name"))
                        bean.setOrder(detail.optInt("adult_count"))
                        bean.setWeight(detail.optInt("children_count"))
                        bean.setDepth(detail.optInt("vegan_count"))
                        // optInt returns 0 when c_time_ymd is missing or not numeric, so such
                        // entries carry index 0 into the sort.
                        bean.setIndex(detail.optInt("c_time_ymd"))
                        bean.setSubtitle(detail.optString("address_title"))
                        bean.setCaption(detail.optString("address"))
                        beanList.add(bean)
                    }
                    Collections.sort(beanList, InvitationReplyComparator(Flags.FlagValues.firstFlag))   //排序order
                    // The slot is chosen by the index the model passes back with the response, not
                    // by the loop variable i.
                    beans[index] = beanList
                    dataStatusLists[index].putString("dataStatus", "ok")
                    dataStatusLists[index].putString("lpk", lpk)
                    dataStatusLists[index].putString("npk", npk)
                    dataStatusLists[index].putString("nowpk", nowpk)
                    dataStatusLists[index].putString("total_count", total_count)
                    dataStatusLists[index].putString("total_count_n", total_count_n)
                    dataStatusLists[index].putString("address_title", address_title)
                    dataStatusLists[index].putString("address_title_count", address_title_count)
                    dataStatusLists[index].putString("address_title_format", address_title_format)
                }
                // This runs for every outcome, including dataBottom and notData, so each response
                // counts toward the threshold of three; the index in the key keeps the three tasks
                // distinct.
                tracker.setTaskDone("invitation_reply_list_get_data_${index}", true)
            }
        }
    }

    /**
     * Works like loadInvitationReplies but makes one request with a threshold of 1 and always uses
     * info.getOrder() as the paging order.
     */
    fun loadInvitationBlessings(info: ReplyConfig, callback: (Bundle, ArrayList<ItemPublicV2>) -> Unit) {
        val dataStatusList = Bundle()
        val beans = ArrayList<Choice>()
        val tracker = CompletionTracker()
        tracker.setThreshold(1)
        tracker.setCallback {
            callback(dataStatusList, beans as ArrayList<ItemPublicV2>)
        }
        val json = Bundle()
        json.putString("invitation_id", (view as ViewMyInvitationReplyActivity).getInvitationId())
        (model as ModelMyInvitationReplyImpl).getInvitationBlessingList(json, info.getOrder()) { dataInfo: JSONObject ->
            if (dataInfo.optBoolean("dataBottom")) {    // data end
                dataStatusList.putString("dataStatus", "dataBottom")
            } else if (dataInfo.optBoolean("notData")) {    //no data
                // Unlike the reply lists, notData writes no counts here, so total_count stays
                // absent from the Bundle.
                dataStatusList.putString("dataStatus", "notData")
            } else {
                val lpk = JSONObject(dataInfo.optString("data")).optString("lpk")
                val npk = JSONObject(dataInfo.optString("data")).optString("npk")
                val nowpk = JSONObject(dataInfo.optString("data")).optString("nowpk")
                val total_count = JSONObject(dataInfo.optString("data")).optString("total_count")
                val total_count_n = JSONObject(dataInfo.optString("data")).optString("total_count_n")
                val itemInfo = JSONObject(JSONObject(dataInfo.optString("data")).optString("item"))
                // Items are appended straight into the beans list that the tracker callback hands
                // over, and that list is then sorted in place.
                for (key in itemInfo.keys()) {
                    val detail = JSONObject(itemInfo.optString(key))
                    val bean = Choice()
                    bean.setId(detail.optInt("sort_id"))
                    bean.setTooltip(detail.optString("invitation_id"))
                    bean.setHint(detail.optString("invitation_reply_id"))
                    bean.setFooter(detail.optString("name"))
                    bean.setSubtitle(detail.optString("blessing"))
                    bean.setOrder(detail.optInt("c_time_ymd"))
                    beans.add(bean)
                }
                Collections.sort(beans, InvitationBlessingComparator(Flags.FlagValues.firstFlag))
                dataStatusList.putString("dataStatus", "ok")
                dataStatusList.putString("lpk", lpk)
                dataStatusList.putString("npk", npk)
                dataStatusList.putString("nowpk", nowpk)
                dataStatusList.putString("total_count", total_count)
                dataStatusList.putString("total_count_n", total_count_n)
            }
            // Marking the single task done, whatever the outcome, is what triggers the callback
            // with the filled Bundle and list.
            tracker.setTaskDone("invitation_blessing_list_get_data", true)
        }
    }

    /**
     * Creates a fresh model instance instead of using the field and passes the model's success
     * flag to f_result unchanged.
     */
    fun cancelInvitationReply(invitation_reply_id: String, f_result: (Boolean) -> Unit) {
        val model = ModelMyInvitationReplyImpl()
        model.cancelInvitationReply(invitation_reply_id) { isSuccess: Boolean ->
            f_result(isSuccess)
        }
    }

    /**
     * Same pattern as cancelInvitationReply, calling the model's confirmInvitationReply and
     * relaying its Boolean result.
     */
    fun confirmInvitationReply(invitation_reply_id: String, f_result: (Boolean) -> Unit) {
        val model = ModelMyInvitationReplyImpl()
        model.confirmInvitationReply(invitation_reply_id) { isSuccess: Boolean ->
            f_result(isSuccess)
        }
    }

}
