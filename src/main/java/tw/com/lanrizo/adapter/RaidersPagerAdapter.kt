/*
 * Drives a ViewPager of search list pages, each backed by a SearchState in items and by a page
 * view inflated up front into views at the same index. instantiateItem builds a page. While the
 * page's isFuzzy is false, it rebuilds the row of type chips from a cached JSON setting and asks
 * the HomeListPresenter to load data. The load callback then fills the list and the paging fields.
 * Chip taps and pull-to-refresh write new filter values and call resetItem, which clears paging
 * state and calls notifyDataSetChanged; because getItemPosition returns POSITION_NONE, the pager
 * re-instantiates every page and the load runs again. The selection and refreshing helpers treat
 * index 0 as the topic page and index 1 as the post-subject page.
 */
package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.OptionEntry
import tw.com.lanrizo.model.RaidersPageItem
import tw.com.lanrizo.model.SearchState
import tw.com.lanrizo.model.Tag
import tw.com.lanrizo.presenter.HomeListPresenter
import tw.com.lanrizo.presenter.loadTopicList
import tw.com.lanrizo.presenter.loadPostSubjectListOnly
import tw.com.lanrizo.presenter.loadPostSubjectListWithAdvert
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout
import tw.com.lanrizo.sort.PostSubjectTypeComparator
import tw.com.lanrizo.sort.TopicTypeComparator
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.ViewMainTabActivity
import tw.com.lanrizo.view.ViewRaidersListFragment
import android.os.Bundle
import android.os.Handler
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.ConfigState
import tw.com.lanrizo.model.Slot2

/**
 * The activity passed in must be a ViewMainTabActivity whose presenter is a HomeListPresenter.
 * instantiateItem and refreshList cast it without a check, so any other activity throws
 * ClassCastException.
 */
class RaidersPagerAdapter(act: AppCompatActivity): PagerAdapter() {
    /**
     * Serves as the Context for inflation, drawables and colors, and is exposed read-only through
     * activity.
     */
    var act: AppCompatActivity = act
    /**
     * Replaced wholesale by populateViews. Every entry is cast to SearchState where it is used, so
     * any other RaidersPageItem type fails in instantiateItem or resetItem.
     */
    var items: ArrayList<RaidersPageItem> = ArrayList()

    /**
     * Holds one inflated page per item, at the same index as items. Pages stay here after
     * destroyItem, so the same View, still holding its list adapter, comes back on
     * re-instantiation.
     */
    private val views = ArrayList<View>()

    /**
     * Index of the page that refreshList acts on. Nothing in this class changes it, so the host
     * must keep it in step with the pager's current page.
     */
    var nowPosition = 0

    /** The activity hosting the pager (the main tab). */
    val activity: AppCompatActivity
        get() = act

    /**
     * Must run before the pager uses this adapter. It inflates one page layout per entry and
     * appends each to views, so views[i] belongs to items[i]. Inflating with a null parent drops
     * the layout params from the XML, which is why explicit ones are set below.
     */
    fun populateViews(list: ArrayList<RaidersPageItem>){
        items = list

        for(i in items){
            val v = LayoutInflater.from(act.applicationContext).inflate(
                R.layout.item_raiders_list_page, null, false)

            // -1 is MATCH_PARENT for both width and height; a weight of 0 leaves sizing to the
            // container.
            v.layoutParams = LinearLayout.LayoutParams(-1, -1, 0f)

            views.add(v)
        }
    }
    /**
     * The page count follows items, so populateViews must have filled views for every one of these
     * positions.
     */
    override fun getCount(): Int {
        return items.size
    }

    /**
     * instantiateItem returns the page View itself as its key, so an identity check is the whole
     * test.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * Only detaches the view; it stays in views and is reused by the next instantiateItem for that
     * position.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Reporting every page as gone makes notifyDataSetChanged destroy and re-instantiate all
     * pages, which is how resetItem triggers a fresh load.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    /**
     * Handed to each PostSubjectAdapter as its retry action when the post-subject page is built.
     * The function value is captured at that moment, so it must be assigned before instantiation
     * for later retries to use it.
     */
    var refreshCallback: () -> Unit = {}

