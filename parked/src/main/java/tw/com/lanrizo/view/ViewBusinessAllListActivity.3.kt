package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import java.util.HashMap
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.TrackKeys
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

/**
 * Each startWhere*Activity copies the current filters from where into the extras, so the filter
 * screen opens with them already applied.
 */
class ViewBusinessAllListActivity :
    ActivityAppCompat(),
    BusinessAllListView {

    // Opens the business-type filter screen with the current search filters.
    fun startWhereTypeActivity(searchType:String, where: HashMap<String, Any>) {

        // The event is logged before the screen is started, so it is recorded even if starting the
        // screen fails.
        ServerApi.logEventWithBundle("business_alllist", "type_where", Bundle(), { })

        val intent = Intent(applicationContext, ViewBusinessWhereTypeActivity::class.java)
        val pack = Bundle()

        // Only keys present in where are copied. An absent key stays unset in the Bundle, so the
        // next screen falls back to its own default. Each cast throws if a present value is null
        // or of another type, so these filters must be stored as String.
        if (where.containsKey("w_bt")) {
            pack.putString("w_bt", where.get("w_bt") as String)
        }

        if (where.containsKey("w_sl")) {
            pack.putString("w_sl", where.get("w_sl") as String)
        }

        if (where.containsKey("w_tl")) {
            pack.putString("w_tl", where.get("w_tl") as String)
        }

        if (where.containsKey("w_tc")) {
            pack.putString("w_tc", where.get("w_tc") as String)
        }

        if (where.containsKey("w_pr")) {
            pack.putString("w_pr", where.get("w_pr") as String)
        }

        if (where.containsKey("obop")) {
            pack.putString("obop", where.get("obop") as String)
        }

        if (where.containsKey("kwds")) {
            pack.putString("kwds", where.get("kwds") as String)
        }

        // 把來自哪裡的搜尋資訊帶到下一頁
        pack.putString("searchType", searchType)

        // The *_arr values must be Bundles. Any other type makes the cast throw.
        if (where.containsKey("w_bs_arr")) {

            // A w_bs_arr holding an "all" key is not forwarded, and neither is w_bs_fo_bt. The
            // next screen then sees no bs restriction at all, rather than a full list.
            if ((where.get("w_bs_arr") as Bundle).containsKey("all")) {
            } else {
                pack.putBundle("w_bs_arr", where.get("w_bs_arr") as Bundle)
                // Each forwarded *_arr is paired with the current w_bt under its own *_fo_bt key.
                // This cast throws if w_bt is absent or not a String, so any *_arr in where
                // requires w_bt to be set.
                pack.putString("w_bs_fo_bt", where.get("w_bt") as String)
            }
        }
        if (where.containsKey("w_dv_arr")) {
            pack.putBundle("w_dv_arr", where.get("w_dv_arr") as Bundle)
            pack.putString("w_dv_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_cp_arr")) {
            pack.putBundle("w_cp_arr", where.get("w_cp_arr") as Bundle)
            pack.putString("w_cp_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_st_arr")) {
            pack.putBundle("w_st_arr", where.get("w_st_arr") as Bundle)
            pack.putString("w_st_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_pu_arr")) {
            pack.putBundle("w_pu_arr", where.get("w_pu_arr") as Bundle)
            pack.putString("w_pu_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_pn_arr")) {
            pack.putBundle("w_pn_arr", where.get("w_pn_arr") as Bundle)
            pack.putString("w_pn_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("is_other_not")) {
            // The is_* flags must be stored as Int. A Long or String here makes the cast throw.
            pack.putInt("is_other_not", where.get("is_other_not") as Int)
        }
        if (where.containsKey("is_wc")) {
            pack.putInt("is_wc", where.get("is_wc") as Int)
        }
        if (where.containsKey("is_sc")) {
            pack.putInt("is_sc", where.get("is_sc") as Int)
        }
        if (where.containsKey("is_vc")) {
            pack.putInt("is_vc", where.get("is_vc") as Int)
        }
        intent?.putExtras(pack)

        // apply lets whereTypeRequestCode() resolve on RequestCodes. onActivityResult receives the
        // filter screen's result together with this code.
        RequestCodes?.apply {
            startActivityForResult(intent,
                whereTypeRequestCode())
        }

        // All three filter screens report the same tracker key. Only the logEvent action
        // ("type_where", "tl_where", "tc_where") tells them apart.
        EventTracker.track(TrackKeys.whereFilterKey())
    }

    // Opens the tl filter screen with the current search filters.
    fun startWhereTlActivity(searchType: String, where: HashMap<String, Any>) {
        ServerApi.logEventWithBundle("business_alllist", "tl_where", Bundle(), { })

        val intent = Intent(applicationContext, ViewBusinessWhereTlActivity::class.java)
        val pack = Bundle()

        if (where.containsKey("w_bt")) {
            pack.putString("w_bt", where.get("w_bt") as String)
        }

        if (where.containsKey("w_sl")) {
            pack.putString("w_sl", where.get("w_sl") as String)
        }

        if (where.containsKey("w_tl")) {
            pack.putString("w_tl", where.get("w_tl") as String)
        }

        if (where.containsKey("w_tc")) {
            pack.putString("w_tc", where.get("w_tc") as String)
        }

        if (where.containsKey("w_pr")) {
            pack.putString("w_pr", where.get("w_pr") as String)
        }

        if (where.containsKey("obop")) {
            pack.putString("obop", where.get("obop") as String)
        }

        if (where.containsKey("kwds")) {
            pack.putString("kwds", where.get("kwds") as String)
        }

        // 把來自哪裡的搜尋資訊帶到下一頁
        pack.putString("searchType", searchType)

        if (where.containsKey("w_bs_arr")) {

            // This guards the cast below. A w_bs_arr key mapped to null is skipped instead of
            // throwing.
            if (where.get("w_bs_arr") != null) {
                if ((where.get("w_bs_arr") as Bundle).containsKey("all")) {
                } else {
                    pack.putBundle("w_bs_arr", where.get("w_bs_arr") as Bundle)
                    pack.putString("w_bs_fo_bt", where.get("w_bt") as String)
                }
            }
        }
        if (where.containsKey("w_dv_arr")) {

            pack.putBundle("w_dv_arr", where.get("w_dv_arr") as Bundle)
            pack.putString("w_dv_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_cp_arr")) {

            pack.putBundle("w_cp_arr", where.get("w_cp_arr") as Bundle)
            pack.putString("w_cp_fo_bt", where.get("w_bt") as String)
        }

        if (where.containsKey("w_pu_arr")) {
            pack.putBundle("w_pu_arr", where.get("w_pu_arr") as Bundle)
            pack.putString("w_pu_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_pn_arr")) {
            pack.putBundle("w_pn_arr", where.get("w_pn_arr") as Bundle)
            pack.putString("w_pn_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("is_other_not")) {
            pack.putInt("is_other_not", where.get("is_other_not") as Int)
        }
        if (where.containsKey("is_wc")) {
            pack.putInt("is_wc", where.get("is_wc") as Int)
        }
        if (where.containsKey("is_sc")) {
            pack.putInt("is_sc", where.get("is_sc") as Int)
        }
        if (where.containsKey("is_vc")) {
            pack.putInt("is_vc", where.get("is_vc") as Int)
        }
        intent?.putExtras(pack)

        RequestCodes?.apply {
            // onActivityResult receives the result from this screen with whereTlRequestCode().
            startActivityForResult(intent, whereTlRequestCode())
        }

        EventTracker.track(TrackKeys.whereFilterKey())
    }

    // Opens the tc filter screen with the current search filters.
    fun startWhereTcActivity(searchType: String, where: HashMap<String, Any>) {
        ServerApi.logEventWithBundle("business_alllist", "tc_where", Bundle(), { })

        val intent = Intent(applicationContext, ViewBusinessWhereTcActivity::class.java)
        val pack = Bundle()

        if (where.containsKey("w_bt")) {
            pack.putString("w_bt", where.get("w_bt") as String)
        }

        if (where.containsKey("w_sl")) {
            pack.putString("w_sl", where.get("w_sl") as String)
        }

        if (where.containsKey("w_tl")) {
            pack.putString("w_tl", where.get("w_tl") as String)
        }

        if (where.containsKey("w_tc")) {
            pack.putString("w_tc", where.get("w_tc") as String)
        }

        if (where.containsKey("w_pr")) {
            pack.putString("w_pr", where.get("w_pr") as String)
        }

        if (where.containsKey("obop")) {
            pack.putString("obop", where.get("obop") as String)
        }

        if (where.containsKey("kwds")) {
            pack.putString("kwds", where.get("kwds") as String)
        }

        // 把來自哪裡的搜尋資訊帶到下一頁
        pack.putString("searchType", searchType)

        if (where.containsKey("w_bs_arr")) {

            // A null w_bs_arr is skipped here, the same as in startWhereTlActivity.
            if (where.get("w_bs_arr") != null) {
                if ((where.get("w_bs_arr") as Bundle).containsKey("all")) {
                } else {
                    pack.putBundle("w_bs_arr", where.get("w_bs_arr") as Bundle)
                    pack.putString("w_bs_fo_bt", where.get("w_bt") as String)
                }
            }
        }
        if (where.containsKey("w_dv_arr")) {

            pack.putBundle("w_dv_arr", where.get("w_dv_arr") as Bundle)
            pack.putString("w_dv_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_cp_arr")) {

            pack.putBundle("w_cp_arr", where.get("w_cp_arr") as Bundle)
            pack.putString("w_cp_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_st_arr")) {

            pack.putBundle("w_st_arr", where.get("w_st_arr") as Bundle)
            pack.putString("w_st_fo_bt", where.get("w_bt") as String)
        }

        if (where.containsKey("w_pu_arr")) {
            pack.putBundle("w_pu_arr", where.get("w_pu_arr") as Bundle)
            pack.putString("w_pu_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_pn_arr")) {
            pack.putBundle("w_pn_arr", where.get("w_pn_arr") as Bundle)
            pack.putString("w_pn_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("is_other_not")) {
            pack.putInt("is_other_not", where.get("is_other_not") as Int)
        }
        if (where.containsKey("is_wc")) {
            pack.putInt("is_wc", where.get("is_wc") as Int)
        }
        if (where.containsKey("is_sc")) {
            pack.putInt("is_sc", where.get("is_sc") as Int)
        }
        if (where.containsKey("is_vc")) {
            pack.putInt("is_vc", where.get("is_vc") as Int)
        }
        intent?.putExtras(pack)

        RequestCodes?.apply {
            // onActivityResult receives the result from this screen with whereTcRequestCode().
            startActivityForResult(
                    intent,
                    whereTcRequestCode())
        }

        EventTracker.track(TrackKeys.whereFilterKey())
    }
}
