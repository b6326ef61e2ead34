/*
 * Loads system notices page by page. Each load passes the cursor held in sortType to the
 * repository, then parses the returned JSON. Paging values are kept in fields, and the items are
 * sorted and appended to the view. initView starts the first load with the value "first".
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.entity.BaseItem
import tw.com.lanrizo.model.ItemMyselfSystemNoticeList
import tw.com.lanrizo.itemcount.NoticeRepository
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.sort.MyselfSystemNoticeListComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMyselfSystemNoticeList
import tw.com.lanrizo.view.ViewMyselfSystemNoticeListActivity

open class SystemNoticeListPresenter(value: BaseView): MainTabPresenter {

    lateinit var view: BaseView
    lateinit var model: ProfileListContract
    var lastPk = ""
    var nowPk = ""
    /**
     * Starts as "first" and is replaced by the response's npk after each page, so the next
     * loadNotices call continues from there.
     */
    var sortType = "first"
    var totalCount = "0"
    var totalCountN = "0"

    init {
        this.view = value
        this.model = NoticeRepository()
    }

    override fun initView(bundle: Bundle?) {
        (view as ViewMyselfSystemNoticeList).refreshView()
        refreshNotices()
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    fun refreshNotices() {
        loadNotices {
        }
    }

    fun loadNotices(f: () -> Unit) {
        (model as NoticeRepository).loadNotices(sortType) {

            // dataBottom is checked before notData, so a response with both set shows only the end
            // footer; notData alone shows an empty list.
            if (it.optBoolean("dataBottom")) {
                (view as ViewMyselfSystemNoticeListActivity).showEndFooter()
            }
            else if (it.optBoolean("notData")) {
                (view as ViewMyselfSystemNoticeListActivity).showItems(ArrayList<BaseItem>())
            }
            else {
                // The "data" string is parsed again for each value read, and these fields are
                // overwritten on every page that has data.
                lastPk = JSONObject(it.optString("data")).optString("lpk")
                // npk 作為下次載入的起點
                sortType = JSONObject(it.optString("data")).optString("npk")
                nowPk = JSONObject(it.optString("data")).optString("nowpk")
                totalCount = JSONObject(it.optString("data")).optString("total_count")
                totalCountN = JSONObject(it.optString("data")).optString("total_count_n")

                val itemJSON = JSONObject(JSONObject(it.optString("data")).optString("item"))
                val aList = ArrayList<BaseItem>()

                if (!itemJSON.equals("null")) {
                    // Each key holds one notice as a JSON string; org.json does not promise key
                    // order, so the list is sorted afterwards.
                    itemJSON.keys().forEach {
                        val item = ItemMyselfSystemNoticeList()

                        val json = JSONObject(itemJSON.optString(it))

                        item.order = json.optInt("sort_id")
                        item.title = json.optString("title")
                        item.noticeId = json.optString("notice_id")
                        item.noticeLink = json.optString("notice_link")
                        item.timeShow = json.optString("time_show")
                        item.isRead = json.optInt("is_read")

                        aList.add(item)
                    }
                    Collections.sort(aList, MyselfSystemNoticeListComparator(Flags.FlagValues.firstFlag))
                }

                (view as ViewMyselfSystemNoticeListActivity).appendItems(aList)
            }

            // f runs after every branch, including end-of-data and no-data responses.
            f()
        }
    }
}
