/*
 * On click, opens the studio service screen with the ReadingState's border and shadow, read when
 * the click happens.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.util.Navigator

class MsgAvClick(val chapter : Ref.ObjectRef<ReadingState>) : View.OnClickListener {
    override fun onClick(view: View?) {
        Navigator.openStudioService(chapter.element.border, chapter.element.shadow)
    }
}
