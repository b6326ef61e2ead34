package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.holder.MoreInfoViewHolder
import tw.com.lanrizo.model.ThemeItem
import tw.com.lanrizo.util.ServerApi

/**
 * A click listener attached to the "show more" button.
 */
internal class ShowMoreClickListener(
  private val holder: MoreInfoViewHolder,
  private val adapter: BusinessVideoListAdapter,
  private val viewRef: Ref.ObjectRef<*>,
  private val position: Int
) : View.OnClickListener {
  /**
   * The item at position must be a ThemeItem, or the casts below throw.
   */
  override fun onClick(v: View?) {
    // Show progress
    holder.getLoading.visibility = View.VISIBLE
    // Hide the title and description so only the loading indicator shows.
    holder.getBtnTitle.visibility = View.GONE
    holder.getDescri.visibility = View.GONE

    // Clear the button title and description
    (adapter.items[position] as ThemeItem).options.btnTitle = ""
    (adapter.items[position] as ThemeItem).options.descri = ""

    // Log the click, then load more and hide the progress when done
    val bundle = Bundle()
    bundle.putString("w_bt", adapter.businessType)
    ServerApi.logEventWithBundle("business_videolist", "show_more_btn", bundle, NoOpActionEight2)
    // The loading indicator is hidden only when onRefresh invokes this callback.
    adapter.onRefresh { holder.getLoading.visibility = View.GONE }
  }
}
