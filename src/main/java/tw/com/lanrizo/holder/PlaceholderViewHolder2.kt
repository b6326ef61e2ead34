package tw.com.lanrizo.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 佔位用途
 */
class PlaceholderViewHolder2(private val rootView: View): RecyclerView.ViewHolder(rootView) {

}
