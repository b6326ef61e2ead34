/*
 * Wraps one theme pavilion row and exposes its single picture view, found once when the holder is
 * built.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class ThemePavilionHolder(view: View) : RecyclerView.ViewHolder(view) {
    val pic = itemView.findViewById<ImageView>(ViewIds.iv_theme_pavilion_home_list_pic)
    private val rootView = view
}
