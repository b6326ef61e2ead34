/*
 * Loads a studio's service list page by page and hands the parsed rows to the list screen.
 * onCreate takes the target id from the extras, then starts the service-list request and a
 * separate basic-info request whose result is bound as the studio header. Each service-list
 * response updates the page keys and counts held on this presenter, so the nextPageKey it stores
 * is what the following loadServiceList call sends. Items are built from the response and sorted,
 * then shown either one per row or in pairs, depending on whether the view's lookupTable holds the
 * studio business type.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.itemcount.BasicInfoLoader
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.ServiceItemsLoader
import tw.com.lanrizo.model.ProductPairItem
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.ServiceItem
import tw.com.lanrizo.sort.StudioServiceListComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewCouponCallback
import tw.com.lanrizo.view.ViewStudioServiceListActivity

class PresenterStudioServiceListImpl constructor(var view: BaseView) : MainTabPresenter {

    /**
     * Typed as the contract but cast to ServiceItemsLoader wherever it is used, so assigning
     * another implementation makes those casts fail.
     */
    var model: ProfileListContract = ServiceItemsLoader()

    var lastPageKey: String = ""
    var nowPageKey: String = ""
    /**
     * Starts as "first" so the first request asks for the opening page; each response with data
     * replaces it with the server's npk, and it becomes empty once a response reports dataBottom.
     */
    var nextPageKey: String = "first"
    var totalCount = "0"
    var totalCountN = "0"
    var targetId: String = ""
        private set
    var studioBusinessType: String = ""

    override fun onCreate(extras: Bundle?) {
        (view as ViewCouponCallback).refreshView()

        // Without a target_id extra, targetId stays empty and both requests below are sent with an
        // empty id.
        if(extras != null && extras.containsKey("target_id")){
            this.targetId = extras.getString("target_id")!!
        }

        loadServiceList {
        }

        BasicInfoLoader()
            .loadBasicInfo(targetId, "service_list") { details ->
                (view as ViewStudioServiceListActivity)
                    .bindStudio(details)
            }
    }

    fun loadServiceList(finish: () -> Unit) {

        (model as ServiceItemsLoader).loadServiceItems(targetId, nextPageKey){ details ->
            if(details.optBoolean("dataBottom")) {
                // dataBottom only clears the page key; nothing is rebound, so the rows already
                // shown stay in place.
                nextPageKey = ""
            }
            else if(details.optBoolean("notData")){
                (view as ViewStudioServiceListActivity).bindServiceList(arrayListOf())
            }
            else {
                // data arrives as a JSON string inside the response, so it is parsed again for
                // each field read here.
                lastPageKey = JSONObject(details.optString("data")).optString("lpk")
                nextPageKey = JSONObject(details.optString("data")).optString("npk")
                nowPageKey = JSONObject(details.optString("data")).optString("nowpk")
                totalCount = JSONObject(details.optString("data")).optString("total_count")
                totalCountN = JSONObject(details.optString("data")).optString("total_count_n")
                // optInt gives 0 when the field is missing, so the tab key becomes "0" in that
                // case.
                studioBusinessType = JSONObject(details.optString("data")).optInt("studio_business_type").toString()

                // item is an object keyed per entry, not an array, so rows are built by walking
                // its keys and the comparator then sets the final order.
                val item: JSONObject = JSONObject(JSONObject(details.optString("data")).optString("item"))
                val items: ArrayList<Record2> = arrayListOf()

                if (!item.equals("null")) {
                    val iterator: Iterator<String> = item.keys()
                    while (iterator.hasNext()) {
                        val key: String = iterator.next()
                        val obj = ServiceItem()

                        JSONObject(item.optString(key)).also {
                            obj.setSortId(it.optInt("sort_id"))
                            obj.setTargetId(targetId)
                            obj.setServiceId(it.optString("s_id"))
                            obj.setTitle(it.optString("title"))
                            obj.setDescri(it.optString("descri"))
                            obj.setDescriShow(it.optString("descri_show"))
                            obj.setMoneyStart(it.optString("money_s"))
                            obj.setMoneyEnd(it.optString("money_e"))
                            obj.setMoneyPer(it.optString("money_per"))
                            obj.setPicLink(it.optString("pic_link"))
                            obj.setPicWidth(it.optInt("pic_width"))
                            // descri_show is read twice: as a string for the shown text above and
                            // as an int for its display type here.
                            obj.setDescriShowType(it.optInt("descri_show"))
                            obj.setTagTitle(it.optString("tag_title"))
                            obj.setCltk(it.optString("cltk"))
                            obj.setTimelimit(it.optInt("is_timelimit") == 1)
                            obj.setTimelimitTitle(it.optString("timelimit_title"))
                            obj.setTimelimitMoney(it.optString("timelimit_money"))
                            obj.setTimelimitEndTime(it.optInt("timelimit_e_time"))
                            obj.setShowActive(it.optInt("is_show_active") == 1)
                            obj.setShowActiveBorder(it.optInt("is_show_active_border") == 1)
                            obj.setActiveTitle(it.optString("active_title"))
                            obj.setActiveType(it.optInt("active_type"))
                            obj.setJoint(it.optInt("is_joint") == 1)
                            obj.setJointTitle(it.optString("joint_title"))
                            obj.setMainCoverLink(it.optString("main_cover_link"))
                        }

                        items.add(obj)
                    }
                    (items as ArrayList<ServiceItem>).sortWith(StudioServiceListComparator(Flags.FlagValues.firstFlag))
                }

                (view as ViewStudioServiceListActivity).setTabKey(studioBusinessType)

                if((view as ViewStudioServiceListActivity).lookupTable.containsKey(studioBusinessType)){
                    var list2 : ArrayList<Record2> = arrayListOf()
                    var count = 0
                    var first = ProductPairItem()

                    // Group the service items two per row
                    (items as ArrayList<ServiceItem>).forEach {
                        count += 1
                        // For five items the loop yields rows (1,2) and (3,4), and item 5 is left
                        // in first with count 1.
                        if(count == 2){
                            first.setSecondItem(it)
                            list2.add(first)
                            first = ProductPairItem()
                            count = 0
                        }else{
                            first.setFirstItem(it)
                        }
                    }
                    // An odd item count leaves one unpaired item in first, which is added here as
                    // a row holding only a first item; without this it would be dropped.
                    if(count == 1){
                        list2.add(first)
                    }
                    (view as ViewStudioServiceListActivity).showProductItems(list2)
                }
                else{
                    (view as ViewStudioServiceListActivity).showServiceItems(items)
                }
            }
            // Runs at the end of every branch, including dataBottom and notData, so a caller's
            // finish step follows each response.
            finish()
        }
    }

    override fun onResume() {

    }

    override fun onPause() {

    }
}

// A service row filled under the names this presenter sets it by
private fun ServiceItem.setTargetId(v: String) { mId = v }
/**
 * These setters only assign to the ServiceItem property under a different name; for example, the
 * target id goes into mId.
 */
private fun ServiceItem.setServiceId(v: String) { sId = v }
private fun ServiceItem.setMoneyStart(v: String) { moneyS = v }
private fun ServiceItem.setMoneyEnd(v: String) { moneyE = v }
private fun ServiceItem.setDescriShowType(v: Int) { descriShowCode = v }
private fun ServiceItem.setTimelimit(v: Boolean) { isTimelimit = v }
private fun ServiceItem.setJoint(v: Boolean) { isJoint = v }
