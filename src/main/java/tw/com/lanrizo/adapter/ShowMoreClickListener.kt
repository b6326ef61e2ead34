package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import android.os.Bundle
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.holder.MoreInfoViewHolder
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.model.ThemeItem
import tw.com.lanrizo.model.ItemStudioEvaluateList
import tw.com.lanrizo.util.Navigator

/**
 * Invokes the current action.element, which must be a () -> Unit.
 */
internal class ShowMoreClickListener(private val action: Ref.ObjectRef<*>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        (action.element as () -> Unit)()
    }

}

/** VideoShowMoreClickListener under the name its callers use. */
internal fun ShowMoreClickListener(holder: MoreInfoViewHolder, adapter: BusinessVideoListAdapter, viewRef: Ref.ObjectRef<*>, position: Int) = VideoShowMoreClickListener(holder, adapter, viewRef, position)

/**
 * A click listener attached to the "show more" button.
 */
internal class VideoShowMoreClickListener(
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

/** EvaluateShowMoreClickListener under the name its callers use. */
fun ShowMoreClickListener(item: ItemStudioEvaluateList) = EvaluateShowMoreClickListener(item)

/**
 * Captures the item at bind time and opens the same screen as tapping the row.
 */
class EvaluateShowMoreClickListener(private val item: ItemStudioEvaluateList) : View.OnClickListener {
    override fun onClick(v: View?) {
        Navigator.openStudioEvaluate(item.studioId, item.evaluateId)
    }
}
