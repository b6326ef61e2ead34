/*
 * Loads and shows one target's evaluation: onCreate reads target_id and target_r_id from the
 * bundle, fetches the target's basic info, then fetches the evaluation and hands it to the view.
 * The basic-info callback sets fromCache, evaluateNote and checked, and checked is applied to the
 * evaluation before display, so that callback must run before load. A later onCreate on the same
 * presenter skips the basic-info call and reuses the stored values.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.BasicInfoLoader
import tw.com.lanrizo.itemcount.StudioEvaluateApi
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewStudioEvaluate
import tw.com.lanrizo.view.ViewStudioEvaluateActivity

class StudioEvaluatePresenter(value: BaseView) : StudioEvaluateContract {

    lateinit var view: BaseView
    lateinit var model: ProfileListContract
    var targetId: String = ""
        private set
    var targetRId: String = ""
        private set
    var evaluateNote: String = ""
    var checked: Boolean = false
    var fromCache: Boolean = false

    init {
        this.view = value
        this.model = StudioEvaluateApi()
    }

    override fun onCreate(bundle: Bundle?) {
        (view as ViewStudioEvaluate).refreshView()

        // A missing key keeps the previous id, which is empty on first use.
        if (bundle?.containsKey("target_id") == true) {
            targetId = bundle.getString("target_id")!!
        }

        if (bundle?.containsKey("target_r_id") == true) {
            targetRId = bundle.getString("target_r_id")!!
        }

        // A view is recorded only when the target is not the logged-in member's own encoded id;
        // the evaluation info is fetched either way.
        val load = {
            if (PreferenceStore.loadSetting("login_data", "m_id_encode") != targetId) {
                (model as StudioEvaluateApi).fetchEvaluateView(targetId, targetRId)
            }

            (model as StudioEvaluateApi).fetchEvaluateInfo(targetId , targetRId) { it ->
                it.setChecked(this.checked)
                (view as ViewStudioEvaluateActivity).setStudioEvaluate(it)
            }

        }

        // The target's basic info is loaded first unless it was already fetched
        if ( fromCache ) load()
        else {
            BasicInfoLoader().loadBasicInfo(targetId, "evaluate_detail") {
                fromCache = true
                evaluateNote = it.alias
                checked = it.ready
                load()
            }
        }
    }

    override fun onResume() {
    }

    override fun onDestroy() {
    }
}