    /**
     * Jumps the list on the page at this index to its first row, without animation.
     */
    fun scrollToTop(position: Int){
        val v = views[position]
        val rv_raiders_list = v.findViewById<NoConflictRecyclerView>(R.id.rv_raiders_list)

        rv_raiders_list.scrollToPosition(0)
    }

    /**
     * Restores the paging fields that the response handler fills (street, order, district,
     * lowPrice, highPrice) and the page counters, so the next request starts again from order
     * "first". Clearing isFuzzy matters most, because instantiateItem only rebuilds chips and
     * reloads while it is false. Throws ClassCastException if the entry is not a SearchState.
     */
    fun resetItem(position: Int){
        (items[position] as SearchState).isExact = false
        (items[position] as SearchState).street = ""
        (items[position] as SearchState).district = ""
        (items[position] as SearchState).order = "first"
        (items[position] as SearchState).lowPrice = "0"
        (items[position] as SearchState).highPrice = "0"
        (items[position] as SearchState).isFuzzy = false
        (items[position] as SearchState).pageSize = 0
        (items[position] as SearchState).pageCount = 0

        // Because getItemPosition returns POSITION_NONE, this rebuilds every page, not only the
        // reset one, so any page whose isFuzzy is false reloads too.
        notifyDataSetChanged()
    }

    /**
     * Maps each topic chip's label (the text of its tv_raiders_head_type_val) to the chip view. It
     * is refilled each time the topic page is built and used to unselect every chip except the
     * tapped one.
     */
    private val topicViews = HashMap<String, View>()

    /**
     * rootView is one chip from the header row. Each chip holds an unselected and a selected
     * TextView, of which instantiateItem shows exactly one, and a val TextView that keeps the
     * chip's label.
     */
    fun selectTopicType(rootView: View){
        val tv_raiders_head_type_def = rootView.findViewById<TextView>(R.id.tv_raiders_head_type_def)
        // Only an unselected chip reacts. Both click listeners route here, so tapping the chip
        // that is already selected changes nothing and does not reload.
        if(tv_raiders_head_type_def.visibility == View.VISIBLE) {
            val tv_raiders_head_type_selected = rootView.findViewById<TextView>(R.id.tv_raiders_head_type_selected)
            tv_raiders_head_type_selected.visibility = View.VISIBLE
            tv_raiders_head_type_def.visibility = View.GONE

            val tv_raiders_head_type_val = rootView.findViewById<TextView>(R.id.tv_raiders_head_type_val)
            val type = tv_raiders_head_type_val.text.toString()

            // The tapped chip is skipped by comparing each key with its own label, so it keeps the
            // selected state just set. For example, with labels "all", "hot" and "new" and "hot"
            // tapped, only "all" and "new" are flipped back to unselected.
            for(key in topicViews.keys){
                if(key != type) {
                    topicViews[key]!!.findViewById<TextView>(R.id.tv_raiders_head_type_selected).visibility = View.GONE
                    topicViews[key]!!.findViewById<TextView>(R.id.tv_raiders_head_type_def).visibility = View.VISIBLE
                }
            }

            // The topic page's scope becomes the chip label, such as "all" for the entry that
            // instantiateItem adds. The new list adapter later receives it through setSection.
            if (items.size > 0) {
                (items[0] as SearchState).scope = type
            }

            // Clears paging and isFuzzy, then rebuilds the pages so the topic list reloads with
            // the new scope.
            resetItem(0)
        }
    }

    /**
     * Maps post-subject chip labels to chip views, in the same way topicViews does for the topic
     * page.
     */
    private val postSubjectViews = HashMap<String, View>()


