/*
 * Routes clicks to item_wedding_style_button_click with the item view held in the reference at
 * click time.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

internal class WeddingStyleListener(
    private val viewItem: Ref.ObjectRef<View>,
    private val activity: ViewMatchmakingActivity,
    private val ref2: Ref.ObjectRef<LinearLayout>
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.item_wedding_style_button_click(viewItem.element as View)
    }
}
