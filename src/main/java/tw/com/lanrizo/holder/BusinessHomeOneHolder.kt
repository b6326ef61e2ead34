/*
 * Caches the four image buttons of a two-column list row: a main button and a like button on each
 * side. They are found once by id so binding code can reuse them. Any id missing from the inflated
 * layout leaves its field null.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class BusinessHomeOneHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    val leftButton: ImageButton? = rootView.findViewById(
        ResourceIds.ViewIds.ib_left_business_home_list_1_01_01
    )
    val rightButton: ImageButton? = rootView.findViewById(
        ResourceIds.ViewIds.ib_right_business_home_list_1_01_01
    )
    val leftLikeButton: ImageButton? = rootView.findViewById(
        ResourceIds.ViewIds.ib_left_like_business_home_list_1_01_01
    )
    val rightLikeButton: ImageButton? = rootView.findViewById(
        ResourceIds.ViewIds.ib_right_like_business_home_list_1_01_01
    )
}
