package tw.com.lanrizo.adapter

import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import tw.com.lanrizo.holder.VideoListHeaderViewHolder
import tw.com.lanrizo.util.DensityTools

/**
 * Script that updates text for header tips with hanging indent.
 */
internal class HeaderTipsRunnable(
  private val holder: VideoListHeaderViewHolder,
  private val adapter: BusinessVideoListAdapter,
  private val position: Int
) : Runnable {
  override fun run() {
    // The 10 ms delay lets the title be laid out first; before layout its width reads 0.
    Handler().postDelayed({
      // Add hanging indent
      val tipsText = adapter.headerTips.description.toString()
      val ss = SpannableString(tipsText)
      // Indent is the title width plus 6dp, e.g. a 100px title at density 2 gives 112px.
      val titleWidth = holder.headerTipsTitle.width + DensityTools.helper.dpToPx(6F).toInt()
      ss.setSpan(LeadingMarginSpan.Standard(titleWidth, 0), 0, ss.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
      holder.headerTipsDescri.text = ss
    }, 10)
  }
}
