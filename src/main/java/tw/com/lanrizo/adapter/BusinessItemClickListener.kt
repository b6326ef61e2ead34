/*
 * Turns a tap on a product item view into navigation to the studio works list for that item's
 * title and brand.
 */
package tw.com.lanrizo.adapter

import android.view.View

import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.util.Navigator

internal class BusinessItemClickListener(private val item: ProductItem) : View.OnClickListener {

    override fun onClick(v: View?) {
        Navigator.openStudioWorksAllList(item.title, item.brand)
    }

}
