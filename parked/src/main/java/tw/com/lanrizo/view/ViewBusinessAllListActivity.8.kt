package tw.com.lanrizo.view

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.presenter.BusinessAllListPresenter
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.PreferenceStore

/**
 * Screen that lists businesses across pages of a DefaultViewPager, with a search header that can
 * be swapped in over the main header.
 */
class ViewBusinessAllListActivity :
      ActivityAppCompat(),
      BusinessAllListView {

  /**
   * Wires every listener. The page change listener and the text watcher are added rather than
   * replaced, so each call registers one more of each.
   */
  override fun refreshView() {
    // 返回鍵
    val layBack = findViewById<View>(
        R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_back)
    layBack.setOnClickListener(backClickListener)

    // ViewPager
    val viewPager = findViewById<DefaultViewPager>(
        R.id.vp_business_all_list)
    viewPager.addOnPageChangeListener(pageChangeListener)

    // 再也不提示(文字)
    val linearLayoutSearchFirstLookTv = findViewById<LinearLayout>(
        R.id.ll_search_first_look_main)
    linearLayoutSearchFirstLookTv.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        val tv = findViewById<LinearLayout>(
            R.id.ll_search_first_look_main)
        tv.visibility = View.GONE
        PreferenceStore.saveSetting("setting", "search_first_look", "1")
        showCovidGuideOnce()
      }
    })

    // 不再提示，並開啟目前頁面的類別選擇
    val imageViewSearchFirstLook = findViewById<ImageButton>(
        R.id.ib_to_type_main)
    imageViewSearchFirstLook.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        PreferenceStore.saveSetting("setting", "search_first_look", "1")

        // The adapter's views are indexed by viewPager.currentItem, which assumes views are in the
        // same order as the pages.
        val views = (getAdapter(this@ViewBusinessAllListActivity)).views
        val viewPager = findViewById<DefaultViewPager>(
            R.id.vp_business_all_list)
        val businessAllListBasic = views.get(viewPager.currentItem)

        var viewHeaderWhere = businessAllListBasic.findViewById<View>(R.id.il_head_where)
        // Clicks the current page's own type label so that page's existing type-selection handler
        // opens the picker.
        viewHeaderWhere.findViewById<TextView>(R.id.tv_where_type).callOnClick()

        val linearLayoutSearchFirstLook = findViewById<LinearLayout>(
            R.id.ll_search_first_look_main)
        linearLayoutSearchFirstLook.visibility = View.GONE
        showCovidGuideOnce()
      }
    })

    // 清空
    val clear = findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(
        R.id.ll_head_search_clear)
    clear.setOnClickListener(clearClickListener)

    // 搜尋
    val searchKeySearchShow = findViewById<View>(R.id.il_head_main).findViewById<TextView>(
        R.id.tv_head_search_key_search_show)
    searchKeySearchShow.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        this@ViewBusinessAllListActivity.showHeadSearch()
      }
    })
    val topSearch = findViewById<View>(R.id.il_head_main)
        .findViewById<LinearLayout>(R.id.ll_head_search_tmp)
    topSearch.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        this@ViewBusinessAllListActivity.showHeadSearch()
      }
    })
    val searchKey = findViewById<View>(R.id.il_head_search)
        .findViewById<LinearLayout>(R.id.ll_head_search_main)
    // An empty listener still makes the search bar clickable, so taps on it are consumed instead
    // of reaching views behind it.
    searchKey.setOnClickListener { }
    val searchBack = findViewById<View>(R.id.il_head_search)
        .findViewById<LinearLayout>(R.id.ll_back_search)
    searchBack.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // 再次確認是否關鍵字是否沒有被更動
        val searchText = findViewById<View>(R.id.il_head_search).findViewById<EditText>(
            R.id.et_head_search_key_search)
        // Non-empty text is reset to the presenter's keywords, which drops any edit that was never
        // submitted. An empty field shows the hint as the keyword label.
        if (!searchText.text.toString().equals("")) {
          setSearchKeyword((this@ViewBusinessAllListActivity.presenter as BusinessAllListPresenter)
              .keywords)
          findViewById<View>(R.id.il_head_search).findViewById<EditText>(
              R.id.et_head_search_key_search).setText(
                  (this@ViewBusinessAllListActivity.presenter as BusinessAllListPresenter).keywords)
          findViewById<View>(R.id.il_head_search).findViewById<EditText>(
              R.id.et_head_search_key_search).hint = this@ViewBusinessAllListActivity.searchHint
        } else {
          setSearchKeyword(this@ViewBusinessAllListActivity.searchHint)
          findViewById<View>(R.id.il_head_search).findViewById<EditText>(
              R.id.et_head_search_key_search).hint = this@ViewBusinessAllListActivity.searchHint
        }
        // ViewPager
        findViewById<DefaultViewPager>(R.id.vp_business_all_list).visibility = View.VISIBLE
        this@ViewBusinessAllListActivity.hideSearchKeyboard()
        this@ViewBusinessAllListActivity.showMainHeader()
        // Reloads the current list once the main header is back.
        getAdapter(this@ViewBusinessAllListActivity).loadPage("resume")
      }
    })
    val searchMore = findViewById<View>(R.id.il_head_search)
        .findViewById<LinearLayout>(R.id.ll_head_search_recommend_more)
    searchMore.setOnClickListener(recommendMoreClickListener)
    val searchKeyArea = findViewById<View>(R.id.il_head_search)
        .findViewById<EditText>(R.id.et_head_search_key_search)
    searchKeyArea.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(p0: CharSequence, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // An empty field shows ll_head_search and hides the clear button. Any text shows the clear
        // button instead.
        if (s.isEmpty()) {
          findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(
              R.id.ll_head_search).visibility = View.VISIBLE
          findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(
              R.id.ll_head_search_clear).visibility = View.GONE
        } else {
          findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(
              R.id.ll_head_search).visibility = View.GONE
          findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(
              R.id.ll_head_search_clear).visibility = View.VISIBLE
        }
      }

      override fun afterTextChanged(p0: Editable) {
      }

    })
    searchKeyArea.setOnEditorActionListener(object : TextView.OnEditorActionListener {
      override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the Done action is handled. Returning false leaves every other action to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          // ViewPager
          findViewById<DefaultViewPager>(R.id.vp_business_all_list).visibility = View.VISIBLE
          setSearchKeyword(findViewById<View>(R.id.il_head_search).findViewById<EditText>(
              R.id.et_head_search_key_search).text.toString())
          this@ViewBusinessAllListActivity.hideSearchKeyboard()
          this@ViewBusinessAllListActivity.showMainHeader()
          var apply = false
          // The !! throws if cache is null. If no entry exists for searchType, the keyword is
          // shown but no filter is applied.
          if ((presenter as BusinessAllListPresenter).cache?.containsKey(searchType)!!) {
            (presenter as BusinessAllListPresenter).cache?.get(searchType)?.put(
                "kwds",
                findViewById<View>(R.id.il_head_search)
                    .findViewById<EditText>(R.id.et_head_search_key_search)
                    .text.toString())
            // "kwds" is written into the cached filter map first, so applyWhere receives the new
            // keyword with the other filters.
            getAdapter(this@ViewBusinessAllListActivity).applyWhere(
                this@ViewBusinessAllListActivity.searchType,
                this@ViewBusinessAllListActivity.searchKey,
                (this@ViewBusinessAllListActivity.presenter as BusinessAllListPresenter).cache?.get(
                    this@ViewBusinessAllListActivity.searchType) as HashMap<String, Any>)
            apply = true
          }
          // The pages refresh only when a cached filter was applied.
          if (apply) {
            getAdapter(this@ViewBusinessAllListActivity).notifyDataSetChanged()
          }
          return true
        }
        return false
      }
    })
    val searchKeyboard = findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(
        R.id.ll_head_search)
    searchKeyboard.setOnClickListener(headSearchClickListener)
  }

}
