/*
 * Wraps a RecyclerView row and keeps one child view found under the il_loading id.
 */
package tw.com.lanrizo.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class LoadingHolder(view: View) : RecyclerView.ViewHolder(view){
    private val rootView: View
    init {
        rootView = view
    }

    val loadingView = rootView.findViewById<View>(ViewIds.il_loading)
}
