/*
 * Fills a guide dialog from a BookInfo and sizes it to the screen. The summary and language go
 * into two text views. The tagline value is loaded by Glide into a round image. The body frame is
 * pushed down by a top margin that depends on hasTopBanner. Tapping the outer frame closes the
 * dialog through the shared dialog reference.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore

/** Configures the guide dialog's content and layout. */
class GuideDialogSetup(private val item: BookInfo, private val hasTopBanner: Boolean) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        // The dialog is wrapped in a Ref so that the same holder can be passed to
        // DismissDialogOnClick below.
        val dialogRef = Ref.ObjectRef<Dialog>()
        dialogRef.element = dialog
        val firstTxtId = ResourceIds.ViewIds.tv_post_subject_target_name_for_guide
        dialogRef.element!!.findViewById<TextView>(firstTxtId).text = item.summary
        val secondTxtId = ResourceIds.ViewIds.tv_post_subject_c_time_str_for_guide
        dialogRef.element!!.findViewById<TextView>(secondTxtId).text = item.language
        val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels").toFloat()
        // The image side is a fixed fraction of the stored screen width, for example a width of
        // 1080 gives 126 px.
        val pxSizeTarget = (widthPixels * 0.11666667f).toInt()
        val ibLP = LinearLayout.LayoutParams(pxSizeTarget, pxSizeTarget)
        dialogRef.element!!.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_post_subject_target_pic_for_guide).layoutParams = ibLP
        // The override size matches the layout params set just above, so the bitmap is decoded at
        // the displayed size and then center-cropped into the circle.
        Glide.with(PublicFragment.getHostActivity().applicationContext).load(item.tagline).asBitmap().placeholder(R.drawable.loading_pic).override(pxSizeTarget, pxSizeTarget).centerCrop().into(dialogRef.element!!.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_post_subject_target_pic_for_guide))
        val flLP = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // With a top banner the body starts 260dp down, otherwise 170dp.
        if (hasTopBanner) {
            flLP.topMargin = DensityTools.helper.dpToPx(260.0f).toInt()
        } else {
            flLP.topMargin = DensityTools.helper.dpToPx(170.0f).toInt()
        }
        val subjectGuideIdTemp = ResourceIds.ViewIds.fl_track_guide_post_subject_body
        dialogRef.element!!.findViewById<FrameLayout>(subjectGuideIdTemp).layoutParams = flLP
        val dialogExitTemp = ResourceIds.ViewIds.fl_track_guide_post_subject_main
        // A tap anywhere on the outer frame dismisses the dialog.
        dialogRef.element!!.findViewById<FrameLayout>(dialogExitTemp).setOnClickListener(DismissDialogOnClick(dialogRef))
    }
}
