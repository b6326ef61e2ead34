/*
 * On click, passes the current ReadingState's suffix to ApiTools.openLink; the ref is read at
 * click time, not when the listener is built.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.util.ApiTools

class MsgBnClick(val chapter : Ref.ObjectRef<ReadingState>) : View.OnClickListener {
    override fun onClick(view: View?) {
        ApiTools.openLink(chapter.element.suffix)
    }
}
