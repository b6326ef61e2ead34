/*
 * Runnable that starts a Glide load of a left-side picture message into the holder's picture
 * button. The boxed url must hold a String. When the image arrives, the inline listener hides the
 * placeholder and clears the button background so only the picture shows. On failure it returns
 * false and touches nothing.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.LeftDescri16ViewHolder

internal class LeftImageLoadRunnable(
    private val holder: LeftDescri16ViewHolder,
    private val url: Ref.ObjectRef<Any>,
    private val adapter: ChatMessageAdapter,
    private val position: Int
) : Runnable {
    override fun run() {
        // Loading through the application context means the request is not tied to the activity's
        // lifecycle.
        Glide.with(adapter.activity.applicationContext)
            .load(url.element as String).listener(
                object : RequestListener<String?, GlideDrawable?> {
                    override fun onException(
                        e: Exception?,
                        model: String?,
                        target: Target<GlideDrawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: String?,
                        target: Target<GlideDrawable?>,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Both holder views must be set when the image arrives; either !! throws
                        // otherwise.
                        holder.msgPicPlaceholder!!.setVisibility(View.GONE)
                        holder.msgPicButton!!.setBackgroundResource(R.color.transparent)
                        return false
                    }
                }
            ).into(holder.msgPicButton as ImageView)
    }
}
