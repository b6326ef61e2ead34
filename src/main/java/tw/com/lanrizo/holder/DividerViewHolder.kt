/*
 * Holds the gray bar row, which has no child views to bind.
 */
package tw.com.lanrizo.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

//作品照片畫面最下方灰色長條狀
class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView = view
}
