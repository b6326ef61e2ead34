/*
 * Runnable that starts a Glide load of a right-side picture message into the row's picture button,
 * using the adapter activity's application context. The boxed url must be a String. When the image
 * is ready, the listener hides the placeholder and makes the button background transparent so only
 * the picture shows. On failure it returns false and changes nothing. The private extensions at
 * the end look up both views from the holder's item view.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.holder.RightDescri16Holder

internal class RightImageLoadRunnable(
    private val holder: RightDescri16Holder,
    private val imageUrl: Ref.ObjectRef<Any>,
    private val adapter: ChatMessageAdapter,
    private val position: Int
) : Runnable {
    override fun run() {

        // With the application context, the request is not paused or cleared along with the
        // activity.
        Glide.with(adapter.activity.applicationContext)
            .load(imageUrl.element as String).listener(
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
                        // The placeholder is hidden only once the image is ready; until then it
                        // stays over the button.
                        holder.iv_right_descri_16_msg_pic_placeholder
                            .setVisibility(View.GONE)
                        holder.getMsgPicButton()
                            .setBackgroundResource(R.color.transparent)
                        // False lets Glide still set the drawable on the button target after these
                        // changes.
                        return false
                    }
                }
            ).into(holder.getMsgPicButton() as ImageView)
    }
}

// The picture message's placeholder and picture button in the row.
private val RightDescri16Holder.iv_right_descri_16_msg_pic_placeholder: ImageView
    get() = itemView.findViewById(ViewIds.iv_right_descri_16_msg_pic_placeholder)
/**
 * Each call runs findViewById again, so the load target and the ready callback each search the
 * item view separately.
 */
private fun RightDescri16Holder.getMsgPicButton(): ImageButton = itemView.findViewById(ViewIds.ib_right_descri_16_msg_pic)
