/*
 * Function object that, when invoked, opens the studio evaluation screen with the id and title of
 * the referenced Chapter's slot.
 */
package tw.com.lanrizo.adapter

import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.Chapter
import tw.com.lanrizo.util.Navigator

class LinkItemOpenLambda(val item : Ref.ObjectRef<Chapter>) : () -> Unit {
    override fun invoke() {
        openItemLink()
    }

    fun openItemLink() {
        Navigator.openStudioEvaluate(item.element.slot.id, item.element.slot.title)
    }
}
