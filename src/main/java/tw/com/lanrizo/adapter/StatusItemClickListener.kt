/*
 * Handles a tap on one status row by reading Ref flags that TaskPointChangeAdapter set while
 * binding it. With openDetail set, it starts the detail activity with the row's icon and url and
 * records a tracking event. With showExchangeDialog set, it shows a full-screen dialog that
 * ExchangeDialogConfigurer fills in.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.PromoDetail as ItemTaskPointChange
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewMyTaskStoreDetailActivity

internal class StatusItemClickListener(private val openDetail: Ref.BooleanRef, private val promo: Ref.ObjectRef<ItemTaskPointChange>, private val showExchangeDialog: Ref.BooleanRef, private val adapter: TaskPointChangeAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // The flags are read at tap time, so they hold whatever values binding left in them.
        if (openDetail.element)
        {
            var intent = Intent(adapter.act.applicationContext, ViewMyTaskStoreDetailActivity::class.java)
            var bundle = Bundle()
            // icon goes under store_product_id and url under exchange_id; !! throws if the item
            // box is empty.
            bundle.putString("store_product_id", promo.element!!.icon)
            bundle.putString("exchange_id", promo.element!!.url)
            intent.putExtras(bundle)
            adapter.act.startActivity(intent)
            EventTracker.track(Routes.UserSession.myTaskStoreDetail())
        }

        if (showExchangeDialog.element) {
            DialogFactory().createFullScreenRightDialog(R.layout.alert_task_store_product_exchange_ok) { dialog_obj -> ExchangeDialogConfigurer(dialog_obj) }.show()
        }
    }
}
