/*
 * Presenter for the invitation-sharing screen: it builds its own ModelMyInvitationShareImpl,
 * passes the page token held by the view to the model, and turns each JSON reply into sorted list
 * items that it pushes back into the view. Both fetch methods send the same request and parse the
 * same way. They differ only in whether the view replaces its list or appends to it. Paging state
 * (page token, pending index and token, counts) lives in the view and is rewritten by every reply
 * that carries data, so the next fetch picks up where the last one ended.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.Slot2 as ListItem
import tw.com.lanrizo.model.PlaybackConfig as MyInvitationShareItem
import tw.com.lanrizo.itemcount.InvitationStatusRequest
import tw.com.lanrizo.model.ModelMyInvitationShareImpl
import tw.com.lanrizo.model.MyInvitationShareModel
import tw.com.lanrizo.sort.InvitationShareComparator
import tw.com.lanrizo.view.ViewMyInvitationShare as ViewMyActivity
import tw.com.lanrizo.view.ViewMyInvitationShare
import tw.com.lanrizo.view.ViewMyInvitationShareActivity
import java.util.Collections

/**
 * 公開邀請卡代理對象
 */
class PresenterMyInvitationShareImpl(value: ViewMyActivity) : MainTabPresenter {


    private var cachedTitle: String = ""


    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onCreate(bundle: Bundle?) {
        // Creating the presenter does not load data; the first view refresh happens here.
        view.refreshView()
    }

