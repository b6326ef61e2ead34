/*
 * Receives the works items fetched by WIdAddButtonClickListener. A non-empty list opens a
 * full-screen selection dialog that WIdSelectDialogInitializer fills in. An empty list only shows
 * a toast naming the unit label.
 */
package tw.com.lanrizo.adapter

import tw.com.lanrizo.R
import tw.com.lanrizo.model.Grid
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.ToastTools

internal class WIdItemsCallback(val outer: WIdAddButtonClickListener) : Function1<ArrayList<Grid>, Unit> {
    override fun invoke(p1: ArrayList<Grid>) {
        showWIdItems(p1!!)
    }

    private fun showWIdItems(wIdItems: ArrayList<Grid>) {
        if (wIdItems.size > 0) {
            var dialog = DialogFactory().createFullScreenDismissDialog(R.layout.alert_matchmaking_active_w_id_list_add, callback = WIdSelectDialogInitializer(this, wIdItems))
            dialog.show()
        } else {
            // Five levels out from here is the same owner whose unitLabel the selection dialog
            // uses.
            ToastTools.helper.showToast("「您目前沒有沒有${outer.outer.outer.outer.outer.unitLabel}")
        }
    }
}
