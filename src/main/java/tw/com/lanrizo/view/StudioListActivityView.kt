package tw.com.lanrizo.view

import java.util.ArrayList
import tw.com.lanrizo.model.ActiveInfo
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.TimedPromo

/**
 * The studio list screen as its presenter sees it: the layout, the first page with its promo,
 * corporation and active-info blocks, and the pages loaded after it.
 */
interface StudioListActivityView : BaseView {
    fun applyLayout()
    fun setupStudioList()
    fun showStudioList(items: ArrayList<Slot2>,
                       timelimit_data: TimedPromo,
                       corporation_studio_data: Banner,
                       studioListActiveInfo: ActiveInfo,
                       otherInfo: OtherInfo)
    fun showStudios(items: ArrayList<Slot2>)
}
