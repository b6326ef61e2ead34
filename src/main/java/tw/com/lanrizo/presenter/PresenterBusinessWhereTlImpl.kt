/*
 * Connects a view to an ItemCounts model. Construction stores the view and creates the model, and
 * onCreate asks the view to refresh. The four request methods each pass a filter Bundle to one
 * count query and hand its string result to the caller's callback.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ItemCounts
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewController

open class PresenterBusinessWhereTlImpl(value : BaseView) : MainTabPresenter {
    open lateinit var view: BaseView
    open lateinit var model: ProfileListContract

    init {
        view = value
        model =  ItemCounts()
    }

    /**
     * The view given to the constructor must also be a ViewController, or this cast throws.
     */
    override fun onCreate(bundle: Bundle?) {
        (view as ViewController).refreshView()
    }

    override fun onPause() {

    }

    override fun onDestroy() {

    }

    /**
     * Options read the works count, items the studio count, status the service count and result
     * the video count. Each cast assumes model still holds an ItemCounts, so assigning any other
     * ProfileListContract makes these calls throw.
     */
    open fun requestWhereOptions(where: Bundle, f:(option: String) ->Unit){
        (model as ItemCounts).requestWorksCount(where){
            f(it)
        }
    }
    open fun requestWhereItems(where: Bundle, f: (item: String) ->Unit){
        (model as ItemCounts).requestStudioCount(where){
            f(it)
        }
    }
    open fun requestWhereStatus(where: Bundle, f: (status: String) ->Unit){
        (model as ItemCounts).requestServiceCount(where){
            f(it)
        }
    }
    open fun requestWhereResult(where: Bundle, f: (result: String) ->Unit){
        (model as ItemCounts).requestVideoCount(where){
            f(it)
        }
    }
}
