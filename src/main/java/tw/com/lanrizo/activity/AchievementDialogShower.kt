/*
 * Shows a full-screen achievement dialog for a profile by inflating alert_post_achievement and
 * letting AchievementDialogBinder fill it.
 */
package tw.com.lanrizo.activity

import android.app.Dialog
import tw.com.lanrizo.R
import tw.com.lanrizo.model.UserProfile
import tw.com.lanrizo.util.DialogFactory

object AchievementDialogShower : (UserProfile) -> Unit
{
    override fun invoke(item: UserProfile) = showAchievementDialog(item)

    private fun showAchievementDialog(item: UserProfile)
    {
        // A profile with an empty name gets no dialog.
        if (item.name == "") return
        val dialogFactory = DialogFactory()
        val dialog: Dialog = dialogFactory.createFullScreenRightDialog(R.layout.alert_post_achievement) { AchievementDialogBinder(item).invoke(it) }
        dialog.show()
    }
}
