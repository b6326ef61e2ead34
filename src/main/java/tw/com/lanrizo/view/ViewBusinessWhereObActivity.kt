/*
 * Shows a sort-order picker for a filtered search and hands the chosen order back to the calling
 * screen along with the filter values it received. onCreate copies the filter extras into fields,
 * builds the option set from searchType and businessType, and inflates one row per option, marking
 * the row whose two-digit code equals orderOption. Tapping a row goes through item_button_click,
 * which updates orderOption and the rows kept in the shared itemViewMap. The confirm button packs
 * the filter fields into a result Intent with RequestCodes.whereResult(), while the close button
 * and Back return RESULT_CANCELED with an empty Intent.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.WhereObPresenterImpl
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.EventTracker

class ViewBusinessWhereObActivity : ActivityAppCompat(), ViewBusinessWhereOb {

	// 指定layout
	private var layoutRes = R.layout.act_business_where_ob

	/**
	 * Runs during construction, before onCreate, registering this activity and layoutRes with
	 * ActivityHolder; it depends on layoutRes being declared above it, since Kotlin runs property
	 * initializers and init blocks in source order.
	 */
	init {
		applyLayout()
	}

	/**
	 * Assigned at the start of onCreate; onResume and onDestroy call into it, so it must be set
	 * before they run.
	 */
	lateinit var presenter: MainTabPresenter

	/**
	 * Each filter field keeps its default when the Intent lacks the matching key, is overwritten
	 * from extras in onCreate and is written back into the result Bundle by itemCountListener.
	 */
	var businessType = "2001"// 類別
		private set
	var timeFilter = "all"// 時間標籤
		private set
	var categoryCode = ""
		private set
	var priceRange = "all"
		private set
	/**
	 * A two-digit code such as "00" that is compared with the last two characters of each sort key
	 * in onCreate and replaced by item_button_click.
	 */
	var orderOption = "00"
		private set
	private var keywords = ""

	/**
	 * These flags are read from extras but returned by itemCountListener only when searchType is
	 * "studio".
	 */
	var otherNotFlag = 1
		private set
	var wcFlag = 0
		private set
	var scFlag = 0
		private set
	var vcFlag = 0
		private set

	/**
	 * Sub-bundles pass through unchanged; itemCountListener adds each one to the result only when
	 * it is non-empty, so an empty one is left out of the result.
	 */
	var bsArrBundle: Bundle = Bundle()
		private set
	var dvArrBundle: Bundle = Bundle()
		private set
	var cpArrBundle: Bundle = Bundle()
		private set
	var stArrBundle: Bundle = Bundle()
		private set
	var puArrBundle: Bundle = Bundle()
		private set
	var pnArrBundle: Bundle = Bundle()
		private set
	/**
	 * Decides which sort options onCreate offers and whether the studio flags are returned.
	 */
	var searchType = "works" //default works
		private set
	/**
	 * Maps each option's two-digit code to its inflated row so item_button_click can reset every
	 * other row; filled in onCreate.
	 */
	private val itemViewMap: HashMap<String, View> = HashMap()

	@SuppressLint("NewApi")
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		presenter = WhereObPresenterImpl(this)
		// The presenter receives the raw extras before the fields below are copied from them.
		presenter.setExtras(intent.extras)
		if (intent.extras != null) {
			if (intent.extras!!.containsKey("w_bt")) {
				businessType = intent.extras!!.getString("w_bt")!!
			}
			if (intent.extras!!.containsKey("w_tl")) {
				timeFilter = intent.extras!!.getString("w_tl")!!
			}
			if (intent.extras!!.containsKey("w_tc")) {
				categoryCode = intent.extras!!.getString("w_tc")!!
			}
			if (intent.extras!!.containsKey("w_pr")) {
				priceRange = intent.extras!!.getString("w_pr")!!
			}
			if (intent.extras!!.containsKey("obop")) {
				orderOption = intent.extras!!.getString("obop")!!
			}
			if (intent.extras!!.containsKey("kwds")) {
				keywords = intent.extras!!.getString("kwds")!!
			}
			if (intent.extras!!.containsKey("searchType")) {
				searchType = intent.extras!!.getString("searchType")!!
			}

			if (intent.extras!!.containsKey("w_bs_arr")) {
				bsArrBundle = intent.extras!!.getBundle("w_bs_arr")!!
			}
			if (intent.extras!!.containsKey("w_dv_arr")) {
				dvArrBundle = intent.extras!!.getBundle("w_dv_arr")!!
			}
			if (intent.extras!!.containsKey("w_cp_arr")) {
				cpArrBundle = intent.extras!!.getBundle("w_cp_arr")!!
			}
			if (intent.extras!!.containsKey("w_st_arr")) {
				stArrBundle = intent.extras!!.getBundle("w_st_arr")!!
			}
			if (intent.extras!!.containsKey("w_pu_arr")) {
				puArrBundle = intent.extras!!.getBundle("w_pu_arr")!!
			}
			if (intent.extras!!.containsKey("w_pn_arr")) {
				pnArrBundle = intent.extras!!.getBundle("w_pn_arr")!!
			}

			if (intent.extras!!.containsKey("is_other_not")) {
				otherNotFlag = intent.extras!!.getInt("is_other_not")
			}
			if (intent.extras!!.containsKey("is_wc")) {
				wcFlag = intent.extras!!.getInt("is_wc")
			}
			if (intent.extras!!.containsKey("is_sc")) {
				scFlag = intent.extras!!.getInt("is_sc")
			}
			if (intent.extras!!.containsKey("is_vc")) {
				vcFlag = intent.extras!!.getInt("is_vc")
			}
		}
		businessType = businessType ?: "2001"
		timeFilter = timeFilter ?: "all"
		categoryCode = categoryCode ?: ""
		priceRange = priceRange ?: "all"
		orderOption = orderOption ?: "00"

		// black status bar drawn behind the content
		ActivityGate.runOnApi21OrElse({
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
			window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
			window.statusBarColor = Color.BLACK

			// LAYOUT_FULLSCREEN lets content draw under the status bar, so fitsSystemWindows pads
			// ll_main to start its content below it.
			val viewGroup = findViewById<LinearLayout>(R.id.ll_main)
			viewGroup.fitsSystemWindows = true
		})
		val vi = findViewById<View>(R.id.il_head_main)
		(vi.findViewById<TextView>(R.id.tv_head_where_title)).text = "排序方式"

		// Keys are four-digit strings: the first digit fixes display order once sorted, the last
		// two digits are the order code sent back, and the value is the button label.
		val where_arr = HashMap<String, String>()

		// A service search whose businessType is in serviceTypeMap() gets four options; otherwise
		// "00" and "12" always appear, "22" is added unless businessType starts with "200202" in a
		// works search, and "92" only when searchType is neither "service" nor "works".
		if (searchType == "service" && serviceTypeMap().containsKey(businessType)) {
			where_arr["1000"] = "不拘"
			where_arr["2162"] = "瘋搶熱度"
			where_arr["3322"] = "最多人看"
			where_arr["4172"] = "最新上架"
		} else {
			where_arr["1000"] = "不拘"
			where_arr["2112"] = "最近更新"
			if (businessType.startsWith("200202") && searchType == "works") {
			} else {
				where_arr["3322"] = "最高人氣"
				if ((searchType != "service" && searchType != "works")) {
					where_arr["4592"] = "最多評價"
				}
			}
		}
		// toSortedMap orders keys as strings, so "1000", "2112" and "3322" list in that order; for
		// "3322" the characters at indices 2 and 3 give th = "22".
		val wherePriceSorted = where_arr.toSortedMap()
		var itemWherePriceIndex = -1
		for ((key, value) in wherePriceSorted) {
			itemWherePriceIndex++
			val th = key[2].toString() + key[3].toString()
			val name = value.toString()
			val item = LayoutInflater.from(ActivityHolder.currentActivity().applicationContext).inflate(R.layout.item_where, null, false)!!
			((item).findViewById(R.id.tv_where_val) as TextView).text = th
			((item).findViewById(R.id.where_selected) as Button).visibility = View.GONE
			((item).findViewById(R.id.where_not_selected) as Button).visibility = View.GONE
			((item).findViewById(R.id.where_selected) as Button).text = name
			((item).findViewById(R.id.where_not_selected) as Button).text = name
			// Only the row whose code equals orderOption starts selected; if orderOption matches
			// no option, every row shows its not-selected button.
			if (th == orderOption) {
				((item).findViewById(R.id.where_selected) as Button).visibility = View.VISIBLE
			} else {
				((item).findViewById(R.id.where_not_selected) as Button).visibility = View.VISIBLE
			}
			(item.findViewById(R.id.where_selected) as Button).setOnClickListener(ViewBusinessWhereObActivity.ItemSelectClickListener(item, this,itemWherePriceIndex))
			(item.findViewById(R.id.where_not_selected) as Button).setOnClickListener(ViewBusinessWhereObActivity.ItemDeselectClickListener(item, this,itemWherePriceIndex))
			itemViewMap[th] = item

			val iparams = LinearLayout.LayoutParams(
			  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f)
			item.layoutParams = iparams
			// Each row is wrapped in two weighted LinearLayouts before being appended to
			// ll_ob_list, giving one row per option in sorted key order.
			val childLayout = LinearLayout(ActivityHolder.currentActivity())
			childLayout.layoutParams = LinearLayout.LayoutParams(
			  LinearLayout.LayoutParams.MATCH_PARENT,
			  LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
			childLayout.addView(item)

			val wherePriceChildLayout = LinearLayout(ActivityHolder.currentActivity())
			wherePriceChildLayout.layoutParams = LinearLayout.LayoutParams(
			  LinearLayout.LayoutParams.MATCH_PARENT,
			  LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
			wherePriceChildLayout.orientation = LinearLayout.HORIZONTAL
			wherePriceChildLayout.addView(childLayout)

			findViewById<LinearLayout>(R.id.ll_ob_list).addView(wherePriceChildLayout)
		}
	}

	fun item_button_click(v: View) {
		// Acts only when the tapped row is unselected, so tapping the selected row changes
		// nothing; it then stores the row's code in orderOption and flips every other row in
		// itemViewMap to not-selected.
		if ((v.findViewById(R.id.where_not_selected) as Button).visibility.equals(View.VISIBLE)) {
			(v.findViewById(R.id.where_selected) as Button).visibility = View.VISIBLE
			(v.findViewById(R.id.where_not_selected) as Button).visibility = View.GONE
			orderOption = (v.findViewById(R.id.tv_where_val) as TextView).text.toString()
			itemViewMap.keys.forEach { key: String ->
				if (!key.equals((v.findViewById(R.id.tv_where_val) as TextView).text.toString())) {
					itemViewMap[key]!!.findViewById<Button>(R.id.where_selected).visibility = View.GONE
					itemViewMap[key]!!.findViewById<Button>(R.id.where_not_selected).visibility = View.VISIBLE
				}
			}
		}
	}

	/**
	 * Both listeners pass their whole row rather than the clicked button to item_button_click,
	 * which reads the row's state to decide whether to select it.
	 */
	private class ItemSelectClickListener(
		private val itemView: View,
		private val activity: ViewBusinessWhereObActivity,
		private val index: Int
	  ) : View.OnClickListener {

		override fun onClick(v: View) {
			activity.item_button_click(itemView)
		}
	}

	private class ItemDeselectClickListener(
		private val itemView: View,
		private val activity: ViewBusinessWhereObActivity,
		private val index: Int
	  ) : View.OnClickListener {

		override fun onClick(v: View) {
			activity.item_button_click(itemView)
		}
	}

	/**
	 * Registers this activity and its layout with ActivityHolder; called at construction and again
	 * on each onResume before the presenter resumes.
	 */
	override fun applyLayout() {
		ActivityHolder.setActivityWithLayout(this, layoutRes)
	}

	override fun onDestroy() {
		presenter.onDestroy()
		super.onDestroy()
	}

	override fun onResume() {
		applyLayout()
		presenter.onResume()
		super.onResume()
	}

	/**
	 * Attaches the confirm and close listeners to views found in the current layout.
	 */
	override fun refreshView() {
		(findViewById<Button>(R.id.bt_item_count)).setOnClickListener(itemCountListener)
		val vi = findViewById<View>(R.id.il_head_main)
		vi.findViewById<LinearLayout>(R.id.ll_close_where).setOnClickListener(closeWhereListener)
	}

	/**
	 * Builds the result from the current fields, sets the result code from
	 * RequestCodes.whereResult(), then finishes and tracks Routes.backPage(); setResult comes
	 * before finish so the caller receives it.
	 */
	private val itemCountListener = View.OnClickListener {


		val data = Intent()// 建立一個新的 Intent 物件
		val obwhereBundle = Bundle()
		obwhereBundle.putString("w_bt", businessType)
		obwhereBundle.putString("w_tl", timeFilter)
		obwhereBundle.putString("w_tc", categoryCode)
		obwhereBundle.putString("w_pr", priceRange)
		obwhereBundle.putString("obop", orderOption)
		obwhereBundle.putString("searchType", searchType)
		if (!bsArrBundle.isEmpty) {
			obwhereBundle.putBundle("w_bs_arr", bsArrBundle)
		}
		if (!dvArrBundle.isEmpty) {
			obwhereBundle.putBundle("w_dv_arr", dvArrBundle)
		}
		if (!cpArrBundle.isEmpty) {
			obwhereBundle.putBundle("w_cp_arr", cpArrBundle)
		}
		if (!stArrBundle.isEmpty) {
			obwhereBundle.putBundle("w_st_arr", stArrBundle)
		}
		if (!puArrBundle.isEmpty) {
			obwhereBundle.putBundle("w_pu_arr", puArrBundle)
		}
		if (!pnArrBundle.isEmpty) {
			obwhereBundle.putBundle("w_pn_arr", pnArrBundle)
		}
		// The four studio flags are added only for a "studio" search, so other search types return
		// no flag keys.
		if (searchType.equals("studio")) {
			obwhereBundle.putInt("is_other_not", otherNotFlag)
			obwhereBundle.putInt("is_wc", wcFlag)
			obwhereBundle.putInt("is_sc", scFlag)
			obwhereBundle.putInt("is_vc", vcFlag)
		}
		data.putExtras(obwhereBundle)// 再把整個Bundle物件塞到Intent物件中
		this.setResult(RequestCodes.whereResult(), data)// 4.回到原本的頁面
		finish()
		EventTracker.track(Routes.backPage())
	}
	/**
	 * Cancels with an empty Intent and closes with the back transition, the same outcome as Back
	 * in onKeyDown.
	 */
	private val closeWhereListener = View.OnClickListener {
		val data = Intent()
		setResult(Activity.RESULT_CANCELED, data)
		closePage(Routes.backPage())
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		// Back is consumed here and cancels like the close button; any other key falls through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			val data = Intent()
			setResult(Activity.RESULT_CANCELED, data)
			closePage(Routes.backPage())
			return true
		}
		return super.onKeyDown(keyCode, event)
	}

	/** Closes this screen with one of Routes' transitions. */
	private fun closePage(transition: Int) = closeWithTransition(transition)
}
