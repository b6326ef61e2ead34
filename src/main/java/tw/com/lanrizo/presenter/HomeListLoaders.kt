package tw.com.lanrizo.presenter

import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.itemcount.HomeRepository
import tw.com.lanrizo.model.ActionHandler
import tw.com.lanrizo.model.HomeListItem
import tw.com.lanrizo.model.LiveStreamTips
import tw.com.lanrizo.model.PromoGroup
import tw.com.lanrizo.model.Slot2

/**
 * What a business home load hands back: the sections in the order the server gives them and the
 * page's live-stream tips.
 */
typealias HomeListCallback = (sections: ArrayList<Slot2>, tips: LiveStreamTips) -> Unit

/**
 * Loads the business home ("business"-"home_all") and turns each answer section into an
 * ActionHandler the home list draws: works types into main-V2 sections of BusinessHomeEntry,
 * studio types 2004/2013/2014/2018 into typeCard02 sections of BusinessHomeItem02, 2015/2019 into
 * typeCard03 sections of paired BusinessHomeItem03. Sections without rows are left out.
 */
fun HomeListPresenter.loadItems(callback: HomeListCallback) {
    HomeRepository().loadHome(0) { itemArr, _, _, tips ->
        callback(toSections(itemArr), tips)
    }
}

/** The theme pavilion banner of the home ("theme_pavilion"-"get_banner", position home). */
fun HomeListPresenter.loadThemeBanner(callback: (ArrayList<PromoGroup>) -> Unit) {
    HomeRepository().loadBanner(0, callback)
}

fun toSections(itemArr: ArrayList<HomeListItem>): ArrayList<Slot2> {
    val sections = ArrayList<Slot2>()
    for (itemIn in itemArr) {
        val section = ActionHandler()
        section.typeId = itemIn.getType()
        when {
            itemIn.getWorkItems().size > 0 -> {
                section.kind = ViewTypes.UserSession.typeMainV2()
                section.items = ArrayList<Any>(itemIn.getWorkItems())
            }
            itemIn.getRecommendItems().size > 0 -> {
                section.kind = ViewTypes.UserSession.typeCard02()
                section.items = ArrayList<Any>(itemIn.getRecommendItems())
            }
            itemIn.getGridItems().size > 0 -> {
                section.kind = ViewTypes.UserSession.typeCard03()
                section.items = ArrayList<Any>(itemIn.getGridItems())
            }
            else -> continue
        }
        section.index = sections.size
        sections.add(section)
    }
    return sections
}
