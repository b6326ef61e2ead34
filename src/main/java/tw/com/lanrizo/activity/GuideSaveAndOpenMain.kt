/*
 * Ends the guide and hands an active banner to the main tab screen. It saves "0" for
 * is_guide_page_new, sets four ActivityHolder flags to true, copies the seven referenced strings
 * into a Bundle under snake_case keys and passes the bundle to setupActiveBanner. Afterwards it
 * turns off finish-on-navigation, clears the home-flow flag and sets GuideSetupNoop as the dismiss
 * callback.
 */
package tw.com.lanrizo.activity

import android.os.Bundle
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.ViewMainTabActivity

class GuideSaveAndOpenMain(
    private val activeKey: Ref.ObjectRef<String>,
    private val type: Ref.ObjectRef<String>,
    private val title: Ref.ObjectRef<String>,
    private val descri: Ref.ObjectRef<String>,
    private val targetId: Ref.ObjectRef<String>,
    private val targetName: Ref.ObjectRef<String>,
    private val picLink: Ref.ObjectRef<String>
) : () -> Unit
{
    override fun invoke()
    {
        PreferenceStore.saveSetting("setting", "is_guide_page_new", "0")

        ActivityAppCompat.ActivityHolder.setLoginFlowDone(true)
        ActivityAppCompat.ActivityHolder.setCheckInShown(true)
        ActivityAppCompat.ActivityHolder.setRegPopupShown(true)
        ActivityAppCompat.ActivityHolder.setPopupPending(true)

        // Each value is read from its reference at invoke time. The current activity must be a
        // ViewMainTabActivity, or the cast below throws ClassCastException.
        val bundle = Bundle()
        bundle.putString("active_key", activeKey.element)
        bundle.putString("type", type.element)
        bundle.putString("title", title.element)
        bundle.putString("descri", descri.element)
        bundle.putString("target_id", targetId.element)
        bundle.putString("target_name", targetName.element)
        bundle.putString("pic_link", picLink.element)

        (ActivityAppCompat.ActivityHolder.currentActivity() as ViewMainTabActivity).setupActiveBanner(bundle)

        ActivityAppCompat.ActivityHolder.isFinishOnNav(false)
        ActivityAppCompat.ActivityHolder.setHomeFlowDone(false)
        ActivityAppCompat.ActivityHolder.setDismissCallback(GuideSetupNoop)
    }
}
