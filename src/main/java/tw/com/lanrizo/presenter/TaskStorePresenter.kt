/*
 * Drives the store product detail screen. onCreate refreshes the view and calls loadDetail, which
 * fetches product info for the product and exchange IDs the view reports and binds the result
 * back. fetchDetail submits the exchange for the product and then reloads the detail.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.StoreProductRepository
import tw.com.lanrizo.model.Book
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewFavoriteCallback
import tw.com.lanrizo.view.ViewMyTaskStoreDetailActivity

class TaskStorePresenter(
    view: BaseView
) : MainTabPresenter {

    private var pendingTaskId:String = ""
    lateinit var model: ProfileListContract
    lateinit var view: BaseView


    init {
        this.view = view
        model = StoreProductRepository()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (this.view as ViewFavoriteCallback).refreshView()
        loadDetail()
    }

    override fun onPause() {
    }

    fun loadDetail() {
        val repository = model as StoreProductRepository
        repository.getStoreProductInfo(
            (view as ViewMyTaskStoreDetailActivity).getStoreProductId(),
            (view as ViewMyTaskStoreDetailActivity).getExchangeId()) {
            (view as ViewMyTaskStoreDetailActivity).bindProductInfo(it)
        }
    }

    /**
     * 兌換任務
     * @param callback
     */
    fun fetchDetail(callback: (Book) -> Unit) {
        val repository = model as StoreProductRepository
        // On the exchange result, the reload is requested before the caller's callback runs. The
        // reload itself completes later, in its own callback.
        repository.exchangeStoreProduct((view as ViewMyTaskStoreDetailActivity).getStoreProductId()){
            loadDetail()
            callback(it)
        }
    }

    override fun onDestroy() {
    }
}
