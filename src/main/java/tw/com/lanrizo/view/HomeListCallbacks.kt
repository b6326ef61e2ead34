package tw.com.lanrizo.view

import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.model.ActionHandler
import tw.com.lanrizo.model.LiveStreamTips
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.HomeListPresenter
import tw.com.lanrizo.presenter.loadItems
import tw.com.lanrizo.presenter.loadThemeBanner

private fun homeFragment(): ViewBusinessHomeListFragment? {
    val activity = ActivityAppCompat.currentActivity() as? ViewMainTabActivity ?: return null
    return try { activity.getBusinessHomeFragment() } catch (e: Exception) { null }
}

/**
 * First load of the business home (page enter): shows the sections, preloads their pictures,
 * then refreshes the whole list (which opens the clause and version dialogs when due) and shows
 * the live-stream tips.
 */
class HomeListFirstLoadCallback : (ArrayList<Slot2>, LiveStreamTips) -> Unit {
    override fun invoke(sections: ArrayList<Slot2>, tips: LiveStreamTips) {
        val fragment = homeFragment() ?: return
        fragment.showList(sections)
        for (s in sections) fragment.updateItem(s as? ActionHandler)
        fragment.updateItem(null, true)
        fragment.updateLiveTips(tips)
    }
}

/** Reload when the home is shown again (page leave of the other tab): the sections and tips only. */
class HomeListReloadCallback : (ArrayList<Slot2>, LiveStreamTips) -> Unit {
    override fun invoke(sections: ArrayList<Slot2>, tips: LiveStreamTips) {
        val fragment = homeFragment() ?: return
        fragment.showList(sections)
        for (s in sections) fragment.updateItem(s as? ActionHandler)
        fragment.updateLiveTips(tips)
    }
}

/** The end of the home list was reached: the theme pavilion banner is fetched for its row. */
class HomeListMoreCallback : () -> Unit {
    override fun invoke() {
        val fragment = homeFragment() ?: return
        if (fragment.adapter.promosRequested) return
        fragment.adapter.promosRequested = true
        (fragment.presenter as? HomeListPresenter)?.loadThemeBanner { fragment.adapter.promos = it }
    }
}

/** A like was answered: the home is loaded again so every section shows the studio's new state. */
class HomeListRefreshCallback : () -> Unit {
    override fun invoke() {
        val fragment = homeFragment() ?: return
        // Sections are replaced in place, so the list keeps its scroll position.
        (fragment.presenter as? HomeListPresenter)?.loadItems { sections, _ ->
            for (s in sections) fragment.updateItem(s as? ActionHandler)
        }
    }
}

/**
 * The main tab's search state as the home reports it: keyword typed in the head search and the
 * tracking value of that search. Kept here until the main tab holds its own.
 */
class HomeSearchState {
    var keyword = ""
    var searchValue = ""
    companion object { val current = HomeSearchState() }
}

fun ViewMainTabActivity.searchState(): HomeSearchState = HomeSearchState.current
fun ViewMainTabActivity.isSearchActive(): Boolean = HomeSearchState.current.keyword != ""
