/*
 * Handles the more tap on a single item by logging a fixed event that carries the group token. It
 * then routes by appName to the studio list or the topic list, passing the token, the host and the
 * moreText value. Both Ref boxes are read at click time, so changes made to them after the
 * listener is built are picked up.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ServerConfig
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.ViewBt2004HomeFragment
import tw.com.lanrizo.view.ViewMainTabActivity

class SingleMoreClickListener(
    private val group: Ref.ObjectRef<ServerConfig>,
    private val moreText: Ref.ObjectRef<String>,
    private val adapter: HomeListAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val bundle = Bundle()
        bundle.putString("w_sl", group.element.token)
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_single_more", bundle, { })
        // An app name that matches neither branch falls through, and only the log is sent.
        when (group.element.appName) {
            "studio_basic" -> {
                ((adapter.activity as ViewMainTabActivity).currentFragment() as ViewBt2004HomeFragment).toBusinessStudioListActivity(
                    group.element.token,
                    group.element.host,
                    moreText.element,
                    false
                )
            }
            "topic" -> {
                ((adapter.activity as ViewMainTabActivity).currentFragment() as ViewBt2004HomeFragment).toTopicListActivity(
                    group.element.token,
                    group.element.host,
                    moreText.element
                )
            }
        }
    }
}
