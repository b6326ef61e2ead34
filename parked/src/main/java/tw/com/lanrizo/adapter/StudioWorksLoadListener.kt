package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.f.b.k
import com.bumptech.glide.load.resource.a.b_2

import tw.com.lanrizo.ResourceIds

/**
 * Tied to one page view; hides its placeholder animation once the picture arrives.
 */
class StudioWorksLoadListener(private val view: View) : com.bumptech.glide.f.d<String, b_2> {

    /**
     * Leaves the placeholder visible when loading fails.
     */
    override fun a(e: Exception?, model: String?, target: k<b_2>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun a(resource: b_2?, model: String?, target: k<b_2>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        var animLday: ImageView = view.findViewById(ResourceIds.ViewIds.iv_business_works_item_placeholder)
        animLday.visibility = View.GONE
        return false
    }
}
