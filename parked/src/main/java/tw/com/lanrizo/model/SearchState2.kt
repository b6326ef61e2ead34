package tw.com.lanrizo.model

import java.util.ArrayList
import java.util.HashMap
import tw.com.lanrizo.adapter.BusinessWorksAdapter
import tw.com.lanrizo.adapter.BusinessVideoListAdapter
import tw.com.lanrizo.adapter.BusinessStudioListAdapter
import tw.com.lanrizo.adapter.BusinessServiceListAdapter
import tw.com.lanrizo.adapter.ServiceListAdapter

class SearchState2 : Record2 {

    var query = ""
    var sortKey = ""
    /**
     * Values are typed Any, so readers must cast each entry.
     */
    var filters = HashMap<String, Any>()
    /**
     * Typed as Slot2, so ConfigState, LinkSettings and LinkOptions can share this list.
     */
    var items = ArrayList<Slot2>()
    var title = ""
    var subtitle = ""
    var sortOrder = "first"
    var emptyMessage = ""
    /**
     * Five adapter slots of different types, all null until assigned.
     */
    var bannerAdapter: BusinessWorksAdapter? = null
    var gridAdapter: BusinessVideoListAdapter? = null
    var headerAdapter: BusinessStudioListAdapter? = null
    var pagerAdapter: BusinessServiceListAdapter? = null
    var footerAdapter: ServiceListAdapter? = null
    var resultCount = 0
    var pageIndex = 0
    var loading = false
    var moreAvailable = false
    var minPrice = "0"
    var maxPrice = "0"

}
