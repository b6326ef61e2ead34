/*
 * Indents the first line of the banner's tips description so it begins past the tips title plus 6
 * dp, set 10 ms after the runnable runs.
 */
package tw.com.lanrizo.adapter

import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import tw.com.lanrizo.holder.CountHeaderViewHolder
import tw.com.lanrizo.util.DensityTools

class TitleIndentRunnable(private val holder: CountHeaderViewHolder,
                          private val adapter: BusinessWorksAdapter) : Runnable {

    override fun run() {
        // The short delay gives tipsTitleText a chance to be laid out; before layout its width
        // reads 0, which would leave only the 6 dp margin.
        Handler().postDelayed(
            Runnable {
                val bannerDataText = adapter.bannerData.tipsDescription.toString()
                val span = SpannableString(bannerDataText)
                val titleWidth = holder.tipsTitleText.width
                // Indent the first line so the description starts after the title drawn beside it
                val spanWidth = titleWidth + DensityTools.helper.dpToPx(6f).toInt()
                span.setSpan(LeadingMarginSpan.Standard(spanWidth, 0), 0, span.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                holder.tipsDescriptionText.text = span
            }, 10
        )
    }
}
