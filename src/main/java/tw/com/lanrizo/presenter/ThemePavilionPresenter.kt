/*
 * Reads a theme pavilion id from the launch bundle in onCreate, fetches that pavilion through the
 * repository and passes the result to the view's showTheme.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ThemePavilionRepositoryImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewThemePavilionActivity

class ThemePavilionPresenter(value: BaseView): MainTabPresenter {
    lateinit var view: BaseView

    lateinit var model: ProfileListContract

    /**
     * Stays empty unless the bundle carries theme_pavilion_id.
     */
    private var themePavilionId: String

    init {
        view = value
        model = ThemePavilionRepositoryImpl()
        themePavilionId = ""
    }

    override fun onCreate(bundle: Bundle?) {
        (view as ViewThemePavilionActivity).refreshView()

        if (bundle != null) {
            if (bundle.containsKey("theme_pavilion_id"))
                themePavilionId = bundle.getString("theme_pavilion_id")!!
        }

        loadThemePavilion()
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    /**
     * Fetches with the current id, so it sends an empty id if onCreate found no key.
     */
    fun loadThemePavilion() {
        (model as ThemePavilionRepositoryImpl).fetchThemePavilion(themePavilionId) {
            (view as ViewThemePavilionActivity).showTheme(it)
        }
    }
}
