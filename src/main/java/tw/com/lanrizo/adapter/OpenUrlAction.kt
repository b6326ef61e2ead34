/*
 * Action that opens Navigator.openPostSubjectDetail for the boxed chapter's detail subjectId.
 */
package tw.com.lanrizo.adapter

import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.Chapter
import tw.com.lanrizo.util.Navigator

internal class OpenUrlAction(private val chapter: Ref.ObjectRef<Any>) : Function0<Unit> {
    override fun invoke() {
        this.openPostSubject()
    }

    fun openPostSubject() {
        Navigator.openPostSubjectDetail((chapter.element as Chapter).detail.subjectId)
    }
}
