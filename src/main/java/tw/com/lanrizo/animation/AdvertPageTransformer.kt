package tw.com.lanrizo.animation

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Advert carousel pages overlap their neighbours (the pager has a negative page margin); the page
 * in the middle is shown full height and its neighbours shrink vertically as they move off centre.
 */
class AdvertPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scale = if (position < -1.0f || position > 1.0f) {
            MIN_SCALE
        } else {
            Math.max(MIN_SCALE, 1.0f - Math.abs(position) * (1.0f - MIN_SCALE))
        }
        page.pivotY = page.height * 0.5f
        page.scaleY = scale
    }

    companion object {
        private const val MIN_SCALE = 0.85f
    }
}
