/*
 * Waits for a loaded bitmap and turns it into an inline picture inside a post's description text.
 * When the image arrives, it is scaled to the size in widthRef and heightRef and set as a
 * baseline-aligned ImageSpan over the whole placeholder string held in the spannable. The first
 * match of that placeholder in the holder's detailDescri text is then replaced with the spanned
 * text. The width and height given to SimpleTarget set the size Glide loads, while widthRef and
 * heightRef set the size drawn.
 */
package tw.com.lanrizo.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.holder.PostSubjectViewHolder

class DescriptionImageTarget(
    private val holder: PostSubjectViewHolder,
    private val spannable: Ref.ObjectRef<SpannableString>,
    private val widthRef: Ref.IntRef,
    private val heightRef: Ref.IntRef,
    private val descriRef: Ref.ObjectRef<String>,
    width: Int,
    height: Int,
    private val adapter: PostSubjectDetailAdapter,
    private val position: Int,
) : SimpleTarget<Bitmap>(width, height) {
    /** Takes the text, its image size and the description as plain values. */
    constructor(
        holder: PostSubjectViewHolder, spannable: SpannableString, widthValue: Int, heightValue: Int, descri: String,
        width: Int, height: Int, adapter: PostSubjectDetailAdapter, position: Int
    ) : this(
        holder, Ref.ObjectRef<SpannableString>().apply { element = spannable },
        Ref.IntRef().apply { element = widthValue }, Ref.IntRef().apply { element = heightValue },
        Ref.ObjectRef<String>().apply { element = descri }, width, height, adapter, position
    )

    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
        // A null bitmap returns at once and leaves the text unchanged.
        val bitmap = resource ?: return

        // The span runs from 0 to the placeholder's length, so the spannable must be at least that
        // long.
        this.spannable.element.setSpan(
            ImageSpan(
                adapter.activity,
                Bitmap.createScaledBitmap(bitmap, this.widthRef.element, this.heightRef.element, false),
                DynamicDrawableSpan.ALIGN_BASELINE
            ),
            0,
            this.descriRef.element.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // indexOf finds only the first match and gives -1 once the placeholder is gone, for
        // example after an earlier replacement.
        val startIndex = holder.detailDescri.text.indexOf(this.descriRef.element)

        // 只在文字中仍有佔位字串時才替換成圖片
        if (startIndex >= 0 && holder.detailDescri.text.length >= (startIndex + this.descriRef.element.length)) {
            val descriText = holder.detailDescri.text.substring(startIndex, startIndex + this.descriRef.element.length)
            // Example: for text "ab[p]cd" with placeholder "[p]", startIndex is 2, and characters
            // 2 to 5 are replaced by the image span.
            if (descriText == this.descriRef.element) {
                holder.detailDescri.editableText.replace(
                    startIndex,
                    startIndex + this.descriRef.element.length,
                    this.spannable.element
                )
            }
        }
    }

    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
        super.onLoadFailed(e, errorDrawable)
    }
}
