package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import java.util.HashMap
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

/**
 * Each launcher below builds the same extras from the where map. Only the target screen, request
 * code and logged event name differ, so a key added to one launcher usually belongs in all three.
 */
class ViewBusinessAllListActivity : ActivityAppCompat(),ViewMarkerF {

    // Opens the "pu" where-filter screen, copying the current search values into its extras.
    fun launchWherePu(
        searchType:String,
        where: HashMap<String, Any?>

    ) {
        var bundle= Bundle()

        // The bundle passed to logEvent is always empty here, so the event carries only its
        // category and name.
        ServerApi.logEventWithBundle("business_alllist", "tc_where",bundle, { })
        val goto = Intent(applicationContext, ViewBusinessWherePuActivity::class.java)
        val b = Bundle()
        // containsKey guards only against an absent key. A key that is present but maps to null,
        // or to a non-String, makes the cast throw.
        if(where.containsKey("w_bt")){
            b.putString("w_bt", where.get("w_bt") as String)
        }
        if(where.containsKey("w_sl")){
            b.putString("w_sl", where.get("w_sl") as String)
        }
        if(where.containsKey("w_tl")){
            b.putString("w_tl", where.get("w_tl") as String)
        }

        if(where.containsKey("w_tc")){
            b.putString("w_tc", where.get("w_tc") as String)
        }
        if(where.containsKey("w_pr")){
            b.putString("w_pr", where.get("w_pr") as String)
        }
        if(where.containsKey("obop")){
            b.putString("obop", where.get("obop") as String)
        }

        if(where.containsKey("kwds")){
            b.putString("kwds", where.get("kwds") as String)
        }

       // This is put after the copied strings. No copied key is named searchType, so this value is
       // never overwritten.
       b.putString("searchType",searchType)


        // A category bundle holding "all" is not passed on
        if( where.containsKey("w_bs_arr") && where["w_bs_arr"] != null){
            // The null check above skips a null category entry. The other array keys have no such
            // check, so a present key mapped to null throws at its cast.
            val w_bs_arr=where["w_bs_arr"]as Bundle
            // When the category bundle contains "all", neither it nor its w_bs_fo_bt entry is put.
            // The next screen then receives no category filter.
            if(!w_bs_arr.containsKey("all")){
                b.putBundle("w_bs_arr", where["w_bs_arr"]as Bundle)
                // Each *_fo_bt entry copies w_bt next to its array. If w_bt is absent,
                // where["w_bt"] is null and this cast throws, so any array key present requires
                // w_bt to be set as well.
                b.putString("w_bs_fo_bt", where["w_bt"]as String)
            }
        }

        if( where.containsKey("w_dv_arr")){
            b.putBundle("w_dv_arr", where["w_dv_arr"]as Bundle)
            b.putString("w_dv_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_cp_arr")){
            b.putBundle("w_cp_arr", where["w_cp_arr"]as Bundle)
            b.putString("w_cp_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_st_arr")){
            b.putBundle("w_st_arr", where["w_st_arr"]as Bundle)
            b.putString("w_st_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_pu_arr")){
            b.putBundle("w_pu_arr", where["w_pu_arr"]as Bundle)
            b.putString("w_pu_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_pn_arr")){
            b.putBundle("w_pn_arr", where["w_pn_arr"]as Bundle)
            b.putString("w_pn_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("is_other_not")){
            // The flag must be stored as an Int. A Long or other number under this key throws
            // ClassCastException.
            b.putInt("is_other_not", where["is_other_not"]as Int)
        }
        if( where.containsKey("is_wc")){
            b.putInt("is_wc", where["is_wc"]as Int)
        }
        if( where.containsKey("is_sc")){
            b.putInt("is_sc", where["is_sc"]as Int)
        }
        if( where.containsKey("is_vc")){
            b.putInt("is_vc", where["is_vc"]as Int)
        }


        goto.putExtras(b)
        // onActivityResult tells the returning filter screen apart by this request code, so each
        // launcher keeps its own code.
        startActivityForResult(goto, RequestCodes.wherePu)

        // Tracking runs on every call once the launch is requested, whatever the filter screen
        // later returns.
        EventTracker.track(Routes.UserSession.currentUserId)
    }

    // Opens the "pn" where-filter screen, copying the current search values into its extras.
    fun launchWherePn(
        searchType:String,
        where: HashMap<String, Any?>

    ) {
        var bundle= Bundle()

        ServerApi.logEventWithBundle("business_alllist", "tc_where",bundle, { })
        val goto = Intent(applicationContext, ViewBusinessWherePnActivity::class.java)
        val b = Bundle()

        if(where.containsKey("w_bt")){
            b.putString("w_bt", where.get("w_bt") as String)
        }
        if(where.containsKey("w_sl")){
            b.putString("w_sl", where.get("w_sl") as String)
        }
        if(where.containsKey("w_tl")){
            b.putString("w_tl", where.get("w_tl") as String)
        }

        if(where.containsKey("w_tc")){
            b.putString("w_tc", where.get("w_tc") as String)
        }
        if(where.containsKey("w_pr")){
            b.putString("w_pr", where.get("w_pr") as String)
        }
        if(where.containsKey("obop")){
            b.putString("obop", where.get("obop") as String)
        }

        if(where.containsKey("kwds")){
            b.putString("kwds", where.get("kwds") as String)
        }

        b.putString("searchType",searchType)


        // A category bundle holding "all" is not passed on
        if( where.containsKey("w_bs_arr") && where["w_bs_arr"] != null){
            val w_bs_arr=where["w_bs_arr"]as Bundle
            if(!w_bs_arr.containsKey("all")){
                b.putBundle("w_bs_arr", where["w_bs_arr"]as Bundle)
                b.putString("w_bs_fo_bt", where["w_bt"]as String)
            }
        }

        if( where.containsKey("w_dv_arr")){
            b.putBundle("w_dv_arr", where["w_dv_arr"]as Bundle)
            b.putString("w_dv_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_cp_arr")){
            b.putBundle("w_cp_arr", where["w_cp_arr"]as Bundle)
            b.putString("w_cp_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_st_arr")){
            b.putBundle("w_st_arr", where["w_st_arr"]as Bundle)
            b.putString("w_st_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_pu_arr")){
            b.putBundle("w_pu_arr", where["w_pu_arr"]as Bundle)
            b.putString("w_pu_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_pn_arr")){
            b.putBundle("w_pn_arr", where["w_pn_arr"]as Bundle)
            b.putString("w_pn_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("is_other_not")){
            b.putInt("is_other_not", where["is_other_not"]as Int)
        }
        if( where.containsKey("is_wc")){
            b.putInt("is_wc", where["is_wc"]as Int)
        }
        if( where.containsKey("is_sc")){
            b.putInt("is_sc", where["is_sc"]as Int)
        }
        if( where.containsKey("is_vc")){
            b.putInt("is_vc", where["is_vc"]as Int)
        }


        goto.putExtras(b)
        startActivityForResult(goto, RequestCodes.wherePn)

       EventTracker.track(Routes.UserSession.currentUserId)
    }

    // Opens the "pr" where-filter screen, copying the current search values into its extras.
    fun launchWherePr(
        searchType:String,
        where: HashMap<String, Any?>

    ) {
        var bundle= Bundle()

        // This launcher logs "pr_where", while the pu and pn launchers both log "tc_where".
        ServerApi.logEventWithBundle("business_alllist", "pr_where",bundle, { })
        val goto = Intent(applicationContext, ViewBusinessWherePrActivity::class.java)
        val b = Bundle()
        if(where.containsKey("w_bt")){
            b.putString("w_bt", where.get("w_bt") as String)
        }
        if(where.containsKey("w_sl")){
            b.putString("w_sl", where.get("w_sl") as String)
        }
        if(where.containsKey("w_tl")){
            b.putString("w_tl", where.get("w_tl") as String)
        }

        if(where.containsKey("w_tc")){
            b.putString("w_tc", where.get("w_tc") as String)
        }
        if(where.containsKey("w_pr")){
            b.putString("w_pr", where.get("w_pr") as String)
        }
        if(where.containsKey("obop")){
            b.putString("obop", where.get("obop") as String)
        }

        if(where.containsKey("kwds")){
            b.putString("kwds", where.get("kwds") as String)
        }

        b.putString("searchType",searchType)


        // A category bundle holding "all" is not passed on
        if( where.containsKey("w_bs_arr") && where["w_bs_arr"] != null){
            val w_bs_arr=where["w_bs_arr"]as Bundle
            if(!w_bs_arr.containsKey("all")){
                b.putBundle("w_bs_arr", where["w_bs_arr"]as Bundle)
                b.putString("w_bs_fo_bt", where["w_bt"]as String)
            }
        }

        if( where.containsKey("w_dv_arr")){
            b.putBundle("w_dv_arr", where["w_dv_arr"]as Bundle)
            b.putString("w_dv_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_cp_arr")){
            b.putBundle("w_cp_arr", where["w_cp_arr"]as Bundle)
            b.putString("w_cp_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_st_arr")){
            b.putBundle("w_st_arr", where["w_st_arr"]as Bundle)
            b.putString("w_st_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_pu_arr")){
            b.putBundle("w_pu_arr", where["w_pu_arr"]as Bundle)
            b.putString("w_pu_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_pn_arr")){
            b.putBundle("w_pn_arr", where["w_pn_arr"]as Bundle)
            b.putString("w_pn_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("is_other_not")){
            b.putInt("is_other_not", where["is_other_not"]as Int)
        }
        if( where.containsKey("is_wc")){
            b.putInt("is_wc", where["is_wc"]as Int)
        }
        if( where.containsKey("is_sc")){
            b.putInt("is_sc", where["is_sc"]as Int)
        }
        if( where.containsKey("is_vc")){
            b.putInt("is_vc", where["is_vc"]as Int)
        }


        goto.putExtras(b)
        startActivityForResult(goto, RequestCodes.wherePr)

        EventTracker.track(Routes.UserSession.currentUserId)
    }
}
