/*
 * Click listener that asks StudioWorksTabPicAdapter to toggle the like for one row, passing the
 * likeIndex field and the row's like button. Every row value is wrapped in a Ref, but onClick
 * reads only likeButtonRef and likeIndex; position and the other refs are held but not read here.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * Through the secondary constructor, the likeIndex field receives the argument named likeIndex.
 */
class LikeButtonClick1(
    val likeButtonRef: ObjectRef<Any?>,
    val adapter: StudioWorksTabPicAdapter,
    val refC: IntRef,
    val refD: IntRef,
    val refE: ObjectRef<Any?>,
    val refF: ObjectRef<Any?>,
    val refG: ObjectRef<Any?>,
    val refH: ObjectRef<Any?>,
    val refI: ObjectRef<Any?>,
    val likeIndex: IntRef,
    val refK: IntRef,
    val refL: IntRef,
    val position: Int,
    val refN: IntRef,
    val refO: IntRef,
    val refP: IntRef,
    val refQ: IntRef,
    val refR: IntRef,
    val refS: IntRef
) : View.OnClickListener {
    // StudioWorksTabPicAdapter binds with the row's plain values; each goes into its Ref.
    constructor(
        likeButton: ImageButton, adapter: StudioWorksTabPicAdapter, c: Int, d: Int, e: Any?, f: Any?,
        g: Any?, h: Any?, i: Any?, likeIndex: Int, k: Int, l: Int, position: Int, n: Int, o: Int,
        p: Int, q: Int, r: Int, s: Int
    ) : this(
        objectRef<Any?>(likeButton), adapter, rowIntRef(c), rowIntRef(d), objectRef(e), objectRef(f),
        objectRef(g), objectRef(h), objectRef(i), rowIntRef(likeIndex), rowIntRef(k), rowIntRef(l), position,
        rowIntRef(n), rowIntRef(o), rowIntRef(p), rowIntRef(q), rowIntRef(r), rowIntRef(s)
    )

    override fun onClick(v: View?) {
        // The cast requires the ref to still hold an ImageButton, otherwise it throws
        // ClassCastException.
        adapter.toggleLike(likeIndex.element, likeButtonRef.element as ImageButton)
    }
}
