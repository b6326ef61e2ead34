/*
 * On click, opens the studio offer list for the scale value of the ReadingState the ref holds at
 * that moment.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.util.Navigator

class MsgAqClick(val chapter : Ref.ObjectRef<ReadingState>) : View.OnClickListener {
    override fun onClick(view: View?) {
        Navigator.openStudioOfferList(chapter.element.scale)
    }
}
