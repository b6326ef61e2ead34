/*
 * Reacts to a tap on a home-list "more" control by logging an analytics event with the config
 * token, then opening a list screen through the fragment shown in the main tab activity. The
 * config and title are read from the Ref holders at tap time, so whatever they hold then is used.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ServerConfig
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.ViewBt2004HomeFragment
import tw.com.lanrizo.view.ViewMainTabActivity

internal class SingleLastMoreClickListener2(
    private val configRef: Ref.ObjectRef<ServerConfig>,
    private val titleRef: Ref.ObjectRef<String?>,
    private val adapter: HomeListAdapter,
    private val tabIndex: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val params = Bundle().apply {
            putString("w_sl", configRef.element.token)
        }
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_single_last_more", params, {})

        // Only "topic" and "studio_basic" navigate, and any other appName only logs. Both casts
        // throw if the activity or its current fragment is of another type.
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
