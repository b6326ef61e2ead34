/*
 * On click, reports the product's origin to ServerApi, then opens the studio works list for its
 * title and brand, read from the ref at click time.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class DetailClickListener(
    private val ref: Ref.ObjectRef<ProductItem>,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        ServerApi.setDataItemClick(ref.element.origin)
        Navigator.openStudioWorksAllList(ref.element.title, ref.element.brand)
    }
}
