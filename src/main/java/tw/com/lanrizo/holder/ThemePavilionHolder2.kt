/*
 * Looks up the row's picture ImageView once by id when the holder is created and hands it out
 * through getPictureView, so an adapter binding images doesn't repeat the search.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.R

class ThemePavilionHolder2(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View
    private val pictureView: ImageView

    fun getPictureView(): ImageView {
        return pictureView
    }
    init {
        rootView = view
        pictureView = rootView.findViewById(R.id.iv_theme_pavilion_pic)
    }
}
