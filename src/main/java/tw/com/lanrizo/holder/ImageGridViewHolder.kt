/*
 * Holds six grid cells that are found once per holder. The cells are named by row then column, so
 * item0201View is row two, column one.
 */
package tw.com.lanrizo.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

class ImageGridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Kept private; itemView is the same view.
     */
    private val rootView = view
    //三列，每列兩格
    val item0101View = view.findViewById<View>(ResourceIds.ViewIds.il_01_01)
    /**
     * Same lookup as the cell above. Each cell is a plain View, so a binder must find the images
     * inside it.
     */
    val item0102View = view.findViewById<View>(ResourceIds.ViewIds.il_01_02)
    val item0201View = view.findViewById<View>(ResourceIds.ViewIds.il_02_01)
    val item0202View = view.findViewById<View>(ResourceIds.ViewIds.il_02_02)
    val item0301View = view.findViewById<View>(ResourceIds.ViewIds.il_03_01)
    val item0302View = view.findViewById<View>(ResourceIds.ViewIds.il_03_02)
}
