/*
 * Click listener that opens the studio works list with the referenced ReadingState's strike and
 * italic values, read at click time.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.util.Navigator

class MsgAaClick(val chapter : Ref.ObjectRef<ReadingState>) : View.OnClickListener {
    override fun onClick(view: View?) {
        Navigator.openStudioWorksAllList(chapter.element.strike, chapter.element.italic)
    }
}
