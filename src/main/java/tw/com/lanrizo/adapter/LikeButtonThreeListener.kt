/*
 * Click listener for the third like slot of a LikeHomeWorksListAdapter row. A tap passes the
 * picture id held in picIdM, together with the button, to the adapter's toggleLike. Of its many
 * Refs only button and picIdM are read; the rest are kept as given. The second constructor fills
 * picIdM from pg2, while pg0 and pg1 go to picIdK and picIdL, which the first and second slot
 * listeners read instead.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import kotlin.jvm.internal.Ref

internal class LikeButtonThreeListener(
	val button: Ref.ObjectRef<ImageButton>,
	private val adapter: LikeHomeWorksListAdapter,
	private val idC: Ref.IntRef,
	private val idD: Ref.IntRef,
	private val viewE: Ref.ObjectRef<LinearLayout>,
	private val positionF: Int,
	private val viewG: Ref.ObjectRef<LinearLayout>,
	private val viewH: Ref.ObjectRef<LinearLayout>,
	private val viewI: Ref.ObjectRef<ConstraintLayout>,
	private val viewJ: Ref.ObjectRef<LinearLayout>,
	private val picIdK: Ref.IntRef,
	private val picIdL: Ref.IntRef,
	private val picIdM: Ref.IntRef,
	private val positionN: Int,
	private val refO: Ref.IntRef,
	private val refP: Ref.IntRef,
	private val refQ: Ref.IntRef,
	private val refR: Ref.IntRef,
	private val refS: Ref.IntRef,
	private val refT: Ref.IntRef
) : View.OnClickListener {
	// LikeHomeWorksListAdapter binds with the row's plain values. The slot layouts are not passed
	// there (the type, size letters and links are), so those Refs start empty.
	constructor(
		button: ImageButton, adapter: LikeHomeWorksListAdapter, type: Int, picNum: Int, sizeType: String,
		screenWidth: Int, link0: String, links: ArrayList<HashMap<String, Any?>>, link1: String,
		link2: String, pg0: Int, pg1: Int, pg2: Int, position: Int, w1: Int, h1: Int, w2: Int, h2: Int,
		w3: Int, h3: Int
	) : this(
		objectRef(button), adapter, rowIntRef(type), rowIntRef(picNum), Ref.ObjectRef(), screenWidth,
		Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef(), rowIntRef(pg0), rowIntRef(pg1),
		rowIntRef(pg2), position, rowIntRef(w1), rowIntRef(h1), rowIntRef(w2), rowIntRef(h2), rowIntRef(w3), rowIntRef(h3)
	)

	override fun onClick(v: View?) {
		// picIdM is read at tap time, so a later change to that Ref is seen. An empty button Ref
		// throws here.
		adapter.toggleLike(picIdM.element, button.element!!)
	}
}