    /**
     * Follows the same flow as selectTopicType, but the chosen label goes to items[1].region.
     * instantiateItem later uses region to mark and scroll to the selected chip and passes it to
     * the PostSubjectAdapter as its order type.
     */
    fun selectPostSubjectType(rootView: View){
        val tv_raiders_head_type_def = rootView.findViewById<TextView>(R.id.tv_raiders_head_type_def)
        if(tv_raiders_head_type_def.visibility == View.VISIBLE) {
            val tv_raiders_head_type_selected = rootView.findViewById<TextView>(R.id.tv_raiders_head_type_selected)
            tv_raiders_head_type_selected.visibility = View.VISIBLE
            tv_raiders_head_type_def.visibility = View.GONE

            val tv_raiders_head_type_val = rootView.findViewById<TextView>(R.id.tv_raiders_head_type_val)
            val type = tv_raiders_head_type_val.text.toString()

            for(key in postSubjectViews.keys){
                if(key != type) {
                    postSubjectViews[key]!!.findViewById<TextView>(R.id.tv_raiders_head_type_selected).visibility = View.GONE
                    postSubjectViews[key]!!.findViewById<TextView>(R.id.tv_raiders_head_type_def).visibility = View.VISIBLE
                }
            }

            if (items.size > 1){
                (items[1] as SearchState).region = type
            }

            resetItem(1)
        }
    }

