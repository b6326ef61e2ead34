/*
 * Holds the container for the secondary category entries of one business type row. The container
 * is looked up once per holder.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

/**
 * The view passed in must contain the sub list id, or businessTypeSubList is null.
 */
class BusinessTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView = view
    //次要分類
    val businessTypeSubList = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_bt2004_home_list_business_type_sub_list)
}
