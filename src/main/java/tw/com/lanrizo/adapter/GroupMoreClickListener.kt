/*
 * Handles a tap on a group's more control by logging an analytics event tagged with the group's
 * token, then opening a list screen chosen by the adapter's current linkUrl. The group is read
 * through its Ref box at click time. The adapter's title and text fields are the ones last written
 * by HomeListPageChangeListener, so a click reflects the most recently selected tab.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ServerConfig
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.ViewBt2004HomeFragment
import tw.com.lanrizo.view.ViewMainTabActivity

class GroupMoreClickListener(
    private val group: Ref.ObjectRef<ServerConfig>,
    private val adapter: HomeListAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val bundle = Bundle()
        bundle.putString("w_sl", group.element.token)
        // The event name comes from adapter.extras keyed by the token when that entry exists and
        // is non-null; otherwise a fixed group-more name is used.
        if (adapter.extras.containsKey(group.element.token) && adapter.extras[group.element.token] != null) {
            val mid = adapter.extras[group.element.token]!!
            ServerApi.logEventWithBundle("bt2004_tab", mid, bundle, { })
        } else {
            ServerApi.logEventWithBundle("bt2004_tab", "bt2004_group_1_more", bundle, { })
        }
        // Only these two values navigate, and any other linkUrl only logs.
        when (adapter.linkUrl) {
            "topic" -> {
                ((adapter.activity as ViewMainTabActivity).currentFragment() as ViewBt2004HomeFragment).toTopicListActivity(
                    adapter.headerTitle,
                    adapter.subtitle + " - " + adapter.moreText,
                    adapter.buttonText
                )
            }
            "studio_basic" -> {
                ((adapter.activity as ViewMainTabActivity).currentFragment() as ViewBt2004HomeFragment).toBusinessStudioListActivity(
                    adapter.headerTitle,
                    adapter.subtitle + " - " + adapter.moreText,
                    adapter.buttonText,
                    false
                )
            }
        }
    }
}
