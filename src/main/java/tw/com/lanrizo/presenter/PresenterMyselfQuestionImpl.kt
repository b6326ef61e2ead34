package tw.com.lanrizo.presenter

import tw.com.lanrizo.view.BaseView

/**
 * The question form's presenter, as the screen creates it: QuestionPresenter saving through
 * ModelMyselfQuestionImpl.
 */
class PresenterMyselfQuestionImpl(value: BaseView) : QuestionPresenter(value)
