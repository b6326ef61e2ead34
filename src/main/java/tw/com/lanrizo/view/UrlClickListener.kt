/*
 * On click, opens the string stored under key in urlList.element through ApiTools.openLink.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.ApiTools

class UrlClickListener(val urlList: Ref.ObjectRef<HashMap<*, *>>, val key: String): View.OnClickListener {
    override fun onClick(v: View?) {
        ApiTools.openLink(urlList.element[key]!! as String)
    }
}
