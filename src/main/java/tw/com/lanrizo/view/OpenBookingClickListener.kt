/*
 * On tap, opens the studio-works list, passing the product's title and brand to Navigator.
 */
package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.util.Navigator

internal class OpenBookingClickListener(private val productItem: ProductItem) : View.OnClickListener {
    override fun onClick(view: View?) {
        Navigator.openStudioWorksAllList(productItem.title, productItem.brand)
    }
}
