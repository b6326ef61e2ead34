/*
 * On a tap, sends the "bt2004_single_more" event with the config token as "w_sl". It then
 * navigates, via the main tab activity's current home fragment, to the list that matches the
 * config's appName. Token, host and title are taken from the Ref holders when the tap happens.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ServerConfig
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.ViewBt2004HomeFragment
import tw.com.lanrizo.view.ViewMainTabActivity

internal class SingleMoreClickListener2(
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

        // Unmatched appName values navigate nowhere, and for "studio_basic" the trailing argument
        // is passed as false. Either cast throws if the shown activity or fragment is of another
        // type.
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
