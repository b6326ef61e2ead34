package tw.com.lanrizo.adapter

import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import tw.com.lanrizo.holder.ServiceCountHolder
import tw.com.lanrizo.util.DensityTools

internal class HeaderTipsRunnable(
    private val holder: ServiceCountHolder, 
    private val adapter: BusinessServiceListAdapter, 
    private val position: Int
) : Runnable {
    override fun run() {
        // Delayed 10 ms so tipsTitle has been laid out and its width can size the indent.
        Handler().postDelayed({
            val title   = adapter.headerTips.text.toString()
            val spanStr = SpannableString(title)
            // Indent the first line of the description past the title shown beside it
            val desSpan = LeadingMarginSpan.Standard(holder.tipsTitle.width + DensityTools.helper.dpToPx(6f).toInt(), 0)
            // Covers the whole text. A 100 px title at 2x density indents the first line by 112
            // px.
            spanStr.setSpan(desSpan, 0, spanStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            holder.tipsDescription.text = spanStr
        }, 10L)
    }
}
