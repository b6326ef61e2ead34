/*
 * Holds the frame, list container, link button and close button of one advert row. All four are
 * looked up once, when the holder is built, so rebinding a reused holder costs no further view
 * searches.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class AdvertTodoHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * A missing id makes this lookup return null without an error, and the failure only shows when
     * the property is first used.
     */
    val layout = itemView.findViewById<FrameLayout>(ViewIds.fl_advert_main_todolist_list)
    val linkButton = itemView.findViewById<ImageButton>(ViewIds.ib_advert_main_link_todolist_list)
    val listLayout = itemView.findViewById<LinearLayout>(ViewIds.ll_advert_main_todolist_list)
    val closeButton = itemView.findViewById<ImageButton>(ViewIds.ib_advert_main_close_todolist_list)

    private val rootView = view

}
