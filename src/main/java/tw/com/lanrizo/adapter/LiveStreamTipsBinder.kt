/*
 * Binds a LiveStreamTips record into the tips panel inside rootView when invoked as a function. A
 * non-empty stream id shows the panel, toggles its live badge, fills the title and go text, and
 * sets a click that opens ViewUrlOpenActivity with the tip's link and then records a tracking
 * event. An empty id hides the panel instead. Each step looks the panel up again by id, and if
 * rootView has no such panel, both branches do nothing.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.LiveStreamTips
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewUrlOpenActivity

internal class LiveStreamTipsBinder(
    private val rootView: View,
    private val adapter: BusinessAllListAdapter,
    private val position: Int,
    private val firstOuterRef: Ref.ObjectRef<*>,
    private val secondOuterRef: Ref.ObjectRef<*>,
    private val thirdOuterRef: Ref.ObjectRef<*>,
    private val fourthOuterRef: Ref.ObjectRef<*>,
    private val fifthOuterRef: Ref.ObjectRef<*>,
    private val sixthOuterRef: Ref.ObjectRef<*>
) : (LiveStreamTips) -> Unit {
    override fun invoke(liveStreamTipsInfo: LiveStreamTips) {
        // An empty stream id means there is no tip to show, so control goes to the hiding branch.
        if (liveStreamTipsInfo.getStreamId() != "") {
            // Layouts without the included panel return null here and are skipped rather than
            // failing.
            if (rootView.findViewById<View>(R.id.il_live_stream_tips_info_main) != null) {
                val tips = rootView.findViewById<View>(R.id.il_live_stream_tips_info_main)
                tips.visibility = View.VISIBLE
                // Only a live flag of exactly 1 shows the badge; any other value hides it with
                // GONE, so it takes no space.
                if (liveStreamTipsInfo.getLiveFlag() == 1) {
                    rootView.findViewById<View>(R.id.il_live_stream_tips_info_main)
                        .findViewById<ImageView>(R.id.iv_live_stream_live_tips)
                        .visibility = View.VISIBLE
                } else {
                    rootView.findViewById<View>(R.id.il_live_stream_tips_info_main)
                        .findViewById<ImageView>(R.id.iv_live_stream_live_tips)
                        .visibility = View.GONE
                }
                rootView.findViewById<View>(R.id.il_live_stream_tips_info_main)
                    .findViewById<TextView>(R.id.tv_live_stream_title)
                    .text = liveStreamTipsInfo.getTitle()
                rootView.findViewById<View>(R.id.il_live_stream_tips_info_main)
                    .findViewById<TextView>(R.id.tv_live_stream_go)
                    .text = liveStreamTipsInfo.getGoText()
                // The listener is replaced on every bind and captures this record, so a reused
                // view opens the latest tip's link.
                rootView.findViewById<View>(R.id.il_live_stream_tips_info_main)
                    .findViewById<LinearLayout>(R.id.ll_live_stream_tips_main)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(clickedView: View?) {
                            // The Intent is built from the application context but started from
                            // the activity, so no new-task flag is needed.
                            val intent = Intent(adapter.activity.applicationContext,
                                ViewUrlOpenActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("link", liveStreamTipsInfo.getLink())
                            bundle.putString("title", liveStreamTipsInfo.getTitle())
                            bundle.putString("type", "link")
                            intent.putExtras(bundle)
                            adapter.activity.startActivity(intent)
                            EventTracker.track(Routes.liveStreamTips())
                        }
                    })
            }
        } else {
            if (rootView.findViewById<View>(R.id.il_live_stream_tips_info_main) != null) {
                val tips2 = rootView.findViewById<View>(R.id.il_live_stream_tips_info_main)
                tips2.visibility = View.GONE
            }
        }
    }
}
