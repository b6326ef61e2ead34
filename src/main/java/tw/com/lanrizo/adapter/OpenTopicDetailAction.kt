/*
 * Action that opens Navigator.openStudioHome with the boxed chapter's detail id; the element must
 * be a Chapter.
 */
package tw.com.lanrizo.adapter

import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.Chapter
import tw.com.lanrizo.util.Navigator

internal class OpenTopicDetailAction(private val chapter: Ref.ObjectRef<Any>) : Function0<Unit> {
    override fun invoke() {
        this.openTopicDetail()
    }

    fun openTopicDetail() {
        Navigator.openStudioHome((chapter.element as Chapter).detail.id)
    }
}
