/*
 * On click, builds a full-screen dialog from the shipping-list layout and shows it. The dialog's
 * callback adds one inflated row per shipping entry, showing that entry's title and description.
 * It fills the discount section's title and text, and wires the close icon and the OK text to
 * dismiss the dialog.
 */
package tw.com.lanrizo.view

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.model.ItemServiceDetail
import tw.com.lanrizo.model.UrlRecord
import tw.com.lanrizo.util.DialogFactory

class ShippingListClickListener(private val detail: ItemServiceDetail) : View.OnClickListener {

    override fun onClick(v: View?) {

        DialogFactory().createFullScreenDismissDialog(
                R.layout.alert_bottom_shipping_list
        ) { dialog ->

            for (current in detail.shippingList) {
                // Each row is inflated with a null parent, so its root's layout_ attributes are
                // dropped and addView gives it the LinearLayout's default params; this local v
                // shadows onClick's parameter.
                val v = LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(R.layout.item_shipping, null, false)
                val tvShippingInfo = v.findViewById<TextView>(ResourceIds.ViewIds.tv_shipping_info_title)
                tvShippingInfo.setText(current.getUrl())
                val tvShippingInfoD = v.findViewById<TextView>(ResourceIds.ViewIds.tv_shipping_info_descri)
                tvShippingInfoD.setText(current.getPath())
                // Rows are appended in shippingList order; an empty list leaves the container
                // holding only what the layout itself defines.
                dialog.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_shipping_list_main).addView(v)
            }

            // the discount section is shown only when there is a discount description
            dialog.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_shipping_discount_main).visibility = View.GONE
            // Only the exact empty string keeps the section GONE; a description of just spaces
            // still makes it VISIBLE.
            if (detail.discountDescription != "") {
                dialog.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_shipping_discount_main).visibility = View.VISIBLE
            }

            // Title and description are set even when the section stays hidden.
            val tvShippingDiscountTitle = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_shipping_discount_title)
            tvShippingDiscountTitle.setText(detail.discountTitle)
            val tvShippingDiscountDescri = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_shipping_discount_descri)
            tvShippingDiscountDescri.setText(detail.discountDescription)

            // The close icon and the OK text both only dismiss the dialog passed to this callback.
            dialog.findViewById<ImageView>(ResourceIds.ViewIds.iv_shipping_close).setOnClickListener(View.OnClickListener { dialog.dismiss() })
            dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_shipping_ok).setOnClickListener(View.OnClickListener { dialog.dismiss() })
        }.show()
    }
}

// A shipping option's title and description, as ServiceRepository fills them.
private fun UrlRecord.getUrl() = url
private fun UrlRecord.getPath() = path
