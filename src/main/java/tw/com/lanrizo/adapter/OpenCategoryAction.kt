/*
 * Action that opens Navigator.openStudioEvaluate with the boxed chapter's detail id and
 * studioName; the element must be a Chapter.
 */
package tw.com.lanrizo.adapter

import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.Chapter
import tw.com.lanrizo.util.Navigator

internal class OpenCategoryAction(private val chapter: Ref.ObjectRef<Any>) : Function0<Unit> {
    override fun invoke() {
        this.openCategory()
    }

    fun openCategory() {
        val detail: Chapter.Detail = (chapter.element as Chapter).detail
        Navigator.openStudioEvaluate(detail.id, detail.studioName)
    }
}
