/*
 * Keeps the row's picture ImageView, found once by id in the constructor's view, and returns it
 * from getPictureView for each bind.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.R

class TopicListHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View
    private val pictureView: ImageView

    fun getPictureView(): ImageView {
        return pictureView
    }
    init {
        rootView = view
        pictureView = rootView.findViewById(R.id.iv_topic_list_pic)
    }
}
