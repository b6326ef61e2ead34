/*
 * Sends a tap on a row's first like button to StudioWorksPicAdapter.toggleLike, along with the
 * index in firstItemRef and the button itself. Every value the row was bound with is kept in a
 * Ref, but onClick reads only the button, the adapter and firstItemRef.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import kotlin.jvm.internal.Ref

/**
 * Ref elements are read when the click happens, not when the listener is built, so a caller
 * sharing these Ref objects can change one later and the click will use the newer value.
 */
internal class FirstLikeClickListener(
    private val buttonRef: Ref.ObjectRef<*>,
    private val adapter: StudioWorksPicAdapter,
    private val firstIntRef: Ref.IntRef,
    private val secondIntRef: Ref.IntRef,
    private val firstObjectRef: Ref.ObjectRef<*>,
    private val firstValue: Int,
    private val secondObjectRef: Ref.ObjectRef<*>,
    private val thirdObjectRef: Ref.ObjectRef<*>,
    private val fourthObjectRef: Ref.ObjectRef<*>,
    private val fifthObjectRef: Ref.ObjectRef<*>,
    private val firstItemRef: Ref.IntRef,
    private val secondItemRef: Ref.IntRef,
    private val thirdItemRef: Ref.IntRef,
    private val secondValue: Int,
    private val thirdIntRef: Ref.IntRef,
    private val fourthIntRef: Ref.IntRef,
    private val fifthIntRef: Ref.IntRef,
    private val sixthIntRef: Ref.IntRef,
    private val seventhIntRef: Ref.IntRef,
    private val eighthIntRef: Ref.IntRef
) : View.OnClickListener {
    // The picture list binds a row with plain values; each goes into its Ref here.
    constructor(
        button: Any?, adapter: StudioWorksPicAdapter, showStyle: Int, cls: Int, transform: Any?, windowWidth: Int,
        link: Any?, ret: Any?, link2: Any?, link3: Any?, i: Int, i2: Int, i3: Int, m: Int,
        w: Int, h: Int, w2: Int, h2: Int, w3: Int, h3: Int
    ) : this(
        objectRef(button), adapter, rowIntRef(showStyle), rowIntRef(cls), objectRef(transform), windowWidth,
        objectRef(link), objectRef(ret), objectRef(link2), objectRef(link3), rowIntRef(i), rowIntRef(i2), rowIntRef(i3), m,
        rowIntRef(w), rowIntRef(h), rowIntRef(w2), rowIntRef(h2), rowIntRef(w3), rowIntRef(h3)
    )

    /**
     * The clicked view is ignored. buttonRef must hold an ImageButton, or the cast throws before
     * the adapter is ever called.
     */
    override fun onClick(view: View) {
        adapter.toggleLike(firstItemRef.element, buttonRef.element as ImageButton)
    }
}
