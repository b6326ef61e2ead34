/*
 * On click, passes the referenced string, an empty string and true to ApiTools.openImage.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.ApiTools

class PhoneCopyClick(val text : Ref.ObjectRef<String>) : View.OnClickListener {
    override fun onClick(view: View?) {
        ApiTools.openImage(text.element, "", true)
    }
}
