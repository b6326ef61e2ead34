package tw.com.lanrizo.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row of the user's own message laid out by item_msg_v2_right_descri_16; it is shown as inflated.
 */
class RightDescri16Holder(view: View) : RecyclerView.ViewHolder(view)
