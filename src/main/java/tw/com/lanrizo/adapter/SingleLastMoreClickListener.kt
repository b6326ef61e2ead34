/*
 * Handles the more tap on the last single item by logging a fixed event with the group token. Only
 * when the app name is studio_service does it then open the business list, passing the token, the
 * host and the moreText box's value at click time. Any other app name is logged without
 * navigating.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ServerConfig
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.ViewBt2004HomeFragment
import tw.com.lanrizo.view.ViewMainTabActivity

class SingleLastMoreClickListener(
    private val group: Ref.ObjectRef<ServerConfig>,
    private val moreText: Ref.ObjectRef<String>,
    private val adapter: HomeListAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val bundle = Bundle()
        bundle.putString("w_sl", group.element.token)
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_single_last_more", bundle, { })
        // The comparison is exact and case-sensitive.
        if (group.element.appName == "studio_service") {
            ((adapter.activity as ViewMainTabActivity).currentFragment() as ViewBt2004HomeFragment).toBusinessAllListActivity(
                group.element.token,
                group.element.host,
                moreText.element,
                false
            )
        }
    }
}
