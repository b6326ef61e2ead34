package tw.com.lanrizo.view

import tw.com.lanrizo.model.BaseInfo
import tw.com.lanrizo.model.MyselfInfo
import tw.com.lanrizo.model.StudioInfo

/**
 * The myself page: the member's base info, the studio's info for a studio account, the notice
 * badge and the layout set up before the data comes in.
 */
interface ViewMyself : BaseView {
    fun showBaseInfo(info: BaseInfo?)
    fun showStudioInfo(studio: StudioInfo?)
    fun setBadgeCount(count: Int)

    // The count the presenter loads is the badge's
    fun setItemCount(count: Int) = setBadgeCount(count)
    fun showMyselfInfo(info: MyselfInfo?)
    fun initLayout()
}