    /** 載入第一頁並取代列表內容 */
    fun fetchInvitationList(f: () -> Unit) {
        (model as ModelMyInvitationShareImpl).fetchShareList(Bundle(), (view as ViewMyInvitationShareActivity).getPageToken()) {
            // The branches are checked in order, so a reply that sets both dataBottom and notData
            // takes the end-of-list path.
            when {
                // End of list: the page token is cleared and nothing is added. The caller's
                // callback still runs, as it does at the end of every branch.
                it.optBoolean("dataBottom") -> {

                    (view as ViewMyInvitationShareActivity).setPageToken("")
                    (view as ViewMyInvitationShareActivity).updateLastItemSelection()
                    f()
                }
                it.optBoolean("notData") -> {
                    (view as ViewMyInvitationShareActivity).showEmptyList()
                    f()
                }


                else -> {
                    // The data field is read as a JSON string and parsed once per use. If it is
                    // missing or malformed, the JSONObject constructor throws and f is not called.
                    val classificationsJSONArray = JSONObject(it.optString("data")).optString("item")
                    (view as ViewMyInvitationShareActivity).setPendingIndex(JSONObject(it.optString("data")).optString("lpk"))
                    (view as ViewMyInvitationShareActivity).setPageToken(JSONObject(it.optString("data")).optString("npk"))
                    (view as ViewMyInvitationShareActivity).setPendingToken(JSONObject(it.optString("data")).optString("nowpk"))
                    (view as ViewMyInvitationShareActivity).setTotalShareCount(JSONObject(it.optString("data")).optString("total_count"))
                    (view as ViewMyInvitationShareActivity).setShareCount(JSONObject(it.optString("data")).optString("total_count_n"))
                    // The item object is keyed by entries. Each value is itself a JSON string that
                    // gets parsed into one item.
                    val classificationsItem = JSONObject(classificationsJSONArray)
                    val classifications = ArrayList<ListItem>()
                    if (!classificationsItem.equals("null")) {
                        for (key in classificationsItem.keys()) {
                            val foodJSONObj = JSONObject(classificationsItem.optString(key))
                            val element = MyInvitationShareItem()
                            element.sortId = foodJSONObj.optInt("sort_id")
                            element.invitationId = foodJSONObj.optString("invitation_id")
                            element.weddingYmd = foodJSONObj.optString("wedding_ymd")
                            element.picLink = foodJSONObj.optString("pic_link")
                            element.replyCount = foodJSONObj.optInt("reply_count")
                            // Only the integer 1 counts as a new reply. A missing field reads as
                            // 0, so it gives false.
                            element.isNewReply = foodJSONObj.optInt("is_new_reply") == 1
                            classifications.add(element)
                        }
                        // The displayed order comes from this comparator and
                        // Flags.FlagValues.firstFlag, not from the key order of the reply.
                        Collections.sort(classifications, InvitationShareComparator(Flags.FlagValues.firstFlag));
                    }
                    (view as ViewMyInvitationShareActivity).showItems(classifications)
                    f()
                }
            }

        }
    }

/** 載入下一頁並附加到列表 */
fun fetchMoreInvitationList(f: () -> Unit) {
    (model as ModelMyInvitationShareImpl).fetchShareList(Bundle(), (view as ViewMyInvitationShareActivity).getPageToken()) {

        // Same reply handling as fetchInvitationList, except that parsed items are appended
        // instead of replacing the list.
        when {
            it.optBoolean("dataBottom") -> {
                (view as ViewMyInvitationShareActivity).setPageToken("")
                (view as ViewMyInvitationShareActivity).updateLastItemSelection()
                f()

            }

            it.optBoolean("notData") -> {
                (view as ViewMyInvitationShareActivity).showEmptyList()
                f()
            }
            else -> {

                // The next page is requested with the npk token stored by the previous reply.
                // After a dataBottom reply that token is empty.
                val classificationsJSONArray = JSONObject(it.optString("data")).optString("item")

                (view as ViewMyInvitationShareActivity).setPendingIndex(JSONObject(it.optString("data")).optString("lpk"))

                (view as ViewMyInvitationShareActivity).setPageToken(JSONObject(it.optString("data")).optString("npk"))

                (view as ViewMyInvitationShareActivity).setPendingToken(JSONObject(it.optString("data")).optString("nowpk"))

                (view as ViewMyInvitationShareActivity).setTotalShareCount(JSONObject(it.optString("data")).optString("total_count"))
                (view as ViewMyInvitationShareActivity).setShareCount(JSONObject(it.optString("data")).optString("total_count_n"))


                val classificationsItem = JSONObject(classificationsJSONArray)
                val classifications = ArrayList<ListItem>()
                if (!classificationsItem.equals("null")) {
                    for (key in classificationsItem.keys()) {
                        val foodJSONObj = JSONObject(classificationsItem.optString(key))
                        val element = MyInvitationShareItem()
                        element.sortId = foodJSONObj.optInt("sort_id")
                        element.invitationId = foodJSONObj.optString("invitation_id")
                        element.weddingYmd = foodJSONObj.optString("wedding_ymd")
                        element.picLink = foodJSONObj.optString("pic_link")
                        element.replyCount = foodJSONObj.optInt("reply_count")
                        element.isNewReply = foodJSONObj.optInt("is_new_reply") == 1
                        classifications.add(element)
                    }
                    // Sorting covers only this page's items, so the appended list is ordered
                    // within each page, not across pages.
                    Collections.sort(classifications, InvitationShareComparator(Flags.FlagValues.firstFlag));
                }
                (view as ViewMyInvitationShareActivity).appendItems(classifications)
                f()
            }
        }

    }
}
   /**
    * Each call builds a new InvitationStatusRequest and passes its Boolean straight to f_result.
    */
   fun checkInvitationExists(invitation_id: String, f_result: (result: Boolean) -> Unit) {
        InvitationStatusRequest().checkInvitation(invitation_id) { result ->
            f_result(result)
        }
    }

    /**
     * The fetch methods cast this to ViewMyInvitationShareActivity. Any other ViewMyActivity
     * passed in makes those casts throw ClassCastException.
     */
    lateinit var view: ViewMyActivity

    lateinit var model: MyInvitationShareModel

    /**
     * Both lateinit fields are set here, so they are ready before any lifecycle or fetch call. The
     * model casts in the fetch methods hold because of this assignment.
     */
    init {
        view = value
        model = ModelMyInvitationShareImpl()
    }


}
