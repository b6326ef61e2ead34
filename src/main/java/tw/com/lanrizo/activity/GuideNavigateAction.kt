/*
 * Ends the guide and opens the post subject detail for the referenced URL with the flag true.
 * Before that it saves "0" for is_guide_page_new, turns off finish-on-navigation and sets
 * GuideMainNoop as the dismiss callback. It also finishes the current screen unless that screen is
 * the main tab.
 */
package tw.com.lanrizo.activity

import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore

class GuideNavigateAction(private val targetUrl: Ref.ObjectRef<String>) : () -> Unit
{
    override fun invoke()
    {
        PreferenceStore.saveSetting("setting", "is_guide_page_new", "0")

        ActivityAppCompat.ActivityHolder.isFinishOnNav(false)
        ActivityAppCompat.ActivityHolder.setDismissCallback(GuideMainNoop)

        if (ActivityAppCompat.ActivityHolder.currentLayoutId() != R.layout.act_main_tab)
            ActivityAppCompat.ActivityHolder.currentActivity().finish()

        Navigator.openPostSubjectDetail(targetUrl.element, true)
    }
}
