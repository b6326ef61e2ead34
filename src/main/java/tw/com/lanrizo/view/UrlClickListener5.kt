/*
 * On click, opens studio works through Navigator using the id and title the refs hold at click
 * time.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.Navigator

class UrlClickListener5 (private val id: Ref.ObjectRef<String>, private val title: Ref.ObjectRef<String>) : View.OnClickListener{
    override fun onClick(v: View?) {
        Navigator.openStudioWorks(id.element, title.element)
    }
}
