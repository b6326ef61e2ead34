/*
 * Glide listener for the first like button: when the image is ready it shows the button and hides
 * its placeholder, and on failure it changes nothing. Returning false lets Glide go on to handle
 * the result itself.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.resource.drawable.GlideDrawable

import kotlin.jvm.internal.Ref

class LikeButtonOneGlideListener(
	private val button: Ref.ObjectRef<ImageButton>,
	private val placeholder: Ref.ObjectRef<ImageView>
) : RequestListener<String, GlideDrawable> {
	constructor(button: ImageButton, placeholder: ImageView) : this(objectRef(button), objectRef(placeholder))

	override fun onException(
		e: Exception?,
		model: String?,
		target: Target<GlideDrawable>?,
		isFirstResource: Boolean
	): Boolean {
		return false
	}

	override fun onResourceReady(
		resource: GlideDrawable?,
		model: String?,
		target: Target<GlideDrawable>?,
		isFromMemoryCache: Boolean,
		isFirstResource: Boolean
	): Boolean {
		// Both Refs must hold views by now, or the !! throws.
		button.element!!.visibility = View.VISIBLE
		placeholder.element!!.visibility = View.GONE
		return false
	}

}
