/*
 * On a tap, sends the first promo group's sort order to ServerApi, logs a theme pavilion button
 * event, opens ViewThemePavilionActivity with that group's title as theme_pavilion_id, and then
 * tracks the current user session. Only element 0 of promosRef is read, so the list must hold at
 * least one group when tapped, or the index lookup throws.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.PromoGroup
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewThemePavilionActivity
import kotlin.jvm.internal.Ref.ObjectRef

// 主題館類別點擊事件
internal class ThemePavilionClickListener(
    private val promosRef: ObjectRef<ArrayList<PromoGroup>>,
    private val adapter: BusinessHomeAdapter,
    private val position: Int
) : View.OnClickListener {
    // 點擊
    override fun onClick(view: View?) {
        // 主題館點擊
        ServerApi.setAdvertAgents("", promosRef.element[0].sortOrder, NoOpAction16)
        val params = Bundle()
        // The logged bundle carries no parameters.
        ServerApi.logEventWithBundle("business_tab", "homepage_themepavilion_btn", params, NoOpAction17)
        // The application context only names the target class; starting from the activity keeps it
        // in the current task without a new-task flag.
        val intent = Intent(adapter.activity.applicationContext, ViewThemePavilionActivity::class.java)
        val bundle = Bundle()
        bundle.putString("theme_pavilion_id", promosRef.element[0].title)
        intent.putExtras(bundle)
        adapter.activity.startActivity(intent)
        // Session tracking runs after startActivity returns.
        EventTracker.track(Routes.UserSession.current())
    }
}
