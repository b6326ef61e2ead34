/*
 * Measures the description text's laid-out height in dp. If it is over 100 dp, the view is clamped
 * to 100 dp; otherwise the show-more controls are hidden. Either way the measured height goes into
 * the view's tag for DescriptionToggleClick.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.FrameLayout
import tw.com.lanrizo.holder.WorksDescriptionHolder
import tw.com.lanrizo.util.DensityTools

internal class DescriptionHeightTask(val holder: WorksDescriptionHolder) : Runnable {
    override fun run() {
        // Height is 0 before layout, which takes the else branch. A measured 180.6 dp is stored in
        // the tag as 180.
        val height: Float = DensityTools.helper.pxToDp(holder.descriptionText.height.toFloat())

        if (height > 100) {
            // 有大於 100dp的case (將文字縮小至100dp, 出現「顯示更多」按鈕)
            holder.descriptionText.setLayoutParams(
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    DensityTools.helper.dpToPx(100.0f).toInt(),
                    0
                )
            )
        } else {
            // 沒有大於 100dp的case (保留顯示完整文字, 不需出現「顯示更多」)
            holder.moreLayout.visibility = View.GONE
            holder.descriptionBottomPic.visibility = View.GONE
        }

        // 記錄現在文字的高度
        holder.descriptionText.tag = height.toInt()
    }
}
