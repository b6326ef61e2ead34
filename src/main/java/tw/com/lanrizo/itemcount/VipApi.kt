/*
 * Declares the studio home contract on top of ProfileListContract, with one request method per
 * page section. Each method takes a target_id and, except recordBasicInfoView, a callback that
 * receives the parsed result. The nested data classes pair an item list with a title, and
 * StudioLocation and StudioContact also expose that pair as items() and extra().
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.AdapterTaskPointChangeStatus1List
import tw.com.lanrizo.model.EvaluateItem
import tw.com.lanrizo.model.ItemStudioHomeServiceList
import tw.com.lanrizo.model.StudioInfo
import tw.com.lanrizo.model.VideoItem
import tw.com.lanrizo.model.VipItem
import tw.com.lanrizo.model.WorkItem
import tw.com.lanrizo.model.VipServiceItem

/**
 * VipApi — VIP 関連の結果データ型を持つインターフェース。
 */
interface VipApi : ProfileListContract {

    /** VIP 一覧の取得結果。 */
    data class VipItemsResult(val items: ArrayList<VipItem>, val title: String)

    /** VIP サービス一覧の取得結果。 */
    data class VipServiceItemsResult(val items: ArrayList<VipServiceItem>, val title: String)

    /** A studio home's VIP studios (studio-vip_items) with the block's title. */
    data class StudioLocation(val items: ArrayList<VipItem>, val title: String) {
        /**
         * items() returns the same list as the items property, and extra() returns title.
         */
        fun items() = items
        fun extra() = title
    }

    /** A studio home's VIP services (studio-vip_service_items) with the block's title. */
    data class StudioContact(val items: ArrayList<VipServiceItem>, val title: String) {
        /**
         * Same pairing as StudioLocation, holding VipServiceItem entries instead of VipItem.
         */
        fun items() = items
        fun extra() = title
    }

    // A studio home's requests, one per section
    fun addFeedback(target_id: String, descri: String, f: () -> Unit)
    /**
     * Takes no callback, so callers get no result back from this request.
     */
    fun recordBasicInfoView(target_id: String)
    /**
     * Receives a single StudioInfo, while the section fetches below receive lists.
     */
    fun fetchBasicInfo(target_id: String, f: (StudioInfo) -> Unit)
    fun fetchHomeWorks(target_id: String, f: (ArrayList<WorkItem>) -> Unit)
    fun fetchHomeService(target_id: String, f: (ArrayList<ItemStudioHomeServiceList>) -> Unit)
    fun fetchHomeVideo(target_id: String, f: (ArrayList<VideoItem>) -> Unit)
    fun fetchHomeEvaluate(target_id: String, f: (ArrayList<EvaluateItem>) -> Unit)
    fun fetchHomeTopic(target_id: String, f: (ArrayList<AdapterTaskPointChangeStatus1List>) -> Unit)
    /**
     * Results arrive wrapped together with their block title, unlike the other fetch methods,
     * which pass a bare ArrayList.
     */
    fun fetchVipItems(target_id: String, f: (StudioLocation) -> Unit)
    fun fetchVipServiceItems(target_id: String, f: (StudioContact) -> Unit)
}
