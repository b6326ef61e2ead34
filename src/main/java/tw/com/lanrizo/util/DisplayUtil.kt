package tw.com.lanrizo.util

/** dp to px at the density of the bound activity (DensityTools'). */
object DisplayUtil {
    fun dpToPx(dp: Float): Float = DensityTools.helper.dpToPx(dp)
}
