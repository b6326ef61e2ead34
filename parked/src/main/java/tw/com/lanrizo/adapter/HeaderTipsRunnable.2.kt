package tw.com.lanrizo.adapter

import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import tw.com.lanrizo.holder.StudioListHeaderViewHolder
import tw.com.lanrizo.util.DensityTools

/**
 * Indents the tips text so its first line clears the title beside it.
 */
class HeaderTipsRunnable(

    private val holder: StudioListHeaderViewHolder,
    private val adapter: BusinessStudioListAdapter,
    private val position: Int,

) : Runnable {

    override fun run() {

        // Title width is read when this block runs 10 ms later, not when run() is called.
        Handler().postDelayed({

            val text = SpannableString(adapter.headerTips.text.toString()).apply {

                // First line starts past the title plus 6 dp; later lines start flush. Title 120
                // px, density 2 gives 132 px.
                setSpan(
                    LeadingMarginSpan.Standard(holder.headerTipsTitle.width + DensityTools.helper.dpToPx(6f).toInt(), 0),
                    0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            holder.headerTipsDescri.text = text

        }, 10)
    }
}
