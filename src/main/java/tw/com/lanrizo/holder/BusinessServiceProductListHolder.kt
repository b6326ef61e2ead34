/*
 * Caches the views of a row showing two products side by side. The left and right sets each have a
 * container, picture frame, picture, border, title, description, price unit, price, price action
 * text and tag title. Every view is found once and kept nullable. A second set of properties,
 * named after the layout ids, returns the same views through !!, so code using those names gets a
 * non-null type but an exception if the id was absent. The two sides use matching ids that differ
 * only in left and right.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class BusinessServiceProductListHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    /**
     * These are the left card views. A null here means the inflated layout has no such id, and the
     * matching alias below throws when read.
     */
    val leftLayout: LinearLayout? = rootView.findViewById(ResourceIds.ViewIds.ll_business_service_list_product_left)
    val leftPicLayout: FrameLayout? = rootView.findViewById(ResourceIds.ViewIds.fl_business_service_list_product_left_pic)
    val leftPic: ImageView? = rootView.findViewById(ResourceIds.ViewIds.iv_business_service_list_product_left_pic)
    val leftBorder: ImageView? = rootView.findViewById(ResourceIds.ViewIds.iv_business_service_list_product_left_border)
    val leftTitle: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_list_product_left_title)
    val leftDescription: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_list_product_left_descri)
    /**
     * The price unit views are private and have no alias, so no code outside this class can reach
     * them.
     */
    private val leftPriceUnit: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_list_product_left_price_unit)
    val leftPrice: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_list_product_left_price)
    val leftPriceGo: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_list_product_left_price_go)
    val leftTagTitle: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_list_product_left_tag_title)

    /**
     * The right side repeats the left list, but looks up the border before the picture. Each
     * lookup is an independent findViewById, so the order does not change which view is found.
     */
    val rightLayout: LinearLayout? = rootView.findViewById(ResourceIds.ViewIds.ll_business_service_list_product_right)
    val rightPicLayout: FrameLayout? = rootView.findViewById(ResourceIds.ViewIds.fl_business_service_list_product_right_pic)
    val rightBorder: ImageView? = rootView.findViewById(ResourceIds.ViewIds.iv_business_service_list_product_right_border)
    val rightPic: ImageView? = rootView.findViewById(ResourceIds.ViewIds.iv_business_service_list_product_right_pic)
    val rightTitle: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_list_product_right_title)
    val rightDescription: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_list_product_right_descri)
    private val rightPriceUnit: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_list_product_right_price_unit)
    val rightPrice: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_list_product_right_price)
    val rightPriceGo: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_list_product_right_price_go)
    val rightTagTitle: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_list_product_right_tag_title)

    // The layout ids, the names the adapters read these views under.
    val ll_business_service_list_product_left: LinearLayout get() = leftLayout!!
    /**
     * Each alias re-reads its field on every access. It adds a null check, not another view
     * search.
     */
    val fl_business_service_list_product_left_pic: FrameLayout get() = leftPicLayout!!
    val iv_business_service_list_product_left_pic: ImageView get() = leftPic!!
    val iv_business_service_list_product_left_border: ImageView get() = leftBorder!!
    val tv_business_service_list_product_left_title: TextView get() = leftTitle!!
    val tv_business_service_list_product_left_descri: TextView get() = leftDescription!!
    val tv_business_service_list_product_left_price: TextView get() = leftPrice!!
    val tv_business_service_list_product_left_price_go: TextView get() = leftPriceGo!!
    val tv_business_service_list_product_left_tag_title: TextView get() = leftTagTitle!!
    /**
     * The right-side aliases mirror the left ones one to one, again leaving out the price unit.
     */
    val ll_business_service_list_product_right: LinearLayout get() = rightLayout!!
    val fl_business_service_list_product_right_pic: FrameLayout get() = rightPicLayout!!
    val iv_business_service_list_product_right_border: ImageView get() = rightBorder!!
    val iv_business_service_list_product_right_pic: ImageView get() = rightPic!!
    val tv_business_service_list_product_right_title: TextView get() = rightTitle!!
    val tv_business_service_list_product_right_descri: TextView get() = rightDescription!!
    val tv_business_service_list_product_right_price: TextView get() = rightPrice!!
    val tv_business_service_list_product_right_price_go: TextView get() = rightPriceGo!!
    val tv_business_service_list_product_right_tag_title: TextView get() = rightTagTitle!!
}
