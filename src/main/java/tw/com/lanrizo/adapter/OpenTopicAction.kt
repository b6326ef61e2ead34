/*
 * Action that passes the boxed chapter's url to ApiTools.openLink each time it is invoked.
 */
package tw.com.lanrizo.adapter

import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.Chapter
import tw.com.lanrizo.util.ApiTools

internal class OpenTopicAction(private val chapter: Ref.ObjectRef<Any>) : Function0<Unit> {
    override fun invoke() {
        this.openTopic()
    }

    fun openTopic() {
        ApiTools.openLink((chapter.element as Chapter).url)
    }
}
