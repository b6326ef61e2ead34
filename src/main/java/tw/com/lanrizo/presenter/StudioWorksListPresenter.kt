/*
 * Presents a studio's paged works list. onCreate reads the target id from the launch bundle,
 * starts the first page load and separately loads the studio's basic info. loadStudioWorks sends
 * targetId and the current nextPk to the model. Its callback turns the response into Grid records,
 * each holding its sorted Item pictures, then sorts the grids and appends them to the view.
 * lastPk, nowPk and nextPk are shared state rewritten by each response, so every call continues
 * from the key the previous response left.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.Grid
import tw.com.lanrizo.model.Item
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.itemcount.BasicInfoLoader
import tw.com.lanrizo.itemcount.StudioWorksItemsApi
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.sort.StudioWorksListComparator
import tw.com.lanrizo.sort.StudioWorksPicComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewStudioWorksList
import tw.com.lanrizo.view.ViewStudioWorksListActivity
import java.util.Collections

class StudioWorksListPresenter(value: BaseView) : MainTabPresenter {
    lateinit var view: BaseView

    /**
     * Both the constructor and loadStudioWorks expect a StudioWorksItemsApi here, because
     * loadStudioWorks casts to it. Assigning another ProfileListContract makes the next load throw
     * ClassCastException.
     */
    lateinit var model: ProfileListContract

    var lastPk: String = ""
    var nowPk: String = ""
    /**
     * Starts as "first", which is the page key sent on the first load. A response flagged
     * dataBottom sets it to empty.
     */
    var nextPk: String = "first"
    /**
     * Both totals are kept as the text the response gave and are never parsed to numbers.
     */
    var totalCount: String = "0"
    var totalCountN: String = "0"
    var targetId: String = ""

    init {
        view = value
        model = StudioWorksItemsApi()
    }

    /**
     * targetId must be read from the bundle before either request starts, since both requests send
     * it.
     */
    override fun onCreate(bundle: Bundle?) {
        (view as ViewStudioWorksList).refreshView()

        if (bundle != null) {
            if (bundle.containsKey("target_id"))
                // If the key is present but maps to null, the !! throws.
                targetId = bundle.getString("target_id")!!
        }

        // The first load needs no follow-up, so the callback is empty.
        loadStudioWorks {
        }

        val loader = BasicInfoLoader()
        // This request runs separately from the works load, and nothing here orders their
        // completion.
        loader.loadBasicInfo(targetId, "works_list") {
            (view as ViewStudioWorksListActivity).showStudioInfo(it)
        }
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    /**
     * 載入工作室作品列表
     */
    fun loadStudioWorks(f: () -> Unit) {
        (model as StudioWorksItemsApi).loadWorksItems(targetId, nextPk) {
            // dataBottom is checked first. When it is true, only nextPk is cleared and nothing is
            // appended to the view.
            val status = it.optBoolean("dataBottom")

            if (status) {
                nextPk = ""
            } else if (it.optBoolean("notData")) {
                val list1 = ArrayList<Record2>()
                (view as ViewStudioWorksListActivity).showWorks(list1)
            } else {
                // Each of these lines parses "data" again. It must hold JSON object text, since an
                // absent key gives "" and JSONObject("") throws JSONException.
                lastPk = JSONObject(it.optString("data")).optString("lpk")
                nextPk = JSONObject(it.optString("data")).optString("npk")
                nowPk = JSONObject(it.optString("data")).optString("nowpk")
                totalCount = JSONObject(it.optString("data")).optString("total_count")
                totalCountN = JSONObject(it.optString("data")).optString("total_count_n")

                val itemJSON = JSONObject(JSONObject(it.optString("data")).optString("item"))

                val list = ArrayList<Record2>()

                // JSONObject key order is not guaranteed, so the list is sorted after parsing.
                itemJSON.keys().forEach { key ->
                    val itemObject = JSONObject(itemJSON.optString(key))
                    val grid = Grid()
                    grid.total = itemObject.optInt("sort_id")
                    // Every grid gets a copy of the page keys as they stand after this response.
                    grid.title = nowPk
                    grid.subtitle = lastPk
                    grid.footer = nextPk
                    grid.label = itemObject.optString("title")
                    grid.color = targetId
                    grid.notes = itemObject.optString("w_id")
                    grid.icon = itemObject.optString("pic_count")
                    grid.badge = itemObject.optString("pic_count_n")

                    val items = ArrayList<Item>()

                    // A JSON null pic_list is read as the text "null", so that grid keeps an empty
                    // item list.
                    if (itemObject.optString("pic_list") != "null") {
                        val picJSON = JSONObject(itemObject.optString("pic_list"))

                        picJSON.keys().forEach { key2 ->
                            val picObject = JSONObject(picJSON.optString(key2))
                            val item = Item()
                            item.rank = picObject.optInt("sort_id")
                            item.pattern = picObject.optString("pic_id")
                            item.suffix = picObject.optString("pic_title")
                            item.prefix = picObject.optString("pic_link")
                            item.weight = picObject.optInt("pic_width")
                            item.width = picObject.optInt("pic_height")
                            items.add(item)
                        }

                        Collections.sort(items, StudioWorksPicComparator(Flags.FlagValues.firstFlag))
                    }

                    grid.items = items
                    list.add(grid)
                }

                // The grids are sorted before appending, so each page reaches the view in
                // comparator order rather than key order.
                Collections.sort(list, StudioWorksListComparator(Flags.FlagValues.firstFlag))

                (view as ViewStudioWorksListActivity).appendWorks(list)
            }

            // f runs on every branch, including dataBottom and notData.
            f()
        }
    }
}
