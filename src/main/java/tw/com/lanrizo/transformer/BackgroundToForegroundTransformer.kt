package tw.com.lanrizo.transformer

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * The incoming page grows from half size in the background while the outgoing page slides away
 * over it. Pages beyond their neighbours are hidden.
 */
class BackgroundToForegroundTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val width = page.width.toFloat()
        val height = page.height.toFloat()
        page.alpha = if (position <= -1.0f || position >= 1.0f) 0.0f else 1.0f
        val scale = atLeast(if (position < 0) 1.0f else Math.abs(1.0f - position), 0.5f)
        page.scaleX = scale
        page.scaleY = scale
        page.pivotX = width * 0.5f
        page.pivotY = height * 0.5f
        page.translationX = if (position < 0) width * position else -width * position * 0.25f
    }

    private fun atLeast(value: Float, min: Float): Float {
        return if (value < min) min else value
    }
}
