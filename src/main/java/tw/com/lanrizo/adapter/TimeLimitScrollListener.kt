/*
 * Reports every scroll change in the view tree to the adapter, passing the "scroll" tag together
 * with the header's time-limit view.
 */
package tw.com.lanrizo.adapter

import android.view.ViewTreeObserver
import tw.com.lanrizo.holder.VideoListHeaderViewHolder

/**
 * Scroll listener for Time limit service.
 */
internal class TimeLimitScrollListener(
  private val holder: VideoListHeaderViewHolder,
  private val adapter: BusinessVideoListAdapter,
  private val position: Int
) : ViewTreeObserver.OnScrollChangedListener {
  override fun onScrollChanged() {
    val imgMaskPre = holder.timelimitServiceMain
    adapter.onTimeLimitScrolled("scroll", imgMaskPre)
  }
}
