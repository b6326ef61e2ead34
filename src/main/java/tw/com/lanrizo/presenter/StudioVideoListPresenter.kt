/*
 * Pages through a studio's video list. onCreate takes the studio id from the Bundle, requests the
 * first page with loadList, and separately requests the studio's basic info for the header. Each
 * loadList reply updates the paging state held in the fields, turns the item object into sorted
 * ItemStudioVideoList records and appends them, so repeated calls build up the list. sortMode
 * carries the page key between calls: it starts at "first" and is replaced by each reply's npk.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.itemcount.BasicInfoLoader
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.StudioVideoItemsApi
import tw.com.lanrizo.model.ItemStudioVideoList
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.sort.StudioVideoListComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMapCallback
import tw.com.lanrizo.view.ViewStudioVideoListActivity

open class StudioVideoListPresenter(value : BaseView):
    MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract
    var targetId = ""
        private set
    /**
     * Previous-page and current-page keys copied from the latest reply's lpk and nowpk; loadList
     * only writes them.
     */
    var lastKey=""
    var nowKey=""
    //page key sent with the next request, "" after the last page
    var sortMode="first"
    /**
     * Despite its name, this only sets the page key that the next loadList call sends.
     */
    fun setNextKey(v: String) { sortMode = v }
    /**
     * Total counts from the latest page, kept as the strings the server sent; both stay "0" until
     * a page with data arrives.
     */
    var totalCount="0"
    var totalCountN="0"

    init {
        view = value
        model = StudioVideoItemsApi()
    }

    override fun onCreate(b: Bundle?) {
        (view as ViewMapCallback).refreshView()
        if (b != null && b.containsKey("target_id")) targetId = b.getString("target_id")!!
        loadList {  }
        BasicInfoLoader().loadBasicInfo(targetId,"works_list"){ ej->
            (view as ViewStudioVideoListActivity).bindStudio(ej)
        }
    }

    open fun loadList(f: () -> Unit){
        (model as StudioVideoItemsApi).loadVideoItems(targetId,sortMode) {
            // dataBottom means there is no further page, so the key is cleared and nothing is
            // passed to the view.
            if (it.optBoolean("dataBottom")) {
                sortMode=""
            } else {
                if (it.optBoolean("notData")) {
                    // An empty reply goes to showVideos with an empty list rather than to
                    // appendVideos.
                    val dict = ArrayList<Record2>()
                    (view as ViewStudioVideoListActivity).showVideos(dict)
                } else {
                    // Each field re-parses the data string; if data is not valid JSON, the
                    // JSONObject constructor throws before any key is updated.
                    lastKey = JSONObject(it.optString("data")).optString("lpk")
                    sortMode = JSONObject(it.optString("data")).optString("npk")
                    nowKey = JSONObject(it.optString("data")).optString("nowpk")
                    totalCount = JSONObject(it.optString("data")).optString("total_count")
                    totalCountN = JSONObject(it.optString("data")).optString("total_count_n")
                    val data = JSONObject(JSONObject(it.optString("data")).optString("item"))
                    val dict = ArrayList<Record2>()
                    if (!data.equals("null")) {
                        for (k in data.keys()) {
                            val item = ItemStudioVideoList()
                            val attr = JSONObject(data.optString(k))
                            item.code = attr.optInt("sort_id")
                            item.name = targetId
                            item.title = attr.optString("v_id")
                            item.subtitle = attr.optString("title")
                            item.summary = attr.optString("descri")
                            item.comment = attr.optString("descri_show")
                            item.link = attr.optString("pic_link")
                            item.payload = attr.optString("link")
                            item.image = attr.optString("iframe_link")
                            dict.add(item)
                        }
                        Collections.sort(dict,  StudioVideoListComparator(Flags.FlagValues.firstFlag))
                    }
                    (view as ViewStudioVideoListActivity).appendVideos(dict)
                }
            }
            // f runs after every reply in each branch, but not if the parsing above throws.
            f()
        }
    }

    override fun onPause() { }

    override fun onDestroy() { }
}
