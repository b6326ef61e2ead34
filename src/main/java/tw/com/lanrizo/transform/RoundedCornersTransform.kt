package tw.com.lanrizo.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * Rounds the corners of a loaded picture for Glide. radius and margin are in pixels.
 * cornerType 0 rounds all four corners; 1 rounds the top two only, for a picture that sits above
 * text in a card.
 */
class RoundedCornersTransform(context: Context, private val radius: Int, private val margin: Int, private val cornerType: Int) :
    BitmapTransformation(context) {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
            ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val canvas = Canvas(result)
        val right = (width - margin).toFloat()
        val bottom = (height - margin).toFloat()
        val r = radius.toFloat()
        canvas.drawRoundRect(RectF(margin.toFloat(), margin.toFloat(), right, bottom), r, r, paint)
        if (cornerType == 1) {
            // Square off the bottom corners again.
            canvas.drawRect(RectF(margin.toFloat(), bottom - r, right, bottom), paint)
        }
        return result
    }

    override fun getId(): String = "RoundedCornersTransform(radius=$radius, margin=$margin, cornerType=$cornerType)"
}
