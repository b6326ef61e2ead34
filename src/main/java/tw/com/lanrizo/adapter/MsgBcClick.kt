/*
 * On click, opens the reservation details for the toolbar value of the ReadingState currently held
 * in the ref.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.util.Navigator

class MsgBcClick(val chapter : Ref.ObjectRef<ReadingState>) : View.OnClickListener {
    override fun onClick(view: View?) {
        Navigator.openReservationDetail(chapter.element.toolbar)
    }
}
