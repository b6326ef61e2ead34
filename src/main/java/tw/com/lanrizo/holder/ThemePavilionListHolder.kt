/*
 * Finds the picture ImageView of a list row once, by the list picture id, at construction;
 * getPictureView returns that same view on every bind.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.R

class ThemePavilionListHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View
    private val pictureView: ImageView

    fun getPictureView(): ImageView {
        return pictureView
    }
    init {
        rootView = view
        pictureView = rootView.findViewById(R.id.iv_theme_pavilion_list_pic)
    }
}
