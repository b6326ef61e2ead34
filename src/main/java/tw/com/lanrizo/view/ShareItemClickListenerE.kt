/*
 * On tap, passes the current values of both string refs to Navigator.openStudioWorksAllList. They
 * are read at click time, not when the listener is built.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.Navigator

internal class ShareItemClickListenerE(
        private val titles: Ref.ObjectRef<String>,
        private val title: Ref.ObjectRef<String>
) : View.OnClickListener {

    override fun onClick(v: View) {
        Navigator.openStudioWorksAllList(titles.element, title.element)
    }
}
