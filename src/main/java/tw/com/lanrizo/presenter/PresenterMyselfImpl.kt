/*
 * Drives the "myself" screen by reloading data on every resume, choosing what to load from login
 * state and the stored role. Results reach the view through callbacks from its own model. Name
 * lookups and wedding-day saves are passed straight to the model.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.model.MyselfInfo
import tw.com.lanrizo.model.ModelMyselfImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMyself
import tw.com.lanrizo.view.ViewMyselfActivity

open class PresenterMyselfImpl(value: BaseView): MainTabPresenter {

    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init {
        this.view = value
        this.model = ModelMyselfImpl()
    }

    override fun initView(bundle: Bundle?) {
        (view as ViewMyself).refreshView()
    }

    fun fetchName(f: (String) -> Unit) {
        (model as ModelMyselfImpl).fetchName { f(it) }
    }

    fun loadMyselfData () {

        // A guest gets an empty MyselfInfo and no profile request.
        if (!ActivityGate.isLoggedIn()) {
            (view as ViewMyselfActivity).showMyselfInfo(MyselfInfo())
        }
        else {
            // Role "1" loads base info and role "2" loads studio info keyed by the stored
            // m_id_encode value; any other role loads neither, while the item count below is
            // requested in every case, guests included.
            val role = PreferenceStore.loadSetting("login_data", "role")

            // 依角色載入對應的資料
            if (role.equals("1"))
                (model as ModelMyselfImpl).loadBaseInfo { (view as ViewMyselfActivity).showBaseInfo(it) }
            else
            if (role.equals("2")) {
                (model as ModelMyselfImpl).loadStudioInfo(
                    PreferenceStore.loadSetting(
                        "login_data",
                        "m_id_encode"
                    )
                ) { (view as ViewMyselfActivity).showStudioInfo(it) }
            }
        }

        (model as ModelMyselfImpl).loadItemCount {  (view as ViewMyselfActivity).setItemCount(it) }
    }

    /**
     * 儲存婚期
     *
     */
    fun saveWeddingDay(wedding_day: String, f: () -> Unit) {

        (model as ModelMyselfImpl).saveWeddingDay(wedding_day) { if (it) f() }
    }

    /**
     * The screen's data is fetched again each time it returns to the front.
     */
    override fun onResume() {
        loadMyselfData()
    }

    override fun onPause() {
    }

}
