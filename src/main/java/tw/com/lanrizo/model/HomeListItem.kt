package tw.com.lanrizo.model

/**
 * One section of the home response ("business"-"home_all"), by its key: a works type ("2001" ...)
 * with its works pictures, a studio type with its recommend rows ("2004", "2013", "2018") or
 * paired grid rows ("2015", "2019"), or the "topic" / "theme_pavilion_list" banners.
 */
class HomeListItem {
    private var key = ""
    private var workItems = ArrayList<BusinessHomeEntry>()
    private var recommendItems = ArrayList<BusinessHomeItem02>()
    private var gridItems = ArrayList<BusinessHomeItem03>()
    private var topicItems: ArrayList<out Any> = ArrayList<Any>()
    private var themePavilionItems: ArrayList<out Any> = ArrayList<Any>()

    fun setKey(v: String) { key = v }
    fun getKey() = key
    /** The section's type code: its key. */
    fun getType() = key

    fun setWorkItems(v: ArrayList<BusinessHomeEntry>) { workItems = v }
    fun getWorkItems() = workItems

    fun setRecommendItems(v: ArrayList<BusinessHomeItem02>) { recommendItems = v }
    fun getRecommendItems() = recommendItems
    fun getReviews() = recommendItems

    fun setGridItems(v: ArrayList<BusinessHomeItem03>) { gridItems = v }
    fun getGridItems() = gridItems
    fun getPackages() = gridItems

    fun setTopicItems(v: ArrayList<out Any>) { topicItems = v }
    fun getTopicItems() = topicItems

    fun setThemePavilionItems(v: ArrayList<out Any>) { themePavilionItems = v }
    fun getThemePavilionItems() = themePavilionItems
}
