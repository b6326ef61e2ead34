/*
 * Connects a basic-profile view to its model: the constructor takes the view and builds its own
 * model, initView asks the view to redraw, and saveBasicInfo hands the form fields to the model.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.model.ModelMyselfBasicImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMyselfBasic

open class MyselfBasicPresenter(value: BaseView): MainTabPresenter, MyselfBasicContract {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init {
        this.view = value
        this.model = ModelMyselfBasicImpl()
    }

    override fun initView(bundle: Bundle?) {
        (view as ViewMyselfBasic).refreshView()
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun saveBasicInfo (name: String, identity_type: String, weddingday_ymd: String, tables_number: String, bt_list: Bundle, f: () -> Unit) {
        (model as ModelMyselfBasicImpl).saveBasicInfo(name, identity_type, weddingday_ymd, tables_number, bt_list) {
            // f runs only when the model reports true, so a failed save gives the caller no
            // callback at all.
            if (it) {
                f()
            }
        }
    }

}
