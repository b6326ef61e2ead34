package tw.com.lanrizo.model

import android.view.View
import tw.com.lanrizo.adapter.LikeHomeWorksListAdapter
import tw.com.lanrizo.adapter.LikeHomeListAdapter
import tw.com.lanrizo.adapter.LikeHomeTopicListAdapter
import tw.com.lanrizo.config.ViewTypes

/**
 * One page of the like home pager (LikeHomeListPagerAdapter): type is "works_pic" (index 0),
 * "studio" (1) or "topic" (2). The page keeps its list adapter, the header and footers added to its
 * ListView and its paging state. The works page lists through businessAdapter, the studio page
 * through likeAdapter and the topic page through likeAdapter2; the other names callers use for
 * them (worksAdapter, studioAdapter, topicAdapter, adapter, listAdapter) read the same fields.
 */
class ItemLikeHomeListMain : Slot2, Record2 {
    var id: Int = 0
    override val index: Int get() = id
    override var kind: Int = ViewTypes.defaultKind()

    var type: String = ""
    var name: String = ""
    var totalCount: Int = 0
    // Set once the page's items were added (the screen's setXxxItems / resetXxxItems); the pager
    // reads it as isLoaded. value holds the paging key of that page
    var loading: Boolean = false
    var isLoaded: Boolean
        get() = loading
        set(v) { loading = v }
    var value: String = ""

    var businessAdapter: LikeHomeWorksListAdapter? = null
    var likeAdapter: LikeHomeListAdapter? = null
    var likeAdapter2: LikeHomeTopicListAdapter? = null

    var worksAdapter: LikeHomeWorksListAdapter?
        get() = businessAdapter
        set(v) { businessAdapter = v }
    var adapter: LikeHomeWorksListAdapter?
        get() = businessAdapter
        set(v) { businessAdapter = v }
    var listAdapter: LikeHomeWorksListAdapter?
        get() = businessAdapter
        set(v) { businessAdapter = v }
    var studioAdapter: LikeHomeListAdapter?
        get() = likeAdapter
        set(v) { likeAdapter = v }
    var topicAdapter: LikeHomeTopicListAdapter?
        get() = likeAdapter2
        set(v) { likeAdapter2 = v }
    fun setFirstAdapter(a: LikeHomeWorksListAdapter?) { businessAdapter = a }
    fun setSecondAdapter(a: LikeHomeListAdapter?) { likeAdapter = a }
    fun setThirdAdapter(a: LikeHomeTopicListAdapter?) { likeAdapter2 = a }

    // Header of each page's ListView
    var worksHeader: View? = null
    var studioHeader: View? = null
    var topicHeader: View? = null
    var headerView: View?
        get() = worksHeader
        set(v) { worksHeader = v }

    // Load-more footer of each page's ListView
    var worksFooter: View? = null
    var studioFooter: View? = null
    var topicFooter: View? = null
    var firstFooter: View?
        get() = worksFooter
        set(v) { worksFooter = v }
    var secondFooter: View?
        get() = studioFooter
        set(v) { studioFooter = v }
    var thirdFooter: View?
        get() = topicFooter
        set(v) { topicFooter = v }
    fun getFirstLoadMoreFooter(): View? = worksFooter
    fun getSecondLoadMoreFooter(): View? = studioFooter
    fun getThirdLoadMoreFooter(): View? = topicFooter

    // Footer shown once a page's list has no more items
    private var firstBottomFooter: View? = null
    private var secondBottomFooter: View? = null
    private var thirdBottomFooter: View? = null
    fun getFirstBottomFooter(): View? = firstBottomFooter
    fun setFirstBottomFooter(v: View?) { firstBottomFooter = v }
    fun getSecondBottomFooter(): View? = secondBottomFooter
    fun setSecondBottomFooter(v: View?) { secondBottomFooter = v }
    fun getThirdBottomFooter(): View? = thirdBottomFooter
    fun setThirdBottomFooter(v: View?) { thirdBottomFooter = v }

    // Paging state
    private var refreshed = false
    fun isRefreshed() = refreshed
    fun setRefreshed(v: Boolean) { refreshed = v }
    private var firstPageLoaded = false
    private var secondPageLoaded = false
    private var thirdPageLoaded = false
    fun setFirstPageLoaded(v: Boolean) { firstPageLoaded = v }
    fun setSecondPageLoaded(v: Boolean) { secondPageLoaded = v }
    fun setThirdPageLoaded(v: Boolean) { thirdPageLoaded = v }
    var firstListEnd = false
    var secondListEnd = false
    var thirdListEnd = false
    fun isFirstListEnd() = firstListEnd
    fun isSecondListEnd() = secondListEnd
    fun isThirdListEnd() = thirdListEnd
}
