package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import kotlin.jvm.internal.Ref

/** Toggles the favorite state of the third item; the shared holders are read when clicked. */
internal class LikeButtonThreeClickListener(val button: Ref.ObjectRef<ImageButton>, val adapter: StudioWorksPicAdapter2, val id: Ref.IntRef, val localId: Ref.IntRef, val holder: Ref.ObjectRef<StudioWorksPicAdapter2.ViewHolder>, val position: Int, val tvProductName1: Ref.ObjectRef<TextView?>, val tv1: Ref.ObjectRef<TextView?>, val ivAddCart1: Ref.ObjectRef<ImageView?>, val ivAddWishList1: Ref.ObjectRef<ImageView?>, val prodId: Ref.IntRef, val vendId: Ref.IntRef, val comId: Ref.IntRef, val listPos: Int, val countView1: Ref.IntRef, val countView2: Ref.IntRef, val countView3: Ref.IntRef, val countAddShopCar: Ref.IntRef, val countAddWishList: Ref.IntRef, val countContact: Ref.IntRef) : View.OnClickListener {

    /**
     * The view argument is not used, so a null view is harmless. The id is looked up when the
     * click happens, so a rebind that updates comId takes effect without a new listener.
     */
    override fun onClick(view: View?) {
        // This item passes comId. The first and second listeners pass prodId and vendId instead.
        adapter.toggleFavorite(comId.element, button.element)
    }
}
