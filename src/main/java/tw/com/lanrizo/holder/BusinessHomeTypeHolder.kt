/*
 * Caches the views of a type block in the business home list. These are a container, a header with
 * title, icon and tap area, and on each side two main buttons, each with a like button. All are
 * found once at construction and kept nullable, so a missing id gives null rather than an
 * exception. The header and the buttons live in one holder, so a single bind fills both.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class BusinessHomeTypeHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    val typeLayout: LinearLayout? = rootView.findViewById(
        ResourceIds.ViewIds.ll_business_home_list_type_01
    )
    /**
     * First and Second read the 01_01 and 01_02 ids, so each side has two button slots.
     */
    val leftButtonFirst: ImageButton? = rootView.findViewById(
        ResourceIds.ViewIds.ib_left_business_home_list_01_01
    )
    val leftButtonSecond: ImageButton? = rootView.findViewById(
        ResourceIds.ViewIds.ib_left_business_home_list_01_02
    )
    val rightButtonFirst: ImageButton? = rootView.findViewById(
        ResourceIds.ViewIds.ib_right_business_home_list_01_01
    )
    val rightButtonSecond: ImageButton? = rootView.findViewById(
        ResourceIds.ViewIds.ib_right_business_home_list_01_02
    )
    /**
     * The like buttons use the same First and Second suffixes as the main buttons. The like button
     * for a slot has the same id suffix as that slot's main button.
     */
    val leftLikeButtonFirst: ImageButton? = rootView.findViewById(
        ResourceIds.ViewIds.ib_left_like_business_home_list_01_01
    )
    val leftLikeButtonSecond: ImageButton? = rootView.findViewById(
        ResourceIds.ViewIds.ib_left_like_business_home_list_01_02
    )
    val rightLikeButtonFirst: ImageButton? = rootView.findViewById(
        ResourceIds.ViewIds.ib_right_like_business_home_list_01_01
    )
    val rightLikeButtonSecond: ImageButton? = rootView.findViewById(
        ResourceIds.ViewIds.ib_right_like_business_home_list_01_02
    )
    /**
     * These three header fields use the list_01 ids. The title holder reads the title_01 ids for
     * the same kinds of view.
     */
    val titleText: TextView? = rootView.findViewById(
        ResourceIds.ViewIds.tv_business_home_list_01_title
    )
    val icon: ImageView? = rootView.findViewById(
        ResourceIds.ViewIds.iv_business_home_list_01_icon
    )
    val toListLayout: ConstraintLayout? = rootView.findViewById(
        ResourceIds.ViewIds.cl_business_home_list_01_to_list
    )
}
