/*
 * Runs the screen opened from a shared link. onCreate refreshes the view, loads topic details when
 * the view supplies a positive topic id, and parses the share link. The link is converted by
 * ServerApi.encodeUrlScheme, and its query is then scanned for an aidck value, which is saved to
 * preferences, and a title, which is shown as the header. The remaining methods pass requests
 * straight to service, task and amount sources, creating a new source object on each call.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.net.URL
import java.net.URLDecoder
import tw.com.lanrizo.itemcount.IdAmountFetcher
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.ServiceRepository
import tw.com.lanrizo.itemcount.TaskData
import tw.com.lanrizo.itemcount.TopicDetailSource
import tw.com.lanrizo.model.ItemServiceDetail
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewReportCallback
import tw.com.lanrizo.view.ViewUrlOpenActivity

class UrlOpenPresenter(value: BaseView) : MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract
    private var pendingUrl = ""

    init {
        view = value
        model = TopicDetailSource()
    }

    override fun onCreate(bundle: Bundle?) {
        (view as ViewReportCallback).refreshView()
        loadTopicDetail()
        parseShareLink()
    }

    fun parseShareLink() {
        val shareLink = (view as ViewUrlOpenActivity).getShareLink()
        // An empty link skips parsing entirely, so the header title is never set.
        if (shareLink != "") {
            ServerApi.encodeUrlScheme(shareLink) {
                // An empty converted URL also leaves the header untouched.
                if (it != "") {
                    // The query is split before each key and value is decoded, so an encoded
                    // & or = stays inside its value.
                    val query = URL(it).query ?: ""
                    // For example, the query aidck=a1&topic_title=Hi%20there gives aidck "a1" and
                    // title "Hi there".
                    val values = query.split("&")
                    var aidck = ""
                    var title = ""
                    values.forEach {
                        val entry = it.split("=").map { part -> URLDecoder.decode(part, "UTF-8") }
                        // Pieces that do not split into exactly two parts are skipped, such as a
                        // bare "x" or "a=b=c".
                        if (entry.size == 2) {
                            if (entry[0] == "aidck") {
                                aidck = entry[1]
                            }
                            // Both title keys write the same variable, so whichever appears later
                            // in the query wins. With neither key, an empty title is shown.
                            if(entry[0]=="topic_title"){
                                title =entry[1]
                            }
                            if(entry[0]=="notice_title"){
                                title =entry[1]
                            }
                        }
                    }
                    // Without an aidck in the link, any previously saved value stays as it is.
                    if (aidck != "") {
                        PreferenceStore.saveSetting("agents_info", "aidck", aidck)
                    }
                    (view as ViewUrlOpenActivity).showHeaderTitle(title)
                }
            }
        }
    }

    fun loadTopicDetail() {
        val topic_id = (view as ViewUrlOpenActivity).getTopicId()
        // A zero or negative id skips the fetch, so showStudioMore is not called.
        if (topic_id > 0) {
            (model as TopicDetailSource).fetchItemDetail(topic_id) {
                (view as ViewUrlOpenActivity).showStudioMore(it)
            }
        }
    }

    fun loadServiceInfo(target_id: String, target_s_id: String, f_result: (ItemServiceDetail) -> Unit) {
        ServiceRepository().fetchServiceInfo(target_id, target_s_id) { f_result(it) }
    }

    fun completeTask() {
        // The completion callback is empty, so the result is ignored.
        TaskData().setTaskCompleted("14") {

        }
    }

    fun addAmount(group_type: String, title: String, amount: String, f_result: (Boolean) -> Unit) {
        // The Boolean result from the amount source is passed to the caller as is.
        IdAmountFetcher().addIdAmount(group_type, title, amount) { f_result(it) }
    }

    override fun onPause() {

    }
    override fun onDestroy() {
    }
}
