package tw.com.lanrizo.view

import tw.com.lanrizo.model.LabelRecord
import tw.com.lanrizo.model.StudioItem2

/**
 * The business all-list screen as its presenter sees it: its layout, the main and search
 * headers, the head search's results and the one-time COVID guide.
 */
interface BusinessAllListView : BaseView {
    fun setContentLayout()
    fun showHeadSearchResults(hot_kwds_list: ArrayList<LabelRecord>, studio_list: ArrayList<StudioItem2>)
    fun showMainHeader()
    fun showCovidGuideOnce()
    fun setSearchKeyword(text: String)
}
