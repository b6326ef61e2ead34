/*
 * Each tap casts advertRef.element to AdvertLinkHandler and asks it to open the advert target,
 * passing the two empty tips-dialog callbacks.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.util.AdvertLinkHandler

internal class TipsDialogClickListener(private val advertRef: ObjectRef<*>) : View.OnClickListener {

    override fun onClick(view: View) {
        (advertRef.element as AdvertLinkHandler).openAdvertTarget(TipsDialogConfirmCallback, TipsDialogCancelCallback)
    }
}
