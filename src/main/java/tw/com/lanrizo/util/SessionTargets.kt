package tw.com.lanrizo.util

import android.app.Activity
import tw.com.lanrizo.presenter.MsgListPresenter
import tw.com.lanrizo.presenter.PresenterMyselfImpl
import tw.com.lanrizo.view.ViewMsgListActivity
import tw.com.lanrizo.view.ViewMyselfActivity

/*
 * What the chat socket (SessionManager) asks of the screen in front: whether it is still active,
 * and to load its data again.
 */

/** A screen that is finishing or gone takes no more reloads. */
fun Activity.isActive(): Boolean = !isFinishing && !isDestroyed

fun ViewMsgListActivity.reloadData() = (getPresenter() as MsgListPresenter).loadMessages()

fun ViewMyselfActivity.reloadData() = (presenter as PresenterMyselfImpl).loadMyselfData()

fun tw.com.lanrizo.view.ViewBusinessHomeListActivity.reloadData() = presenter.loadData(intent.extras)
