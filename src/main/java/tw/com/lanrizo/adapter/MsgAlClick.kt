/*
 * On click, opens the studio venue table with the overlay and mask values of the ReadingState the
 * ref currently holds.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.util.Navigator

class MsgAlClick(val chapter : Ref.ObjectRef<ReadingState>) : View.OnClickListener {
    override fun onClick(view: View?) {
        Navigator.openStudioVenueTable(chapter.element.overlay, chapter.element.mask)
    }
}
