package tw.com.lanrizo.view

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.f.d
import com.bumptech.glide.f.b.k
import com.bumptech.glide.load.resource.a.b_2
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.ResourceIds

class ImageNullThirdListener constructor(private val containerView: Ref.ObjectRef<View>) : d<String, b_2>{
    // Image loaded: hide the empty placeholder
    override fun a(resource: b_2?, model: String?, target: k<b_2>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        // This looks under containerView.element as it is now, and a missing ib_img_null_3 makes
        // the next line throw.
        val imageNull = containerView.element.findViewById<ImageView>(ResourceIds.ViewIds.ib_img_null_3)
        imageNull.visibility = View.GONE
        return false
    }

    /**
     * The placeholder is left untouched here.
     */
    override fun a(e: Exception?, model: String?, target: k<b_2>?, isFirstResource: Boolean): Boolean {
        return false
    }

}
