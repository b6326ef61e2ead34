package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.util.AdvertLinkHandler

class ConfirmClickListener(private val advertLinkHandler: AdvertLinkHandler) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both outcomes use do-nothing callbacks, so only openAdvertTarget's own behaviour runs.
        advertLinkHandler.openAdvertTarget(
            confirmAction = ConfirmNoOpAction,
            cancelAction = CancelNoOpAction)
    }
}
