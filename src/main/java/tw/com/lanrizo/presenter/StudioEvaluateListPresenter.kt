/*
 * Loads a paged list of studio evaluations for one target and hands the parsed rows to the view.
 * onCreate refreshes the view, restores targetId from the saved bundle, then calls loadList, which
 * asks StudioItemsApi for the page chosen by targetId, nextPk and tag. Each response updates the
 * paging cursors, counts and per-tag totals kept in this presenter's fields, builds
 * ItemStudioEvaluateList rows with ordered photos, orders the rows and passes them to the view.
 * The view is cast to both ViewStudioEvaluateList and ViewStudioEvaluateListActivity, so it must
 * be both types.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.EvaluatePhoto
import tw.com.lanrizo.model.ItemStudioEvaluateList
import tw.com.lanrizo.model.Record2 as ListItem
import tw.com.lanrizo.itemcount.StudioItemsApi
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.sort.StudioEvaluateListComparator
import tw.com.lanrizo.sort.StudioEvaluatePicComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewStudioEvaluateList
import tw.com.lanrizo.view.ViewStudioEvaluateListActivity

/**
 * The constructor's view is stored in init, and model is set to a StudioItemsApi, which is the
 * type loadList casts it to.
 */
open class StudioEvaluateListPresenter(value: BaseView) : MainTabPresenter {

    open lateinit var view: BaseView
    open lateinit var model: ProfileListContract
    var prevPk:String=""
    var nowPk: String=""
    /**
     * Starts as "first" for the initial request; each data response replaces it with npk, and a
     * dataBottom response clears it.
     */
    var nextPk: String="first"
    var totalCount: String="0"
    var totalCountN: String="0"
    var allTotalCount: String="0"
    var allTotalCountN: String="0"
    /**
     * Read-only alias for allTotalCountN.
     */
    val all_total_count_n get() = allTotalCountN
    /**
     * Chooses the category sent with each request; "all" is also the tag_data key whose totals are
     * copied into the allTotalCount fields.
     */
    internal var tag = "all"
    /**
     * Maps each tag key from tag_data to its title, total_count and total_count_n; later responses
     * overwrite entries but never remove keys.
     */
    internal var tagData = HashMap<String, HashMap<String, String>>()
    var targetId: String = ""
        private set

    init {
        view = value
        model = StudioItemsApi()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (view as ViewStudioEvaluateList).refreshView()
        if (savedInstanceState != null && savedInstanceState.containsKey("target_id")) {
            // Read only when the bundle holds the key; otherwise targetId keeps its current value.
            targetId = savedInstanceState.getString("target_id")!!
        }
        // Passes a no-op callback, so nothing runs after the first page is handled.
        loadList {}
    }

