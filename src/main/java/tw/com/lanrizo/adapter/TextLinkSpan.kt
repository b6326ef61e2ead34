/*
 * Clickable text span that hands its url to ApiTools.openImage, with an empty second argument and
 * true.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.text.style.ClickableSpan
import tw.com.lanrizo.util.ApiTools

class TextLinkSpan internal constructor(private val url: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        ApiTools.openImage(url, "", true)
    }
}
