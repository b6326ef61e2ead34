package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.holder.ImageLinesBinding

/** Toggles the favorite state of the second item; the shared holders are read when clicked. */
internal class LikeButtonTwoClickListener(val button: Ref.ObjectRef<ImageButton>, val adapter: StudioWorksPicListAdapter, val id: Ref.IntRef, val localId: Ref.IntRef, val holder: Ref.ObjectRef<ImageLinesBinding?>, val position: Int, val tvProductName1: Ref.ObjectRef<TextView?>, val tv1: Ref.ObjectRef<TextView?>, val ivAddCart1: Ref.ObjectRef<ImageView?>, val ivAddWishList1: Ref.ObjectRef<ImageView?>, val prodId: Ref.IntRef, val vendId: Ref.IntRef, val comId: Ref.IntRef, val listPos: Int, val countView1: Ref.IntRef, val countView2: Ref.IntRef, val countView3: Ref.IntRef, val countAddShopCar: Ref.IntRef, val countAddWishList: Ref.IntRef, val countContact: Ref.IntRef) : View.OnClickListener {
    /**
     * The row as the picture list's getView passes it: the button, the row's position and size,
     * line type and width, the links, the three entry indices (order0..2), the row and the sizes.
     */
    constructor(
        button: ImageButton, adapter: StudioWorksPicListAdapter, rowPosition: Int, entryCount: Int, type: String, size: Int,
        linkOne: String, links: ArrayList<HashMap<String, Any>>, linkTwo: String, linkThree: String,
        order0: Int, order1: Int, order2: Int, row: Int,
        width1: Int, height1: Int, width2: Int, height2: Int, width3: Int, height3: Int
    ) : this(
        Ref.ObjectRef<ImageButton>().apply { element = button }, adapter, intRef(rowPosition), intRef(entryCount),
        Ref.ObjectRef<ImageLinesBinding?>(), size, Ref.ObjectRef<TextView?>(), Ref.ObjectRef<TextView?>(),
        Ref.ObjectRef<ImageView?>(), Ref.ObjectRef<ImageView?>(), intRef(order0), intRef(order1), intRef(order2), row,
        intRef(width1), intRef(height1), intRef(width2), intRef(height2), intRef(width3), intRef(height3)
    )


    /**
     * The view argument is not used, so a null view is harmless. The id is looked up when the
     * click happens, so a rebind that updates vendId takes effect without a new listener.
     */
    override fun onClick(view: View?) {
        // This item passes vendId. The first and third listeners pass prodId and comId instead.
        adapter.toggleFavorite(vendId.element, button.element)
    }
}
