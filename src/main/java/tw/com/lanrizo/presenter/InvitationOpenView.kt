package tw.com.lanrizo.presenter

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewLeadingActivity

/**
 * The splash's presenter. It fetches the config ("inc-get", stored as setting/inc), the pages'
 * exposure keys ("inc-get_page_cltk", stored as setting/inc_page_cltk), then the launch advert
 * ("advert-get_data", position "leading"). An advert with a picture is shown with its
 * countdown, unless the guide is still due; else the default splash shows and the screen goes on
 * after a short wait.
 */
class InvitationOpenView(value: BaseView) : MainTabPresenter {
    lateinit var view: BaseView

    init {
        view = value
    }

    override fun onCreate(bundle: Bundle?) {
        val leading = view as ViewLeadingActivity
        leading.refreshView()
        ServerApi.checkIncrementalUpdate("") {
            ServerApi.fetchPageCltk { ServerApi.fetchAdvert("leading") { advert ->
                val guideDue = PreferenceStore.loadSetting("setting", "is_guide_page_new") != "1"
                if (advert.tag != "" && !guideDue) {
                    leading.showLeadingState(false, advert)
                } else {
                    leading.showLeadingState(true, advert)
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!leading.isFinishing) leading.showWelcomeMessage()
                    }, 1500)
                }
            } }
        }
    }
}
