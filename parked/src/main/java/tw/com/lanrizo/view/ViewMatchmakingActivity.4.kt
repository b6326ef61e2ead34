package tw.com.lanrizo.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import java.util.HashMap

class ViewMatchmakingActivity : ActivityAppCompat(), ViewMatchmaking {

    private var dataJson: String = ""

    /**
     * Category used for the header title and the pages until a business type item is tapped.
     */
    private var categoryCode: String = "2001"

    private var selectedTimelineKey: String = ""
    private var selectedWeddingSiteKey: String = ""
    /**
     * Text restored into the site's other field whenever a site item is selected.
     */
    private var otherWhereText: String = ""
    private var selectedWeddingStyleKey: String = ""
    /**
     * Keys of the selected ceremony items, each mapped to itself; an empty Bundle means none is
     * selected.
     */
    private var ceremonyOptions: Bundle = Bundle()
    private var selectedWeddingPeriodKey: String = ""
    private var selectedTableNumberKey: String = ""

    private var timelineViews: HashMap<String, View> = HashMap()
    private var bizItemViews: HashMap<String, View> = HashMap()
    private var shoesViews: HashMap<String, View> = HashMap()
    private var prViews: HashMap<String, View> = HashMap()
    private var ceremonyViews: HashMap<String, View> = HashMap()
    private var mealViews: HashMap<String, View> = HashMap()

    /**
     * Dispatches on the id of the clicked item view; each handler then finds the item's parts
     * inside that same view.
     */
    private val clickListener: View.OnClickListener = object : View.OnClickListener {

        override fun onClick(v: View) {
            when (v.id) {

                ResourceIds.ViewIds.ll_matchmaking_head_business -> {
                    item_bt_button_click(v)
                }

                ResourceIds.ViewIds.ll_matchmaking_head_timelinee -> {
                    item_tl_button_click(v)
                }

                ResourceIds.ViewIds.ll_matchmaking_where_wedding_site -> {
                    item_wedding_site_button_click(v)
                }

                ResourceIds.ViewIds.ll_matchmaking_where_wedding_style -> {
                    item_wedding_style_button_click(v)
                }

                ResourceIds.ViewIds.ll_matchmaking_where_wedding_ceremony -> {
                    item_wedding_ceremony_button_click(v)
                }

                ResourceIds.ViewIds.ll_matchmaking_where_wedding_period -> {
                    item_wedding_period_button_click(v)
                }

                ResourceIds.ViewIds.ll_matchmaking_where_wedding_meal -> {
                    item_wedding_table_number_button_click(v)
                }

            }
        }
    }

    // Selects a business type, shows its title in the header and reloads from the first page.
    fun item_bt_button_click(v: View) {
        var llNotSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
        var visi: Int = llNotSelected.visibility
        // Only an unselected item reacts, so tapping the current choice does nothing and the group
        // can never be left with no selection by tapping.
        if (visi == View.VISIBLE) {
            llNotSelected.let {
                llNotSelected.visibility = View.GONE
                var llSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                llSelected.visibility = View.VISIBLE

                var tvBtKey: TextView = v.findViewById(ResourceIds.ViewIds.tv_matchmaking_where_single_key)
                categoryCode = tvBtKey.getText().toString()
                // dataJson must hold a JSON object whose business_type entry holds a basic object
                // that maps each category code to its title. JSONObject throws JSONException on an
                // empty string, which is both the initial dataJson and what optString returns for
                // a missing key.
                var businessType: JSONObject = JSONObject(JSONObject(dataJson).optString("business_type"))
                var businessTypeBasic: JSONObject = JSONObject(businessType.optString("basic"))
                var tvBacTitle: TextView = findChildView(ResourceIds.ViewIds.il_head_main).findViewById(ResourceIds.ViewIds.tv_head_where_w_bt_title)
                // optString yields an empty title when basic has no entry for this code.
                tvBacTitle.setText(businessTypeBasic.optString(categoryCode))

                var keys: MutableSet<String> = bizItemViews.keys
                // Each map key must equal the key text inside its own item view. Otherwise the
                // tapped view would be reset here right after being marked selected.
                for (k in keys) {
                    if (k != tvBtKey.getText().toString()) {
                        // k comes from the map's own key set, so this lookup finds a view.
                        var other: View = bizItemViews.get(k)!!
                        var llSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                        llSelected.visibility = View.GONE;
                        var llNotSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                        llNotSelected.visibility = View.VISIBLE;
                    }
                }
                // Pages are rebuilt only after categoryCode has changed, so they use the new
                // category; the counter is then set back to "1" to match.
                buildPages()
                var sortMsgCount: TextView = findChildView(ResourceIds.ViewIds.tv_matchmaking_info_now_count) as TextView
                sortMsgCount.text = "1"
            }
        }
    }

    fun item_tl_button_click(v: View) {
        var llNotSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
        var visi: Int = llNotSelected.visibility
        if (visi == View.VISIBLE) {
            llNotSelected.let {
                llNotSelected.visibility = View.GONE
                var llSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                llSelected.visibility = View.VISIBLE

                var tvBtKey: TextView = v.findViewById(ResourceIds.ViewIds.tv_matchmaking_where_single_key)
                selectedTimelineKey = tvBtKey.getText().toString()

                // Resets every other item in timelineViews so that only one timeline stays
                // selected.
                var keys: MutableSet<String> = timelineViews.keys
                for (k in keys) {
                    if (k != tvBtKey.getText().toString()) {
                        var other: View = timelineViews.get(k)!!
                        var llSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                        llSelected.visibility = View.GONE;
                        var llNotSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                        llNotSelected.visibility = View.VISIBLE;
                    }
                }
            }
        }
    }

