/*
 * Opens a chapter's topic inside ViewUrlOpenActivity. The page link is the topic path plus
 * is_app_into=1, and the title, type "link", topic id and is_btn_fun travel as intent extras. Once
 * the activity has been started from the adapter's activity, an event is tracked with the current
 * user id.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Chapter
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewUrlOpenActivity

internal class OpenTopicLinkAction(
    private val chapter: Ref.ObjectRef<Any>,
    private val adapter: ChatMessageAdapter,
    private val position: Int
) : Function0<Unit> {
    override fun invoke() {
        openTopicPage()
    }

    fun openTopicPage() {
        val intent = Intent(adapter.activity.applicationContext, ViewUrlOpenActivity::class.java)
        val bundle = Bundle()
        // For example, topicId 15 yields /topic/15?is_app_into=1 on the site host.
        bundle.putString("link", "https://www.wedding-site.example/topic/" + (chapter.element as Chapter).detail.topicId + "?is_app_into=1")
        bundle.putString("title", (chapter.element as Chapter).detail.title)
        bundle.putString("type", "link")
        bundle.putString("topic_id", (chapter.element as Chapter).detail.topicId)
        bundle.putBoolean("is_btn_fun", true)
        intent.putExtras(bundle)
        adapter.activity.startActivity(intent)
        // The event is logged only after the start request, using whatever user id the session
        // holds then.
        EventTracker.track(Routes.UserSession.getUserId())
    }
}
