package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import com.bumptech.glide.f.b.k
import com.bumptech.glide.f.d
import com.bumptech.glide.load.resource.a.b_2

import kotlin.jvm.internal.Ref

class LikeButtonTwoGlideListener(
	val button: Ref.ObjectRef<ImageButton>,
	private val placeholder: Ref.ObjectRef<ImageView>
) : d<String, b_2> {
	/**
	 * Returns false and changes nothing.
	 */
	override fun a(
		e: Exception?,
		model: String?,
		target: k<b_2>?,
		isFirstResource: Boolean
	): Boolean {
		return false
	}

	override fun a(
		resource: b_2?,
		model: String?,
		target: k<b_2>?,
		isFromMemoryCache: Boolean,
		isFirstResource: Boolean
	): Boolean {
		// Shows the like button and hides the placeholder. Both Refs must hold views by now, or
		// this throws.
		button.element!!.visibility = View.VISIBLE
		placeholder.element!!.visibility = View.GONE
		return false
	}

}
