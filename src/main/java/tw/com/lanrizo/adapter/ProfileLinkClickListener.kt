/*
 * Click handler that opens the detail's summary url through ApiTools.openImage, with an empty
 * second argument and true.
 */
package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.model.Detail
import tw.com.lanrizo.util.ApiTools

internal class ProfileLinkClickListener(private val detail: Detail) : View.OnClickListener {
    override fun onClick(view: View) {
        ApiTools.openImage(detail.summary.url, "" , true )
    }
}
