/*
 * Runnables that give a list header's tips description a hanging indent, so its first line starts
 * after the tips title laid out beside it. Once run, each posts a task 10 ms later, so the title
 * width is read after that delay rather than when run() is called. The task wraps the tips text in
 * a SpannableString whose LeadingMarginSpan indents the first line by the title width plus 6 dp
 * and leaves later lines at zero. Variants serve the service, studio and video list headers, and
 * the same-named factory functions pick the studio or video one by argument types.
 */
package tw.com.lanrizo.adapter

import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import tw.com.lanrizo.holder.ServiceCountHolder
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.holder.StudioListHeaderViewHolder
import tw.com.lanrizo.holder.VideoListHeaderViewHolder

internal class HeaderTipsRunnable(
    private val holder: ServiceCountHolder, 
    private val adapter: BusinessServiceListAdapter, 
    private val position: Int
) : Runnable {
    override fun run() {
        Handler().postDelayed({
            // Example: a title 120 px wide, where 6 dp is 18 px, gives a first-line indent of 138
            // px. An unmeasured title has width 0, leaving only the 6 dp.
            val title   = adapter.headerTips.text.toString()
            val spanStr = SpannableString(title)
            // Indent the first line of the description past the title shown beside it
            val desSpan = LeadingMarginSpan.Standard(holder.tipsTitle.width + DensityTools.helper.dpToPx(6f).toInt(), 0)
            spanStr.setSpan(desSpan, 0, spanStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            holder.tipsDescription.text = spanStr
        }, 10L)
    }
}

/** StudioHeaderTipsRunnable under the name its callers use. */
fun HeaderTipsRunnable(holder: StudioListHeaderViewHolder, adapter: BusinessStudioListAdapter, position: Int) = StudioHeaderTipsRunnable(holder, adapter, position)

class StudioHeaderTipsRunnable(

    private val holder: StudioListHeaderViewHolder,
    private val adapter: BusinessStudioListAdapter,
    private val position: Int,

) : Runnable {

    override fun run() {

        Handler().postDelayed({

            val text = SpannableString(adapter.headerTips.text.toString()).apply {

                setSpan(
                    LeadingMarginSpan.Standard(holder.headerTipsTitle.width + DensityTools.helper.dpToPx(6f).toInt(), 0),
                    0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            holder.headerTipsDescri.text = text

        }, 10)
    }
}

/** VideoHeaderTipsRunnable under the name its callers use. */
internal fun HeaderTipsRunnable(holder: VideoListHeaderViewHolder, adapter: BusinessVideoListAdapter, position: Int) = VideoHeaderTipsRunnable(holder, adapter, position)

/**
 * Script that updates text for header tips with hanging indent.
 */
internal class VideoHeaderTipsRunnable(
  private val holder: VideoListHeaderViewHolder,
  private val adapter: BusinessVideoListAdapter,
  private val position: Int
) : Runnable {
  override fun run() {
    Handler().postDelayed({
      // Add hanging indent
      val tipsText = adapter.headerTips.description.toString()
      val ss = SpannableString(tipsText)
      val titleWidth = holder.headerTipsTitle.width + DensityTools.helper.dpToPx(6F).toInt()
      // SPAN_INCLUSIVE_INCLUSIVE over the whole string makes the indent cover all of it, and text
      // later inserted at either end joins the span.
      ss.setSpan(LeadingMarginSpan.Standard(titleWidth, 0), 0, ss.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
      holder.headerTipsDescri.text = ss
    }, 10)
  }
}

// The header tips' description, the text the runnables indent past the title.
private val tw.com.lanrizo.model.OtherInfo.text: String
    get() = tipsDescri

/**
 * Same value as text above, under the name the video runnable reads.
 */
private val tw.com.lanrizo.model.OtherInfo.description: String
    get() = tipsDescri
