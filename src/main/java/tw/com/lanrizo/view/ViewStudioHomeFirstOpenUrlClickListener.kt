/*
 * Click handler that opens the link stored under key in the shared map. The map is read at click
 * time, and a missing key throws.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.ApiTools

internal class ViewStudioHomeFirstOpenUrlClickListener(private val urlList: Ref.ObjectRef<*>, private val key: String) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
        val url = (urlList.element as HashMap<String, String>)[key]!!
        ApiTools.openLink(url)
    }
}
