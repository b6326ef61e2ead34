package tw.com.lanrizo.adapter

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewMatchmakingDetailActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var items: ArrayList<Slot2>
    private var firstType = 0
    private var secondType = 0
    private var thirdType = 0
    private var fourthType = 0
    private var fifthType = 0
    private var sixthType = 0
    var itemViews: HashMap<String, View> = HashMap()
    var views: HashMap<String, View> = HashMap()
    var selectionS: Bundle = Bundle()
    var selectionW: Bundle = Bundle()
    var suffix: String = ""

    /**
     * Toggles one row: its current visibility decides whether it is added to or removed from
     * selectionW.
     */
    fun refreshWSelection(obj: Dialog, v: View) {
        if (v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility == View.VISIBLE) {
            v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_selected).visibility = View.VISIBLE
            v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility = View.GONE
            // Keys are the row's hidden value, so a repeated value is counted once and keeps the
            // first label stored.
            if (!selectionW.containsKey(v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_val).text.toString())) {
                selectionW.putString(
                    v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_val).text.toString(),
                    v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_selected).text.toString()
                )
            }
        } else {
            v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_selected).visibility = View.GONE
            v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility = View.VISIBLE
            selectionW.remove(v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_val).text.toString())
        }
        // Rewritten on every toggle, so the button always shows the current selectionW size.
        obj.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_list_btn).text = "確定選擇 ${selectionW.size()} 筆$suffix"
    }

    fun refreshSSelection(obj: Dialog, v: View) {
        if (v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility == View.VISIBLE) {
            v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_selected).visibility = View.VISIBLE
            v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility = View.GONE
            if (!selectionS.containsKey(v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_val).text.toString())) {
                selectionS.putString(
                    v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_val).text.toString(),
                    v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_selected).text.toString()
                )
            }
        } else {
            v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_selected).visibility = View.GONE
            v.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility = View.VISIBLE
            selectionS.remove(v.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_val).text.toString())
        }
        obj.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_s_id_list_btn).text = "確定選擇 ${selectionS.size()} 筆方案"
    }

    fun showMoreInfoDialog(item: ReadingState, fCancel: () -> Unit) {
        DialogFactory().createFullScreenDismissDialog(R.layout.alert_matchmaking_more_info) { obj ->
            obj.findViewById<TextView>(ResourceIds.ViewIds.tv_go_detail).setOnClickListener {
                // Dismissed before the detail screen opens so it does not remain behind it.
                obj.dismiss()
                openDetailActivity(item, fCancel)
            }
        }.show()
    }

    fun openDetailActivity(item: ReadingState, fCancel: () -> Unit) {
        val intent = Intent(activity.applicationContext, ViewMatchmakingDetailActivity::class.java)
        val bundle = Bundle()
        // item.score is what gets sent as "matchmaking_id".
        bundle.putInt("matchmaking_id", item.score)
        intent.putExtras(bundle)
        activity.startActivity(intent)
        EventTracker.track(Routes.UserSession.userId())
    }

    fun showStatusThreeFlagDialog(item: ReadingState, fResult: () -> Unit) {
        DialogFactory().createDismissDialog(R.layout.alert_matchmaking_status_3_flag_list_v2) { obj ->
            val width: String = PreferenceStore.loadSetting("setting", "widthPixels")
            // Assumes "widthPixels" holds an integer string, otherwise toInt throws; 1080 gives a
            // width of 864.
            val params = LinearLayout.LayoutParams((width.toInt() * 0.8).toInt(),
                LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
            obj.findViewById<TextView>(ResourceIds.ViewIds.text_matchmaking_status_3_msg).layoutParams = params
            // The "matchmaking_s3_flag" entry is itself a JSON string, hence the second parse.
            val json = JSONObject(JSONObject(PreferenceStore.loadSetting("setting", "inc")).optString("matchmaking_s3_flag"))
            for (key in json.keys()) {
                val v = LayoutInflater.from(activity.applicationContext).inflate(R.layout.item_alert_radio_v2, null, false)
                v.findViewById<TextView>(ResourceIds.ViewIds.tv_item_tmp).text = json.optString(key)
                v.findViewById<TextView>(ResourceIds.ViewIds.tv_item_hide_val).text = key
                v.findViewById<TextView>(ResourceIds.ViewIds.tv_item_tmp).setOnClickListener {
                    // Each key must parse as an integer; it is sent as the chosen flag for
                    // item.rank.
                    ServerApi.setMatchmakingStatus3(item.rank, key.toInt()) { apiMsg ->
                        obj.dismiss()
                        // The dialog closes first; the toast and fResult follow 600 ms later.
                        Handler().postDelayed({
                            ToastTools.helper.showToast("已婉拒需求完成")
                            fResult()
                        }, 600L)
                    }
                }
                obj.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_status_3_flag_list).addView(v)
            }
            obj.findViewById<TextView>(ResourceIds.ViewIds.tv_cancel).setOnClickListener { obj.dismiss() }
        }.show()
    }

    // Today, yesterday or the day before as words, any other day as yyyy/MM/dd
    fun formatDateLabel(position: Int, timestamp: Int): String {
        // Widen to Long before multiplying: seconds to milliseconds overflows Int, e.g.
        // 2,000,000,000 × 1000 exceeds Int's 2,147,483,647.
        val date = Date(timestamp.toLong() * 1000)
        val sdfDateMinus = SimpleDateFormat("yyyyMMdd", Locale.TAIWAN)
        val sdfDate = SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN)
        return when {
            // Comparing yyyyMMdd strings matches calendar days, so the time of day never affects
            // the label.
            sdfDateMinus.format(Date()) == sdfDateMinus.format(date) -> {
                // The first row, position 0, shows the full date even for today; only later rows
                // get "今天".
                if (position - 1 >= 0) "今天" else sdfDate.format(date)
            }
            // Steps back 86,400,000 ms from now, so the result is the day before today's date.
            sdfDateMinus.format(Date(Date().time - (1000 * 60 * 60 * 24))) == sdfDateMinus.format(date) -> "昨天"
            sdfDateMinus.format(Date(Date().time - (2 * 1000 * 60 * 60 * 24))) == sdfDateMinus.format(date) -> "前天"
            else -> sdfDate.format(date)
        }
    }
}
