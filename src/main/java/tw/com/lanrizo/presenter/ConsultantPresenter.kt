/*
 * Drives a consultant screen: on creation it refreshes the view, reads a consultant id from a
 * stored JSON setting and asks StudioDetailLoader for that consultant's detail, which the private
 * extension below maps into a ScreenState for ViewConsultantActivity. loadTargetInfo is a separate
 * path that fetches one chat target through MsgListModelImpl and hands the caller an ItemMsgList.
 * The view passed in must be both a ViewAdapter and a ViewConsultantActivity, or the casts in
 * onCreate throw.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.itemcount.MsgListModelImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.StudioDetailLoader
import tw.com.lanrizo.model.ItemMsgList
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewAdapter
import tw.com.lanrizo.view.ViewConsultantActivity

open class ConsultantPresenter(value: BaseView) : MainTabPresenter {
    open lateinit var view: BaseView
    open lateinit var model: ProfileListContract

    init {
        view = value
        model = StudioDetailLoader()
    }

    override fun onCreate(bundle: Bundle?) {
        (view as ViewAdapter).refreshView()
        // Both JSONObject constructors throw JSONException when the stored setting or its
        // consultant_list entry is not JSON object text, and optString yields "" for a missing
        // consultant_list, which also fails to parse.
        val jObj = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
        val jObj2 = JSONObject(jObj.optString("consultant_list"))
        // Stays "" when consultant_list has no keys, and that empty id is then passed to
        // loadDetail.
        var consultantID = ""
        val itr = jObj2.keys()
        // the last entry of the list wins
        while (itr.hasNext()) {
            val key = itr.next() as String
            consultantID = jObj2.optString(key)
        }

        (model as StudioDetailLoader)
                .loadDetail(consultantID) { (view as ViewConsultantActivity).bindConsultant(it) }
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    fun loadTargetInfo(target_id: String, f: (ItemMsgList) -> Unit) {
        MsgListModelImpl().fetchTargetInfo(
                target_id){ it2 ->
                    if(it2.optString("data") != "") {
                        val jObj = JSONObject(it2.optString("data"))

                        val ci = ItemMsgList()
                        // optInt yields 0 and optString yields "" for absent fields, so a partial
                        // record still builds a full ItemMsgList.
                        ci.setSortId(jObj.optInt("sort_id"))
                        ci.setTargetMId(jObj.optString("target_m_id"))
                        ci.setTargetPicLink(jObj.optString("target_pic_link"))
                        ci.setTargetName(jObj.optString("target_name"))
                        ci.setTargetRole(jObj.optString("target_role"))
                        ci.setTargetBusinessType(jObj.optString("target_business_type"))
                        ci.setTargetOnline(jObj.optString("target_online"))
                        ci.setLastDescri(jObj.optString("last_descri"))
                        ci.setLastDescriTime(jObj.optString("last_descri_time"))
                        ci.setNoReadCount(jObj.optInt("no_read_count"))
                        ci.setTargetNotice(jObj.optInt("target_notice"))

                        f(ci)
                    }
        };
    }
}

/**
 * The consultant's card from the studio detail StudioDetailLoader gives: the screen reads it as a
 * ScreenState (alias the name, coverUrl the picture, userCount the asks).
 */
private fun ViewConsultantActivity.bindConsultant(info: tw.com.lanrizo.model.StudioInfo) =
    bindConsultant(tw.com.lanrizo.model.ScreenState().apply {
        setMId(info.mId)
        setName(info.name)
        setPicLink(info.picLink)
        setAskCount(info.askCount)
        setDescription(info.descri)
    })
