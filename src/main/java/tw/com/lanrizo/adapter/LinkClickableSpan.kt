/*
 * Clickable spans for links inside chat text. LinkClickableSpan asks for confirmation in a dialog
 * before it opens a chapter's url externally. ChapterLinkClickableSpan, built through the
 * same-named factory function, routes a ChapterInfo by its url field either to in-app screens or
 * to an external link. Both span types tint link text com_facebook_blue against the current
 * activity, and the private ChapterDetails extensions rename generic fields for the routing code.
 */
package tw.com.lanrizo.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.model.Chapter
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import android.content.Intent
import android.os.Bundle
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ChapterInfo
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewUrlOpenActivity

class LinkClickableSpan internal constructor(private val chapter: Ref.ObjectRef<Any>) : ClickableSpan() {
    /**
     * Each tap builds a fresh dialog from alert_go_out_link and wires it up inside the setup
     * callback before show.
     */
    override fun onClick(widget: View) {
        DialogFactory().createDismissDialog(R.layout.alert_go_out_link) { dialog ->
            val d = Ref.ObjectRef<Any>()
            d.element = dialog
            // The title takes 80% of the stored screen width
            val width = 0.8 * Integer.parseInt(
                PreferenceStore.loadSetting("setting", "widthPixels")
            )
                .toDouble()
            // For example, a stored width of 1080 gives 864.0, which is truncated to 864 px; a
            // zero weight keeps the title from stretching. A non-numeric setting makes parseInt
            // throw before the dialog shows.
            val dialogParams = LinearLayout.LayoutParams(width.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f)
            (d.element as android.app.Dialog).findViewById<TextView>(ResourceIds.ViewIds.tv_go_out_link_title)
                .setLayoutParams(dialogParams)
            (d.element as android.app.Dialog).findViewById<TextView>(ResourceIds.ViewIds.tv_go_out_link_msg)
                .setVisibility(View.VISIBLE)
            (d.element as android.app.Dialog).findViewById<TextView>(ResourceIds.ViewIds.tv_go_out_link_cancel)
                .setOnClickListener { (d.element as android.app.Dialog).dismiss() }
            (d.element as android.app.Dialog).findViewById<TextView>(ResourceIds.ViewIds.tv_go_out_link_open)
                .setOnClickListener {
                    // Open is the only button that leaves the app; it opens the chapter url first
                    // and then dismisses, while cancel only dismisses.
                    ApiTools.openLink((chapter.element as Chapter).url)
                    (d.element as android.app.Dialog).dismiss()
                }
        }.show()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.setColor(
            ContextCompat.getColor(
                ActivityAppCompat.currentActivity(),
                R.color.com_facebook_blue
            )
        )
    }
}

/** ChapterLinkClickableSpan under the name its callers use. */
fun LinkClickableSpan(linkItem : ChapterInfo) = ChapterLinkClickableSpan(linkItem)

/**
 * Each tap dispatches once. A title of "out" always opens subtitle as an external link. Otherwise
 * url selects a route, and any unmatched url value falls back to opening subtitle.
 */
class ChapterLinkClickableSpan internal constructor( private val linkItem : ChapterInfo) : ClickableSpan() {
    override fun onClick(widget: android.view.View) {
        if (linkItem.title == "out") {
            ApiTools.openLink(linkItem.subtitle)
        } else {
            when (linkItem.url) {
                "studio_works" -> {
                    Navigator.openStudioWorksAllList( linkItem.details.studioId ,
                        linkItem.details.studioSlug )
                }
                "topic_list" -> {
                    // The flags and the w_bt extra are written to ActivityAppCompat's shared
                    // statics before finish(), so they are in place by the time the current
                    // activity closes.
                    ActivityAppCompat.reloadOnResume=true
                    ActivityAppCompat.redirect=true
                    ActivityAppCompat.extras = Bundle()
                    ActivityAppCompat.extras.putString( "w_bt" , linkItem.details.tab )
                    // Nothing new is started here; finishing the current activity is the whole
                    // navigation.
                    ActivityAppCompat.currentActivity().finish()
                }
                "studio_service_detail" -> {
                    Navigator.openStudioService( linkItem.details.studioId ,
                        linkItem.details.serviceId )
                }
                "marrybar_detail" -> {
                    Navigator.openPostSubjectDetail( linkItem.details.marryBarId )
                }
                "topic_detail" -> {
                    // Opens the topic inside ViewUrlOpenActivity; for example, topicId 42 gives
                    // the link /topic/42?is_app_into=1 on the site host.
                    val intent = Intent( ActivityAppCompat.currentActivity().applicationContext, ViewUrlOpenActivity::class.java)
                    val urlObject = Bundle()
                    urlObject.putString( "link" , "https://www.app-site.example/topic/${linkItem.details.topicId}?is_app_into=1" )
                    urlObject.putString( "title" , linkItem.details.title )
                    urlObject.putString( "type" , "link" )
                    urlObject.putString( "topic_id" , linkItem.details.topicId )
                    urlObject.putBoolean( "is_btn_fun" , true )
                    intent.putExtras(urlObject)
                    ActivityAppCompat.currentActivity().startActivity(intent)
                    // The event is logged with the current user id only after the activity start
                    // has been requested.
                    EventTracker.track( Routes.UserSession.userId )
                }
                "studio_home" -> {
                    Navigator.openStudioHome (
                        linkItem.details.studioId
                    )
                }
                else -> {
                    // An unrecognised url value is treated the same as the "out" case.
                    ApiTools.openLink(linkItem.subtitle)
                }
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.com_facebook_blue)
    }
}

// A link item's param block as PostSubjectDetailModelImpl files it into ChapterDetails: year holds
// m_id_e, edition w_id_e, dimensions s_id_e, pageRange ps_id_e, publisher topic_id, isbn bt and
// author the title.
private val tw.com.lanrizo.model.ChapterDetails.studioId: String
    get() = year

private val tw.com.lanrizo.model.ChapterDetails.studioSlug: String
    get() = edition

private val tw.com.lanrizo.model.ChapterDetails.serviceId: String
    get() = dimensions

private val tw.com.lanrizo.model.ChapterDetails.marryBarId: String
    get() = pageRange

private val tw.com.lanrizo.model.ChapterDetails.topicId: String
    get() = publisher

private val tw.com.lanrizo.model.ChapterDetails.tab: String
    get() = isbn

private val tw.com.lanrizo.model.ChapterDetails.title: String
    get() = author
