package tw.com.lanrizo.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterMatchmakingImpl
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

class ViewMatchmakingActivity : ActivityAppCompat(),
	ViewMatchmaking {
	
	lateinit var presenter: MainTabPresenter
	
	var currentPage: Int = 0
	var firstPage: Boolean = true
	var pendingSubmit = false
	
	private var categoryCode: String = "2001"
	private var selectedTimelineKey = ""
	private var description = ""
	private var dressVendors = Bundle()
	private var prOptions = Bundle()
	private var budgetOptions = Bundle()
	
	
	
	private var basicInfoViews: HashMap<String, View> = HashMap()
	private var whereMultiViews: HashMap<String, View> = HashMap()
	private var bizTabViews: HashMap<String, View> = HashMap()
	private var bizExtraViews: HashMap<String, View> = HashMap()
	private var colorViews: HashMap<String, View> = HashMap()
	
	private lateinit var pageChangeListener: ViewPager.OnPageChangeListener
	private lateinit var clickListener: View.OnClickListener
	private lateinit var onPreviousClickListener: View.OnClickListener
	private lateinit var onFirstPageClickListener: View.OnClickListener
	private lateinit var firstCloseListener: View.OnClickListener
	private lateinit var firstStartListener: View.OnClickListener
	private lateinit var onSubmitClickListener: View.OnClickListener
	private lateinit var closeClickListener: View.OnClickListener
	private lateinit var detailClickListener: View.OnClickListener
	private lateinit var onRefreshClickListener: View.OnClickListener
	
	
	//選擇的項目
	fun item_dv_button_click(v: View) {
		// The selection state is read from which of the two layouts is visible, so each tap
		// toggles it. The key text serves as both the Bundle key and its value.
		if (v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility == View.VISIBLE) {
			v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_selected).visibility = View.VISIBLE
			v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility =
				View.GONE
			
			// A key that is already present is left as it is, so repeated selection never
			// duplicates an entry.
			if (!dressVendors.containsKey(v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString())) {
				dressVendors.putString(
					v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString(),
					v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString()
				)
			}
		} else {
			v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_selected).visibility =
				View.GONE
			v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility =
				View.VISIBLE
			
			// Removing a key that was never added leaves the Bundle unchanged.
			dressVendors.remove(v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString())
		}
	}
	
	fun item_pr_button_click(v: View) {
		if (v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility == View.VISIBLE) {
			v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_selected).visibility = View.VISIBLE
			v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility =
				View.GONE
			
			if (!prOptions.containsKey(v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString())) {
				prOptions.putString(
					v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString(),
					v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString()
				)
			}
		} else {
			v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_selected).visibility =
				View.GONE
			v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility =
				View.VISIBLE
			
			prOptions.remove(v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString())
			
		}
	}
	
	fun item_bs_button_click(v: View) {
		if (v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility == View.VISIBLE) {
			v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_selected).visibility = View.VISIBLE
			v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility =
				View.GONE
			
			if (!budgetOptions.containsKey(v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString())) {
				budgetOptions.putString(
					v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString(),
					v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString()
				)
			}
		} else {
			v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_selected).visibility =
				View.GONE
			v.findViewById<LinearLayout>(R.id.ll_matchmaking_where_multi_not_selected).visibility =
				View.VISIBLE
			
			budgetOptions.remove(v.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString())
			
		}
	}
	
	
	/**
	 * The presenter is destroyed before the superclass tears the activity down.
	 */
	override fun onDestroy() {
		this.presenter.destroy()
		super<ActivityAppCompat>.onDestroy()
	}
	
	override fun onResume() {
		
		applyLayout()
		this.presenter.resume()
		super<ActivityAppCompat>.onResume()
	}
	
	fun showAddSuccess() {
		val includeInstance = this.findViewById<LinearLayout>(R.id.ll_matchmaking_add_ok)
		includeInstance.visibility = View.VISIBLE
		
		// The value "1" is stored under "tmpData" to mark that a matchmaking has been added.
		PreferenceStore.saveSetting("tmpData", "add_matchmaking_count", "1")
		
		this.showStoreEvalDialog()
		
		// The event carries the category code under "w_bt", the same key used for the category
		// result.
		val ntBundle = Bundle()
		ntBundle.putString(
			"w_bt",
			this.categoryCode
		)
		ServerApi.logEventWithBundle(
			"matchmaking",
			"match_finished",
			ntBundle
		) {
		}
	}
	
	fun hideKeyboard() {
		// Check if no view has focus:
		val inputManager =
			this
				.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		// With no focused view there is no window token to pass, and the keyboard is left alone.
		val currentFocusedView = this.currentFocus
		if (currentFocusedView != null) {
			inputManager.hideSoftInputFromWindow(currentFocusedView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
		}
	}
	
	fun showStoreEvalDialog() {
		// The dialog is skipped only when storeEvalState is 2. This cast throws if presenter is
		// any other MainTabPresenter.
		if ((this.presenter as PresenterMatchmakingImpl).filter.storeEvalState != 2) {
			//顯示 Dialog => 標題、內文、狀態選項
			val dialogFactory = DialogFactory()
			val dialog = dialogFactory.createDialog(
				R.layout.alert_store_eval,
				false,
				false
			) {
				// The width is 80% of the stored screen width, e.g. 1080 px gives 864 px. It
				// throws if the stored value is not an integer.
				val fullWH =
					PreferenceStore.loadSetting("setting", "widthPixels")
						.toInt() * 0.8
				val fullMCWH = FrameLayout.LayoutParams(
					fullWH.toInt()
					, ViewGroup.LayoutParams.WRAP_CONTENT
					, 0
				)
				fullMCWH.gravity = Gravity.CENTER_VERTICAL
				
				var localView: View = it.findViewById(R.id.tv_set_store_eval_title)
				val titleTv = localView as TextView
				titleTv.text = (this.presenter as PresenterMatchmakingImpl).filter.storeEvalTitle
				
				localView = it.findViewById(R.id.tv_set_store_eval_body)
				val bodyTv = localView as TextView
				bodyTv.text = (this.presenter as PresenterMatchmakingImpl).filter.storeEvalBody
				
				localView = it.findViewById(R.id.fl_store_eval_main)
				localView.layoutParams = fullMCWH
				
				it.findViewById<TextView>(R.id.tv_set_store_eval_status_1)
					.setOnClickListener(
						StoreEvalOkListener(
							it
						)
					)
				
				it.findViewById<TextView>(R.id.tv_set_store_eval_status_2)
					.setOnClickListener(
						StoreEvalCancelListener(
							it
						)
					)
			}
			dialog.show()
			
			val ntBundle = Bundle()
			ServerApi.logEventWithBundle(
				"matchmaking",
				"store_eval_show_matchmaking",
				ntBundle
			) {
			}
		}
	}
	
	override fun refreshView() {
		
		// ViewPager keeps every listener added to it, so each call to refreshView registers this
		// listener once more.
		this.findViewById<DefaultViewPager>(
			R.id.vpager_matchmaking_page
		).addOnPageChangeListener(pageChangeListener)
		this.findViewById<DefaultViewPager>(
			R.id.vpager_matchmaking_page
		).setOnClickListener(
			this.onRefreshClickListener
		)
		
		this.findViewById<View>(R.id.il_head_main)
			.findViewById<LinearLayout>(R.id.ll_close_where).setOnClickListener(
			closeClickListener
		)
		this.findViewById<View>(R.id.il_head_main)
			.findViewById<LinearLayout>(R.id.ll_head_where_previous).setOnClickListener(
			onPreviousClickListener
		)
		this.findViewById<View>(R.id.il_head_main)
			.findViewById<LinearLayout>(R.id.ll_head_where_w_bt_title).setOnClickListener(
			onFirstPageClickListener
		)
		this.findViewById<Button>(R.id.bt_matchmaking_next).setOnClickListener(
			clickListener
		)
		this.findViewById<LinearLayout>(R.id.ll_matchmaking_first_close).setOnClickListener(
			firstCloseListener
		)
		this.findViewById<TextView>(R.id.tv_matchmaking_first_start).setOnClickListener(
			firstStartListener
		)
		this.findViewById<Button>(R.id.bt_matchmaking_submit).setOnClickListener(
			onSubmitClickListener
		)
		this.findViewById<TextView>(R.id.tv_matchmaking_detail_go).setOnClickListener(
			this.detailClickListener
		)
	}
	
	override fun onActivityResult(
		requestCode: Int, resultCode: Int, data: Intent?
	) {
		super.onActivityResult(
			requestCode, resultCode, data
		)
		// This runs only when both the request code and the result code equal
		// categoryResultCode(). Any other result leaves the pages untouched.
		if ((requestCode == resultCode) && (resultCode == RequestCodes.categoryResultCode())) {
			if (data != null) {
				val bundle = data.extras
				if (bundle != null) {
					if (bundle.containsKey("w_bt")) {
						// If "w_bt" is present but does not hold a String, getString returns null
						// and this throws.
						this.categoryCode = bundle.getString("w_bt")!!
					}
				}
			}
			// Selections and cached page views are cleared before buildPages() so the pages are
			// rebuilt for the category just chosen.
			this.selectedTimelineKey = ""
			
			this.dressVendors = Bundle()
			this.prOptions = Bundle()
			
			this.basicInfoViews = HashMap()
			this.whereMultiViews = HashMap()
			this.bizTabViews = HashMap()
			this.bizExtraViews = HashMap()
			
			this.buildPages()
		}
	}
	
	/**
	 * Back has three cases. On the intro page it leaves at once. With the category page hidden it
	 * steps back one page. Otherwise it asks for confirmation before leaving.
	 */
	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.findViewById<LinearLayout>(R.id.ll_first_page).visibility == View.VISIBLE) {
				this.leavePage(
					UserSession.closeAction()
				)
			} else if (this.findViewById<LinearLayout>(R.id.ll_first_bt_page).visibility == View.GONE) {
				
				// This holds for currentPage >= 1, so page 0 is never asked to go back.
				if (this.currentPage + 1 > 1) {
					this.findViewById<DefaultViewPager>(R.id.vpager_matchmaking_page)
						.setCurrentItem(
							this.currentPage - 1,
							true
						)
				}
				
				// On page 0, the header and counter return to their first-page state, with the
				// previous arrow hidden and the count shown as "1".
				if (this.currentPage == 0) {
					this.firstPage = true
					this.findViewById<TextView>(R.id.tv_matchmaking_info_now_count).setText(
						"1"
					)
					this
						.findViewById<View>(R.id.il_head_main)
						.findViewById<LinearLayout>(R.id.ll_head_where_previous).visibility =
						View.INVISIBLE
					this.findViewById<LinearLayout>(R.id.ll_first_bt_page).visibility = View.VISIBLE
				}
			} else {
				
				//離開頁面確認 Dialog
				val df = DialogFactory()
				val ldg = df.createDismissDialog(
					R.layout.alert_matchmaking_close_v2
				) {
					
					// This uses the same 80% of the stored screen width as the store evaluation
					// dialog.
					val fullWH =
						PreferenceStore.loadSetting("setting", "widthPixels")
							.toInt() * 0.8
					val fullMCWH = LinearLayout.LayoutParams(
						fullWH.toInt()
						, ViewGroup.LayoutParams.WRAP_CONTENT
						, 0.0f
					)
					val msgTv = it.findViewById(R.id.text_matchmaking_close_msg) as TextView
					msgTv.layoutParams = fullMCWH
					
					val closeBt = it.findViewById(R.id.tv_close) as TextView
					closeBt.setOnClickListener(object :
						View.OnClickListener {
						override fun onClick(view: View) {
							
							leavePage(
								UserSession.closeAction()
							)
						}
					})
					
					val cancelBt = it.findViewById(R.id.tv_cancel) as TextView
					cancelBt.setOnClickListener(
						DismissDialogAltListener(
							it
						)
					)
				}
				ldg.show()
			}
			// The back key is always consumed here, so the default finish never runs from this
			// branch.
			return true
		} else {
			return super<ActivityAppCompat>.onKeyDown(keyCode, event)
		}
	}
}
