/*
 * On click, opens the studio works list with the ReadingState's filter and blur, read from the ref
 * at that moment.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.util.Navigator

class MsgAfClick(val chapter : Ref.ObjectRef<ReadingState>) : View.OnClickListener {
    override fun onClick(view: View?) {
        Navigator.openStudioWorksAllList(chapter.element.filter, chapter.element.blur)
    }
}
