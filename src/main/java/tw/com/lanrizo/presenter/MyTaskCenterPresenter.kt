/*
 * Presenter for the task center screen: loadData gathers header and base info through a
 * CompletionTracker and renders both together, fetching base info only until the loaded flag is
 * set, while the advert loads and renders separately.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ContactSelfInfoLoader
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.TaskData
import tw.com.lanrizo.model.BaseInfo
import tw.com.lanrizo.model.HeadInfo
import tw.com.lanrizo.util.CompletionTracker
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMenuCallback
import tw.com.lanrizo.view.ViewMyTaskCenterActivity

open class MyTaskCenterPresenter : MainTabPresenter {
    open lateinit var view: BaseView
    open lateinit var model: ProfileListContract

    /**
     * Set only from the base info callback, so a second loadData before that reply arrives fetches
     * base info again.
     */
    private var loaded = false
    private var text = ""
    var loadState: CompletionTracker
        private set

    constructor(value: BaseView) {
        view = value
        model = TaskData()
        loadState = CompletionTracker()
    }

    override fun onCreate(savedInstance: Bundle?) {
        (view as ViewMenuCallback).refreshView()
    }

    fun setLoaded(isLoad: Boolean) {
        loaded = isLoad
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    open fun loadData() {
        var headInfo = HeadInfo()
        var baseInfo = BaseInfo()
        // A new tracker for each call keeps completions from an earlier load from counting toward
        // this one.
        loadState = CompletionTracker()
        // Callbacks mark this captured tracker rather than loadState, so a late reply from an
        // earlier call cannot complete a newer load.
        val tracker = loadState
        // the callback runs once both "index_info" and "getBaseInfo" are completed
        loadState.setThreshold(2)
        loadState.setCallback {
            if (baseInfo.getInfo() != "") {
                (view as ViewMyTaskCenterActivity).parseInfo(baseInfo)
            }
            (view as ViewMyTaskCenterActivity).showHeadInfo(headInfo)
        }
        (model as TaskData).loadTaskIndex { data ->
            headInfo = data
            tracker.setCompleted("index_info", true)
        }
        if (!loaded) {
            ContactSelfInfoLoader().load {
                baseInfo = it ?: BaseInfo()
                setLoaded(true)
                tracker.setCompleted("getBaseInfo", true)
            }
        } else {
            // Base info is already loaded, so this step counts as done at once and rendering waits
            // only on the header info.
            loadState.setCompleted("getBaseInfo", true)
        }
        ServerApi.fetchAdvert("task_home") { advertData ->
            (view as ViewMyTaskCenterActivity).showAdvert(advertData)
        }
    }

    /**
     * Wraps the no-argument lambda in the BooleanCallback that the model call takes.
     */
    open fun checkDayPointNotice(check_day_point_notice: String, f: () -> Unit) {
        (model as TaskData).setCheckDayPointNotice(check_day_point_notice, BooleanCallback(f))
    }

    fun fetchToken(f: (String) -> Unit) {
        ContactSelfInfoLoader().loadToken(StringCallback(f))
    }
}
