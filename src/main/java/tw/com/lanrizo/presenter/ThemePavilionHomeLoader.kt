package tw.com.lanrizo.presenter

import androidx.fragment.app.FragmentActivity
import tw.com.lanrizo.itemcount.ThemePavilionRepositoryImpl
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.view.ViewThemePavilionHomeListFragment

/**
 * The theme pavilion tab's list, loaded through the main tab's presenter: the pavilions go to the
 * tab's fragment (ViewThemePavilionHomeListFragment.showItems), then f runs.
 */
fun HomeListPresenter.loadThemePavilion(f: () -> Unit) {
    ThemePavilionRepositoryImpl().fetchThemePavilionList { pavilions ->
        val rows = ArrayList<Slot2>(pavilions)
        val host = view as? FragmentActivity
        host?.supportFragmentManager?.fragments
            ?.filterIsInstance<ViewThemePavilionHomeListFragment>()
            ?.forEach { it.showItems(rows) }
        f()
    }
}
