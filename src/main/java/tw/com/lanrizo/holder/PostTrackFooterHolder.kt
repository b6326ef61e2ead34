/*
 * Holds a RecyclerView footer row's loading container and end-of-list container, each looked up
 * once when the holder is built.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

class PostTrackFooterHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val loadingContainer = rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_track_footer_loading_main)
    val bottomContainer = rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_track_footer_is_bottom)
}
