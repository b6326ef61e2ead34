/*
 * Ends the guide and opens the studio home for the URL held in the reference. It saves "0" for
 * is_guide_page_new, turns off finish-on-navigation and sets GuideEndNoop as the dismiss callback.
 * It then finishes the current screen unless that screen is the main tab.
 */
package tw.com.lanrizo.activity

import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore

class GuideFinishToMain(private val targetUrl: Ref.ObjectRef<String>) : () -> Unit
{
    override fun invoke()
    {
        PreferenceStore.saveSetting("setting", "is_guide_page_new", "0")

        ActivityAppCompat.ActivityHolder.isFinishOnNav(false)
        ActivityAppCompat.ActivityHolder.setDismissCallback(GuideEndNoop)

        if (ActivityAppCompat.ActivityHolder.currentLayoutId() != R.layout.act_main_tab)
            ActivityAppCompat.ActivityHolder.currentActivity().finish()

        Navigator.openStudioHome(targetUrl.element)
    }
}