    /**
     * Reuses the prebuilt page at position, so views must already line up with items. The header
     * and data load below run only while isFuzzy is false; a page that already has data is simply
     * reattached with its existing list adapter.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position] as SearchState

        val v = views[position]

        // Stops any spinner still running from an earlier pull-to-refresh when the page is built
        // again.
        v.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_raiders_list).isRefreshing = false
        // The spinner starts 40dp and ends 80dp from the top, with both values converted to pixels
        // for the current density.
        v.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_raiders_list).setProgressViewOffset(false, DensityTools.helper.dpToPx(40f).toInt(), DensityTools.helper.dpToPx(80f).toInt())
        v.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_raiders_list).setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light
        )
        // Pull-to-refresh resets this page after a short delay, which leads to a reload.
        v.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_raiders_list).setOnRefreshListener(
                RaidersRefreshListener(v, this, position, item)
        )

        // A new layout manager is created on every instantiation; refreshList later reads it back
        // from the RecyclerView to find which rows are visible.
        val layoutManager = LinearLayoutManager(act)

        v.findViewById<NoConflictRecyclerView>(R.id.rv_raiders_list).layoutManager = layoutManager

        if(!item.isFuzzy) {
            val ll_raiders_head_type_list = v.findViewById<LinearLayout>(R.id.ll_raiders_head_type_list)

            // Removes chips from any earlier build first, so rebuilding the header does not
            // duplicate the row.
            ll_raiders_head_type_list.removeAllViews()

            v.findViewById<HorizontalScrollView>(R.id.hs_raiders_head_type_list).setOnTouchListener(DisallowInterceptTouchListener(v))

            val firstSelectedResId = R.drawable.topic_special_background_selected
            val firstDefaultResId  = R.drawable.topic_special_background_default

            // item.topic selects the page kind; any other value builds no header and starts no
            // load.
            when (item.topic) {
                "topic" -> {
                    // The cached setting is a JSON string whose type fields are themselves JSON
                    // strings, each mapping keys to further JSON strings. A malformed value makes
                    // the JSONObject constructor throw JSONException.
                    val `typeNew` = PreferenceStore.loadSetting("setting","inc")
                    val settingData = JSONObject(`typeNew`)

                    // optString returns an empty string when topic_type_new is absent, and parsing
                    // that empty string also throws JSONException.
                    val topicTypeNew = JSONObject(settingData.optString("topic_type_new"))
                    val options = ArrayList<OptionEntry>()
                    var minRank = -1

                    // Each entry becomes an OptionEntry. rank comes from sort_id, label from bt
                    // (the key used for selection), value from title (the visible text), and count
                    // from is_special, which later decides the fire icon.
                    for (key in topicTypeNew.keys()) {
                        val subObj = JSONObject(topicTypeNew.optString(key))
                        val option = OptionEntry()
                        option.rank = subObj.optInt("sort_id")
                        option.label = subObj.optString("bt")
                        option.value = subObj.optString("title")
                        option.count = subObj.optInt("is_special")

                        // Non-special entries get their sort_id scaled by 100, and the smallest
                        // such rank is tracked; special entries keep the raw sort_id. For example,
                        // non-special sort_ids 3 and 1 give ranks 300 and 100, so minRank ends at
                        // 100.
                        if(subObj.optInt("is_special") == 0) {
                            option.rank = subObj.optInt("sort_id") * 100

                            if (minRank == -1) {
                                minRank = option.rank
                            } else {
                                if (option.rank < minRank) {
                                    minRank = option.rank
                                }
                            }
                        }

                        options.add(option)
                    }

                    // The "all" entry gets one less than the smallest scaled rank, which is 99 in
                    // the example above. With no non-special entries, minRank stays -1 and its
                    // rank is -2. Its label "all" is what selectTopicType stores as scope when
                    // this chip is tapped.
                    val all = OptionEntry()
                    all.rank = minRank - 1
                    all.label = "all"
                    all.value = "全部"
                    all.count = 0
                    options.add(all)

                    // TopicTypeComparator, given Flags.FlagValues.firstFlag, decides the final
                    // chip order.
                    Collections.sort(options, TopicTypeComparator(Flags.FlagValues.firstFlag))

                    if (options.size > 0) {
                        for(i in options){
                            val i_label = i.label
                            val i_value = i.value

                            // Inflates one chip layout per option, without a parent; the chip is
                            // added to the row below.
                            val itemView = LayoutInflater.from(act).inflate(
                                R.layout.item_raiders_head_type, null, false
                            )!!

                            // The val TextView carries the label, which selectTopicType reads back
                            // to know which chip was tapped.
                            val tv_raiders_head_type_val = itemView.findViewById<TextView>(R.id.tv_raiders_head_type_val)
                            tv_raiders_head_type_val.text = i_label

                            // 未選區
                            itemView.findViewById<TextView>(R.id.tv_raiders_head_type_def).visibility = View.GONE
                            // 已選區
                            itemView.findViewById<TextView>(R.id.tv_raiders_head_type_selected).visibility = View.GONE

                            // 未選區
                            itemView.findViewById<TextView>(R.id.tv_raiders_head_type_def).text = i_value
                            // 已選區
                            itemView.findViewById<TextView>(R.id.tv_raiders_head_type_selected).text = i_value

                            // count holds is_special, so only entries with is_special equal to 1
                            // get the fire icon, the special backgrounds and the primary500 text
                            // color on both states.
                            if(i.count == 1){// 有火焰圖標
                                itemView.findViewById<TextView>(R.id.tv_raiders_head_type_def).setCompoundDrawablesWithIntrinsicBounds(
                                    ContextCompat.getDrawable(
                                        act,
                                        R.drawable.fire
                                    ),
                                    null,
                                    null,
                                    null
                                )

                                itemView.findViewById<TextView>(R.id.tv_raiders_head_type_def).setBackgroundResource(
                                    firstDefaultResId
                                )
                                itemView.findViewById<TextView>(R.id.tv_raiders_head_type_def).setTextColor(act.resources.getColor(R.color.primary500))

                                // 已選區
                                itemView.findViewById<TextView>(R.id.tv_raiders_head_type_selected).setCompoundDrawablesWithIntrinsicBounds(
                                    ContextCompat.getDrawable(
                                        act,
                                        R.drawable.fire
                                    ),
                                    null,
                                    null,
                                    null
                                )

                                itemView.findViewById<TextView>(R.id.tv_raiders_head_type_selected).setBackgroundResource(
                                    firstSelectedResId
                                )
                                itemView.findViewById<TextView>(R.id.tv_raiders_head_type_selected).setTextColor(act.resources.getColor(R.color.primary500))
                            }

                            // The chip whose label equals the current scope starts in its selected
                            // state; every other chip starts unselected.
                            if(item.scope == i_label) {
                                itemView.findViewById<TextView>(R.id.tv_raiders_head_type_selected).visibility = View.VISIBLE
                            } else {
                                itemView.findViewById<TextView>(R.id.tv_raiders_head_type_def).visibility = View.VISIBLE
                            }

                            // Both states call selectTopicType with this chip; the visibility
                            // check there ignores taps on the selected state.
                            itemView.findViewById<TextView>(R.id.tv_raiders_head_type_selected).setOnClickListener(
                                PrimaryActionClickListener(
                                    itemView,
                                    this,
                                    position,
                                    item
                                )
                            )
                            itemView.findViewById<TextView>(R.id.tv_raiders_head_type_def).setOnClickListener(
                                SecondaryActionClickListener(
                                    itemView,
                                    this,
                                    position,
                                    item
                                )
                            )

                            // A repeated label overwrites the earlier map entry, although both
                            // chips stay in the row.
                            topicViews[i_label] = itemView

                            ll_raiders_head_type_list.addView(itemView)
                        }
                    }

                    // Each build creates a fresh list adapter carrying the current scope and end
                    // time. The response handler puts it on the RecyclerView once data arrives.
                    item.filter = TopicListAdapter(act)
                    (item.filter as TopicListAdapter).setSection(item.scope)
                    (item.filter as TopicListAdapter).setKeyword(item.endTime)

                    // The loading indicator stays up until the response handler swaps it for the
                    // list or the no-data view.
                    v.findViewById<NoConflictRecyclerView>(R.id.rv_raiders_list).visibility = View.GONE
                    v.findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
                    v.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE

                    // Throws ClassCastException unless the activity and its presenter are of these
                    // types.
                    val presenter = (act as ViewMainTabActivity).getPresenter() as HomeListPresenter
                    presenter.loadTopicList(item, RaidersResponseHandler(v, this, position, item))
                }
                "post_subject" -> {
                    val `typeNew` = PreferenceStore.loadSetting("setting","inc")
                    val settingData = JSONObject(`typeNew`)

                    // Uses the same nested JSON layout as the topic branch, read from
                    // post_subject_type_new. Here pt is the label, kept in name, and title is the
                    // visible text, kept in color.
                    val postSubjectTypeNew = JSONObject(settingData.optString("post_subject_type_new"))
                    val options = ArrayList<Tag>()

                    for (key in postSubjectTypeNew.keys()) {
                        val subObj = JSONObject(postSubjectTypeNew.optString(key))

                        val option = Tag()
                        option.id = subObj.optInt("sort_id")
                        option.name = subObj.optString("pt")
                        option.color = subObj.optString("title")
                        options.add(option)
                    }

                    // An "all" entry with id 0 and visible text 全部 is always added, so the row is
                    // never empty.
                    val all = Tag()
                    all.id = 0
                    all.name = "all"
                    all.color = "全部"
                    options.add(all)

                    Collections.sort(options, PostSubjectTypeComparator(Flags.FlagValues.firstFlag))

                    // i counts the chips built, and temp keeps the index of the last chip whose
                    // label equals region; with no match, temp stays 0. For example, if the sorted
                    // labels are "all", "x" and "y" and region is "y", the loop ends with i at 3
                    // and temp at 2.
                    var i = 0
                    var temp = 0

                    for (option in options){
                        val i_label = option.name
                        val i_value = option.color

                        if(i_label == item.region){
                            temp = i
                        }

                        val itemView = LayoutInflater.from(act).inflate(R.layout.item_raiders_head_type, null, false)

                        val tv_raiders_head_type_val = itemView.findViewById<TextView>(R.id.tv_raiders_head_type_val)
                        tv_raiders_head_type_val.text = i_label

                        // 未選區
                        itemView.findViewById<TextView>(R.id.tv_raiders_head_type_def).visibility = View.GONE
                        // 已選區
                        itemView.findViewById<TextView>(R.id.tv_raiders_head_type_selected).visibility = View.GONE

                        // 未選區
                        itemView.findViewById<TextView>(R.id.tv_raiders_head_type_def).text = i_value
                        // 已選區
                        itemView.findViewById<TextView>(R.id.tv_raiders_head_type_selected).text = i_value

                        if(item.region == i_label) {
                            itemView.findViewById<TextView>(R.id.tv_raiders_head_type_selected).visibility = View.VISIBLE
                        } else {
                            itemView.findViewById<TextView>(R.id.tv_raiders_head_type_def).visibility = View.VISIBLE
                        }

                        itemView.findViewById<TextView>(R.id.tv_raiders_head_type_selected).setOnClickListener(
                            PrimaryAltClickListener(
                                itemView,
                                this,
                                position,
                                item
                            )
                        )
                        itemView.findViewById<TextView>(R.id.tv_raiders_head_type_def).setOnClickListener(
                            SecondaryAltClickListener(
                                itemView,
                                this,
                                position,
                                item
                            )
                        )

                        // Kept for selectPostSubjectType; as in topicViews, a repeated label
                        // overwrites the earlier entry.
                        postSubjectViews[i_label] = itemView

                        ll_raiders_head_type_list.addView(itemView)

                        i += 1
                    }

                    // Posted so it runs after this method has added all chips to the row. It
                    // receives the page, the chip count and the selected index.
                    ll_raiders_head_type_list.post(
                        ScrollToSelectedTypeTask(
                            v,
                            i,
                            temp
                        )
                    )

                    // Each build creates a new PostSubjectAdapter. Selecting a row asks the
                    // current fragment, which must be a ViewRaidersListFragment, to show its
                    // guide. Retry uses refreshCallback as it is now, and region, city and sort
                    // seed the adapter's order type, keyword and last seen id.
                    item.adapter = PostSubjectAdapter(act)
                    (item.adapter as PostSubjectAdapter).setOnSelectAction({ itemTmp, showBizFlag ->
                        ((act as ViewMainTabActivity).getCurrentFragment() as ViewRaidersListFragment).showGuide(itemTmp, showBizFlag)
                    })
                    (item.adapter as PostSubjectAdapter).setOnRetry(refreshCallback)

                    (item.adapter as PostSubjectAdapter).setOrderType(item.region)
                    (item.adapter as PostSubjectAdapter).setKeyword(item.city)
                    (item.adapter as PostSubjectAdapter).setLastSeenId(item.sort)

                    // Shows the same loading state as the topic branch until RaidersLoadCallback
                    // handles the result.
                    v.findViewById<NoConflictRecyclerView>(R.id.rv_raiders_list).visibility = View.GONE
                    v.findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
                    v.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE

                    val presenter = (act as ViewMainTabActivity).getPresenter() as HomeListPresenter
                    presenter.loadPostSubjectListWithAdvert(item, RaidersLoadCallback(v, this, position, item))
                }
            }
        }

        // Clearing first keeps each re-instantiation from stacking another scroll listener on the
        // reused RecyclerView.
        v.findViewById<NoConflictRecyclerView>(R.id.rv_raiders_list).clearOnScrollListeners()
        v.findViewById<NoConflictRecyclerView>(R.id.rv_raiders_list).addOnScrollListener(RaidersScrollListener(v, this, item, position))

        // Returns the view as the key that isViewFromObject compares against.
        container.addView(v)

        return v
    }

    /**
     * Assumes index 1 is the post-subject page. Does nothing until that page has been built and
     * given an adapter.
     */
    fun setPostSubjectRefreshing(refreshFlag: Boolean) {
        val item = items[1] as SearchState

        if(item.adapter != null) {
            val adapter = (items[1] as SearchState).adapter

            (adapter as PostSubjectAdapter).isExpanded = refreshFlag
        }
    }

