/*
 * Ends the guide and opens a topic page in ViewUrlOpenActivity. It saves "0" for
 * is_guide_page_new, turns off finish-on-navigation and sets TopicLinkNoop as the dismiss
 * callback. It then builds an intent whose extras carry the topic link, title, id, a button flag
 * and the type "link". The current screen is finished unless it is the main tab, the intent is
 * started and an event is tracked.
 */
package tw.com.lanrizo.activity

import android.content.Intent
import android.os.Bundle
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewUrlOpenActivity

class TopicLinkOpener(private val topicId: Ref.ObjectRef<String>, private val title: Ref.ObjectRef<String>) : () -> Unit
{
    override fun invoke()
    {
        PreferenceStore.saveSetting("setting", "is_guide_page_new", "0")
        ActivityAppCompat.ActivityHolder.isFinishOnNav(false)
        ActivityAppCompat.ActivityHolder.setDismissCallback(TopicLinkNoop)

        // The intent and its extras are fully built before any activity is finished.
        val intent = Intent(ActivityAppCompat.ActivityHolder.currentActivity().applicationContext, ViewUrlOpenActivity::class.java)
        val bundle = Bundle()
        // The topic id goes into the path, so id 42 gives /topic/42 with is_app_into=1 as the
        // query.
        bundle.putString("link", "https://www.portal.example/topic/${topicId.element}?is_app_into=1")
        bundle.putString("title", title.element)
        bundle.putString("topic_id", topicId.element)
        bundle.putBoolean("is_btn_fun", true)
        bundle.putString("type", "link")
        intent.putExtras(bundle)

        if (ActivityAppCompat.ActivityHolder.currentLayoutId() != R.layout.act_main_tab)
            ActivityAppCompat.ActivityHolder.currentActivity().finish()

        ActivityAppCompat.ActivityHolder.currentActivity().startActivity(intent)
        EventTracker.track(Routes.UserSession.getEventKey())
    }
}
