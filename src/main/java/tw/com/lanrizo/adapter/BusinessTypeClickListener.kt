/*
 * Opens the business studio list for a promo card. A tap logs the card's subtitle as an analytics
 * event, starts ViewBusinessStudioListActivity with extras describing the card, and then tracks
 * the current user id.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.PromoCard
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewBusinessStudioListActivity

internal class BusinessTypeClickListener(
    private val promoCard: PromoCard,
    private val adapter: HomeListAdapter,
    private val configRef: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Log event
        val params = Bundle().apply {
            putString("w_ts", promoCard.subtitle)
        }
        ServerApi.logEventWithBundle("bt2004_tab", "bt2004_business_type_sub_list", params, {})

        // Prepare and start intent
        val intent = Intent(adapter.activity.applicationContext, ViewBusinessStudioListActivity::class.java)

        // The extras carry the fixed value "2004" under "w_bt", the card's subtitle and title, and
        // "is_by_bt2004_home" set to true.
        val extras = Bundle().apply {
            putString("w_bt", "2004")
            putString("w_ts", promoCard.subtitle)
            putString("w_ts_title", promoCard.title.toString())
            putBoolean("is_by_bt2004_home", true)
        }
        intent.putExtras(extras)

        adapter.activity.startActivity(intent)

        // Track event
        EventTracker.track(Routes.UserSession.userId)
    }
}
