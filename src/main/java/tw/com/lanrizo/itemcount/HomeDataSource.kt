/*
 * loadHome returns the list items, a sidebar flag, the sidebar's BookRecord and the live stream
 * tips in one callback, and loadBanner returns promo groups; both take a requestId.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.BookRecord
import tw.com.lanrizo.model.HomeListItem
import tw.com.lanrizo.model.LiveStreamTips
import tw.com.lanrizo.model.PromoGroup

interface HomeDataSource : ProfileListContract {
    fun loadHome(requestId: Long, callback: (listData: ArrayList<HomeListItem>, isShowSidebar: Boolean, sideBarData: BookRecord, liveStreamTipsData: LiveStreamTips) -> Unit)
    fun loadBanner(requestId: Long, callback: (arrayList: ArrayList<PromoGroup>) -> Unit)
}
