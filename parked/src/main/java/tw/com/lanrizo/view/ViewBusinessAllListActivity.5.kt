package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.ServerApi

/**
 * The three launchers copy the same search keys into the intent extras. They differ only in the
 * screen they start, the tracked screen name and the request code.
 */
class ViewBusinessAllListActivity : ActivityAppCompat(), ViewMarkerF {
    // Opens a "where" search screen and passes the current search values on to it
    fun startWhereAdvancedActivity(searchType: String, where: HashMap<String, Any>) {
        // This empty bundle is only handed to the screen tracker with a no-op callback. None of
        // its contents reach the intent.
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_alllist", "advanced_where", bundle, { })
        val intent = Intent(applicationContext, ViewBusinessWhereAdvancedActivity::class.java)
        val bundle1 = Bundle()
        // Keys missing from the map are left out of the extras rather than written as null. A key
        // that is present must map to a non-null String, or the cast throws.
        if (where.containsKey("w_bt")) {
            bundle1.putString("w_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_sl")) {
            bundle1.putString("w_sl", where["w_sl"] as String)
        }
        if (where.containsKey("w_tl")) {
            bundle1.putString("w_tl", where["w_tl"] as String)
        }
        if (where.containsKey("w_tc")) {
            bundle1.putString("w_tc", where["w_tc"] as String)
        }
        if (where.containsKey("w_pr")) {
            bundle1.putString("w_pr", where["w_pr"] as String)
        }
        if (where.containsKey("obop")) {
            bundle1.putString("obop", where["obop"] as String)
        }
        if (where.containsKey("kwds")) {
            bundle1.putString("kwds", where["kwds"] as String)
        }
        // This is written after the plain filters, so a "searchType" entry in the map can never
        // override the caller's argument.
        bundle1.putString("searchType", searchType)
        // The selection bundle is forwarded only when it is non-null and has no "all" key.
        // Choosing "all" therefore sends no business filter, and the target screen gets neither
        // w_bs_arr nor w_bs_fo_bt.
        if (where.containsKey("w_bs_arr") && where["w_bs_arr"] != null) {
            if (!(where["w_bs_arr"] as Bundle).containsKey("all")) {
                bundle1.putBundle("w_bs_arr", where["w_bs_arr"] as Bundle)
                // This copies w_bt as the type the selection belongs to. So w_bt must hold a
                // String whenever a selection bundle is forwarded, or the cast throws.
                bundle1.putString("w_bs_fo_bt", where["w_bt"] as String)
            }
        }
        // Unlike w_bs_arr, these selection bundles are forwarded whether or not they hold "all". A
        // present value must be a non-null Bundle.
        if (where.containsKey("w_dv_arr")) {
            bundle1.putBundle("w_dv_arr", where["w_dv_arr"] as Bundle)
            bundle1.putString("w_dv_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_cp_arr")) {
            bundle1.putBundle("w_cp_arr", where["w_cp_arr"] as Bundle)
            bundle1.putString("w_cp_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_st_arr")) {
            bundle1.putBundle("w_st_arr", where["w_st_arr"] as Bundle)
            bundle1.putString("w_st_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_pu_arr")) {
            bundle1.putBundle("w_pu_arr", where["w_pu_arr"] as Bundle)
            bundle1.putString("w_pu_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_pn_arr")) {
            bundle1.putBundle("w_pn_arr", where["w_pn_arr"] as Bundle)
            bundle1.putString("w_pn_fo_bt", where["w_bt"] as String)
        }
        // These flags are read back as Int, so the map must store boxed Integers. A Long or a
        // String here makes the cast throw.
        if (where.containsKey("is_other_not")) {
            bundle1.putInt("is_other_not", where["is_other_not"] as Int)
        }
        if (where.containsKey("is_wc")) {
            bundle1.putInt("is_wc", where["is_wc"] as Int)
        }
        if (where.containsKey("is_sc")) {
            bundle1.putInt("is_sc", where["is_sc"] as Int)
        }
        if (where.containsKey("is_vc")) {
            bundle1.putInt("is_vc", where["is_vc"] as Int)
        }
        intent.putExtras(bundle1)
        // Each "where" screen is started with its own request code, so the result handler can tell
        // which screen returned.
        startActivityForResult(intent, RequestCodes.advancedWhereRequest())
        // All three launchers log the same whereSearch route, so this event alone does not show
        // which screen was opened.
        EventTracker.track(Routes.whereSearch())
    }

