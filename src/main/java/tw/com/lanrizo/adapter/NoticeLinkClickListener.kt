/*
 * Opens a notice link. A click logs the notice id, then starts ViewUrlOpenActivity with the
 * record's link, title and notice id under type notice_link. Finally it tracks the current user
 * session.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ItemBt2004HomeListSingle as ItemBt2004HomeList_single
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewUrlOpenActivity

internal class NoticeLinkClickListener(private val record: Record2) : View.OnClickListener {
    override fun onClick(v: View) {
        val bundle = Bundle()
        // The record is cast to the home-list item type on each read; a Record2 of another type
        // throws before anything is logged.
        bundle.putString("notice_id", (record as ItemBt2004HomeList_single).noticeId)
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_notice_detail", bundle) {}
        // The intent is built on the application context, but ApiTools.activity is what starts it.
        val intent = Intent(
            ApiTools.activity.applicationContext,
            ViewUrlOpenActivity::class.java
        )
        val bundle2 = Bundle()
        bundle2.putString("link", (record as ItemBt2004HomeList_single).link)
        bundle2.putString("title", (record as ItemBt2004HomeList_single).title)
        bundle2.putString("target_id", (record as ItemBt2004HomeList_single).noticeId)
        bundle2.putString("type", "notice_link")
        intent.putExtras(bundle2)
        ApiTools.activity.startActivity(intent)
        // This runs after startActivity returns and passes the user id held in Routes.UserSession.
        EventTracker.track(Routes.UserSession.userId)
    }
}
