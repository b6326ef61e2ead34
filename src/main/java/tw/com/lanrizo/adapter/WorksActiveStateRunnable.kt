/*
 * Applies a works item's active state to its row when run. itemRef.element is read at run time,
 * and its visible flag and version decide the tag's text, visibility and background. When the item
 * is checked, the border image gets a version-specific background and the adapter lays it out
 * against the list layout; otherwise the border is hidden.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.WorksItemViewHolder
import tw.com.lanrizo.model.ProductItem

class WorksActiveStateRunnable(private val holder: WorksItemViewHolder,
                               private val itemRef: Ref.ObjectRef<ProductItem>,
                               private val adapter: BusinessWorksAdapter) : Runnable {

    override fun run() {
        val innerItem = itemRef.element
        val activeTitleText = holder.activeTitleText
        if (innerItem.isVisible) {
            activeTitleText.text = innerItem.model
            activeTitleText.visibility = View.VISIBLE
            // A version of 1 picks the left-tag background, and any other value uses the second
            // one.
            activeTitleText.setBackgroundResource(if (innerItem.version == 1) R.drawable.list_pic_border_active_left_tags_bg else R.drawable.list_pic_border_active_left_tags_bg_2)
        } else {
            activeTitleText.text = ""
            activeTitleText.visibility = View.GONE
        }

        // A version of 2 gets the blue border and every other version the default, before
        // layoutBorder receives the border image and the list layout.
        if (innerItem.isChecked) {
            if (innerItem.version == 2) {
                holder.listBorderImage.setBackgroundResource(R.drawable.border_active_blue)
            } else {
                holder.listBorderImage.setBackgroundResource(R.drawable.home_pic_border_active)
            }
            adapter.layoutBorder(holder.listBorderImage, holder.worksListLayout)
        } else {
            holder.listBorderImage.visibility = View.GONE
        }
    }
}

// A works item's active-tag flags under the names this runnable reads.
private val ProductItem.isVisible get() = visible
private val ProductItem.isChecked get() = checked
