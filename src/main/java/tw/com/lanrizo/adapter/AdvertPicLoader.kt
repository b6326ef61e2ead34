/*
 * Loads an advert's picture into the row's iv_advert_pic view when invoked, and makes a tap on
 * that picture open the advert's target through the shared AdvertLinkHandler. The handler, width
 * and height come in Ref holders, so their contents are read when invoke runs, not when the loader
 * is built. Glide fetches the picture at that size, shows loading_pic meanwhile, then crops and
 * rounds it.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.AdvertLinkHandler
import tw.com.lanrizo.util.DensityTools

/**
 * Nothing loads at construction; the work runs only when a caller invokes it as a () -> Unit.
 */
internal class AdvertPicLoader(
    private val view: View,
    private val handlerRef: ObjectRef<AdvertLinkHandler>,
    private val homeItem: HomeItem?,
    private val widthRef: IntRef,
    private val heightRef: IntRef,
    private val adapter: BusinessHomeAdapter,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        // 載入廣告圖片
        loadAdvertPic()
    }

    private fun loadAdvertPic() {
        // 載入廣告圖片
        Glide.with(adapter.activity.applicationContext).load(handlerRef.element.advert.picUrl).override(widthRef.element, heightRef.element).placeholder(R.drawable.loading_pic).centerCrop().listener(object : RequestListener<String?, GlideDrawable?> {
            // Returning false lets Glide put the loaded picture into the image view as usual.
            override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable?>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                return false
            }

            // Returning false leaves a failed load to Glide's default handling.
            override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable?>?, isFirstResource: Boolean): Boolean {
                return false
            }
        }).bitmapTransform(CenterCrop(adapter.activity), RoundedCornersTransform(adapter.activity, DensityTools.helper.dpToPx(8f).toInt(), 0, 0)).into(view.findViewById<ImageView>(ResourceIds.ViewIds.iv_advert_pic))
        // The click reads handlerRef only when tapped, so it uses whatever handler the ref holds
        // at that moment.
        view.findViewById<ImageView>(ResourceIds.ViewIds.iv_advert_pic).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // 開啟廣告指定頁面
                handlerRef.element.openAdvertTarget(NoOpAction9, NoOpAction10)
            }
        })
    }
}

// An advert's picture sits in its tag, as AdListParser fills it.
private val HomeItem.picUrl get() = tag
