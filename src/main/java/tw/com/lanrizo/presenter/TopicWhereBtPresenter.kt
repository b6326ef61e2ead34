/*
 * Presenter for a ViewSettingsCallback view: onCreate only refreshes that view, and loadWhereBt
 * passes a Bundle built by the caller to TopicCountRemote.fetchItemCount and hands the resulting
 * string straight to the callback.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.TopicCountRemote
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewSettingsCallback

class TopicWhereBtPresenter(value: BaseView) : MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init {
        this.view = value
        this.model = TopicCountRemote()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (view as ViewSettingsCallback).refreshView()
    }

    override fun onStart() {}

    override fun onStop() {}

    /**
     * The Bundle is forwarded unchanged, with no filter keys added here.
     */
    fun loadWhereBt(where: Bundle, f: (String) -> Unit) {
        (model as TopicCountRemote).fetchItemCount(where) { f.invoke(it) }
    }
}
