/*
 * Action that opens Navigator.openStudioWorks with the boxed chapter's detail id and slug; the
 * element must be a Chapter.
 */
package tw.com.lanrizo.adapter

import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.Chapter
import tw.com.lanrizo.util.Navigator

internal class OpenEventAction(private val chapter: Ref.ObjectRef<Any>) : Function0<Unit> {
    override fun invoke() {
        this.openEvent()
    }

    fun openEvent() {
        val detail: Chapter.Detail = (chapter.element as Chapter).detail
        Navigator.openStudioWorks(detail.id, detail.slug)
    }
}
