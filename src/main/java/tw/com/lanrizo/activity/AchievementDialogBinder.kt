/*
 * Fills the achievement dialog's views from a UserProfile and wires two dismiss listeners that
 * share one reference to the dialog. The title shows the email with "@name" replaced by the
 * address, with the address in bold, and the description shows the phone. The body and the avatar
 * image are sized from a stored screen width before Glide loads the avatar.
 */
package tw.com.lanrizo.activity

import android.app.Dialog
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.UserProfile
import tw.com.lanrizo.util.PreferenceStore

class AchievementDialogBinder(private val item: UserProfile) : (Dialog) -> Unit
{
    override fun invoke(dialog: Dialog)
    {
        // The dialog is wrapped once and the same wrapper goes to both listeners, which read its
        // element when clicked.
        val dialog1 = Ref.ObjectRef<Dialog>()
        dialog1.element = dialog
        dialog1.element.let {
            it.findViewById<ConstraintLayout>(ResourceIds.ViewIds.ll_post_achievement_main).setOnClickListener(AchievementCloseClick(dialog1))
            it.findViewById<ImageButton>(ResourceIds.ViewIds.ib_post_achievement_main_close).setOnClickListener(AchievementButtonClick(dialog1))
            // The plain email is set first and stays as the title whenever the address does not
            // occur in the replaced text.
            val text: TextView = it.findViewById(ResourceIds.ViewIds.tv_post_achievement_main_title)
            text.text = item.email
            val descri: TextView = it.findViewById(ResourceIds.ViewIds.tv_post_achievement_main_descri)
            descri.text = item.phone
            // The replacement is case-sensitive because ignoreCase is false.
            val builder: SpannableString = SpannableString(item.email.replace("@name", item.address, false))
            // Example: email "Hi @name!" with address "Amy" becomes "Hi Amy!", indexOf returns 3,
            // and characters 3 to 6 are made bold.
            val positionStart: Int = item.email.replace("@name", item.address, false).indexOf(item.address, 0, false)
            if (positionStart >= 0)
            {
                builder.setSpan(StyleSpan(Typeface.BOLD), positionStart, positionStart + item.address.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                val text2 = it.findViewById<TextView>(ResourceIds.ViewIds.tv_post_achievement_main_title)
                text2.text = builder
            }
            // Every size below is a fraction of this stored width, so a width of 360 gives a 310
            // by 322 body and a 238 by 152 image request.
            val devW = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
            val tv_title_berm_top_layoutParams = ConstraintLayout.LayoutParams((devW * 0.8611111F).toInt(), (devW * 0.89444447F).toInt())
            // A constraint value of 0 is the parent id, so the body is pinned to all four parent
            // edges.
            tv_title_berm_top_layoutParams.topToTop = 0
            tv_title_berm_top_layoutParams.rightToRight = 0
            tv_title_berm_top_layoutParams.bottomToBottom = 0
            tv_title_berm_top_layoutParams.leftToLeft = 0
            val container: LinearLayout = it.findViewById(ResourceIds.ViewIds.ll_post_achievement_main_body)
            container.layoutParams = tv_title_berm_top_layoutParams
            // The avatar is loaded through the current activity's application context and resized
            // by override before it is set into the image view.
            Glide.with(ActivityAppCompat.ActivityHolder.currentActivity().applicationContext)
            .load(item.avatar)
            .override((devW * 0.6611111F).toInt(), (devW * 0.42222223F).toInt())
            .listener(AchievementImageListener())
            .into(it.findViewById<ImageView>(ResourceIds.ViewIds.iv_post_achievement_main_pic_link))
        }
    }
}
