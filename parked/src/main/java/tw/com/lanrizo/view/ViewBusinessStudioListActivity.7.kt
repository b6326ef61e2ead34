package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.main.activity_business_studio_list.*
import kotlinx.android.synthetic.main.include_head_main.view.*
import kotlinx.android.synthetic.main.include_head_search.view.*
import kotlinx.android.synthetic.main.include_head_where.view.*
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.model.TimedRecord
import tw.com.lanrizo.presenter.BusinessStudioListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.DensityTools

class ViewBusinessStudioListActivity : ActivityAppCompat(), ViewMarkerI {

    /**
     * Several listeners cast this to BusinessStudioListPresenter, which throws ClassCastException
     * if another MainTabPresenter is assigned.
     */
    lateinit var presenter: MainTabPresenter

    private var filterData: TimedRecord  = TimedRecord()

    private val btWhereClickListener: View.OnClickListener
    private val typeWhereClickListener: View.OnClickListener
    private val tlWhereClickListener: View.OnClickListener
    private val prWhereClickListener: View.OnClickListener
    private val searchClickListener: View.OnClickListener
    private val obWhereClickListener: View.OnClickListener
    private val advancedWhereClickListener: View.OnClickListener
    private val backClickListener: View.OnClickListener
    private val filterClickListener: View.OnClickListener
    private val recommendMoreClickListener: View.OnClickListener
    private val headSearchClickListener: View.OnClickListener
    private val activeInfoClickListener: View.OnClickListener
    private val refreshListener: SwipeRefreshLayout.OnRefreshListener

    // Wires the click, scroll, text and editor listeners of the header and sidebar views.
    override fun refreshView() {
        srl_business_studio_list.setOnRefreshListener(refreshListener)

        il_head_where.ll_where_bt.setOnClickListener(btWhereClickListener)
        il_head_where.ll_where_type.setOnClickListener(typeWhereClickListener)
        il_head_main.ll_back.setOnClickListener(backClickListener)
        il_head_search.ll_back_search.setOnClickListener(filterClickListener)
        il_head_where.tv_tl_where.setOnClickListener(tlWhereClickListener)
        il_head_where.tv_pr_where.setOnClickListener(prWhereClickListener)
        il_head_where.tv_tc_where.setOnClickListener(searchClickListener)
        il_head_where.tv_ob_where.setOnClickListener(obWhereClickListener)
        il_head_where.tv_advanced_where.setOnClickListener(advancedWhereClickListener)


        il_head_search.ll_head_search.setOnClickListener(headSearchClickListener)
        il_head_search.ll_head_search_clear.setOnClickListener(activeInfoClickListener)
        il_head_search.ll_head_search_recommend_more.setOnClickListener(recommendMoreClickListener)
        ll_sidebar_matchmaking_go.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View){
                // businessType must have at least four characters, or substring throws
                // StringIndexOutOfBoundsException.
                startMatchmaking((presenter as BusinessStudioListPresenter).businessType.substring(0,4))
            }})
        ll_sidebar_matchmaking_main.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View){
                // Slides the sidebar out to the right, then hides it
                val vha = ValueAnimator.ofInt(0, -ll_sidebar_matchmaking_main.width).apply {

                    this.addListener(object : AnimatorListenerAdapter() {

                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)

                            // Hiding happens only once the slide has finished, so the sidebar
                            // stays visible while it moves.
                            ll_sidebar_matchmaking_main.visibility = View.GONE
                        }
                    })

                    this.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(animation: ValueAnimator) {
                            val value = animation.animatedValue as Int
                            // A fresh LayoutParams replaces the old one on every frame, so the
                            // 55dp bottom margin and bottom-right gravity must be set again each
                            // time or the sidebar would lose them mid-slide.
                            val layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                rightMargin = value
                                bottomMargin = DensityTools.helper.dpToPx(55f).toInt()
                                gravity = Gravity.BOTTOM or Gravity.RIGHT
                            }
                            ll_sidebar_matchmaking_main.layoutParams = layoutParams
                        }
                    })

                    duration = 500
                }
                vha.start()
            }})

        rv_business_studio_list.addOnScrollListener(
            StudioListScrollListener(
                this
            )
        )

        // Head Search Input
        il_head_search.et_head_search_key_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The search icon and the clear button are never visible together. Empty text
                // shows the icon, and any text shows the clear button.
                if (s.isEmpty() == true) {
                    il_head_search.ll_head_search.visibility = View.VISIBLE
                    il_head_search.ll_head_search_clear.visibility = View.GONE
                } else {
                    il_head_search.ll_head_search.visibility = View.GONE
                    il_head_search.ll_head_search_clear.visibility = View.VISIBLE
                }
            }
        })
        il_head_search.et_head_search_key_search.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    (presenter as BusinessStudioListPresenter).keywords =
                        il_head_search.et_head_search_key_search.text.toString()
                    il_head_main.ll_head_custom_line.visibility = View.VISIBLE
                    il_head_main.tv_head_search_key_search_show.text =
                        il_head_search.et_head_search_key_search.text.toString()

                    // An empty keyword shows a fixed prompt in the hint color. A non-empty one
                    // switches back to the default color, undoing the hint color left by an
                    // earlier empty search.
                    if (il_head_search.et_head_search_key_search.text.toString().equals("")) {
                        il_head_main.tv_head_search_key_search_show.text = "\u89aa\u611b\u7684\u4f60\u5728\u627e\uff1f"
                        il_head_main.tv_head_search_key_search_show.setTextColor(
                            ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.text_input_hint)
                        )
                    } else {
                        il_head_main.tv_head_search_key_search_show.setTextColor(
                            ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.text_input_def)
                        )
                    }

                    reloadStudioList()
                    return true
                }
                // Returning false for any action other than Done leaves it to the default editor
                // handling.
                return false
            }
        })

        // This area and the one below behave the same way: both reload the search initial data
        // before showing the search header.
        il_head_main.ll_head_search_key_search_show.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (presenter as BusinessStudioListPresenter).loadSearchInit()
                showHeadSearch()    }
        })
        il_head_main.ll_head_search_tmp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (presenter as BusinessStudioListPresenter).loadSearchInit()
                showHeadSearch()    }
        })
    }
}
