/*
 * Loads the advert image held in advertRef into the row's iv_advert_pic view at the pixel size
 * held in widthRef and heightRef, crops it and rounds its corners, and makes a tap on that image
 * open the advert's target. Nothing runs until invoke(), so all three refs are read at that moment
 * and not when the binder is built. advertRef.element must by then hold an AdvertLinkHandler, or
 * the cast throws ClassCastException.
 */
package tw.com.lanrizo.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.AdvertLinkHandler
import tw.com.lanrizo.util.DensityTools

/**
 * Takes Ref holders rather than plain values, so the caller may fill or change advertRef, widthRef
 * and heightRef after building this object, provided it does so before invoke().
 */
internal class AdvertBannerBinder(
    private val view: View,
    private val advertRef: ObjectRef<*>,
    private val item: HomeItem,
    private val widthRef: IntRef,
    private val heightRef: IntRef,
    private val adapter: HomeListAdapter,
    private val index: Int
) : Function0<Unit> {

    override fun invoke() = bindAdvert()

    private fun bindAdvert() {
        // The request is bound to the application context rather than the activity, so the
        // activity's lifecycle does not cancel it. override() asks for a bitmap of exactly
        // widthRef by heightRef pixels, for example 1080 by 360, before the transforms run.
        Glide.with(adapter.activity.applicationContext)
            .load((advertRef.element as AdvertLinkHandler).getAdvert().imageUrl)
            .override(widthRef.element, heightRef.element)
            .placeholder(R.drawable.loading_pic)
            .centerCrop()
            .listener(object : RequestListener<String, GlideDrawable> {

                // Failure handling is left to Glide.
                override fun onException(
                    e: Exception?,
                    model: String?,
                    target: Target<GlideDrawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide carry on with its own failure handling for the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: GlideDrawable?,
                    model: String?,
                    target: Target<GlideDrawable>?,
                    isFromMemoryCache: Boolean,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide set the drawable on the ImageView itself.
                    return false
                }
            })
            .bitmapTransform(
                com.bumptech.glide.load.resource.bitmap.CenterCrop(adapter.activity as Context),
                RoundedCornersTransform(
                    adapter.activity as Context,
                    DensityTools.helper.dpToPx(8f).toInt(), 0, 0
                )
            )
            .into(view.findViewById<ImageView>(ResourceIds.ViewIds.iv_advert_pic))

        // The click listener casts advertRef.element on every tap, so it uses whatever the ref
        // holds at click time.
        view.findViewById<ImageView>(ResourceIds.ViewIds.iv_advert_pic)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    (advertRef.element as AdvertLinkHandler).openAdvertTarget(NoOpCallback, NoOpCallback2)
                }
            })
    }
}
