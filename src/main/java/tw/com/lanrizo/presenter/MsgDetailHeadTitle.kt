package tw.com.lanrizo.presenter

import tw.com.lanrizo.view.ViewMsgDetailActivity

/**
 * The chat presenter sets the screen's title as a property; it goes to setHeadTitle. The title is
 * only ever set, so reading it gives "".
 */
var ViewMsgDetailActivity.headTitle: String
    get() = ""
    set(value) = setHeadTitle(value)
