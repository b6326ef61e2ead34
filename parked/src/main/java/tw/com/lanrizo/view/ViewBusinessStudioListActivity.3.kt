package tw.com.lanrizo.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_view_business_studio_list.*
import kotlinx.android.synthetic.main.include_head_main.view.*
import kotlinx.android.synthetic.main.include_head_search.view.*
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessStudioListAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.TimedRecord
import tw.com.lanrizo.presenter.PresenterBusinessStudioListImpl
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

class ViewBusinessStudioListActivity : ActivityAppCompat(), StudioListActivityView {

    private var sidebarVisible = false
    private var adapter = BusinessStudioListAdapter(this)
    private var timedRecord = TimedRecord()
    private val headerClickListener: View.OnClickListener
    private val studioClickListener: View.OnClickListener
    private val matchmakingClickListener: View.OnClickListener

    fun showHeadSearch() {
        il_head_search.visibility = View.VISIBLE
        il_head_search.et_head_search_key_search.visibility = View.VISIBLE
        // INVISIBLE keeps the icon's space in the layout, unlike GONE.
        il_head_search.ll_head_search.visibility = View.INVISIBLE
        il_head_search.ll_head_search_clear.visibility = View.GONE

        // The location selector stays visible only when isByBt2004Home() is true.
        if (!(presenter as PresenterBusinessStudioListImpl).isByBt2004Home()) {
            il_head_where.visibility = View.GONE
        }

        il_head_main.ll_head_search_key_search_show.visibility = View.VISIBLE
        il_head_main.ll_head_search_tmp.visibility = View.VISIBLE
        
        // Recommend mode overrides the search header set up above: search views are hidden and the
        // presenter's recommend title is shown instead.
        if((presenter as PresenterBusinessStudioListImpl).isStudioRecommend()){
            il_head_search.visibility = View.GONE
            il_head_main.ll_head_search_key_search_show.visibility = View.GONE
            il_head_main.ll_head_search_tmp.visibility = View.INVISIBLE
            il_head_main.ll_head_custom_line.visibility = View.VISIBLE
            il_head_main.tv_head_title.text = (presenter as PresenterBusinessStudioListImpl).getRecommendTitle()
            il_head_main.ll_head_title.visibility = View.VISIBLE
        }else{
            il_head_main.ll_head_title.visibility = View.GONE

            // Delayed 200 ms so focus and the keyboard are requested after the search header has
            // become visible. If text is already present, the cursor goes to its end and the clear
            // button replaces the search icon.
            Handler().postDelayed(Runnable {
                //假如輸入內容在顯示時，游標要在文字尾端
                if (il_head_search.et_head_search_key_search.text.toString().length > 0) {
                    il_head_search.et_head_search_key_search.setSelection(il_head_search.et_head_search_key_search.text.toString().length)
                    il_head_search.ll_head_search.visibility = View.GONE
                    il_head_search.ll_head_search_clear.visibility = View.VISIBLE
                }

                il_head_search.et_head_search_key_search.requestFocus()
                // Posted to the field's own queue so showSoftInput runs after requestFocus has
                // taken effect.
                il_head_search.et_head_search_key_search.post(Runnable {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(
                        il_head_search.et_head_search_key_search,
                        InputMethodManager.SHOW_IMPLICIT
                    )
                })
            }, 200)
        }


        //確保沒有資料
        ll_no_data.visibility = View.GONE

        //捲首等業配打飯按鈕隱藏
        ll_sidebar_matchmaking_main.visibility = View.GONE
    }

    fun showMainHeader() {
        il_head_search.visibility = View.GONE
        il_head_main.ll_head_title.visibility = View.GONE
        il_head_main.ll_head_search_key_search_show.visibility = View.VISIBLE
        //捲首等業配打飯按鈕顯示
        if (sidebarVisible) {
            ll_sidebar_matchmaking_main.visibility = View.VISIBLE
        }

        hideSearchInput()
        // The layout manager can be null before the list is set up, so visible items are marked
        // only once it exists.
        if (rv_business_studio_list.layoutManager != null)
            adapter.markVisibleItems(
                rv_business_studio_list.layoutManager as LinearLayoutManager,
                "resume",
                rv_business_studio_list
            )
    }

    fun startMatchmaking(w_bt: String) {
        // Without login, the login screen opens with is_use_fun_login instead of matchmaking.
        if (!ActivityGate.isLoggedIn()) {
            ServerApi.logClickEvent("business_alllist", "login") { }
            val localIntent =
                Intent(ActivityAppCompat.currentActivity().applicationContext, ViewLoginAndRegActivity::class.java)
            val localBundle = Bundle()
            localBundle.putBoolean("is_use_fun_login", true)
            localIntent.putExtras(localBundle)
            ActivityAppCompat.currentActivity().startActivity(localIntent)
            EventTracker.track(Routes.currentRoute())
        } else {
            val localIntent =
                Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMatchmakingActivity::class.java)
            val localBundle = Bundle()
            localBundle.putString("w_bt", w_bt)
            localIntent.putExtras(localBundle)
            ActivityAppCompat.currentActivity().startActivity(localIntent)
            EventTracker.track(Routes.currentRoute())

            // The same w_bt passed to the matchmaking screen is logged with the event.
            val bundle = Bundle()
            bundle.putString("w_bt", w_bt)
            ServerApi.logEventWithBundle("business_alllist", "match_start_sidebar_btn", bundle) { }
        }
    }
}
