/*
 * Click listener that passes the boxed image url, which must be a String, to ApiTools.openImage on
 * every tap.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.ApiTools

internal class LinkOpenClickListener(private val imageUrl: Ref.ObjectRef<Any>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        ApiTools.openImage(imageUrl.element as String, "", true)
    }
}
