package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import com.bumptech.glide.f.b.k
import com.bumptech.glide.f.d
import com.bumptech.glide.load.resource.a.b_2

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds

/**
 * Bound to one page view and looks its children up on every call.
 */
class BusinessPicLoadListener(private val view: View) : d<String, b_2> {

    override fun a(e: Exception?, model: String?, target: k<b_2>?, isFirstResource: Boolean): Boolean {
        return false
    }

    /**
     * On a loaded picture, hides the placeholder and clears the button background; the other
     * overload leaves both as they are.
     */
    override fun a(resource: b_2?, model: String?, target: k<b_2>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        var animLday: ImageView = view.findViewById(ResourceIds.ViewIds.iv_placeholder)
        animLday.visibility = View.GONE

        var pic: ImageButton = view.findViewById(ResourceIds.ViewIds.ib_works_pic)
        pic.setBackgroundResource(R.color.transparent)

        return false
    }

}
