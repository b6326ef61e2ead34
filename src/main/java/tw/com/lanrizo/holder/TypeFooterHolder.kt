/*
 * Footer holder for the type list exposing a loading LinearLayout and an is_bottom LinearLayout
 * from the row view.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class TypeFooterHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView: View

    init {
        rootView = view
    }

    /**
     * An absent id leaves the field null rather than throwing.
     */
    val loadingMainLayout = rootView.findViewById<LinearLayout>(ViewIds.ll_invitation_type_footer_loading_main)
    val isBottomLayout = rootView.findViewById<LinearLayout>(ViewIds.ll_invitation_type_footer_is_bottom)
}
