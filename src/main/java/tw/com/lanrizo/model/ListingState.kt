package tw.com.lanrizo.model

import tw.com.lanrizo.adapter.StudioListAdapter

class ListingState : Record2 {

    var title = ""
    var subtitle = ""
    var featured = false
    var category = ""
    var sortOrder = "first"
    var tag = ""
    var total = 0
    var page = 0
    var sponsored = false
    var premium = false
    /* The flags under the names the budget studio pager reads: the recommend tab, a next page
       pending, the first page asked for. */
    var isFeatured: Boolean
        get() = featured
        @JvmName("featuredSet") set(v) { featured = v }
    var isSponsored: Boolean
        get() = sponsored
        @JvmName("sponsoredSet") set(v) { sponsored = v }
    var isPremium: Boolean
        get() = premium
        @JvmName("premiumSet") set(v) { premium = v }
    var minPrice = "0"
    var maxPrice = "0"

    /**
     * Stays null until an adapter is assigned; callers must check before use.
     */
    var adapter: StudioListAdapter? = null

}
