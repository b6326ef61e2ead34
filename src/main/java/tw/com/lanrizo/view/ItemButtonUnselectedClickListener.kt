/*
 * Same as ItemButtonClickListener: each click sends the Ref's row view to the activity's
 * item_button_click handler.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref

internal class ItemButtonUnselectedClickListener(private val viewRef: Ref.ObjectRef<View>,
                                         private val activity: ViewLikeHomeListActivity
) : View.OnClickListener {
    /** Takes the row view as a plain value. */
    constructor(view: View, activity: ViewLikeHomeListActivity) : this(Ref.ObjectRef<View>().apply { element = view }, activity)

    override fun onClick(view: View?)
    {
        // Ignores the clicked view argument and reads the Ref when clicked.
        activity.item_button_click( viewRef.element)
    }
}
