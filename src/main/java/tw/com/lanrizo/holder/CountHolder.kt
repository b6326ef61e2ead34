/*
 * Looks up three views of a RecyclerView row once, when the holder is built, so each bind reads
 * these fields instead of searching the row again.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

class CountHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val countContainer = rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_count)
    val countText = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_count)
    val topBgText = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_top_bg)
}
