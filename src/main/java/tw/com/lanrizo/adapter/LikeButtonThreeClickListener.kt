package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.holder.HolderBase

/** Toggles the favorite state of the third item; the shared holders are read when clicked. */
internal class LikeButtonThreeClickListener(val button: Ref.ObjectRef<ImageButton>, val adapter: StudioWorksPicAdapter2, val id: Ref.IntRef, val localId: Ref.IntRef, val holder: Ref.ObjectRef<HolderBase>, val position: Int, val tvProductName1: Ref.ObjectRef<TextView?>, val tv1: Ref.ObjectRef<TextView?>, val ivAddCart1: Ref.ObjectRef<ImageView?>, val ivAddWishList1: Ref.ObjectRef<ImageView?>, val prodId: Ref.IntRef, val vendId: Ref.IntRef, val comId: Ref.IntRef, val listPos: Int, val countView1: Ref.IntRef, val countView2: Ref.IntRef, val countView3: Ref.IntRef, val countAddShopCar: Ref.IntRef, val countAddWishList: Ref.IntRef, val countContact: Ref.IntRef) : View.OnClickListener {
    // StudioWorksPicAdapter2 binds with the row's plain values. The row's holder and text/image
    // slots are not passed there (its layout type and links are), so those Refs start empty.
    constructor(
        button: ImageButton, adapter: StudioWorksPicAdapter2, position: Int, picNum: Int, type: String,
        size: Int, link0: String, links: ArrayList<HashMap<String, Any>>, link1: String, link2: String,
        order0: Int, order1: Int, order2: Int, row: Int, w1: Int, h1: Int, w2: Int, h2: Int, w3: Int, h3: Int
    ) : this(
        objectRef(button), adapter, intRef(position), intRef(picNum), Ref.ObjectRef(), size,
        Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef(), intRef(order0), intRef(order1),
        intRef(order2), row, intRef(w1), intRef(h1), intRef(w2), intRef(h2), intRef(w3), intRef(h3)
    )


    /**
     * The view argument is not used, so a null view is harmless. The id is looked up when the
     * click happens, so a rebind that updates comId takes effect without a new listener.
     */
    override fun onClick(view: View?) {
        // This item passes comId. The first and second listeners pass prodId and vendId instead.
        adapter.toggleFavorite(comId.element, button.element)
    }
}
