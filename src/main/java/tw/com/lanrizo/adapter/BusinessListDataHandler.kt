/*
 * Applies one page of a business product-list response to the list at a fixed adapter position and
 * to the shared screen views. The object is passed as a seven-argument callback, and invoke hands
 * every argument to handleResponse. That method first marks the position's SearchState2 as able to
 * load more and stops the pull-to-refresh spinner. It then branches on the bundle's "dataStatus"
 * value to fill the footer adapter and switch the visible views. Last, it binds the sidebar view.
 * The footer adapter, filters and sidebar view are read through ObjectRef holders at call time, so
 * the caller can swap them between calls.
 */
package tw.com.lanrizo.adapter

import tw.com.lanrizo.item.SidebarInfo
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.functions.Function7
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.BookRecord
import tw.com.lanrizo.model.BusinessServiceItem2
import tw.com.lanrizo.model.LinkRecord
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout

/**
 * Captures the root view, the outer adapter and a position in it. Every response rewrites
 * adapter.items[position], which has to be a SearchState2 or the cast throws. The sidebar and
 * search state are read from their refs each time they are used, so a replaced element is picked
 * up on the next call.
 */
internal class BusinessListDataHandler(
    private val rootView: View,
    private val adapter: BusinessAllListAdapter,
    private val position: Int,
    private val searchStateRef: ObjectRef<SearchState2>,
    private val sidebarViewRef: ObjectRef<View>,
    // Captured by the caller but not read here
    private val firstUnusedRef: ObjectRef<Any?>,
    private val secondUnusedRef: ObjectRef<Any?>,
    private val thirdUnusedRef: ObjectRef<Any?>,
    private val fourthUnusedRef: ObjectRef<Any?>
) : Function7<Bundle, ArrayList<Slot2>, TimedPromo, Banner, LinkRecord, MoreInfo, OtherInfo, Unit> {


            /**
             * The parameter order matches the Function7 type arguments, so the caller's positional
             * arguments land on the matching names here.
             */
            override fun invoke(info: Bundle, data: ArrayList<Slot2>, timelimit_data: TimedPromo, corporation_studio_data: Banner, serviceListActiveInfo: LinkRecord, moreInfo: MoreInfo, otherInfo: OtherInfo) {
                // All work is delegated, so handleResponse can also be called directly with the
                // same arguments.
                handleResponse(info, data, timelimit_data, corporation_studio_data, serviceListActiveInfo, moreInfo, otherInfo)
            }

            /**
             * The two BookRecord-free parameters timelimit_data and corporation_studio_data are
             * used only in the "notData" branch, where they become the footer adapter's filter and
             * sortSettings.
             */
            fun handleResponse(info: Bundle, data: ArrayList<Slot2>, timelimit_data: TimedPromo, corporation_studio_data: Banner, serviceListActiveInfo: LinkRecord, moreInfo: MoreInfo, otherInfo: OtherInfo) {
                (adapter.items[position] as SearchState2).moreAvailable = true
                // The refresh spinner is turned off before the status is checked. It stops even
                // when the bundle has no "dataStatus" key and nothing else changes.
                rootView.findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_business_all_list).isRefreshing = false
                
                // Without a "dataStatus" key the method ends here, so neither list views nor the
                // sidebar are touched.
                if (info.containsKey("dataStatus")) {
                    // The value is compared with the string labels below. Any other value, or a
                    // non-string, matches no branch, but the sidebar is still bound afterwards. In
                    // the "ok" branch, a filter counts as active when it differs from its default:
                    // for example w_tc of "5" or a non-empty w_cp_arr Bundle shows the count tip,
                    // while w_tc of "0" or "" does not.
                    when (info.get("dataStatus")) {

                        "ok" -> {
                            (searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).showTopPadding = false
                            (searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).moreInfo = moreInfo
                            (searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).activeInfo = serviceListActiveInfo
                            (searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).headerTips = otherInfo
                            (searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).loadItems(data)
                            
                            // Any filter differing from its default shows the result count tip
                            if ((searchStateRef.element.filters.containsKey("w_tl") && searchStateRef.element.filters["w_tl"]!! != "all") || 
                                (searchStateRef.element.filters.containsKey("w_tc") && searchStateRef.element.filters["w_tc"]!! != "" && searchStateRef.element.filters["w_tc"]!! != "0") || 
                                (searchStateRef.element.filters.containsKey("w_pr") && searchStateRef.element.filters["w_pr"]!! != "all") || 
                                (searchStateRef.element.filters.containsKey("kwds") && searchStateRef.element.filters["kwds"]!! != "") || 
                                (searchStateRef.element.filters.containsKey("w_sl") && searchStateRef.element.filters["w_sl"]!! != "") || 
                                (searchStateRef.element.filters.containsKey("w_dv_arr") && searchStateRef.element.filters["w_dv_arr"] != null && !(searchStateRef.element.filters["w_dv_arr"] as Bundle).isEmpty) || 
                                (searchStateRef.element.filters.containsKey("w_cp_arr") && searchStateRef.element.filters["w_cp_arr"] != null && !(searchStateRef.element.filters["w_cp_arr"] as Bundle).isEmpty) || 
                                (searchStateRef.element.filters.containsKey("w_st_arr") && searchStateRef.element.filters["w_st_arr"] != null && !(searchStateRef.element.filters["w_st_arr"] as Bundle).isEmpty) || 
                                (searchStateRef.element.filters.containsKey("w_pu_arr") && searchStateRef.element.filters["w_pu_arr"] != null && !(searchStateRef.element.filters["w_pu_arr"] as Bundle).isEmpty) || 
                                (searchStateRef.element.filters.containsKey("w_pn_arr") && searchStateRef.element.filters["w_pn_arr"] != null && !(searchStateRef.element.filters["w_pn_arr"] as Bundle).isEmpty)) {
                                ((searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).items.get(0) as BusinessServiceItem2).showFilterTip = true
                                ((searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).items.get(0) as BusinessServiceItem2).tipText = "你的篩選結果有" + (info.get("total_count")) + "筆商品"
                            } else {
                                ((searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).items.get(0) as BusinessServiceItem2).showFilterTip = false
                                ((searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).items.get(0) as BusinessServiceItem2).tipText = ""
                            }
                            
                            // An "npk" that is present but empty marks the last page. The final
                            // item switches from the loading footer to the no-more footer. This
                            // indexes itemCount - 1 without a guard, so it relies on loadItems
                            // having left at least one item, just as items[0] above does.
                            if (info.containsKey("npk") && info.getString("npk").equals("")) {
                                ((searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).items.get((searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).itemCount - 1) as BusinessServiceItem2).showLoading = false
                                ((searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).items.get((searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).itemCount - 1) as BusinessServiceItem2).showNoMore = true
                            }

                            (adapter.items[position] as SearchState2).title = (info.get("lpk")).toString()
                            (adapter.items[position] as SearchState2).sortOrder = (info.get("npk")).toString()
                            (adapter.items[position] as SearchState2).subtitle = (info.get("nowpk")).toString()
                            (adapter.items[position] as SearchState2).minPrice = (info.get("total_count")).toString()
                            (adapter.items[position] as SearchState2).maxPrice = (info.get("total_count_n")).toString()

                            (searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).showMoreListener = { f_callback: () -> Unit -> adapter.verifyMembership(true, sidebarViewRef.element, position, searchStateRef.element, f_callback) }

                            // This is a RecyclerView setting that keeps up to 20 off-screen item
                            // views before they are recycled.
                            rootView.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_business_all_list).setItemViewCacheSize(20)
                            // The shared list view is pointed at this position's footer adapter,
                            // so the list shows whichever response was handled most recently.
                            rootView.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_business_all_list).adapter = searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product
                            // The list is revealed and the loading layout is hidden only after the
                            // adapter and its items are fully set up.
                            rootView.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_business_all_list).visibility = View.VISIBLE
                            // Only il_loading is hidden here. ll_no_data keeps whatever visibility
                            // an earlier "notData" response gave it.
                            rootView.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
                        }

                        "dataBottom" -> {}

                        "notData" -> {
                            (searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).moreInfo = moreInfo
                            (searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).headerTips = otherInfo
                            (searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).loadItems(data)
                            (searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).filter = timelimit_data
                            (searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).sortSettings = corporation_studio_data
                            (searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).activeInfo = serviceListActiveInfo

                            ((searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).items.get(0) as BusinessServiceItem2).showFilterTip = false
                            ((searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).items.get(0) as BusinessServiceItem2).tipText = "很可惜！沒有找到適合的商品"

                            // This is the guard for an empty list. With itemCount 0 the index
                            // would be -1, so 0 - 1 >= 0 is false and the update is skipped. With
                            // three items, index 2 is updated.
                            if ((searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).itemCount - 1 >= 0) {
                                ((searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).items.get((searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).itemCount - 1) as BusinessServiceItem2).showLoading = false
                            }
                            // The same guard applies again because the no-more flag is cleared
                            // separately from the loading flag. After an empty result, the footer
                            // shows neither a spinner nor a no-more message.
                            if ((searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).itemCount - 1 >= 0) {
                                ((searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).items.get((searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product).itemCount - 1) as BusinessServiceItem2).showNoMore = false
                            }

                            // As in the "ok" branch, the shared list takes this position's
                            // adapter. Here the cache size is left unchanged.
                            rootView.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_business_all_list).adapter = searchStateRef.element.footerAdapter as AdapterBusinessServiceListV2Product
                            // The list stays visible so the header item, which carries the
                            // no-results tip set above, is still shown.
                            rootView.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_business_all_list).visibility = View.VISIBLE
                            // The loading layout is hidden in both the "ok" and "notData"
                            // branches.
                            rootView.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
                            // The no-data layout is shown alongside the list rather than in its
                            // place.
                            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility = View.VISIBLE
                        }
                    }

                    // These defaults mean the sidebar button is off and the sidebar info is empty
                    // when the response carries no sidebar flag.
                    var a_btn_start = false
                    // A fresh SidebarInfo is created on each call, so sidebar data from an earlier
                    // response is never reused.
                    var active_sidebar_info = SidebarInfo()
                    // The flag's presence decides whether the sidebar info is parsed at all. A
                    // flag of false still triggers parsing.
                    if (info.containsKey("is_show_active_sidebar")) {
                        // getBoolean reads the flag from the same bundle that carries the list
                        // status.
                        a_btn_start = info.getBoolean("is_show_active_sidebar")
                        // Parsing is delegated to the outer adapter and reads from the same bundle
                        // as the list data.
                        active_sidebar_info = adapter.parseSidebarInfo(info)
                    }
                    // This runs for every response that has a "dataStatus", including "dataBottom"
                    // and unmatched values. The sidebar is therefore refreshed even when the list
                    // is left alone.
                    adapter.bindSidebar(sidebarViewRef.element, searchStateRef.element, a_btn_start, active_sidebar_info)
                }
            }

}
