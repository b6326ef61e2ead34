/*
 * Runs a three-page onboarding pager: page 0 picks one of two identity options, page 1 toggles
 * business categories built from a JSON setting in PreferenceStore, and page 2 picks a date. The
 * chosen values live in activity fields (currentPage for the identity choice, selectedItems, and
 * the year/month/day/date strings). The page listener, the click listeners and onKeyDown read
 * those fields to set the header icons and to choose which of the two bottom-button layouts is
 * shown. onCreate builds the presenter. buildGuidePages fills the adapter, and refreshView wires
 * the listeners; both are ViewStateListener overrides and rely on the synthetic view references.
 * submitGuideSettings saves a flag, passes the values to the presenter, and routes onward from its
 * callback.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlinx.android.synthetic.main.act_guide_page.*
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.SimplePagerAdapter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterGuidePageImpl
import tw.com.lanrizo.scrollview.ScrollerViewPager
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker

class ViewGuidePageActivity : ActivityAppCompat(), ViewStateListener {
	lateinit var presenter: MainTabPresenter
	/**
	 * Not the pager index: this holds the identity choice, where 0 means none and 1 or 2 is the
	 * option tapped on page 0. It is passed as the first argument of submitWeddingInfo.
	 */
	var currentPage = 0
	private var layoutId: Int = R.layout.act_guide_page

	/**
	 * Initializers and init blocks run in declaration order, so layoutId is already set here.
	 * Moving this block above it would pass 0 to setContentLayout.
	 */
	init {
		setContentLayout()
	}

	/**
	 * Pages are added in a fixed order (0 identity, 1 categories, 2 date), and the handlers index
	 * views[0] and views[2] by that order.
	 */
	private var pagerAdapter: SimplePagerAdapter = SimplePagerAdapter(this)
	/**
	 * Empty means no date has been picked. Otherwise it holds the zero-padded year, month and day
	 * concatenated with no separators.
	 */
	var date = ""
	/**
	 * These are kept as padded strings so the picker can reopen on the last choice. month is
	 * stored 1-based.
	 */
	var year = ""
	var month = ""
	var day = ""
	/**
	 * Key and value are both the category code text from tv_guide_multi_val. HashMap order decides
	 * the order of the codes in the submitted category string.
	 */
	var selectedItems: HashMap<String, String> = HashMap()
	/**
	 * Maps each category code to its inflated button view. It is filled in buildGuidePages.
	 */
	private var itemViews = HashMap<String, View>()

	/**
	 * Fires on swipes and on setCurrentItem calls alike, so it is the one place that restores the
	 * header and bottom buttons after any page change.
	 */
	private val pageChangeListener = object : ViewPager.OnPageChangeListener {
		override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

		override fun onPageScrollStateChanged(state: Int) {}

		// Each page has its own "has a value" test: page 0 needs currentPage != 0, page 1 needs at
		// least one selected item, and page 2 needs a non-empty date. The _def layout is shown
		// while the test fails, and ll_next_btn_bottom once it passes.
		override fun onPageSelected(position: Int) {
			when (position) {
				0 -> {
					iv_close_guide.visibility = View.GONE
					iv_back_guide.visibility = View.INVISIBLE
					tv_next_btn_bottom.text = "下一步"

					if (currentPage == 0) {
						ll_next_btn_bottom_def.visibility = View.VISIBLE
						ll_next_btn_bottom.visibility = View.GONE
					} else {
						ll_next_btn_bottom_def.visibility = View.GONE
						ll_next_btn_bottom.visibility = View.VISIBLE
					}
				}

				1 -> {
					iv_close_guide.visibility = View.GONE
					iv_back_guide.visibility = View.VISIBLE
					tv_next_btn_bottom.text = "下一步"

					if (selectedItems.size == 0) {
						ll_next_btn_bottom_def.visibility = View.VISIBLE
						ll_next_btn_bottom.visibility = View.GONE
					} else {
						ll_next_btn_bottom_def.visibility = View.GONE
						ll_next_btn_bottom.visibility = View.VISIBLE
					}
				}

				2 -> {
					iv_close_guide.visibility = View.GONE
					iv_back_guide.visibility = View.VISIBLE
					tv_next_btn_bottom.text = "選好了"

					if (date == "") {
						ll_next_btn_bottom_def.visibility = View.VISIBLE
						ll_next_btn_bottom.visibility = View.GONE
					} else {
						ll_next_btn_bottom_def.visibility = View.GONE
						ll_next_btn_bottom.visibility = View.VISIBLE
					}
				}
			}

		}
	}

	/**
	 * Moves back one page and reapplies that page's button rule. Page 0 has no case, so the click
	 * does nothing there.
	 */
	private val backClickListener: View.OnClickListener = View.OnClickListener {
		when (vpager_guide_page.getCurrentItem()) {
			1 -> {
				iv_close_guide.visibility = View.GONE
				iv_back_guide.visibility = View.INVISIBLE
				vpager_guide_page.setCurrentItem(0)
				tv_next_btn_bottom.text = "下一步"

				if (currentPage == 0) {
					ll_next_btn_bottom_def.visibility = View.VISIBLE
					ll_next_btn_bottom.visibility = View.GONE
				} else {
					ll_next_btn_bottom_def.visibility = View.GONE
					ll_next_btn_bottom.visibility = View.VISIBLE
				}
			}

			2 -> {
				iv_close_guide.visibility = View.GONE
				iv_back_guide.visibility = View.VISIBLE
				vpager_guide_page.setCurrentItem(1)
				tv_next_btn_bottom.text = "下一步"


				if (selectedItems.size == 0) {
					ll_next_btn_bottom_def.visibility = View.VISIBLE
					ll_next_btn_bottom.visibility = View.GONE
				} else {
					ll_next_btn_bottom_def.visibility = View.GONE
					ll_next_btn_bottom.visibility = View.VISIBLE
				}
			}
		}
	}

	/**
	 * Moves forward one page, applying the target page's rule. On the last page it submits
	 * instead.
	 */
	private val nextClickListener: View.OnClickListener = View.OnClickListener {
		when (vpager_guide_page.getCurrentItem()) {
			0 -> {
				iv_close_guide.visibility = View.GONE
				iv_back_guide.visibility = View.VISIBLE
				vpager_guide_page.setCurrentItem(1)
				tv_next_btn_bottom.text = "下一步"

				if (selectedItems.size == 0) {
					ll_next_btn_bottom_def.visibility = View.VISIBLE
					ll_next_btn_bottom.visibility = View.GONE
				} else {
					ll_next_btn_bottom_def.visibility = View.GONE
					ll_next_btn_bottom.visibility = View.VISIBLE
				}

			}

			1 -> {

				iv_close_guide.visibility = View.GONE
				iv_back_guide.visibility = View.VISIBLE
				vpager_guide_page.setCurrentItem(2)
				tv_next_btn_bottom.text = "選好了"


				if (date == "") {
					ll_next_btn_bottom_def.visibility = View.VISIBLE
					ll_next_btn_bottom.visibility = View.GONE
				} else {
					ll_next_btn_bottom_def.visibility = View.GONE
					ll_next_btn_bottom.visibility = View.VISIBLE
				}
			}

			2 -> {
				submitGuideSettings()
			}
		}
	}

	/**
	 * Clears the current page's value before advancing. Page 0 resets the identity choice to none,
	 * page 1 swaps in an empty map, and page 2 clears the date and then submits.
	 */
	private val nextGuideClickListener: View.OnClickListener = View.OnClickListener {
		when (vpager_guide_page.getCurrentItem()) {
			0 -> {
				currentPage = 0
				val view = pagerAdapter.views[0]
				view.findViewById<LinearLayout>(R.id.ll_identity_type_1_default).visibility = View.VISIBLE
				view.findViewById<LinearLayout>(R.id.ll_identity_type_1_selected).visibility = View.GONE

				view.findViewById<LinearLayout>(R.id.ll_identity_type_2_default).visibility = View.VISIBLE
				view.findViewById<LinearLayout>(R.id.ll_identity_type_2_selected).visibility = View.GONE

				// Asks the adapter to refresh after its page views were changed directly.
				pagerAdapter.notifyDataSetChanged()

				iv_close_guide.visibility = View.GONE
				iv_back_guide.visibility = View.VISIBLE
				vpager_guide_page.setCurrentItem(1)
				tv_next_btn_bottom.text = "下一步"

				if (selectedItems.size == 0) {
					ll_next_btn_bottom_def.visibility = View.VISIBLE
					ll_next_btn_bottom.visibility = View.GONE
				} else {
					ll_next_btn_bottom_def.visibility = View.GONE
					ll_next_btn_bottom.visibility = View.VISIBLE
				}
			}

			1 -> {
				// A new map replaces the old one, so the codes selected so far are not submitted.
				selectedItems = HashMap()
				iv_close_guide.visibility = View.GONE
				iv_back_guide.visibility = View.VISIBLE
				vpager_guide_page.setCurrentItem(2)
				tv_next_btn_bottom.text = "選好了"


				if (date == "") {
					ll_next_btn_bottom_def.visibility = View.VISIBLE
					ll_next_btn_bottom.visibility = View.GONE
				} else {
					ll_next_btn_bottom_def.visibility = View.GONE
					ll_next_btn_bottom.visibility = View.VISIBLE
				}
			}

			2 -> {
				year = ""
				month = ""
				day = ""
				date = ""

				val view = pagerAdapter.views[2]
				view.findViewById<TextView>(R.id.tv_wedding_main).text = "年  /  月  /  日"
				// Restores the placeholder text colour used before any date was picked.
				view.findViewById<TextView>(R.id.tv_wedding_main).setTextColor(ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.abn_text_def))

				pagerAdapter.notifyDataSetChanged()

				submitGuideSettings()
			}

		}
	}

	/**
	 * Suppresses the lint API warning for calls that ActivityGate.runOnApi21OrElse wraps.
	 */
	@SuppressLint("NewApi")
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The main container is hidden only when the launch came from a push and the user is
		// logged in; any other combination shows it.
		if (ActivityAppCompat.isPushLaunch() && ActivityAppCompat.isLoggedIn()) {
			ll_main.visibility = View.GONE
		} else {
			ll_main.visibility = View.VISIBLE
		}

		// The presenter receives this activity as its ViewStateListener and reads the launch
		// extras.
		presenter = PresenterGuidePageImpl(this)
		presenter.onCreate(intent.extras)

		// Makes the status bar transparent with content laid out behind it and dark icons.
		// fitsSystemWindows then pads ll_main so content is not drawn under the bar.
		ActivityGate.runOnApi21OrElse({
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
			window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			// Or-ing keeps the fullscreen flag set on the previous line; a plain assignment would
			// drop it.
			window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
			window.statusBarColor = Color.TRANSPARENT
			ll_main.fitsSystemWindows = true
		})
	}

	/**
	 * A push launch without login goes to the navigator. A push launch with login forwards to the
	 * main tabs, carrying the push extras and a role-based start tab.
	 */
	fun routeFromPush(){
		if (ActivityAppCompat.isPushLaunch()) {
			if(!ActivityAppCompat.isLoggedIn()){
				ActivityAppCompat.getNavigator().navigate()
			}
		}

		if (ActivityAppCompat.isPushLaunch() && ActivityAppCompat.isLoggedIn()) {
			var pushId = ""
			val extras = intent.extras
			if (extras != null) {
				if (extras.containsKey("push_id")) {
					// The !! throws if push_id is present but maps to null.
					pushId = extras.getString("push_id")!!
				}
			}

			val intent = Intent(applicationContext, ViewMainTabActivity::class.java)
			val bundle = Bundle()
			// The whole launch extras bundle is forwarded as "push_data", but only when a
			// non-empty push_id was found.
			if(!pushId.equals("")){
				bundle.putBundle("push_data", getIntent().extras!!)
			}

			// Role "2" opens the message tab, and any other value opens the business home tab. The
			// same rule appears in onKeyDown and navigateAfterGuide.
			if (PreferenceStore.loadSetting("login_data", "role").equals("2")) {
				bundle.putInt("nav_tab", R.id.navigation_msg_role2)
			} else {
				bundle.putInt("nav_tab", R.id.navigation_business_home)
			}
			intent.putExtras(bundle)
			this.startActivity(intent)
			finish()
			EventTracker.track()
		}
	}

	/**
	 * Inflates the three pages in adapter order and then attaches the adapter. The category page
	 * depends on the "setting"/"inc" preference holding the nested JSON read below.
	 */
	override fun buildGuidePages(){
		var inflater: LayoutInflater = LayoutInflater.from(applicationContext)
		val view = inflater.inflate(R.layout.item_guide_page_new_01, null, false)!!
		// The four handlers keep the two options exclusive. Tapping a default option selects it,
		// and tapping the selected one switches to the other (selected 1 leads to currentPage 2).
		// Once chosen, the identity cannot return to 0 from this page.
		view.findViewById<LinearLayout>(R.id.ll_identity_type_1_default).setOnClickListener(View.OnClickListener {
			currentPage = 1
			view.findViewById<LinearLayout>(R.id.ll_identity_type_1_default).visibility = View.GONE
			view.findViewById<LinearLayout>(R.id.ll_identity_type_1_selected).visibility = View.VISIBLE

			view.findViewById<LinearLayout>(R.id.ll_identity_type_2_default).visibility = View.VISIBLE
			view.findViewById<LinearLayout>(R.id.ll_identity_type_2_selected).visibility = View.GONE

			ll_next_btn_bottom_def.visibility = View.GONE
			ll_next_btn_bottom.visibility = View.VISIBLE
		})

		view.findViewById<LinearLayout>(R.id.ll_identity_type_2_default).setOnClickListener(View.OnClickListener {
			currentPage = 2
			view.findViewById<LinearLayout>(R.id.ll_identity_type_2_default).visibility = View.GONE
			view.findViewById<LinearLayout>(R.id.ll_identity_type_2_selected).visibility = View.VISIBLE

			view.findViewById<LinearLayout>(R.id.ll_identity_type_1_default).visibility = View.VISIBLE
			view.findViewById<LinearLayout>(R.id.ll_identity_type_1_selected).visibility = View.GONE

			ll_next_btn_bottom_def.visibility = View.GONE
			ll_next_btn_bottom.visibility = View.VISIBLE
		})

		view.findViewById<LinearLayout>(R.id.ll_identity_type_1_selected).setOnClickListener(View.OnClickListener {
			currentPage = 2
			view.findViewById<LinearLayout>(R.id.ll_identity_type_1_selected).visibility = View.GONE
			view.findViewById<LinearLayout>(R.id.ll_identity_type_1_default).visibility = View.VISIBLE

			view.findViewById<LinearLayout>(R.id.ll_identity_type_2_default).visibility = View.GONE
			view.findViewById<LinearLayout>(R.id.ll_identity_type_2_selected).visibility = View.VISIBLE

			ll_next_btn_bottom_def.visibility = View.GONE
			ll_next_btn_bottom.visibility = View.VISIBLE
		})

		view.findViewById<LinearLayout>(R.id.ll_identity_type_2_selected).setOnClickListener(View.OnClickListener {
			currentPage = 1
			view.findViewById<LinearLayout>(R.id.ll_identity_type_2_selected).visibility = View.GONE
			view.findViewById<LinearLayout>(R.id.ll_identity_type_2_default).visibility = View.VISIBLE

			view.findViewById<LinearLayout>(R.id.ll_identity_type_1_selected).visibility = View.VISIBLE
			view.findViewById<LinearLayout>(R.id.ll_identity_type_1_default).visibility = View.GONE

			ll_next_btn_bottom_def.visibility = View.GONE
			ll_next_btn_bottom.visibility = View.VISIBLE
		})

		pagerAdapter.addView(view)

		inflater = LayoutInflater.from(applicationContext)
		val typeView = inflater.inflate(R.layout.item_guide_page_new_03, null, false)!!
		// business_type, basic and abbr_guide are each JSON text inside a string field. JSONObject
		// throws JSONException if any of them is not a JSON object.
		val jObj = JSONObject(PreferenceStore.loadSetting("setting", "inc" ))
		val business_type = JSONObject(jObj.optString("business_type"))
		val basic = JSONObject(business_type.optString("basic"))
		val abbrGuide = JSONObject(business_type.optString("abbr_guide"))
		// Int keys make toSortedMap order the codes numerically, so "10" sorts after "9" rather
		// than before "2".
		val map = HashMap<Int, String>()
		// Codes come from the keys of basic, and labels come from abbr_guide under the same key.
		// Integer.parseInt throws NumberFormatException on a non-numeric key. The two listed keys
		// are skipped.
		for (key in basic.keys()) {
			if(!key.equals("2020") && !key.equals("2099")) {
				map[Integer.parseInt(key)] = abbrGuide.optString(key)
			}
		}

		var layout = LinearLayout(ActivityAppCompat.currentActivity())
		val params = LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT,
			0f
		)
		layout.layoutParams = params
		layout.orientation = LinearLayout.HORIZONTAL

		// Counts buttons placed, not rows. Every third button closes a horizontal row.
		var row = 0

		// Each button stores its code in tv_guide_multi_val and shows the label in whichever of
		// the selected or not-selected texts matches selectedItems at build time.
		for ((key, value) in map.toSortedMap()) {
			val bt_value = key.toString()
			val result = value.toString()
			val itemButton = LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(R.layout.item_guide_multi, null, false)!!
			itemButton.findViewById<TextView>(R.id.tv_guide_multi_val).text = bt_value
			itemButton.findViewById<TextView>(R.id.guide_multi_selected).visibility = View.GONE
			itemButton.findViewById<TextView>(R.id.guide_multi_not_selected).visibility = View.GONE
			itemButton.findViewById<TextView>(R.id.guide_multi_selected).text = result
			itemButton.findViewById<TextView>(R.id.guide_multi_not_selected).text = result

			if (selectedItems.containsKey(bt_value)) {
				itemButton.findViewById<TextView>(R.id.guide_multi_selected).visibility = View.VISIBLE
			} else {
				itemButton.findViewById<TextView>(R.id.guide_multi_not_selected).visibility = View.VISIBLE
			}

			itemButton.findViewById<TextView>(R.id.guide_multi_selected).setOnClickListener {
				item_button_click(itemButton)
			}

			itemButton.findViewById<TextView>(R.id.guide_multi_not_selected).setOnClickListener {
				item_button_click(itemButton)
			}

			itemViews[bt_value] = itemButton

			val itemParams = LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				0f
			)
			itemButton.layoutParams = itemParams

			var cell = LinearLayout(ActivityAppCompat.currentActivity())
			var cell_params = LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				1f
			)
			// A weight of 1 makes the cells in a row share its width equally, with 9dp side
			// margins and a 25dp bottom margin.
			cell_params.rightMargin = DensityTools.helper.dpToPx(9f).toInt()
			cell_params.leftMargin = DensityTools.helper.dpToPx(9f).toInt()
			cell_params.bottomMargin = DensityTools.helper.dpToPx(25f).toInt()
			cell.layoutParams = cell_params

			cell.addView(itemButton)
			layout.addView(cell)

			// Worked case with 7 codes: rows are committed after buttons 3 and 6. Button 7 leaves
			// row % 3 == 1, so two invisible fillers follow, and the loop's tail commits that last
			// row of three cells.
			row++

			// pad the last row with invisible buttons
			if (map.size == row && row % 3 == 1) {
				cell_params = LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					1f
				)
				cell_params.rightMargin = DensityTools.helper.dpToPx(9f).toInt()
				cell_params.leftMargin = DensityTools.helper.dpToPx(9f).toInt()
				cell_params.bottomMargin = DensityTools.helper.dpToPx(25f).toInt()
				val itemButton2 = LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(R.layout.item_guide_multi, null, false)!!
				// The filler shows only its selected text as INVISIBLE. It keeps its space but has
				// no click listener and no code.
				itemButton2.layoutParams = itemParams
				itemButton2.findViewById<TextView>(R.id.guide_multi_selected).visibility = View.INVISIBLE
				itemButton2.findViewById<TextView>(R.id.guide_multi_not_selected).visibility = View.GONE
				cell = LinearLayout(ActivityAppCompat.currentActivity())
				cell.layoutParams = cell_params
				cell.addView(itemButton2)
				layout.addView(cell)
				val itemButton3 = LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(R.layout.item_guide_multi, null, false)!!
				itemButton3.layoutParams = itemParams
				itemButton3.findViewById<TextView>(R.id.guide_multi_selected).visibility = View.INVISIBLE
				itemButton3.findViewById<TextView>(R.id.guide_multi_not_selected).visibility = View.GONE
				cell = LinearLayout(ActivityAppCompat.currentActivity())
				cell.layoutParams = cell_params
				cell.addView(itemButton3)
				layout.addView(cell)
			}

			// With two real buttons in the last row, only the cell holding itemButton3 is added to
			// the layout, which makes three cells.
			if (map.size == row && row % 3 == 2) {
				cell_params = LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					1f
				)
				cell_params.rightMargin = DensityTools.helper.dpToPx(9f).toInt()
				cell_params.leftMargin = DensityTools.helper.dpToPx(9f).toInt()
				cell_params.bottomMargin = DensityTools.helper.dpToPx(25f).toInt()
				val itemButton2 = LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(R.layout.item_guide_multi, null, false)!!
				itemButton2.layoutParams = itemParams
				itemButton2.findViewById<TextView>(R.id.guide_multi_selected).visibility = View.INVISIBLE
				itemButton2.findViewById<TextView>(R.id.guide_multi_not_selected).visibility = View.GONE
				cell = LinearLayout(ActivityAppCompat.currentActivity())
				cell.layoutParams = cell_params
				cell.addView(itemButton2)
				val cell_params2 = LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					1f
				)
				cell_params2.rightMargin = DensityTools.helper.dpToPx(9f).toInt()
				cell_params2.leftMargin = DensityTools.helper.dpToPx(9f).toInt()
				cell_params2.bottomMargin = DensityTools.helper.dpToPx(25f).toInt()
				val itemButton3 = LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(R.layout.item_guide_multi, null, false)!!
				itemButton3.layoutParams = itemParams
				itemButton3.findViewById<TextView>(R.id.guide_multi_selected).visibility = View.INVISIBLE
				itemButton3.findViewById<TextView>(R.id.guide_multi_not_selected).visibility = View.GONE
				cell = LinearLayout(ActivityAppCompat.currentActivity())
				cell.layoutParams = cell_params2
				cell.addView(itemButton3)
				layout.addView(cell)
			}

			// A full row is attached to ll_bt_list and a fresh horizontal layout is started. All
			// rows share the same params object.
			if (row % 3 == 0) {
				typeView.findViewById<LinearLayout>(R.id.ll_bt_list).addView(layout)
				layout = LinearLayout(ActivityAppCompat.currentActivity())
				layout.layoutParams = params
				layout.orientation = LinearLayout.HORIZONTAL
			}
		}

		// Attaches a partial last row. With an empty map, row stays 0 and no row is added.
		if (row % 3 == 1) {
			typeView.findViewById<LinearLayout>(R.id.ll_bt_list).addView(layout)
		}

		if (row % 3 == 2) {
			typeView.findViewById<LinearLayout>(R.id.ll_bt_list).addView(layout)
		}

		pagerAdapter.addView(typeView)

		inflater = LayoutInflater.from(applicationContext)
		val dateView = inflater.inflate(R.layout.item_guide_page_new_02, null, false)!!
		// Opens the picker on the last picked date, or on today if none. The stored 1-based month
		// is reduced by one for Calendar's 0-based months.
		dateView.findViewById<LinearLayout>(R.id.ll_wedding_main).setOnClickListener(View.OnClickListener {
			val calendar = Calendar.getInstance()

			val year: Int
			val month: Int
			val day: Int

			if (this.year == "") {
				year = calendar.get(Calendar.YEAR)
			} else {
				year = Integer.parseInt(this.year)
			}

			if (this.month == "") {
				month = calendar.get(Calendar.MONTH)
			} else {
				month = Integer.parseInt(this.month) - 1
			}

			if (this.day == "") {
				day = calendar.get(Calendar.DATE)
			} else {
				day = Integer.parseInt(this.day)
			}

			val d = DatePickerDialog(
				ActivityAppCompat.currentActivity() as Context,
				DatePickerDialog.OnDateSetListener { _, year_new, monthOfYear, dayOfMonth ->
					val newYear = String.format("%04d", year_new)
					// DatePicker months are 0-based, so monthOfYear 2 becomes "03". The year is
					// padded to four digits and the day to two.
					val newMonth = String.format("%02d", monthOfYear + 1)
					val newDay = String.format("%02d", dayOfMonth)

					val date = newYear + newMonth + newDay

					this.year = newYear
					this.month = newMonth
					this.day = newDay
					this.date = date

					// The label uses " / " separators while the stored date has none.
					dateView.findViewById<TextView>(R.id.tv_wedding_main).text = "$newYear / $newMonth / $newDay"
					dateView.findViewById<TextView>(R.id.tv_wedding_main).setTextColor(
						ContextCompat.getColor(
							ActivityAppCompat.currentActivity() as Context,
							R.color.accent_text_color
						)
					)

					if (this.date == "") {
						ll_next_btn_bottom_def.visibility = View.VISIBLE
						ll_next_btn_bottom.visibility = View.GONE
					} else {
						ll_next_btn_bottom_def.visibility = View.GONE
						ll_next_btn_bottom.visibility = View.VISIBLE
					}
				},
				year,
				month,
				day
			)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// The minimum is set one second before now, so days before today cannot be picked.
				d.datePicker.minDate = Date().time - 1000
			}
			d.show()
		})

		pagerAdapter.addView(dateView)

		// Installs a 700 ms page-scroll duration on the pager before the adapter is set.
		val scroller = ScrollerViewPager(ActivityAppCompat.currentActivity() as Context)
		scroller.setScrollDuration(700)
		scroller.initViewPagerScroll(vpager_guide_page)

		vpager_guide_page.adapter = pagerAdapter
	}

	/**
	 * Attaches the page listener and the three click listeners. Their handlers read fields set in
	 * buildGuidePages, so the pages must exist before any click arrives.
	 */
	override fun refreshView(){
		vpager_guide_page.addOnPageChangeListener(pageChangeListener)
		iv_back_guide.setOnClickListener(backClickListener)
		tv_next_guide.setOnClickListener(nextGuideClickListener)
		tv_next_btn_bottom.setOnClickListener(nextClickListener)
	}

	/**
	 * The back key is always consumed. On page 0 it leaves the guide for the main tabs without
	 * submitting. On pages 1 and 2 it steps back one page, and pageChangeListener then resets the
	 * bottom buttons.
	 */
	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			when (vpager_guide_page.getCurrentItem()) {
				0 -> {
					val intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMainTabActivity::class.java )
					val bundle = Bundle()
					if (PreferenceStore.loadSetting("login_data", "role").equals("2")) {
						bundle.putInt("nav_tab", R.id.navigation_msg_role2)
					} else {
						bundle.putInt("nav_tab", R.id.navigation_business_home)
					}
					intent.putExtras(bundle)
					finish()
					startActivity(intent)
				}

				1 -> {
					iv_close_guide.visibility = View.GONE
					iv_back_guide.visibility = View.INVISIBLE
					vpager_guide_page.setCurrentItem(0)
					tv_next_btn_bottom.text = "下一步"

				}

				2 -> {
					iv_close_guide.visibility = View.GONE
					iv_back_guide.visibility = View.VISIBLE
					vpager_guide_page.setCurrentItem(1)
					tv_next_btn_bottom.text = "下一步"

				}
			}

			return true
		}
		return super.onKeyDown(keyCode, event)
	}

	fun item_button_click(v: View) {
		// The visibility of the not-selected text serves as the toggle state. Selecting adds the
		// code to selectedItems, and deselecting removes it.
		if (v.findViewById<TextView>(R.id.guide_multi_not_selected).visibility == View.VISIBLE) {
			v.findViewById<TextView>(R.id.guide_multi_selected).visibility = View.VISIBLE
			v.findViewById<TextView>(R.id.guide_multi_not_selected).visibility = View.GONE
			selectedItems[v.findViewById<TextView>(R.id.tv_guide_multi_val).text.toString()] = v.findViewById<TextView>(R.id.tv_guide_multi_val).text.toString()
		} else {
			v.findViewById<TextView>(R.id.guide_multi_selected).visibility = View.GONE
			v.findViewById<TextView>(R.id.guide_multi_not_selected).visibility = View.VISIBLE
			selectedItems.remove(v.findViewById<TextView>(R.id.tv_guide_multi_val).text.toString())
		}

		// Refreshes the bottom button for page 1: the _def layout shows when no codes remain.
		if (selectedItems.size == 0) {
			ll_next_btn_bottom_def.visibility = View.VISIBLE
			ll_next_btn_bottom.visibility = View.GONE
		} else {
			ll_next_btn_bottom_def.visibility = View.GONE
			ll_next_btn_bottom.visibility = View.VISIBLE
		}
	}

	override fun onDestroy() {
		// The presenter is released before the base class tears down.
		presenter.onDestroy()
		super.onDestroy()
	}

	override fun onResume() {
		// The layout is reapplied on every resume, before the presenter's own resume hook runs.
		setContentLayout()
		presenter.onResume()
		super.onResume()
	}

	// 設定新手導覽
	fun submitGuideSettings(){
		// The guide flag is saved before the submit call, whatever that call does afterwards.
		PreferenceStore.saveSetting("setting", "is_guide_page_new", "1")

		var category = ""

		if (!selectedItems.isEmpty()) {
			val keys = selectedItems.keys
			for (key in keys) {
				// Joins the keys with commas, e.g. keys "3" and "12" give "3,12" or "12,3"
				// depending on HashMap order. An empty map gives "".
				category = category + (if (category == "") "" else ",") + key
			}
		}

		(presenter as PresenterGuidePageImpl).submitWeddingInfo(currentPage,date,category,{
			// Navigation happens only when the presenter runs this callback. The cast above throws
			// ClassCastException if presenter is another MainTabPresenter.
			navigateAfterGuide()
		})
	}

	override fun navigateAfterGuide(){
		// A logged-in user goes to the main tabs with the role-based start tab; anyone else goes
		// to the login/registration screen. Both paths finish this activity and call
		// EventTracker.track.
		if(ActivityGate.isLoggedIn()){
			val intent = Intent(applicationContext, ViewMainTabActivity::class.java)
			val bundle = Bundle()
			if (PreferenceStore.loadSetting("login_data", "role").equals("2")) {
				bundle.putInt("nav_tab", R.id.navigation_msg_role2)
			} else {
				bundle.putInt("nav_tab", R.id.navigation_business_home)
			}
			intent.putExtras(bundle)
			startActivity(intent)
			finish()
			EventTracker.track()
		}else{
			startActivity( Intent(getApplicationContext(), ViewLoginAndRegActivity::class.java) )
			finish()
			EventTracker.track()
		}
	}

	override fun setContentLayout(){
		// Delegates to ActivityAppCompat with layoutId. It is called from init and from onResume.
		ActivityAppCompat.setActivityWithLayout(this, layoutId)
	}

}
