/*
 * Looks up, once, two mirrored product slots in one row view, left and right. Each side has the
 * same eight views in the same order, so code that fills one side can be mirrored for the other.
 * Every lookup is public. As a plain HolderBase rather than a RecyclerView.ViewHolder, it does no
 * binding or recycling itself and stays tied to the view it was built with.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import tw.com.lanrizo.ResourceIds

class StudioProductHolder(view: View) : HolderBase {

    val productLeftTagTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_service_list_product_left_tag_title)
    val productLeftPicContainer = view.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_studio_service_list_product_left_pic)
    val productLeftBorder = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_studio_service_list_product_left_border)
    val productLeftTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_service_list_product_left_title)
    val productLeftLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_studio_service_list_product_left)
    val productLeftPriceGo = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_service_list_product_left_price_go)
    val productLeftPrice = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_service_list_product_left_price)
    val productLeftPic = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_studio_service_list_product_left_pic)

    val productRightTagTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_service_list_product_right_tag_title)
    val productRightPicContainer = view.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_studio_service_list_product_right_pic)
    val productRightBorder = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_studio_service_list_product_right_border)
    val productRightTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_service_list_product_right_title)
    val productRightLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_studio_service_list_product_right)
    val productRightPriceGo = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_service_list_product_right_price_go)
    val productRightPrice = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_service_list_product_right_price)
    val productRightPic = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_studio_service_list_product_right_pic)

    /**
     * Set in init below, after all sixteen lookups, so the initialisers read the constructor
     * parameter view. Reading rootView above init would throw, because the lateinit property is
     * not yet set.
     */
    lateinit var rootView: View

    init {
        rootView = view
    }
}
