package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.StudioFilterData
import tw.com.lanrizo.presenter.PresenterBusinessStudioListImpl
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

// Handles the result returned from other screens: it pushes the returned
// filter values into the presenter and opens the works list or reloads the studio list.
// Members used here, declared elsewhere in this class:
//   val presenter (nullable, cast to PresenterBusinessStudioListImpl)
//   fun updateFilterLabels()
//   fun reloadStudioList(callback: () -> Unit)
//   fun hideLoading()
class ViewBusinessStudioListActivity : ActivityAppCompat(), StudioListActivityView {

    private var sidebarVisible = false
    private var filterData = StudioFilterData()

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent);


        // Only results whose result code equals the request code are handled, so a plain RESULT_OK
        // or RESULT_CANCELED is ignored unless a request code happens to share its value.
        if (requestCode == resultCode) {

            when(resultCode) {
                // All six filter screens share this handling. The labels and list are refreshed
                // even when no intent comes back.
                RequestCodes.businessTypeFilter(), RequestCodes.listTypeFilter(), RequestCodes.advancedFilter(), RequestCodes.timesCategoryFilter(), RequestCodes.priceRangeFilter(), RequestCodes.orderByFilter() -> {
                    if (intent != null) {


                        if (intent.extras != null) {

                            // The key check only guards a missing key. A key stored with a null or
                            // non-string value still throws at the !! below.
                            if (intent.extras!!.containsKey("w_bt")) {
                                (presenter as PresenterBusinessStudioListImpl).setBusinessType(intent.extras!!.getString("w_bt")!!)
                            }


                            if (intent.extras!!.containsKey("w_tl")) {
                                (presenter as PresenterBusinessStudioListImpl).setListType(intent.extras!!.getString("w_tl")!!)
                            }



                            if (intent.extras!!.containsKey("w_tc")) {
                                (presenter as PresenterBusinessStudioListImpl).setTimesCategory(intent.extras!!.getString("w_tc")!!)
                            }

                            if (intent.extras!!.containsKey("w_pr")) {
                                (presenter as PresenterBusinessStudioListImpl).setPriceRange(intent.extras!!.getString("w_pr")!!)
                            }

                            if (intent.extras!!.containsKey("obop")) {
                                (presenter as PresenterBusinessStudioListImpl).setOrderBy(intent.extras!!.getString("obop")!!)
                            }

                            // Unlike the string and int filters, which keep their previous value
                            // when their key is absent, an absent array key resets its filter to
                            // an empty Bundle. A screen clears a multi-select filter by leaving it
                            // out.
                            if (intent.extras!!.containsKey("w_bs_arr")) {
                                (presenter as PresenterBusinessStudioListImpl).setBudgetArray(intent.extras!!.getBundle("w_bs_arr")!!)
                            } else {
                                (presenter as PresenterBusinessStudioListImpl).setBudgetArray(Bundle())
                            }

                            if (intent.extras!!.containsKey("w_dv_arr")) {
                                (presenter as PresenterBusinessStudioListImpl).setDvArray(intent.extras!!.getBundle("w_dv_arr")!!)
                            } else {
                                (presenter as PresenterBusinessStudioListImpl).setDvArray(Bundle())
                            }


                            if (intent.extras!!.containsKey("w_cp_arr")) {
                                (presenter as PresenterBusinessStudioListImpl).setCpArray(intent.extras!!.getBundle("w_cp_arr")!!)
                            } else {
                                (presenter as PresenterBusinessStudioListImpl).setCpArray(Bundle())
                            }

                            if (intent.extras!!.containsKey("w_st_arr")) {
                                (presenter as PresenterBusinessStudioListImpl).setStArray(intent.extras!!.getBundle("w_st_arr")!!)
                            } else {
                                (presenter as PresenterBusinessStudioListImpl).setStArray(Bundle())
                            }

                            // getInt gives 0 when the key holds a value of another type.
                            if (intent.extras!!.containsKey("is_other_not")) {
                                (presenter as PresenterBusinessStudioListImpl).setOtherNot(intent.extras!!.getInt("is_other_not"))
                            }

                            if (intent.extras!!.containsKey("is_wc")) {
                                (presenter as PresenterBusinessStudioListImpl).setWcCode(intent.extras!!.getInt("is_wc"))
                            }

                            if (intent.extras!!.containsKey("is_sc")) {
                                (presenter as PresenterBusinessStudioListImpl).setScCode(intent.extras!!.getInt("is_sc"))
                            }

                            if (intent.extras!!.containsKey("is_vc")) {
                                (presenter as PresenterBusinessStudioListImpl).setVcCode(intent.extras!!.getInt("is_vc"))
                            }
                        }
                    }
                    // Labels are updated from the new presenter state before the reload starts.
                    updateFilterLabels()
                    reloadStudioList {
                        // The list is shown and loading hidden only once the reload callback runs.
                        val studioRv = findViewById<RecyclerView>(R.id.rv_business_studio_list)

                        studioRv.visibility = View.VISIBLE

                        // hide loading after data loaded and recyclerview being updated
                        hideLoading()
                    }
                }
                RequestCodes.search() -> {
                    if (intent != null) {

                        // Any other value, including a missing key, matches no branch and does
                        // nothing.
                        var searchType = ""
                        if (intent.extras != null) {
                            if (intent.extras!!.containsKey("searchType")) {
                                searchType = intent.extras!!.getString("searchType")!!
                            }
                        }

                        when(searchType) {
                            "works" -> {

                                val bundle = Bundle()
                                bundle.putString("w_bt", (presenter as PresenterBusinessStudioListImpl).businessType)

                                ServerApi.logEventWithBundle(
                                    "business_where_type", "to_works_list",
                                    bundle) { }

                                val worksIntent = Intent(getApplicationContext(), ViewBusinessWorksListV2Activity::class.java)


                                // Only these four strings and the non-empty arrays go to the works
                                // list. The times category and the int codes are not forwarded.
                                val workData = Bundle()
                                workData.putString("w_bt", (presenter as PresenterBusinessStudioListImpl).businessType)
                                workData.putString("w_tl", (presenter as PresenterBusinessStudioListImpl).listType)
                                workData.putString("w_pr", (presenter as PresenterBusinessStudioListImpl).priceRange)
                                workData.putString("obop", (presenter as PresenterBusinessStudioListImpl).orderBy)

                                if ((presenter as PresenterBusinessStudioListImpl).getBudgetArray().isEmpty() == false) {

                                    // an "all" budget selection is not passed on
                                    if ((presenter as PresenterBusinessStudioListImpl).getBudgetArray().containsKey("all") == false) {
                                        workData.putBundle("w_bs_arr", (presenter as PresenterBusinessStudioListImpl).getBudgetArray())
                                    }
                                }

                                // Empty arrays are left out, so the works list gets no key for
                                // them rather than an empty Bundle.
                                if ((presenter as PresenterBusinessStudioListImpl).getDvArray().isEmpty() == false) {
                                    workData.putBundle("w_dv_arr", (presenter as PresenterBusinessStudioListImpl).getDvArray())
                                }

                                if ((presenter as PresenterBusinessStudioListImpl).getCpArray().isEmpty() == false) {
                                    workData.putBundle("w_cp_arr", (presenter as PresenterBusinessStudioListImpl).getCpArray())
                                }

                                if ((presenter as PresenterBusinessStudioListImpl).getStArray().isEmpty() == false) {
                                    workData.putBundle("w_st_arr", (presenter as PresenterBusinessStudioListImpl).getStArray())
                                }


                                worksIntent.putExtras(workData)



                                startActivity(worksIntent)
                                // This screen is replaced, so going back from the works list does
                                // not return here.
                                finish()
                                // This still runs because finish() only schedules the activity to
                                // close.
                                EventTracker.track(Routes.toWorksList())
                            }
                            "studio" -> {


                            }
                            "service" -> {


                            }
                        }
                    }
                }
            }
        }
    }
}