    fun item_wedding_site_button_click(v: View) {
        var llNotSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
        var visi: Int = llNotSelected.visibility
        if (visi == View.VISIBLE) {
            llNotSelected.let {
                llNotSelected.visibility = View.GONE
                var llSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                llSelected.visibility = View.VISIBLE

                // Puts the text kept in otherWhereText back into the field each time this site is
                // selected.
                var other: EditText = v.findViewById(ResourceIds.ViewIds.et_matchmaking_where_other)
                other.setText(otherWhereText)

                var tvBtKey: TextView = v.findViewById(ResourceIds.ViewIds.tv_matchmaking_where_single_key)
                selectedWeddingSiteKey = tvBtKey.getText().toString()

                // Resets every other item in shoesViews so that only one site stays selected.
                var keys: MutableSet<String> = shoesViews.keys
                for (k in keys) {
                    if (k != tvBtKey.getText().toString()) {
                        var other: View = shoesViews.get(k)!!
                        var llSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                        llSelected.visibility = View.GONE;
                        var llNotSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                        llNotSelected.visibility = View.VISIBLE;
                    }
                }
            }
        }
    }

    fun item_wedding_style_button_click(v: View) {
        var llNotSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
        var visi: Int = llNotSelected.visibility
        if (visi == View.VISIBLE) {
            llNotSelected.let {
                llNotSelected.visibility = View.GONE
                var llSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                llSelected.visibility = View.VISIBLE

                var tvBtKey: TextView = v.findViewById(ResourceIds.ViewIds.tv_matchmaking_where_single_key)
                selectedWeddingStyleKey = tvBtKey.getText().toString()

                // Resets every other item in prViews so that only one style stays selected.
                var keys: MutableSet<String> = prViews.keys
                for (k in keys) {
                    if (k != tvBtKey.getText().toString()) {
                        var other: View = prViews.get(k)!!
                        var llSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                        llSelected.visibility = View.GONE;
                        var llNotSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                        llNotSelected.visibility = View.VISIBLE;
                    }
                }
            }
        }
    }

    // Multi-select: toggles the item and adds or removes its key in ceremonyOptions.
    fun item_wedding_ceremony_button_click(v: View) {
        // Ceremony items use the multi_* layouts and key view, unlike the single-select groups.
        var llNotSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
        var visi: Int = llNotSelected.visibility
        if (visi == View.VISIBLE) {
            llNotSelected.let {
                llNotSelected.visibility = View.GONE
                var llSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                llSelected.visibility = View.VISIBLE
                // The key text is stored as both the Bundle key and its value, and this check
                // leaves an existing entry untouched.
                if (ceremonyOptions.containsKey(v.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_where_multi_key).getText().toString()) == false) {
                    ceremonyOptions.putString(v.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_where_multi_key).getText().toString(), v.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_where_multi_key).getText().toString())
                }
            }
        } else {
            llNotSelected.let {
                llNotSelected.visibility = View.VISIBLE
                var llSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                llSelected.visibility = View.GONE
                // Removing a key that is not present leaves the Bundle unchanged.
                ceremonyOptions.remove(v.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_where_multi_key).getText().toString())
            }
        }
    }

    fun item_wedding_period_button_click(v: View) {
        var llNotSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
        var visi: Int = llNotSelected.visibility
        if (visi == View.VISIBLE) {
            llNotSelected.let {
                llNotSelected.visibility = View.GONE
                var llSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                llSelected.visibility = View.VISIBLE

                var tvBtKey: TextView = v.findViewById(ResourceIds.ViewIds.tv_matchmaking_where_single_key)
                selectedWeddingPeriodKey = tvBtKey.getText().toString()

                // Resets every other item in ceremonyViews so that only one period stays selected.
                var keys: MutableSet<String> = ceremonyViews.keys
                for (k in keys) {
                    if (k != tvBtKey.getText().toString()) {
                        var other: View = ceremonyViews.get(k)!!
                        var llSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                        llSelected.visibility = View.GONE;
                        var llNotSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                        llNotSelected.visibility = View.VISIBLE;
                    }
                }
            }
        }
    }

    fun item_wedding_table_number_button_click(v: View) {
        var llNotSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
        var visi: Int = llNotSelected.visibility
        if (visi == View.VISIBLE) {
            llNotSelected.let {
                llNotSelected.visibility = View.GONE
                var llSelected: LinearLayout = v.findViewById(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                llSelected.visibility = View.VISIBLE

                var tvBtKey: TextView = v.findViewById(ResourceIds.ViewIds.tv_matchmaking_where_single_key)
                selectedTableNumberKey = tvBtKey.getText().toString()

                // Resets every other item in mealViews so that only one table number stays
                // selected.
                var keys: MutableSet<String> = mealViews.keys
                for (k in keys) {
                    if (k != tvBtKey.getText().toString()) {
                        var other: View = mealViews.get(k)!!
                        var llSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                        llSelected.visibility = View.GONE;
                        var llNotSelected = other.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                        llNotSelected.visibility = View.VISIBLE;
                    }
                }
            }
        }
    }

}
