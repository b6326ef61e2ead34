package tw.com.lanrizo.photo

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * A picture that can be pinched and dragged. Its three events: onHideBars when a zoom has ended
 * above the fitted size, onShowBars when the picture is back at that size (zoomed out or double
 * tapped), onHideDetail on a single tap at the fitted size.
 */
class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    /** One gesture event and the listeners it calls. */
    class GestureEvent {
        private val listeners = ArrayList<GestureEndListener>()

        fun addListener(listener: GestureEndListener) {
            listeners.add(listener)
        }

        fun fire() {
            for (l in listeners) l.onEnd()
        }
    }

    val onHideBars = GestureEvent()
    val onShowBars = GestureEvent()
    val onHideDetail = GestureEvent()

    private var gestures = false
    private var zoom = false
    private var maxScale = 3f
    private var scale = 1f
    private val imageMatrix0 = Matrix()

    fun enableGestures() {
        gestures = true
    }

    fun enableZoom() {
        zoom = true
    }

    fun setMaxScale(max: Float) {
        maxScale = max
    }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val next = Math.max(1f, Math.min(maxScale, scale * detector.scaleFactor))
            val factor = next / scale
            scale = next
            imageMatrix0.postScale(factor, factor, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            if (scale > 1f) onHideBars.fire() else reset()
        }
    })

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (scale <= 1f) onHideDetail.fire()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (scale > 1f) reset()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scale <= 1f) return false
            imageMatrix0.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }
    })

    fun reset() {
        scale = 1f
        imageMatrix0.reset()
        applyMatrix()
        onShowBars.fire()
    }

    private fun applyMatrix() {
        // The zoom works on top of the layout's own fitting: the view itself is scaled.
        val values = FloatArray(9)
        imageMatrix0.getValues(values)
        pivotX = 0f
        pivotY = 0f
        scaleX = values[Matrix.MSCALE_X]
        scaleY = values[Matrix.MSCALE_Y]
        translationX = values[Matrix.MTRANS_X]
        translationY = values[Matrix.MTRANS_Y]
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!gestures) return super.onTouchEvent(event)
        if (zoom) scaleDetector.onTouchEvent(event)
        tapDetector.onTouchEvent(event)
        // While zoomed, the pager around it must not take the drag.
        parent?.requestDisallowInterceptTouchEvent(scale > 1f)
        return true
    }
}
