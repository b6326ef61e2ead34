/*
 * Drives the guide page. onCreate returns early when the guide is both finished and synced.
 * Otherwise it builds the pages, then routes from push, first fetching and saving the guide JSON
 * when it has not been loaded. Wedding info submission goes straight to WeddingInfoRepository.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.itemcount.GuidePageApi
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.WeddingInfoRepository
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewGuidePageActivity
import tw.com.lanrizo.view.ViewStateListener

class PresenterGuidePageImpl(value: BaseView): MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract
    init {
        this.view = value
        this.model = WeddingInfoRepository()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (view as ViewStateListener).refreshView()
        // Both flags must be true to skip. A guide that is finished but not synced still builds
        // its pages and routes.
        if (ActivityAppCompat.guideFinished && ActivityAppCompat.guideSynced) return
        (view as ViewGuidePageActivity).buildGuidePages()
        if (!ActivityAppCompat.guideLoaded) {
            val guidePageApi = GuidePageApi()
            guidePageApi.loadGuidePage { json ->
                guidePageApi.saveGuidePage(json) {
                    // Set only after the save completes, and before routing, so a later onCreate
                    // with guideFinished set returns early.
                    ActivityAppCompat.guideSynced = true
                    (view as ViewGuidePageActivity).routeFromPush()
                }
            }
        } else {
            (view as ViewGuidePageActivity).routeFromPush()
        }
    }

    fun submitWeddingInfo(possibilityId: Int, weddingDay: String, btList:String, callback: (String) -> Unit) {
        (model as WeddingInfoRepository).saveWeddingInfo(possibilityId, weddingDay, btList) { callback(it) }
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

}