    /**
     * Passes the same search values as startWhereAdvancedActivity, but opens
     * ViewBusinessWhereObActivity under obWhereRequest.
     */
    fun startWhereObActivity(searchType: String, where: HashMap<String, Any>) {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_alllist", "ob_where", bundle, { })
        val intent = Intent(applicationContext, ViewBusinessWhereObActivity::class.java)
        val bundle1 = Bundle()
        if (where.containsKey("w_bt")) {
            bundle1.putString("w_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_sl")) {
            bundle1.putString("w_sl", where["w_sl"] as String)
        }
        if (where.containsKey("w_tl")) {
            bundle1.putString("w_tl", where["w_tl"] as String)
        }
        if (where.containsKey("w_tc")) {
            bundle1.putString("w_tc", where["w_tc"] as String)
        }
        if (where.containsKey("w_pr")) {
            bundle1.putString("w_pr", where["w_pr"] as String)
        }
        if (where.containsKey("obop")) {
            bundle1.putString("obop", where["obop"] as String)
        }
        if (where.containsKey("kwds")) {
            bundle1.putString("kwds", where["kwds"] as String)
        }
        bundle1.putString("searchType", searchType)
        if (where.containsKey("w_bs_arr") && where["w_bs_arr"] != null) {
            if (!(where["w_bs_arr"] as Bundle).containsKey("all")) {
                bundle1.putBundle("w_bs_arr", where["w_bs_arr"] as Bundle)
                bundle1.putString("w_bs_fo_bt", where["w_bt"] as String)
            }
        }
        if (where.containsKey("w_dv_arr")) {
            bundle1.putBundle("w_dv_arr", where["w_dv_arr"] as Bundle)
            bundle1.putString("w_dv_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_cp_arr")) {
            bundle1.putBundle("w_cp_arr", where["w_cp_arr"] as Bundle)
            bundle1.putString("w_cp_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_st_arr")) {
            bundle1.putBundle("w_st_arr", where["w_st_arr"] as Bundle)
            bundle1.putString("w_st_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_pu_arr")) {
            bundle1.putBundle("w_pu_arr", where["w_pu_arr"] as Bundle)
            bundle1.putString("w_pu_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_pn_arr")) {
            bundle1.putBundle("w_pn_arr", where["w_pn_arr"] as Bundle)
            bundle1.putString("w_pn_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("is_other_not")) {
            bundle1.putInt("is_other_not", where["is_other_not"] as Int)
        }
        if (where.containsKey("is_wc")) {
            bundle1.putInt("is_wc", where["is_wc"] as Int)
        }
        if (where.containsKey("is_sc")) {
            bundle1.putInt("is_sc", where["is_sc"] as Int)
        }
        if (where.containsKey("is_vc")) {
            bundle1.putInt("is_vc", where["is_vc"] as Int)
        }
        intent.putExtras(bundle1)
        startActivityForResult(intent, RequestCodes.obWhereRequest())
        EventTracker.track(Routes.whereSearch())
    }

    /**
     * Passes the same search values as startWhereAdvancedActivity, but opens
     * ViewBusinessWhereCovidPrecautionActivity under covidPrecautionWhereRequest.
     */
    fun startWhereCovidPrecautionActivity(searchType: String, where: HashMap<String, Any>) {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_alllist", "covid_precaution_where", bundle, { })
        val intent = Intent(applicationContext, ViewBusinessWhereCovidPrecautionActivity::class.java)
        val bundle1 = Bundle()
        if (where.containsKey("w_bt")) {
            bundle1.putString("w_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_sl")) {
            bundle1.putString("w_sl", where["w_sl"] as String)
        }
        if (where.containsKey("w_tl")) {
            bundle1.putString("w_tl", where["w_tl"] as String)
        }
        if (where.containsKey("w_tc")) {
            bundle1.putString("w_tc", where["w_tc"] as String)
        }
        if (where.containsKey("w_pr")) {
            bundle1.putString("w_pr", where["w_pr"] as String)
        }
        if (where.containsKey("obop")) {
            bundle1.putString("obop", where["obop"] as String)
        }
        if (where.containsKey("kwds")) {
            bundle1.putString("kwds", where["kwds"] as String)
        }
        bundle1.putString("searchType", searchType)
        if (where.containsKey("w_bs_arr") && where["w_bs_arr"] != null) {
            if (!(where["w_bs_arr"] as Bundle).containsKey("all")) {
                bundle1.putBundle("w_bs_arr", where["w_bs_arr"] as Bundle)
                bundle1.putString("w_bs_fo_bt", where["w_bt"] as String)
            }
        }
        if (where.containsKey("w_dv_arr")) {
            bundle1.putBundle("w_dv_arr", where["w_dv_arr"] as Bundle)
            bundle1.putString("w_dv_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_cp_arr")) {
            bundle1.putBundle("w_cp_arr", where["w_cp_arr"] as Bundle)
            bundle1.putString("w_cp_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_st_arr")) {
            bundle1.putBundle("w_st_arr", where["w_st_arr"] as Bundle)
            bundle1.putString("w_st_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_pu_arr")) {
            bundle1.putBundle("w_pu_arr", where["w_pu_arr"] as Bundle)
            bundle1.putString("w_pu_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_pn_arr")) {
            bundle1.putBundle("w_pn_arr", where["w_pn_arr"] as Bundle)
            bundle1.putString("w_pn_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("is_other_not")) {
            bundle1.putInt("is_other_not", where["is_other_not"] as Int)
        }
        if (where.containsKey("is_wc")) {
            bundle1.putInt("is_wc", where["is_wc"] as Int)
        }
        if (where.containsKey("is_sc")) {
            bundle1.putInt("is_sc", where["is_sc"] as Int)
        }
        if (where.containsKey("is_vc")) {
            bundle1.putInt("is_vc", where["is_vc"] as Int)
        }
        intent.putExtras(bundle1)
        startActivityForResult(intent, RequestCodes.covidPrecautionWhereRequest())
        EventTracker.track(Routes.whereSearch())
    }
}
