package tw.com.lanrizo.presenter

import android.os.Bundle

/**
 * A screen's presenter, as the screen holds it in its presenter field. The screen hands it the
 * intent's extras once, then passes its lifecycle on; each presenter overrides the steps it uses.
 * The screens call the same steps under several names: the other names lead to the steps below.
 */
interface MainTabPresenter {
    fun onCreate(bundle: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}

    // The extras step under the names the screens call it by
    fun handleExtras(bundle: Bundle?) = onCreate(bundle)
    fun setExtras(bundle: Bundle?) = onCreate(bundle)
    fun loadExtras(bundle: Bundle?) = onCreate(bundle)
    fun bindExtras(bundle: Bundle?) = onCreate(bundle)
    fun initExtras(bundle: Bundle?) = onCreate(bundle)
    fun initFromBundle(bundle: Bundle?) = onCreate(bundle)
    fun setArguments(bundle: Bundle?) = onCreate(bundle)
    fun bindArguments(bundle: Bundle?) = onCreate(bundle)
    fun readArguments(bundle: Bundle?) = onCreate(bundle)
    fun restoreArguments(bundle: Bundle?) = onCreate(bundle)
    fun setPresenterData(bundle: Bundle?) = onCreate(bundle)
    fun onRestoreState(bundle: Bundle?) = onCreate(bundle)
    fun restoreState(bundle: Bundle?) = onCreate(bundle)
    fun init(bundle: Bundle?) = onCreate(bundle)
    fun initView(bundle: Bundle?) = onCreate(bundle)
    fun initData(bundle: Bundle?) = onCreate(bundle)
    fun start(bundle: Bundle?) = onCreate(bundle)
    fun load(bundle: Bundle?) = onCreate(bundle)
    fun loadData(bundle: Bundle?) = onCreate(bundle)
    fun onLoadData(bundle: Bundle?) = onCreate(bundle)
    fun loadBudget(bundle: Bundle?) = onCreate(bundle)
    fun netScheduleService(bundle: Bundle?) = onCreate(bundle)

    // The other steps under their other names
    fun bind() = onResume()
    fun resume() = onResume()
    fun pause() = onPause()
    fun unbind() = onDestroy()
    fun cancel() = onDestroy()
    fun detach() = onDestroy()
    fun destroy() = onDestroy()
}
