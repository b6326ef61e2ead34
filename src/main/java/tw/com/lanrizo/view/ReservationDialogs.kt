package tw.com.lanrizo.view

import android.app.Dialog
import tw.com.lanrizo.util.DialogFactory

/*
 * The reservation screens build their menus naming the layout layoutId and the binding bindInit.
 */
internal fun DialogFactory.createFullScreenDismissDialog(layoutId: Int, bindInit: (Dialog) -> Unit): Dialog =
    createFullScreenDismissDialog(layoutRes = layoutId, configure = bindInit)
