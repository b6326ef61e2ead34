package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.StudioItem2

// The theme pavilion's studio rows (ThemePavilionRepositoryImpl fills StudioItem2) under the names
// its screen reads them by, and its row listeners built from plain values.

/** The studio's big picture (pic_link). */
val StudioItem2.bigPicUrl: String
    get() = picLink

/** The studio's business type; "2018" lists products instead of plans. */
val StudioItem2.year: String
    get() = businessType

/** The star score (evaluate_star). */
val StudioItem2.evaluateScore: Float
    get() = evaluateStar

/** The price pair: money_s, and money_e before the offer. */
val StudioItem2.price: String
    get() = moneyS

val StudioItem2.originalPrice: String
    get() = moneyE

private fun viewRef(view: View) = Ref.ObjectRef<View>().apply { element = view }
private fun sizeRef(value: Int) = Ref.IntRef().apply { element = value }

/** Hides the row's placeholder once the big picture has loaded; takes the row and its size as plain values. */
fun StudioImageLoadListener(itemView: View, width: Int, height: Int) =
    StudioImageLoadListener(viewRef(itemView), sizeRef(width), sizeRef(height))

/** Likes the row's studio; takes the row and its size as plain values. */
internal fun LikeStudioClickListener(studio: StudioItem2, itemView: View, width: Int, height: Int) =
    LikeStudioClickListener(studio, viewRef(itemView), sizeRef(width), sizeRef(height))

/** Unlikes the row's studio; takes the row and its size as plain values. */
internal fun UnlikeStudioClickListener(studio: StudioItem2, itemView: View, width: Int, height: Int) =
    UnlikeStudioClickListener(studio, viewRef(itemView), sizeRef(width), sizeRef(height))
