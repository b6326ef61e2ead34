/*
 * Presenter for the studio 3D space list screen: on create it only asks the view, cast to
 * ViewStudio3dspaceList, to redraw. It builds a Studio3dspaceListModel in init, and onStart and
 * onStop do nothing.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.Studio3dspaceListModel
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewStudio3dspaceList

open class Studio3dspaceListPresenter(value: BaseView) : MainTabPresenter {
    open lateinit var view: BaseView
    open lateinit var model: ProfileListContract

    private var text: String = ""

    init {
        view = value
        model = Studio3dspaceListModel()
    }

    /**
     * The cast throws ClassCastException if the view given to the constructor is not a
     * ViewStudio3dspaceList.
     */
    override fun onCreate(bundle: Bundle?) {
        (view as ViewStudio3dspaceList).refreshView()
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

}
