/*
 * Clickable text span that routes a tap by its Section2 item. A heading of "out" opens the
 * subheading as a link. Otherwise the body selects the target: a Navigator screen, finishing the
 * current activity with a tab extra, or a topic page in ViewUrlOpenActivity. Unrecognized body
 * values fall back to opening the subheading. Activity access goes through
 * ActivityAppCompat.currentActivity(), which also supplies the link color.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Section2
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewUrlOpenActivity

class SubjectLinkSpanAlt internal constructor(private val linkItem: Section2) : ClickableSpan() {
    override fun onClick(widget: View) {
        if (linkItem.heading == "out") {
            ApiTools.openLink(linkItem.subheading)
        } else {
            // Only exact body strings select a branch; anything else, including different case,
            // reaches the else branch.
            when (linkItem.body) {
                "studio_works" -> {
                    Navigator.openStudioWorksAllList(
                        linkItem.header.studioId,
                        linkItem.header.studioSlug
                    )
                }
                "topic_list" -> {
                    // Instead of opening a screen, this sets process-wide ActivityAppCompat flags
                    // and a w_bt tab extra, then finishes the current activity, leaving that state
                    // for other code to read.
                    ActivityAppCompat.reloadOnResume = true
                    ActivityAppCompat.redirect = true
                    ActivityAppCompat.extras = Bundle()
                    ActivityAppCompat.extras.putString("w_bt", linkItem.header.tab)
                    ActivityAppCompat.currentActivity().finish()
                }
                "studio_service_detail" -> {
                    Navigator.openStudioService(
                        linkItem.header.studioId,
                        linkItem.header.serviceId
                    )
                }
                "marrybar_detail" -> {
                    Navigator.openPostSubjectDetail(
                        linkItem.header.marryBarId
                    )
                }
                "topic_detail" -> {
                    // The topic page address is built from topicId. Title, type "link", topic_id
                    // and is_btn_fun go to ViewUrlOpenActivity as extras.
                    val intent = Intent(
                        ActivityAppCompat.currentActivity().applicationContext,
                        ViewUrlOpenActivity::class.java
                    )
                    val urlObject = Bundle()
                    urlObject.putString(
                        "link",
                        "https://www.app-site.example/topic/${linkItem.header.topicId}?is_app_into=1"
                    )
                    urlObject.putString("title", linkItem.header.title)
                    urlObject.putString("type", "link")
                    urlObject.putString("topic_id", linkItem.header.topicId)
                    urlObject.putBoolean("is_btn_fun", true)
                    intent.putExtras(urlObject)
                    ActivityAppCompat.currentActivity().startActivity(intent)
                    // Tracking happens after startActivity, using the current session user id.
                    EventTracker.track(Routes.UserSession.userId)
                }
                "studio_home" -> {
                    Navigator.openStudioHome(
                        linkItem.header.studioId
                    )
                }
                else -> {
                    ApiTools.openLink(linkItem.subheading)
                }
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Replaces the default link styling, so only the text color is applied, resolved from the
        // current activity.
        ds.color = ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.com_facebook_blue)
    }
}
