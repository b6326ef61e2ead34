/*
 * Connects the question-form view to its model: initView redraws the view, and saveQuestions
 * forwards the answers map to the model.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.model.ModelMyselfQuestionImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMyselfQuestion

open class QuestionPresenter(value: BaseView): MainTabPresenter {

    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init {
        this.view = value
        this.model = ModelMyselfQuestionImpl()
    }

    override fun initView(bundle: Bundle?) {
        (view as ViewMyselfQuestion).refreshView()
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    /**
     * The map is passed on as given, and f runs only if the model reports true.
     */
    fun saveQuestions(dataHash: HashMap<String, String>, f: () -> Unit) {
        (model as ModelMyselfQuestionImpl).saveQuestions(dataHash) { if (it) f() }
    }
}
