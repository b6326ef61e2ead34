package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessWorksAdapter2
import tw.com.lanrizo.adapter.LikeHomeListAdapter
import tw.com.lanrizo.adapter.LikeHomeListAdapter2
import tw.com.lanrizo.adapter.LikeHomeListPagerAdapter
import tw.com.lanrizo.model.BusinessWorkItem
import tw.com.lanrizo.model.ItemLikeHomeListMain
import tw.com.lanrizo.model.LikeHomeListItem
import tw.com.lanrizo.model.LikeHomeListItem2
import tw.com.lanrizo.model.Record2

/**
 * Hosts a pager of three sections, indexed 0, 1 and 2, which the first, second and third item
 * callbacks fill; each section's inner list adapter is created the first time its items arrive.
 */
class ViewLikeHomeListActivity : ActivityAppCompat(), ViewLikeHomeList {
    /**
     * These states start as "first"; once one is empty, the matching update call runs after its
     * items are added.
     */
    private var firstPageState: String = "first"
    private var secondPageState: String = "first"
    private var sortKeyC: String = "first"
    private var firstValue: String = ""
    private var secondValue: String = ""
    private var thirdValue: String = ""
    private lateinit var backClickListener: View.OnClickListener
    private lateinit var buttonStateListener: ButtonStateListener
    private var adapter: LikeHomeListPagerAdapter? = null
    private var stateFlag: Boolean = false

    override fun setSecondItems(items: ArrayList<Record2>) {
        // True only when the pager already holds sections; otherwise initShowPager builds them
        // before this section is filled.
        val flag = ((adapter?.items?.size != null) &&
                (adapter?.items?.size != 0))
        if (!flag) {
            initShowPager()
        }
        // Stays true only when the section already existed, so refreshing its own adapter is enough
        var flag2 = flag
        if (adapter?.items?.size != null && adapter?.items?.size!! >= 1) {
            if ((adapter?.items?.get(1) as ItemLikeHomeListMain).likeAdapter == null) {
                (adapter?.items?.get(1) as ItemLikeHomeListMain).likeAdapter =
                    LikeHomeListAdapter(ActivityAppCompat.currentActivity())
                flag2 = false
            }
            // Items are appended to whatever the section already lists; only the reset methods
            // clear a section, by dropping its adapter.
            for (item in items as ArrayList<LikeHomeListItem>) {
                (adapter?.items?.get(1) as ItemLikeHomeListMain).likeAdapter!!.addItem(
                    item
                )
            }
            (adapter?.items?.get(1) as ItemLikeHomeListMain).loading = true
            (adapter?.items?.get(1) as ItemLikeHomeListMain).value = secondValue
            if (flag2) {
                (adapter?.items?.get(1) as ItemLikeHomeListMain).likeAdapter!!.notifyDataSetChanged()
            } else {
                // A newly created inner adapter reaches the screen only when the pager rebinds its
                // sections, so the whole pager is refreshed.
                adapter?.notifyDataSetChanged()
            }
            // An empty state asks for the next load of this section once this batch is shown.
            if (secondPageState.isEmpty()) {
                updateSecondItem()

            }
        }
    }