    /**
     * Acts only on the page at nowPosition, and only once its isFuzzy is true, so a page waiting
     * on a reset reload is skipped. Any interactionFlag other than "scroll" also sends an exposure
     * report built from the activity's page map for that list.
     */
    fun refreshList(interactionFlag: String) {
        val item = items[nowPosition] as SearchState

        if(item.isFuzzy){
            // 刷新列表
            val v = views[nowPosition]

            // The layout manager set in instantiateItem lets the list adapters work out which rows
            // are on screen.
            val layoutManager = v.findViewById<NoConflictRecyclerView>(R.id.rv_raiders_list).layoutManager as LinearLayoutManager

            when (item.topic) {
                "topic" -> {
                    (item.filter as TopicListAdapter).updateViewedItems(layoutManager, interactionFlag, v.findViewById<NoConflictRecyclerView>(R.id.rv_raiders_list))

                    if(interactionFlag != "scroll") {
                        val map = (act as ViewMainTabActivity).getPageCltk("role1_topic_list_page")
                        ServerApi.setDataItemExposure(map)
                    }
                }
                "post_subject" -> {
                    (item.adapter as PostSubjectAdapter).updateVisibleItems(layoutManager, interactionFlag)

                    if(interactionFlag != "scroll") {
                        val map = (act as ViewMainTabActivity).getPageCltk("role1_marrybar_list_page")
                        ServerApi.setDataItemExposure(map)
                    }
                }
            }
        }
    }