    /**
     * 依目前的 targetId、nextPk 與 tag 取得評價列表，處理完回應後呼叫 [f]。
     */
    open fun loadList(f:()->Unit) {
        (model as StudioItemsApi).fetchEvaluateItems(targetId,nextPk,tag) {
            // dataBottom is checked before notData; in both of those cases no rows are built, and
            // only notData shows the empty view.
            if (it.optBoolean("dataBottom")) {
                //到底了
                nextPk = ""
            } else if (it.optBoolean("notData")) {
                //空陣列
                (view as ViewStudioEvaluateListActivity).showEmptyView(ArrayList())
            } else {
                // Each field parses the "data" string into a new JSONObject; optString gives an
                // empty string for a missing key.
                prevPk = JSONObject(it.optString("data")).optString("lpk")
                nextPk = JSONObject(it.optString("data")).optString("npk")
                nowPk = JSONObject(it.optString("data")).optString("nowpk")
                totalCount = JSONObject(it.optString("data")).optString("total_count")
                totalCountN = JSONObject(it.optString("data")).optString("total_count_n")

                // 欄位可能是字串 "null"
                val tagDataString = JSONObject(it.optString("data")).optString("tag_data")
                // A JSON null read through optString comes back as the text "null", which is why
                // that text is compared.
                if(tagDataString != "null"){
                    var tagDataJson = JSONObject(tagDataString)
                    val tagDataJsonKeys = tagDataJson.keys()
                    while (tagDataJsonKeys.hasNext()) {
                        val tagKeyTemp = tagDataJsonKeys.next()
                        var tagDataTemp = HashMap<String, String>()
                        tagDataTemp["title"] = JSONObject(tagDataJson.optString(tagKeyTemp)).optString("title")
                        tagDataTemp["total_count"] = JSONObject(tagDataJson.optString(tagKeyTemp)).optString("total_count")
                        tagDataTemp["total_count_n"] = JSONObject(tagDataJson.optString(tagKeyTemp)).optString("total_count_n")
                        tagData[tagKeyTemp] = tagDataTemp
                        // For example, tag_data {"all":{"total_count":"12","total_count_n":"12"}}
                        // sets allTotalCount to "12" as well as filling tagData["all"].
                        if(tagKeyTemp=="all"){
                            allTotalCount = JSONObject(tagDataJson.optString(tagKeyTemp)).optString("total_count")
                            allTotalCountN = JSONObject(tagDataJson.optString(tagKeyTemp)).optString("total_count_n")
                        }
                    }
                }

                // optInt gives 0 when has_evaluate_add is missing; the value is passed to
                // showEvaluateList.
                var hasEvaluateAdd = JSONObject(it.optString("data")).optInt("has_evaluate_add")

                val itemString = JSONObject(it.optString("data")).optString("item")
                var items = ArrayList<ListItem>()

                // When item is null, an empty list is still sent to showEvaluateList.
                if (itemString != "null") {
                    var itemTemp = JSONObject(itemString)
                    val jsonKeys = itemTemp.keys()


                    while (jsonKeys.hasNext()) {
                        val keys = jsonKeys.next()
                        val studioEvaluateList = ItemStudioEvaluateList()
                        val items_item = JSONObject(itemTemp.optString(keys))
                        studioEvaluateList.sortId = items_item.optInt("sort_id")
                        studioEvaluateList.targetId = this.targetId
                        studioEvaluateList.rId = items_item.optString("r_id")
                        studioEvaluateList.title = items_item.optString("title")
                        studioEvaluateList.userPicLink = items_item.optString("user_pic_link")
                        studioEvaluateList.userName = items_item.optString("user_name")
                        // optDouble gives NaN when star is missing, and that NaN is kept after the
                        // Float conversion.
                        studioEvaluateList.star = items_item.optDouble("star").toFloat()
                        studioEvaluateList.descri = items_item.optString("descri")
                        studioEvaluateList.descriShow = items_item.optString("descri_show")
                        studioEvaluateList.isFromFacebook = items_item.optString("is_from_facebook")
                        studioEvaluateList.timeShow = items_item.optString("time_show")
                        studioEvaluateList.time = items_item.optString("time")
                        // The star counts come from star_count_item in the response as a whole, so
                        // every row gets the same five values; toInt throws NumberFormatException
                        // when a count is not an integer string.
                        studioEvaluateList.star1Count = JSONObject(JSONObject(it.optString("data")).optString("star_count_item")).optString("1").toInt()
                        studioEvaluateList.star2Count = JSONObject(JSONObject(it.optString("data")).optString("star_count_item")).optString("2").toInt()
                        studioEvaluateList.star3Count = JSONObject(JSONObject(it.optString("data")).optString("star_count_item")).optString("3").toInt()
                        studioEvaluateList.star4Count = JSONObject(JSONObject(it.optString("data")).optString("star_count_item")).optString("4").toInt()
                        studioEvaluateList.star5Count = JSONObject(JSONObject(it.optString("data")).optString("star_count_item")).optString("5").toInt()


                        // Photos are gathered in the JSON key order and then reordered by
                        // StudioEvaluatePicComparator built with Flags.FlagValues.firstFlag.
                        var picList = mutableListOf<EvaluatePhoto>()
                        if(!items_item.optString("pic_list").equals("null")){
                            val picList_picLink = JSONObject(items_item.optString("pic_list"))
                            val jsonKeys2 = picList_picLink.keys()
                            while (jsonKeys2.hasNext()) {
                                val keys2 = jsonKeys2.next()
                                val picListItem = JSONObject(picList_picLink.optString(keys2))
                                var evaluatePhoto = EvaluatePhoto()
                                evaluatePhoto.sortId = picListItem.optInt("sort_id")
                                evaluatePhoto.picLink=picListItem.optString("pic_link")
                                evaluatePhoto.picWidth=picListItem.optInt("pic_width")
                                evaluatePhoto.picHeight=picListItem.optInt("pic_height")
                                picList.add(evaluatePhoto)
                            }
                            Collections.sort(picList, StudioEvaluatePicComparator(Flags.FlagValues.firstFlag))
                        }
                        // A row whose pic_list is null gets an empty photo list.
                        studioEvaluateList.photos = picList
                        items.add(studioEvaluateList)

                    }
                    // Rows are reordered by StudioEvaluateListComparator built with the same flag
                    // before they reach the view.
                    Collections.sort(items, StudioEvaluateListComparator(Flags.FlagValues.firstFlag))
                }

                (view as ViewStudioEvaluateListActivity).showEvaluateList(items,hasEvaluateAdd)
            }
            // Runs at the end of every branch, after the cursors and counts are updated, so a
            // caller can rely on the new nextPk.
            f()
         }
    }

    /**
     * onPause and onDestroy do nothing, so a pending fetch callback can still reach the view
     * afterwards.
     */
    override fun onPause() {

    }

    override fun onDestroy() {

    }

}
