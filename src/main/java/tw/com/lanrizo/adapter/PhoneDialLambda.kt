/*
 * Function object whose invoke delegates to dialPhone, which passes the referenced Chapter's phone
 * to ApiTools.openLink.
 */
package tw.com.lanrizo.adapter

import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.Chapter
import tw.com.lanrizo.util.ApiTools

class PhoneDialLambda(val item : Ref.ObjectRef<Chapter>) : () -> Unit {
    override fun invoke() {
        dialPhone()
    }

    fun dialPhone() {
        ApiTools.openLink(item.element.phone)
    }
}