    object NoOpAction : Function0<Unit> {
        override fun invoke() {}
    }

    /**
     * Pull-to-refresh handler bound to one page; as an inner class, it calls the enclosing
     * adapter's resetItem directly.
     */
    inner class RaidersRefreshListener : SwipeRefreshLayout.OnRefreshListener {
        val view: View
        val position: Int
        val itemRef: Ref.ObjectRef<Any?>
        constructor(view: View, position: Int, itemRef: Ref.ObjectRef<Any?>):super(){
            this.view=view
            this.position=position
            this.itemRef=itemRef
        }
        constructor(view: View, adapter: RaidersPagerAdapter, position: Int, item: Any?): this(view, position, Ref.ObjectRef<Any?>().also { it.element = item })

        /**
         * Shows the spinner at once, then resets the page 400 ms later; the reset rebuilds the
         * pager, and instantiateItem clears the spinner. Handler() binds to the calling thread's
         * looper, so this relies on onRefresh arriving on the main thread.
         */
        override fun onRefresh() {
            with(view) {
                findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_raiders_list).isRefreshing = true

                Handler().postDelayed({
                    resetItem(position)
                }, 400)
            }
        }
    }

    /**
     * Click handler for a topic chip's selected state. The chip view is held in a Ref and handed
     * to selectTopicType.
     */
    inner class PrimaryActionClickListener : View.OnClickListener {
        val viewRef: Ref.ObjectRef<Any?>
        val position: Int
        val itemRef: Ref.ObjectRef<Any?>
        constructor(viewRef: Ref.ObjectRef<Any?>, position: Int, itemRef: Ref.ObjectRef<Any?>):super(){
            this.viewRef=viewRef
            this.position=position
            this.itemRef=itemRef
        }
        constructor(view: View, adapter: RaidersPagerAdapter, position: Int, item: Any?): this(Ref.ObjectRef<Any?>().also { it.element = view }, position, Ref.ObjectRef<Any?>().also { it.element = item })
        override fun onClick(v: View) {
            selectTopicType(viewRef.element as View)
        }

    }

    /**
     * Does the same as PrimaryActionClickListener, but is attached to a topic chip's unselected
     * state.
     */
    inner class SecondaryActionClickListener : View.OnClickListener {
        val viewRef: Ref.ObjectRef<Any?>
        val position: Int
        val itemRef: Ref.ObjectRef<Any?>
        constructor(viewRef: Ref.ObjectRef<Any?>, position: Int, itemRef: Ref.ObjectRef<Any?>):super(){
            this.viewRef=viewRef
            this.position=position
            this.itemRef=itemRef
        }
        constructor(view: View, adapter: RaidersPagerAdapter, position: Int, item: Any?): this(Ref.ObjectRef<Any?>().also { it.element = view }, position, Ref.ObjectRef<Any?>().also { it.element = item })
        override fun onClick(v: View) {
            selectTopicType(viewRef.element as View)
        }

    }

    /**
     * Callback for loadTopicList that receives a status Bundle and the rows. It fills the list
     * adapter, records paging keys on the page's SearchState and switches the page from loading to
     * either the list or the no-data view.
     */
    inner class RaidersResponseHandler : Function2<Bundle, ArrayList<Slot2>, Unit>{
        val view: View
        val position: Int
        val itemRef: Ref.ObjectRef<Any?>
        constructor(view: View, position: Int, itemRef: Ref.ObjectRef<Any?>):super(){
            this.view=view
            this.position=position
            this.itemRef=itemRef
        }
        constructor(view: View, adapter: RaidersPagerAdapter, position: Int, item: Any?): this(view, position, Ref.ObjectRef<Any?>().also { it.element = item })

        override fun invoke(info: Bundle, data: ArrayList<Slot2>) {
            with(view) {
                with(items[position] as SearchState) {
                    // Set before any status check, so it applies to every response, including one
                    // without dataStatus.
                    fuzzy = true

                }

                // Ends any pull-to-refresh spinner on this page.
                findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_raiders_list).isRefreshing = false

                // Without dataStatus nothing else changes, so the loading indicator stays visible.
                if (!info.containsKey("dataStatus")) return
                if (info.get("dataStatus") == "ok") {
                    // Inside this block, members of the AdapterTopicList receiver take precedence
                    // over the pager's, so items and itemCount refer to the list adapter wherever
                    // it declares them. Its first entry then carries the header and its last entry
                    // the footer. For example, a scope of 5 with total_count 12 shows a header
                    // whose title includes 12.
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

                        // When npk is present but empty, the last entry's footer is turned off;
                        // when npk is absent, the footer is left unchanged.
                        if (info.containsKey("npk")
                            && info.getString("npk").equals("")
                        ) {
                            (items[itemCount - 1] as ConfigState).showFooter = false
                            (items[itemCount - 1] as ConfigState).hidden = false

                        }


                    }
                    // Outside the list adapter block, items refers to the pager's list again.
                    // These keys feed the next request. A missing key is stored as the text
                    // "null", because get returns null and Kotlin's toString on null gives that
                    // string. resetItem clears the same fields.
                    with(items[position] as SearchState) {
                        street = info.get("lpk").toString()
                        order = info.get("npk").toString()
                        district = info.get("nowpk").toString()
                        lowPrice = info.get("total_count").toString()
                        highPrice = info.get("total_count_n").toString()
                    }
                    // The adapter is installed only after data arrives, and then the list replaces
                    // the loading indicator.
                    findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_raiders_list).adapter = (itemRef.element as SearchState).filter as AdapterTopicList
                    findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_raiders_list).visibility = View.VISIBLE
                    findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
                } else if (info.get("dataStatus") == "notData") {
                    // For an empty result, the header stays off and only the no-data title is set.
                    with((itemRef.element as SearchState).filter as AdapterTopicList) {
                        setTopicItems(data)
                        (items[0] as ConfigState).pageSize = 0
                        (items[0] as ConfigState).showHeader = false
                        (items[0] as ConfigState).title = "很可惜！沒有找到適合的文章"
                        // The itemCount check skips the footer update when the list adapter has no
                        // entries, since the index would then be -1.
                        if (itemCount - 1 >= 0) (items[itemCount - 1] as ConfigState).showFooter = false
                        if (itemCount - 1 >= 0) (items[itemCount - 1] as ConfigState).hidden = false

                    }
                    findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_raiders_list).adapter = (itemRef.element as SearchState).filter as AdapterTopicList
                    findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_raiders_list).visibility = View.VISIBLE
                    findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
                    findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility = View.VISIBLE
                    // Shows both the list and the no-data view, with the list scrolled back to its
                    // top.
                    findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_raiders_list).scrollToPosition(0)
                } else if (info.get("dataStatus") == "dataBottom") {
                }
            }
        }

    }

    /**
     * Click handler for a post-subject chip's selected state; it passes the chip to
     * selectPostSubjectType.
     */
    inner class PrimaryAltClickListener : View.OnClickListener {
        val viewRef: Ref.ObjectRef<Any?>
        val position: Int
        val itemRef: Ref.ObjectRef<Any?>
        constructor(viewRef: Ref.ObjectRef<Any?>, position: Int, itemRef: Ref.ObjectRef<Any?>):super(){
            this.viewRef=viewRef
            this.position=position
            this.itemRef=itemRef
        }
        constructor(view: View, adapter: RaidersPagerAdapter, position: Int, item: Any?): this(Ref.ObjectRef<Any?>().also { it.element = view }, position, Ref.ObjectRef<Any?>().also { it.element = item })
        override fun onClick(v: View) {
            selectPostSubjectType(viewRef.element as View)
        }

    }

    /**
     * Does the same as PrimaryAltClickListener, but is attached to a post-subject chip's
     * unselected state.
     */
    inner class SecondaryAltClickListener : View.OnClickListener {
        val viewRef: Ref.ObjectRef<Any?>
        val position: Int
        val itemRef: Ref.ObjectRef<Any?>
        constructor(viewRef: Ref.ObjectRef<Any?>, position: Int, itemRef: Ref.ObjectRef<Any?>):super(){
            this.viewRef=viewRef
            this.position=position
            this.itemRef=itemRef
        }
        constructor(view: View, adapter: RaidersPagerAdapter, position: Int, item: Any?): this(Ref.ObjectRef<Any?>().also { it.element = view }, position, Ref.ObjectRef<Any?>().also { it.element = item })
        override fun onClick(v: View) {
            selectPostSubjectType(viewRef.element as View)
        }

    }
}
