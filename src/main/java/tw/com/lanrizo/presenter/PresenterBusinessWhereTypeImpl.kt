/*
 * Works like the ItemCounts presenter, but queries a BusinessCountFetcher and refreshes the view
 * as a ViewPresenter. Each request method forwards its filter Bundle to one fetch call and passes
 * the returned string, unchanged, to the caller's callback.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.BusinessCountFetcher
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewPresenter

open class PresenterBusinessWhereTypeImpl(value : BaseView) : MainTabPresenter {
    open lateinit var view: BaseView
    open lateinit var model: ProfileListContract

    init {
        view = value
        model =  BusinessCountFetcher()
    }

    /**
     * The constructor's view must also be a ViewPresenter, or this cast throws.
     */
    override fun onCreate(bundle: Bundle?) {
        (view as ViewPresenter).refreshView()
    }

    override fun onPause() {

    }

    override fun onDestroy() {

    }

    /**
     * Options fetch the works count, items the studio count, status the service count and result
     * the video count. These casts hold only while model is still the BusinessCountFetcher created
     * in init.
     */
    open fun requestWhereOptions(where: Bundle, f:(option: String) ->Unit){
        (model as BusinessCountFetcher).fetchWorksCount(where){
            f(it)
        }
    }
    open fun requestWhereItems(where: Bundle, f: (item: String) ->Unit){
        (model as BusinessCountFetcher).fetchStudioCount(where){
            f(it)
        }
    }
    open fun requestWhereStatus(where: Bundle, f: (status: String) ->Unit){
        (model as BusinessCountFetcher).fetchServiceCount(where){
            f(it)
        }
    }
    open fun requestWhereResult(where: Bundle, f: (result: String) ->Unit){
        (model as BusinessCountFetcher).fetchVideoCount(where){
            f(it)
        }
    }
}
