package tw.com.lanrizo.adapter

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.ConfigState
import tw.com.lanrizo.model.SearchState
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout

class RaidersPagerAdapter{

    /**
     * A Function0 whose call does nothing, for places that need a callback with no effect.
     */
    object NoOpAction : Function0<Unit> {
        override fun invoke() {}
    }

    inner class RaidersRefreshListener : SwipeRefreshLayout.OnRefreshListener {
        val view: View
        val position: Int
        val itemRef: Ref.ObjectRef<Any?>
        constructor(view: View, position: Int, itemRef: Ref.ObjectRef<Any?>):super(){
            this.view=view
            this.position=position
            this.itemRef=itemRef
        }

        override fun onRefresh() {
            with(view) {
                findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_raiders_list).isRefreshing = true

                // The no-argument Handler posts to the calling thread's looper; resetItem runs 400
                // ms after the spinner is shown.
                Handler().postDelayed({
                    resetItem(position)
                }, 400)
            }
        }
    }

    inner class PrimaryActionClickListener : View.OnClickListener {
        val viewRef: Ref.ObjectRef<Any?>
        val position: Int
        val itemRef: Ref.ObjectRef<Any?>
        constructor(viewRef: Ref.ObjectRef<Any?>, position: Int, itemRef: Ref.ObjectRef<Any?>):super(){
            this.viewRef=viewRef
            this.position=position
            this.itemRef=itemRef
        }
        override fun onClick(v: View) {
            // Reads viewRef.element when clicked, not the clicked view v; it must hold a View by
            // then or the cast throws.
            selectTopicType(viewRef.element as View)
        }

    }

    inner class SecondaryActionClickListener : View.OnClickListener {
        val viewRef: Ref.ObjectRef<Any?>
        val position: Int
        val itemRef: Ref.ObjectRef<Any?>
        constructor(viewRef: Ref.ObjectRef<Any?>, position: Int, itemRef: Ref.ObjectRef<Any?>):super(){
            this.viewRef=viewRef
            this.position=position
            this.itemRef=itemRef
        }
        override fun onClick(v: View) {
            // Same action as the primary listener: both open selectTopicType on viewRef's view.
            selectTopicType(viewRef.element as View)
        }

    }

    inner class RaidersResponseHandler : Function2<Bundle, ArrayList<Slot2>, Unit>{
        val view: View
        val position: Int
        val itemRef: Ref.ObjectRef<Any?>
        constructor(view: View, position: Int, itemRef: Ref.ObjectRef<Any?>):super(){
            this.view=view
            this.position=position
            this.itemRef=itemRef
        }

        override fun invoke(info: Bundle, data: ArrayList<Slot2>) {
            with(view) {
                // Runs before the status check, so items[position] must hold a SearchState for
                // every response, or the cast throws.
                with(items[position] as SearchState) {
                    fuzzy = true

                }

                // The spinner is cleared before any status check, so it stops for every response,
                // including unknown statuses and "dataBottom", which changes nothing else.
                findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_raiders_list).isRefreshing = false

                // A response without "dataStatus" stops here, after the spinner is cleared and
                // fuzzy is set, so the list and loading views keep their previous state.
                if (!info.containsKey("dataStatus")) return
                if (info.get("dataStatus") == "ok") {
                    with((itemRef.element as SearchState).filter as AdapterTopicList) {
                        setTopicItems(data)
                        (items[0] as ConfigState).pageSize = 0
                        // The result count header is only shown while a scope or end time filter is set
                        if (((itemRef.element as SearchState).scope.equals("0") || (itemRef.element as SearchState).scope.equals("") || (itemRef.element as SearchState).scope.equals("all"))&&(itemRef.element as SearchState).endTime.equals("")){
                            (items[0] as ConfigState).showHeader = false
                            (items[0] as ConfigState).title = ""
                        } else {
                            (items[0] as ConfigState).showHeader = true
                            (items[0] as ConfigState).title = "你的篩選結果有" + info.get("total_count") + "筆文章"
                        }

                        // The footer is turned off only when "npk" is present and empty; a missing
                        // "npk" leaves the footer as it was.
                        if (info.containsKey("npk")
                            && info.getString("npk").equals("")
                        ) {
                            (items[itemCount - 1] as ConfigState).showFooter = false
                            (items[itemCount - 1] as ConfigState).hidden = false

                        }


                    }
                    // Bundle.get returns null for a missing key and null.toString() gives "null",
                    // so a missing key stores the text "null" here, not an empty string.
                    with(items[position] as SearchState) {
                        street = info.get("lpk").toString()
                        order = info.get("npk").toString()
                        district = info.get("nowpk").toString()
                        lowPrice = info.get("total_count").toString()
                        highPrice = info.get("total_count_n").toString()
                    }
                    // The list adapter is reassigned on every successful response, to the filter
                    // held by itemRef at that moment.
                    findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_raiders_list).adapter = (itemRef.element as SearchState).filter as AdapterTopicList
                    findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_raiders_list).visibility = View.VISIBLE
                    findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
                } else if (info.get("dataStatus") == "notData") {
                    with((itemRef.element as SearchState).filter as AdapterTopicList) {
                        setTopicItems(data)
                        (items[0] as ConfigState).pageSize = 0
                        (items[0] as ConfigState).showHeader = false
                        (items[0] as ConfigState).title = "很可惜！沒有找到適合的文章"
                        // The itemCount - 1 >= 0 check keeps an empty list from indexing position
                        // -1.
                        if (itemCount - 1 >= 0) (items[itemCount - 1] as ConfigState).showFooter = false
                        if (itemCount - 1 >= 0) (items[itemCount - 1] as ConfigState).hidden = false

                    }
                    findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_raiders_list).adapter = (itemRef.element as SearchState).filter as AdapterTopicList
                    findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_raiders_list).visibility = View.VISIBLE
                    findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
                    findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility = View.VISIBLE
                    // Only the empty-result path scrolls back to the top, so the "no articles"
                    // title at index 0 is in view.
                    findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_raiders_list).scrollToPosition(0)
                } else if (info.get("dataStatus") == "dataBottom") {
                }
            }
        }

    }

    inner class PrimaryAltClickListener : View.OnClickListener {
        val viewRef: Ref.ObjectRef<Any?>
        val position: Int
        val itemRef: Ref.ObjectRef<Any?>
        constructor(viewRef: Ref.ObjectRef<Any?>, position: Int, itemRef: Ref.ObjectRef<Any?>):super(){
            this.viewRef=viewRef
            this.position=position
            this.itemRef=itemRef
        }
        override fun onClick(v: View) {
            // Uses viewRef.element, not v, so it must hold a View when clicked.
            selectPostSubjectType(viewRef.element as View)
        }

    }

    inner class SecondaryAltClickListener : View.OnClickListener {
        val viewRef: Ref.ObjectRef<Any?>
        val position: Int
        val itemRef: Ref.ObjectRef<Any?>
        constructor(viewRef: Ref.ObjectRef<Any?>, position: Int, itemRef: Ref.ObjectRef<Any?>):super(){
            this.viewRef=viewRef
            this.position=position
            this.itemRef=itemRef
        }
        override fun onClick(v: View) {
            selectPostSubjectType(viewRef.element as View)
        }

    }
}
