/*
 * Action that opens Navigator.openStudioService with the boxed chapter's detail id and studioSlug;
 * the element must be a Chapter.
 */
package tw.com.lanrizo.adapter

import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.Chapter
import tw.com.lanrizo.util.Navigator

internal class OpenArticleAction(private val chapter: Ref.ObjectRef<Any>) : Function0<Unit> {
    override fun invoke() {
        this.openArticlePage()
    }

    fun openArticlePage() {
        val detail: Chapter.Detail = (chapter.element as Chapter).detail
        Navigator.openStudioService(detail.id, detail.studioSlug)
    }
}
