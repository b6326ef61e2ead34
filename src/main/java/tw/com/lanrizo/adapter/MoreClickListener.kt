/*
 * Handles the "more" button of a home section. It logs the tap with the section's token, then uses
 * the section's appName to choose a screen. For studio_basic and topic, the home fragment of the
 * main tab activity opens the studio list or the topic list, passing token, host and the shared
 * title. Any other appName only logs.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ServerConfig as ItemBt2004HomeListMainV2
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.ViewBt2004HomeFragment
import tw.com.lanrizo.view.ViewMainTabActivity

internal class MoreClickListener(
    private val config: Ref.ObjectRef<*>,
    private val title: Ref.ObjectRef<*>,
    private val adapter: HomeListAdapter,
    private val position: Int
) : View.OnClickListener {
    /**
     * The config and title references are read at click time, so values stored after construction
     * are used.
     */
    override fun onClick(v: View) {
        val addMap = Bundle()
        addMap.putString("w_sl", (config.element as ItemBt2004HomeListMainV2).token)
        // The event is logged before the appName check, so every tap is counted; the trailing
        // lambda is an empty callback.
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_single_more", addMap) {}
        // Open the list screen matching the section type
        when ((config.element as ItemBt2004HomeListMainV2).appName) {
            "studio_basic" -> {
                ((adapter.activity as ViewMainTabActivity).currentFragment as ViewBt2004HomeFragment)
                    .toBusinessStudioListActivity(
                        (config.element as ItemBt2004HomeListMainV2).token,
                        (config.element as ItemBt2004HomeListMainV2).host,
                        title.element as String,
                        false
                    )
            }
            "topic" -> {
                ((adapter.activity as ViewMainTabActivity).currentFragment as ViewBt2004HomeFragment)
                    .toTopicListActivity(
                        (config.element as ItemBt2004HomeListMainV2).token,
                        (config.element as ItemBt2004HomeListMainV2).host,
                        title.element as String
                    )
            }
            else -> {}
        }
    }
}
