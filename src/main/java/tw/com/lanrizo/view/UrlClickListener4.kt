/*
 * On click, passes the id and title currently held in the refs to Navigator.openStudioWorks.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.Navigator

class UrlClickListener4 (private val id: Ref.ObjectRef<String>, private val title: Ref.ObjectRef<String>) : View.OnClickListener{
    override fun onClick(v: View?) {
        Navigator.openStudioWorks(id.element, title.element)
    }
}
