/*
 * Applies a finished load of a raiders post list to one pager page. It marks the page's
 * SearchState fuzzy, stops the swipe-refresh spinner, then branches on the Bundle's "dataStatus".
 * For "notData" and "ok" it loads the Slot2 list into the AdapterPostSubject held by searchState,
 * edits the first (header) and last item, reattaches the adapter and swaps the loading view for
 * the list. "ok" also copies paging values from the Bundle into the pager's SearchState. Items are
 * cast to ReaderConfig, imported here as ItemPostSubject.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.ReaderConfig as ItemPostSubject
import tw.com.lanrizo.model.SearchState
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout
import kotlin.jvm.internal.Ref

internal class RaidersLoadCallback(
    private val view: View,
    private val pagerAdapter: RaidersPagerAdapter,
    private val position: Int,
    private val searchState: Ref.ObjectRef<SearchState>
) : (Bundle, ArrayList<Slot2>) -> Unit {
    /**
     * Wraps a plain SearchState in a Ref.ObjectRef so both constructors share one field; the ref
     * is read on each invoke, so the adapter is looked up at call time.
     */
    constructor(view: View, pagerAdapter: RaidersPagerAdapter, position: Int, searchState: SearchState) : this(view, pagerAdapter, position, Ref.ObjectRef<SearchState>().also { it.element = searchState })


    override fun invoke(info: Bundle, data: ArrayList<Slot2>) {
        (pagerAdapter.items[position] as SearchState).fuzzy = true

        (view.findViewById<View>(ResourceIds.ViewIds.srl_raiders_list) as VerticalSwipeRefreshLayout).setRefreshing(
            false
        )
        // The spinner stops on every call, even when dataStatus is missing or is "dataBottom",
        // which change nothing else.
        if (info.containsKey("dataStatus")) {
            // Bundle.get returns Any?, matched by equality against each string; any other value,
            // null included, matches no branch.
            when (info.get("dataStatus")) {
                "dataBottom" -> {}
                "notData" -> {
                    (searchState.element.adapter as AdapterPostSubject).updateItems(data)
                    ((searchState.element.adapter as AdapterPostSubject).items[0] as ItemPostSubject).threshold =
                        0
                    ((searchState.element.adapter as AdapterPostSubject).items[0] as ItemPostSubject).animated =
                        false
                    ((searchState.element.adapter as AdapterPostSubject).items[0] as ItemPostSubject).label =
                        "很可惜！沒有找到適合的貼文"
                    // With a single item the header and last item are the same entry, so index 0
                    // is also hidden; the guard skips these edits only when updateItems left the
                    // adapter empty.
                    if ((searchState.element.adapter as AdapterPostSubject).itemCount - 1 >= 0) ((searchState.element.adapter as AdapterPostSubject).items[(searchState.element.adapter as AdapterPostSubject).itemCount - 1] as ItemPostSubject).visible =
                        false
                    if ((searchState.element.adapter as AdapterPostSubject).itemCount - 1 >= 0) ((searchState.element.adapter as AdapterPostSubject).items[(searchState.element.adapter as AdapterPostSubject).itemCount - 1] as ItemPostSubject).ready =
                        false
                    // Reattaching after the item edits makes the list rebind with the new header
                    // and footer values, and the no-data layout is then shown beside the list.
                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_raiders_list)
                        .setAdapter(
                            searchState.element.adapter as AdapterPostSubject
                        )
                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_raiders_list)
                        .setVisibility(View.VISIBLE)
                    view.findViewById<View>(ResourceIds.ViewIds.il_loading).setVisibility(
                        View.GONE
                    )
                    view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).setVisibility(
                        View.VISIBLE
                    )
                }

                "ok" -> {
                    (searchState.element.adapter as AdapterPostSubject).updateItems(data)
                    ((searchState.element.adapter as AdapterPostSubject).items[0] as ItemPostSubject).threshold =
                        0
                    // && binds tighter than ||, so the count label appears when region is anything
                    // but "0", "" or "all", or when city is non-empty. For example, region "all"
                    // with city "" gives an empty, non-animated label, while region "all" with
                    // city "x" shows the total_count message.
                    if (searchState.element.region != "0" && searchState.element.region != "" && searchState.element.region != "all" || searchState.element.city != "") {
                        ((searchState.element.adapter as AdapterPostSubject).items[0] as ItemPostSubject).animated =
                            true
                        ((searchState.element.adapter as AdapterPostSubject).items[0] as ItemPostSubject).label =
                            "你的篩選結果有" + info[("total_count")] + "則貼文"
                    } else {
                        ((searchState.element.adapter as AdapterPostSubject).items[0] as ItemPostSubject).animated =
                            false
                        ((searchState.element.adapter as AdapterPostSubject).items[0] as ItemPostSubject).label =
                            ""
                    }
                    // Only a present, empty npk hides the last item; a null string compares
                    // unequal to "" and leaves it as updateItems set it. The paging values copied
                    // below use toString, so a key absent from the Bundle is stored as the text
                    // "null".
                    if (info.containsKey("npk") && info.getString("npk").equals("")) {
                        ((searchState.element.adapter as AdapterPostSubject).items[(searchState.element.adapter as AdapterPostSubject).itemCount - 1] as ItemPostSubject).visible =
                            false
                        ((searchState.element.adapter as AdapterPostSubject).items[(searchState.element.adapter as AdapterPostSubject).itemCount - 1] as ItemPostSubject).ready =
                            false
                    }
                    (pagerAdapter.items[position] as SearchState).street =
                        info[("lpk")].toString()
                    (pagerAdapter.items[position] as SearchState).order =
                        info[("npk")].toString()
                    (pagerAdapter.items[position] as SearchState).district =
                        info[("nowpk")].toString()
                    (pagerAdapter.items[position] as SearchState).lowPrice =
                        info[("total_count")].toString()
                    (pagerAdapter.items[position] as SearchState).highPrice =
                        info[("total_count_n")].toString()
                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_raiders_list)
                        .setAdapter(
                            searchState.element.adapter as AdapterPostSubject
                        )
                    view.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_raiders_list)
                        .setVisibility(View.VISIBLE)
                    // Unlike "notData", this branch leaves ll_no_data's visibility as it was.
                    view.findViewById<View>(ResourceIds.ViewIds.il_loading).setVisibility(
                        View.GONE
                    )
                }
            }
        }
    }
}
