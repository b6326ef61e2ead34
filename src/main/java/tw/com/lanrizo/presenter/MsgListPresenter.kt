/*
 * Drives the message list screen: on create or resume it checks login through ActivityGate and,
 * once logged in, asks the model for a page of conversations keyed by pageKey. Each reply either
 * marks the bottom, marks no data, or carries paging keys and an item map that becomes ItemMsgList
 * records, sorted and passed to the view. Every full reply overwrites the paging and count fields,
 * so the next fetch continues from the npk it gave. The view is cast to both ViewMsgList and
 * ViewMsgListActivity, so it must be both.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import java.util.Collections
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.ItemMsgList
import tw.com.lanrizo.itemcount.MessageService
import tw.com.lanrizo.model.ModelMsgListImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.sort.MsgListComparator
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMsgList
import tw.com.lanrizo.view.ViewMsgListActivity

class MsgListPresenter(value: BaseView) : MainTabPresenter
{
    lateinit var view: BaseView;
    lateinit var model: ProfileListContract;
    // Set only after a logged-in load; while false, each onResume repeats the login check, and
    // once true loadMessages does nothing more.
    private var started = false;

    var lastPageKey: String = "";
    var nowPageKey: String = "";
    @JvmField
    var pageKey: String = "first";
    fun setPageKey(v: String) { pageKey = v }
    var totalCount: String = "0";
    var totalCountN: String = "0";

    init
    {
        this.view = value;
        this.model = ModelMsgListImpl();
    }

    override fun onCreate(bundle: Bundle?)
    {
        (this.view as ViewMsgList).refreshView();
        loadMessages();
    }

    fun loadMessages() {
        if (!started) {
            if (!ActivityGate.isLoggedIn()) {
                (this.view as ViewMsgListActivity).showNotLoggedIn();
            } else {
                (this.view as ViewMsgListActivity).showLoggedIn();
                started = true;
                fetchMessages {};
            }
        }
    }

    // Loads the next page of conversations starting at pageKey, then calls f
    fun fetchMessages(f: () -> Unit) {
        (this.model as ModelMsgListImpl).getNextItem(
            this.pageKey
        ) {
            // dataBottom is checked before notData; in both cases the paging fields keep their old
            // values.
            if(it.optBoolean("dataBottom")==true){
                (this.view as ViewMsgListActivity).addBottomFooter();
            }else if(it.optBoolean("notData")==true){
                (this.view as ViewMsgListActivity).showEmptyState(ArrayList<Record2>());
            }else{
                this.lastPageKey = JSONObject(it.optString("data")).optString("lpk");
                this.pageKey = JSONObject(it.optString("data")).optString("npk");
                this.nowPageKey = JSONObject(it.optString("data")).optString("nowpk");
                this.totalCount = JSONObject(it.optString("data")).optString("total_count");
                this.totalCountN = JSONObject(it.optString("data")).optString("total_count_n");
                val itemJSON = JSONObject(JSONObject(it.optString("data")).optString("item"));
                val msgList = ArrayList<Record2>();
                if(!itemJSON.equals("null")){
                    // Each key of the item object gives one record; the key names are not kept,
                    // and list order comes only from the sort below.
                    itemJSON.keys().forEach {
                        val targetInfo = ItemMsgList();
                        val msgJSON = JSONObject(itemJSON.optString(it));
                        targetInfo.setSortId(msgJSON.optInt("sort_id"));
                        targetInfo.setTargetMId(msgJSON.optString("target_m_id"));
                        targetInfo.setTargetPicLink(msgJSON.optString("target_pic_link"));
                        targetInfo.setTargetName(msgJSON.optString("target_name"));
                        targetInfo.setTargetRole(msgJSON.optString("target_role"));
                        targetInfo.setTargetBusinessType(msgJSON.optString("target_business_type"));
                        targetInfo.setTargetOnline(msgJSON.optString("target_online"));
                        targetInfo.setLastDescri(msgJSON.optString("last_descri"));
                        targetInfo.setLastDescriTime(msgJSON.optString("last_descri_time"));
                        targetInfo.setNoReadCount(msgJSON.optInt("no_read_count"));
                        targetInfo.setTargetNotice(msgJSON.optInt("target_notice"));
                        msgList.add(targetInfo);
                    };
                    // The comparator is built from firstFlag, so that flag decides the order the
                    // view receives.
                    Collections.sort(msgList, MsgListComparator(Flags.FlagValues.firstFlag));
                }
                (this.view as ViewMsgListActivity).showItems(msgList);
            }
            // Runs after every outcome, including the bottom and empty cases.
            f()
        }
    }

    // The chat socket's name: a chat of the list changed
    fun refreshTarget(target_id: String) = onTargetSelected(target_id)

    // Refreshes the view, then fetches with the current pageKey, which after an earlier full reply
    // is that reply's npk rather than "first".
    fun onTargetSelected(target_id: String) {
        (this.view as ViewMsgListActivity).refreshData();
        fetchMessages {}
    }

    override fun onDestroy()
    {
    }

    // Because of the started guard, this only retries the login check until a logged-in load has
    // happened.
    override fun onResume() {
        loadMessages()
    }
}
