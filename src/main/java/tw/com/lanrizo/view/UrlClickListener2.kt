/*
 * On click, opens studio works through Navigator with the strings the id and title refs hold at
 * that moment.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.Navigator

class UrlClickListener2 constructor(private val id: Ref.ObjectRef<String>, private val title: Ref.ObjectRef<String>) : View.OnClickListener {
    override fun onClick(v: View?) {
        Navigator.openStudioWorks(id.element, title.element)
    }
}
