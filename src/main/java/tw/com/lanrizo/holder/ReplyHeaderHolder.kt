/*
 * Header holder that keeps a single TextView, looked up once from the row view when the holder is
 * built.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class ReplyHeaderHolder(view: View) : RecyclerView.ViewHolder(view){
    private val rootView:View
    init {
        rootView = view
    }

    val addressTitle = rootView.findViewById<TextView>(ViewIds.tv_invitation_reply_header_address_title)
}