    override fun setFirstItems(items: ArrayList<Record2>) {
        // Item data arriving means the user is logged in, so the login prompt gives way to the
        // list header.
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_not_login)?.visibility = View.GONE
        findViewById<View>(ResourceIds.ViewIds.il_item_like_home_list_top)?.visibility =
            View.VISIBLE
        val flag = ((adapter?.items?.size != null) &&
                (adapter?.items?.size != 0))
        if (!flag) {
            initShowPager()
        }
        // Stays true only when the section already existed, so refreshing its own adapter is enough
        var flag2 = flag
        // Section count is taken before a missing pager adapter gets created
        val itemCount = adapter?.items?.size
        if (adapter == null) {
            adapter = LikeHomeListPagerAdapter(ActivityAppCompat.currentActivity())
        }
        if (itemCount != null && itemCount >= 1) {
            if ((adapter?.items?.get(0) as ItemLikeHomeListMain).businessAdapter == null) {
                (adapter?.items?.get(0) as ItemLikeHomeListMain).businessAdapter =
                    BusinessWorksAdapter2(ActivityAppCompat.currentActivity())
                flag2 = false
            }
            for (item in items as ArrayList<BusinessWorkItem>) {
                (adapter?.items?.get(0) as ItemLikeHomeListMain).businessAdapter!!.addItem(item)
            }
            (adapter?.items?.get(0) as ItemLikeHomeListMain).loading = true
            (adapter?.items?.get(0) as ItemLikeHomeListMain).value = firstValue

            if (flag2) {
                (adapter?.items?.get(0) as ItemLikeHomeListMain).businessAdapter!!.notifyDataSetChanged()
            } else {
                adapter?.notifyDataSetChanged()
            }
            // Runs after the refresh so it sees the items just added to the first section.
            fillWorkItems()
            if (firstPageState.isEmpty()) {
                updateFirstItem()
            }
        }
    }


    /////////////第三項
    override fun setThirdItems(items: ArrayList<Record2>) {
        val flag = ((adapter?.items?.size != null) &&
                (adapter?.items?.size != 0))
        if (!flag) {
            initShowPager()
        }
        // Stays true only when the section already existed, so refreshing its own adapter is enough
        var flag2 = flag
        if (adapter?.items?.size != null && adapter?.items?.size!! >= 2) {
            if ((adapter?.items?.get(2) as ItemLikeHomeListMain).likeAdapter2 == null) {
                (adapter?.items?.get(2) as ItemLikeHomeListMain).likeAdapter2 =
                    LikeHomeListAdapter2(ActivityAppCompat.currentActivity())
                flag2 = false
            }
            for (item in items as ArrayList<LikeHomeListItem2>) {

                (adapter?.items?.get(2) as ItemLikeHomeListMain).likeAdapter2!!.addItem(item)

            }
            (adapter?.items?.get(2) as ItemLikeHomeListMain).loading = true
            (adapter?.items?.get(2) as ItemLikeHomeListMain).value = thirdValue
            if (flag2) {
                (adapter?.items?.get(2) as ItemLikeHomeListMain).likeAdapter2!!.notifyDataSetChanged()
            } else {
                adapter?.notifyDataSetChanged()
            }
            // The third section keeps its state in sortKeyC rather than a page state of its own.
            if (sortKeyC.isEmpty()) {
                updateThirdItem()
            }
        }
    }

    override fun showLoggedInHeader() {
        findViewById<View>(ResourceIds.ViewIds.il_item_like_home_list_top).visibility = View.VISIBLE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_not_login).visibility = View.GONE
        val headLayout = findViewById<View>(ResourceIds.ViewIds.il_head_main)
        headLayout.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_head_custom_line).visibility =
            View.GONE
    }

    fun resetFirstItems(items: ArrayList<Record2>) {
        // The section stays in the pager but loses its adapter, so the next setFirstItems creates
        // a fresh one and refreshes the whole pager; "0" is shown as its value meanwhile.
        if (adapter?.items?.get(0) != null) {
            (adapter?.items?.get(0) as ItemLikeHomeListMain).loading = true
            (adapter?.items?.get(0) as ItemLikeHomeListMain).value = "0"
            (adapter?.items?.get(0) as ItemLikeHomeListMain).businessAdapter = null

            adapter?.notifyDataSetChanged()
        }
    }

    fun resetSecondItems(items: ArrayList<Record2>) {
        if (adapter?.items?.get(1) != null) {
            (adapter?.items?.get(1) as ItemLikeHomeListMain).loading = true
            (adapter?.items?.get(1) as ItemLikeHomeListMain).value = "0"
            (adapter?.items?.get(1) as ItemLikeHomeListMain).likeAdapter = null
            adapter?.notifyDataSetChanged()
        }
    }


    fun resetThirdItems(items: ArrayList<Record2>) {
        if (adapter?.items?.get(2) != null) {
            (adapter?.items?.get(2) as ItemLikeHomeListMain).loading = true
            (adapter?.items?.get(2) as ItemLikeHomeListMain).value = "0"
            (adapter?.items?.get(2) as ItemLikeHomeListMain).likeAdapter2 = null
            adapter?.notifyDataSetChanged()
        }
    }

}
