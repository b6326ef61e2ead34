/*
 * Logs a "bt2004_single_more" analytics event carrying the config token when a home-list control
 * is tapped. It then opens the topic or business studio list through the current
 * ViewBt2004HomeFragment of the main tab activity. The config and title come from Ref holders and
 * are read at the moment of the tap.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ServerConfig
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.ViewBt2004HomeFragment
import tw.com.lanrizo.view.ViewMainTabActivity

internal class SingleMoreAltClickListener(
    private val configRef: Ref.ObjectRef<ServerConfig>,
    private val titleRef: Ref.ObjectRef<String?>,
    private val adapter: HomeListAdapter,
    private val tabIndex: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val params = Bundle().apply {
            putString("w_sl", configRef.element.token)
        }
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_single_more", params, {})

        // The appName picks the screen, either "topic" or "studio_basic", and any other value
        // leaves only the logged event. The casts fail with ClassCastException if another activity
        // or fragment is in place.
        when (configRef.element.appName) {
            "topic" -> {
                ((adapter.activity as ViewMainTabActivity)
                    .getCurrentFragment() as ViewBt2004HomeFragment)
                    .toTopicListActivity(
                        configRef.element.token,
                        configRef.element.host,
                        titleRef.element
                    )
            }

            "studio_basic" -> {
                ((adapter.activity as ViewMainTabActivity)
                    .getCurrentFragment() as ViewBt2004HomeFragment)
                    .toBusinessStudioListActivity(
                        configRef.element.token,
                        configRef.element.host,
                        titleRef.element,
                        false
                    )
            }
        }
    }
}
