package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessAllListAdapter
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.PresenterBusinessAllListImpl
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.ServerApi

class ViewBusinessAllListActivity : ActivityAppCompat(), BusinessAllListView {
    /**
     * Must be assigned before a filter result arrives, since reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: BusinessAllListAdapter

    // Copies the values returned by a filter screen into the presenter's where map
    // for the returned business type, then refreshes the list.
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Acts only when the result code equals the request code and is one of the ten filter
        // codes, so a result from any other screen, or a code that differs from the one the filter
        // was opened with, changes nothing.
        if ( requestCode == resultCode && (
                resultCode == RequestCodes.firstFilterCode() ||
                resultCode == RequestCodes.secondFilterCode() ||
                resultCode == RequestCodes.eighthFilterCode() ||
                resultCode == RequestCodes.thirdFilterCode() ||
                resultCode == RequestCodes.fourthFilterCode() ||
                resultCode == RequestCodes.ninthFilterCode() ||
                resultCode == RequestCodes.tenthFilterCode() ||
                resultCode == RequestCodes.fifthFilterCode() ||
                resultCode == RequestCodes.sixthFilterCode() ||
                resultCode == RequestCodes.seventhFilterCode()
                ) ) {
            if (intent != null && intent.extras != null) {
                // Both default to empty; without w_bt every lookup below uses the key "", and
                // searchType falls back to "" in the page label.
                var searchKey = ""
                var searchType = ""

                if (intent.extras!!.containsKey("w_bt")) {
                    searchKey = intent.extras!!.getString("w_bt")!!
                }

                if (intent.extras!!.containsKey("searchType")) {
                    searchType = intent.extras!!.getString("searchType")!!
                }

                // The w_bt value is also stored inside its own entry, since searchKey was read
                // from the same extra.
                if (intent.extras!!.containsKey("w_bt")) {
                    val w_bt = intent.extras!!.getString("w_bt")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        // Writes only into an entry that already exists under searchKey; if the
                        // where map has no such entry, nothing is stored and no entry is created.
                        it.get(searchKey)?.let { hash ->
                            hash["w_bt"] = w_bt!!
                            hash
                        }
                    }
                }
                if (intent.extras!!.containsKey("w_tl")) {
                    val w_tl = intent.extras!!.getString("w_tl")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_tl"] = w_tl!!
                            hash
                        }
                    }
                }
                if (intent.extras!!.containsKey("w_tc")) {
                    val w_tc = intent.extras!!.getString("w_tc")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_tc"] = w_tc!!
                            hash
                        }
                    }
                }
                if (intent.extras!!.containsKey("w_pr")) {
                    val w_pr = intent.extras!!.getString("w_pr")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_pr"] = w_pr!!
                            hash
                        }
                    }
                }
                if (intent.extras!!.containsKey("obop")) {
                    val obop = intent.extras!!.getString("obop")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["obop"] = obop!!
                            hash
                        }
                    }
                }

                if (intent.extras!!.containsKey("w_bs_arr")) {
                    val w_bs_arr = intent.extras!!.getBundle("w_bs_arr")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_bs_arr"] = w_bs_arr!!
                            hash
                        }
                    }
                } else {
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_bs_arr"] = Bundle()
                            hash
                        }
                    }
                }

                if (intent.extras!!.containsKey("w_dv_arr")) {
                    val w_dv_arr = intent.extras!!.getBundle("w_dv_arr")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_dv_arr"] = w_dv_arr!!
                            hash
                        }
                    }
                } else {
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_dv_arr"] = Bundle()
                            hash
                        }
                    }
                }

                if (intent.extras!!.containsKey("w_cp_arr")) {
                    val w_cp_arr = intent.extras!!.getBundle("w_cp_arr")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_cp_arr"] = w_cp_arr!!
                            hash
                        }
                    }
                } else {
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_cp_arr"] = Bundle()
                            hash
                        }
                    }
                }

                if (intent.extras!!.containsKey("w_st_arr")) {
                    val w_st_arr = intent.extras!!.getBundle("w_st_arr")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_st_arr"] = w_st_arr!!
                            hash
                        }
                    }
                } else {
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_st_arr"] = Bundle()
                            hash
                        }
                    }
                }

                if (intent.extras!!.containsKey("w_pu_arr")) {
                    val w_pu_arr = intent.extras!!.getBundle("w_pu_arr")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_pu_arr"] = w_pu_arr!!
                            hash
                        }
                    }
                } else {
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_pu_arr"] = Bundle()
                            hash
                        }
                    }
                }

                if (intent.extras!!.containsKey("w_pn_arr")) {
                    val w_pn_arr = intent.extras!!.getBundle("w_pn_arr")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_pn_arr"] = w_pn_arr!!
                            hash
                        }
                    }
                } else {
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_pn_arr"] = Bundle()
                            hash
                        }
                    }
                }
                if (intent.extras!!.containsKey("is_other_not")) {
                    val is_other_not = intent.extras!!.getInt("is_other_not")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["is_other_not"] = is_other_not
                            hash
                        }
                    }
                }
                if (intent.extras!!.containsKey("is_wc")) {
                    val is_wc = intent.extras!!.getInt("is_wc")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["is_wc"] = is_wc
                            hash
                        }
                    }
                }
                if (intent.extras!!.containsKey("is_sc")) {
                    val is_sc = intent.extras!!.getInt("is_sc")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["is_sc"] = is_sc
                            hash
                        }
                    }
                }
                if (intent.extras!!.containsKey("is_vc")) {
                    val is_vc = intent.extras!!.getInt("is_vc")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["is_vc"] = is_vc
                            hash
                        }
                    }
                }

                // Set only when an entry for searchKey exists, so an unknown business type neither
                // reaches applyWhere nor triggers a refresh.
                var hasChanged = false
                (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                    if (it.containsKey(searchKey)) {
                        hasChanged = true
                        // The entry is cast to HashMap<String, Any>; the values stored above are
                        // Strings, Bundles and Ints.
                        adapter.applyWhere(searchKey, searchType, (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.get(searchKey) as HashMap<String, Any>)
                    }
                }

                // The second filter also applies its w_tl value as an area filter, on top of the
                // copy stored in the where map.
                if (resultCode == RequestCodes.secondFilterCode()) {
                    if (intent.extras!!.containsKey("w_tl")) {
                        val tl = intent.extras!!.getString("w_tl")
                        hasChanged = true
                        adapter.applyAreaWhere(tl!!)
                    }
                }

                // The adapter is refreshed only when applyWhere or applyAreaWhere ran.
                if (hasChanged) {
                    adapter.notifyDataSetChanged()
                }

                // Takes the first four characters of searchKey for the page label, so searchKey
                // must have at least four characters or substring throws
                // StringIndexOutOfBoundsException; an empty searchType gives the label
                // "_list_page".
                ServerApi.setDataItemExposure(buildPageLabel("${searchType}_list_page", searchKey.substring(0, 4)))
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first closes an open search header and keeps the activity. Only a second press,
        // with the header hidden, logs the event and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<View>(R.id.il_head_search).visibility == View.VISIBLE) {
                val search_key_search = findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).text

                // The typed text is kept as the keyword before the main header is restored, so the
                // query is not lost when search closes.
                setSearchKeyword(search_key_search.toString())
                findViewById<DefaultViewPager>(R.id.vp_business_all_list)!!.visibility = View.VISIBLE
                hideSearchKeyboard()
                showMainHeader()
            } else {
                val bundle = Bundle()
                ServerApi.logEventWithBundle("business_alllist", "back", bundle) { }
                finish()
                EventTracker.track(Routes.businessAllList())
            }
            // Returning true consumes the back key in both branches, so super's default handling
            // never runs for it.
            return true
        }

        return super.onKeyDown(keyCode, event)
    }
}
