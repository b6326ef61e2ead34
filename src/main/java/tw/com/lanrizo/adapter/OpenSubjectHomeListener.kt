package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewPostSubjectHomeInfoActivity

/**
 * A post row's author picture: opens the author's post home (target_m_id is the post's m_id,
 * kept in publisher).
 */
class OpenSubjectHomeListener(
    private val item: BookInfo,
    private val adapter: PostSubjectAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        openSubjectHome(adapter, item)
    }
}

/** A post row's author name: the same author post home as the picture. */
class OpenSubjectHomeInfoListener(
    private val item: BookInfo,
    private val adapter: PostSubjectAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        openSubjectHome(adapter, item)
    }
}

private fun openSubjectHome(adapter: PostSubjectAdapter, item: BookInfo) {
    val intent = Intent(adapter.activity.applicationContext, ViewPostSubjectHomeInfoActivity::class.java)
    intent.putExtras(Bundle().also { it.putString("target_m_id", item.publisher) })
    adapter.activity.startActivity(intent)
    EventTracker.track(Routes.homeInfoEvent)
}
