package tw.com.lanrizo.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessWorksListAdapter
import tw.com.lanrizo.adapter.BusinessWorksPagerAdapter
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.model.ProductSection
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.BusinessWorksListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.ServerApi

/**
 * 顯示商家作品列表：作品列表，點圖後以大圖瀏覽（可左右滑動、收藏）。
 * The presenter fills the list page by page; a tap on a picture opens the big-picture panel at
 * that picture.
 */
class ViewBusinessWorksListActivity : ActivityAppCompat(), BaseView {

    private val layoutRes: Int = R.layout.act_business_works_list

    init {
        applyLayout()
    }

    lateinit var presenter: MainTabPresenter
    private var adapter = BusinessWorksListAdapter(this)
    private var pagerAdapter = BusinessWorksPagerAdapter(this)

    /**
     * True once the presenter has reported the last page.
     */
    private var lastPageReached = false
    private var loadingPage = false
    /**
     * The id of the picture shown in the big-picture pager.
     */
    private var currentPicId = ""

    fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutRes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = BusinessWorksListPresenter(this)
        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = "作品"
        // restoreState wires the views through refreshView, then loads the first page.
        presenter.restoreState(intent.extras)
    }

    override fun onResume() {
        presenter.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            bindPic(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The next page is asked for once the list can scroll no further down.
            if (dy > 0 && !recyclerView.canScrollVertically(1) && !lastPageReached && !loadingPage) {
                loadingPage = true
                (presenter as BusinessWorksListPresenter).loadWorks {
                    loadingPage = false
                }
            }
        }
    }

    override fun refreshView() {
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            finish()
        }
        findViewById<SwipeRefreshLayout>(R.id.srl_business_works_list).setOnRefreshListener {
            // A refresh starts over from the first page.
            (presenter as BusinessWorksListPresenter).nextPk = "first"
            lastPageReached = false
            (presenter as BusinessWorksListPresenter).loadWorksWithRecommend {
                findViewById<SwipeRefreshLayout>(R.id.srl_business_works_list).isRefreshing = false
            }
        }
        findViewById<RecyclerView>(R.id.rv_business_works_list).clearOnScrollListeners()
        findViewById<RecyclerView>(R.id.rv_business_works_list).addOnScrollListener(scrollListener)
        findViewById<ImageButton>(R.id.ib_close_pic_show).setOnClickListener {
            hidePicShow()
        }
        findViewById<ImageButton>(R.id.ib_like).setOnClickListener {
            // The picture on screen is liked or unliked; the answer gives its new state.
            val picId = currentPicId
            ServerApi.likeWorksPic(picId) { result ->
                updateLikeState(picId, result.optInt("like_status"))
            }
        }
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).clearOnPageChangeListeners()
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).addOnPageChangeListener(pageListener)
    }

    /**
     * The first page, or a reload: the list is built again from these rows.
     */
    fun replaceWorks(works: ArrayList<Slot2>) {
        lastPageReached = false
        adapter = BusinessWorksListAdapter(this)
        adapter.setWorkItems(works)
        // The header shows the result count.
        val header = adapter.items[0] as ProductSection
        header.visible = true
        header.title = "共" + (presenter as BusinessWorksListPresenter).totalCount + "本作品"
        findViewById<RecyclerView>(R.id.rv_business_works_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_business_works_list).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_business_works_list).visibility = View.VISIBLE
        findViewById<View>(R.id.il_loading).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
    }

    /**
     * A further page: its rows go before the footer.
     */
    fun appendWorks(works: ArrayList<Slot2>) {
        for (work in works) {
            adapter.addWorkListModel(work)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The last page has come: the footer stops loading and shows the end of the list.
     */
    fun resetLastPageFlags() {
        lastPageReached = true
        if (adapter.itemCount - 1 >= 0) {
            val footer = adapter.items[adapter.itemCount - 1] as ProductSection
            footer.enabled = false
            footer.selected = true
            adapter.notifyItemChanged(adapter.itemCount - 1)
        }
        findViewById<View>(R.id.il_loading).visibility = View.GONE
    }

    fun showEmptyState() {
        findViewById<RecyclerView>(R.id.rv_business_works_list).visibility = View.GONE
        findViewById<View>(R.id.il_loading).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
    }

    /**
     * The pictures of every works row, in list order, for the big-picture pager.
     */
    private fun collectPics(): ArrayList<Record2> {
        val pics = ArrayList<Record2>()
        for (row in adapter.items) {
            if (row is ProductSection) {
                for (key in row.itemMap.keys.sorted()) {
                    pics.add(row.itemMap[key]!!)
                }
            }
        }
        return pics
    }

    /**
     * Opens the big-picture pager at the picture with this id.
     */
    fun selectPic(pic_id: String) {
        pagerAdapter = BusinessWorksPagerAdapter(this)
        pagerAdapter.createItemViews(collectPics())
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).adapter = pagerAdapter
        val position = pagerAdapter.indexOfPicId(pic_id)
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).setCurrentItem(position, false)
        bindPic(position)
    }

    private fun bindPic(position: Int) {
        if (position < 0 || position >= pagerAdapter.getItems().size) return
        val pic = pagerAdapter.getItems()[position] as ProductItem
        // style holds the picture title, price its id and stock its like state.
        findViewById<TextView>(R.id.tv_business_works_list_pic_title).text = pic.style
        currentPicId = pic.price
        findViewById<ImageButton>(R.id.ib_like).setImageResource(if (pic.stock == 1) R.drawable.vendor_like_focus else R.drawable.vendor_like)
    }

    /**
     * The list's works pictures do not lead to a works page from the big picture.
     */
    fun hideWorksMain() {
        findViewById<LinearLayout>(R.id.ll_to_works_main).visibility = View.GONE
    }

    fun hidePicShow() {
        findViewById<LinearLayout>(R.id.ll_pic_show).visibility = View.GONE
        adapter.picShowing = false
    }

    /**
     * Keeps the like state of the picture in the pager and the button in step with the answer.
     */
    fun updateLikeState(pic_id: String, likeStatus: Int) {
        for (pic in pagerAdapter.getItems()) {
            if ((pic as ProductItem).price == pic_id) {
                pic.stock = likeStatus
            }
        }
        findViewById<ImageButton>(R.id.ib_like).setImageResource(if (likeStatus == 1) R.drawable.vendor_like_focus else R.drawable.vendor_like)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the big picture first.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<LinearLayout>(R.id.ll_pic_show).visibility == View.VISIBLE) {
            hidePicShow()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
