package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import kotlin.jvm.internal.Ref

/**
 * Click handler that passes the current picIdM value and the button to adapter.toggleLike.
 */
internal class LikeButtonThreeListener(
	val button: Ref.ObjectRef<ImageButton>,
	private val adapter: BusinessWorksAdapter2,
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
	override fun onClick(v: View?) {
		// Both values are read through their Refs at click time, so later updates are seen. A null
		// button throws here.
		adapter.toggleLike(picIdM.element, button.element!!)
	}
}
