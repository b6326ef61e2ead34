/*
 * Drives a screen of liked items with three tabs. It restores a business type and target id from a
 * saved Bundle, fetches two advert slots and, for a logged-in user, requests three lists through
 * HomeRequest. Each list callback follows one pattern: a "dataBottom" or "notData" flag
 * short-circuits. Otherwise the paging keys and totals go to the view, each entry under "item"
 * becomes a model object, the list is sorted with a comparator built from
 * Flags.FlagValues.firstFlag, and the result is handed to the view. Books are packed three per
 * row, studios two per row and topics one per entry.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.model.LayoutConfig
import tw.com.lanrizo.model.MapConfig
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.StyleConfig
import tw.com.lanrizo.itemcount.HomeRequest
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.sort.BusinessWorksListItemComparator
import tw.com.lanrizo.sort.LikeHomeList02Comparator
import tw.com.lanrizo.sort.LikeHomeList05Comparator
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewLikeHomeList
import tw.com.lanrizo.view.ViewLikeHomeListActivity

open class LikeHomePresenterImpl(value: BaseView) : MainTabPresenter {

    /**
     * Set from the constructor argument in init. Every method below casts it to ViewLikeHomeList
     * or ViewLikeHomeListActivity, so the BaseView passed in must implement both or the casts
     * throw ClassCastException.
     */
    open lateinit var view: BaseView

    open lateinit var model: ProfileListContract

    /**
     * model always starts as a new HomeRequest, and each load method casts it back to HomeRequest.
     * A subclass that assigns another ProfileListContract here would make those casts throw.
     */
    init {
        view = value
        model = HomeRequest()
    }

    // Target id taken from the "app_link_target_id" extra; passed along with every list request.
    private var appLinkTargetId: String = ""

    /**
     * refreshView is called before the saved state is read, so the restored business type and
     * target id are applied after that first refresh.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (view as ViewLikeHomeList).refreshView()
        if (savedInstanceState != null) {
            // Each key is checked on its own, so a bundle may carry either value alone.
            // containsKey only guards the key, and the !! throws if the stored value itself is
            // null.
            if (savedInstanceState.containsKey("def_type")) {
                (view as ViewLikeHomeListActivity).setBusinessType(savedInstanceState.getString("def_type")!!)
            }
            if (savedInstanceState.containsKey("app_link_target_id")) {
                // Restoring the id here means every later list request from this presenter sends
                // the saved target id.
                appLinkTargetId = savedInstanceState.getString("app_link_target_id")!!
            }
        }
        // Only apply the received item when its status is "ok".
        ServerApi.fetchAdvert("my_like_top") { item: HomeItem ->
            if ("ok" == item.getEnabled()) {
                (view as ViewLikeHomeListActivity).setTopLikeItem(item)
            }
        }
        // Independent of the top slot: each fetch checks its own item, so one slot can be filled
        // while the other stays unset.
        ServerApi.fetchAdvert("my_like_sidebar") { item: HomeItem ->
            if ("ok" == item.getEnabled()) {
                (view as ViewLikeHomeListActivity).setSidebarLikeItem(item)
            }
        }
    }

    /**
     * Logged-out users get the not-logged-in view and no requests are sent. Logged-in users get
     * the header and the refresh indicator turned on, then all three tab requests are started in
     * the order books, studios, topics.
     */
    open fun loadData() {
        if (!ActivityGate.isLoggedIn()) {
            (view as ViewLikeHomeListActivity).showNotLoggedInView()
        } else {
            (view as ViewLikeHomeListActivity).showLoggedInHeader()
            (view as ViewLikeHomeListActivity).setRefreshing(true)
            // The callbacks are no-ops because loadData has nothing to do after starting a
            // request; the loadMore entry points pass their own.
            loadBooks { /* NO-OP */ }
            loadStudios { /* NO-OP */ }
            loadTopics { /* NO-OP */ }
        }
    }

    /**
     * Requests the first tab with the view's type key, the restored target id and the view's
     * picture id. getTypeKey must be non-null or the !! throws before any request is made. f is
     * invoked once loadItemList returns, outside the response callback, so it does not wait for
     * the response to be handled.
     */
    open fun loadBooks(f: () -> Unit) {
        (model as HomeRequest).loadItemList(
            (view as ViewLikeHomeListActivity).getTypeKey()!!,
            appLinkTargetId,
            (view as ViewLikeHomeListActivity).getPicId()
        ) { response ->
            if (response.optBoolean("dataBottom")) {
                (view as ViewLikeHomeListActivity).updateFirstItem()
            } else if (response.optBoolean("notData")) {
                (view as ViewLikeHomeListActivity).resetFirstItems(ArrayList())
            } else {
                (view as ViewLikeHomeListActivity).setFirstPrevKey(JSONObject(response.optString("data")).optString("lpk"))
                (view as ViewLikeHomeListActivity).setFirstNextKey(JSONObject(response.optString("data")).optString("npk"))
                (view as ViewLikeHomeListActivity).setFirstNowKey(JSONObject(response.optString("data")).optString("nowpk"))
                (view as ViewLikeHomeListActivity).setFirstTotalCount(JSONObject(response.optString("data")).optString("total_count"))
                (view as ViewLikeHomeListActivity).setFirstTotalCountN(JSONObject(response.optString("data")).optInt("total_count_n"))
                // "item" is read as text and parsed again. It must be a JSON object whose values
                // are the entries; its keys serve only to look each entry up.
                val jsonMap = JSONObject(JSONObject(response.optString("data")).optString("item"))
                val productList = ArrayList<ProductItem>()
                // Keys arrive in whatever order JSONObject yields them; the sort after the loop
                // sets the display order.
                val keys: Iterator<String> = jsonMap.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val itemJson = JSONObject(jsonMap.optString(key))
                    // Besides the entry's own fields, each item also carries three values from the
                    // view: item views, page size and picture id. A missing int field reads as 0,
                    // and a missing evaluate_star reads as NaN before toFloat.
                    val item = ProductItem().apply {
                        sortOrder = itemJson.optInt("sort_id")
                        setRating((view as ViewLikeHomeListActivity).getItemViews())
                        setWeight((view as ViewLikeHomeListActivity).getPageSize())
                        setColor((view as ViewLikeHomeListActivity).getPicId())
                        title = itemJson.optString("bm_id")
                        code = itemJson.optString("bname")
                        columns = itemJson.optInt("bis_ask")
                        subtitle = itemJson.optString("bcover_link")
                        ratio = itemJson.optDouble("evaluate_star").toFloat()
                        rowCount = itemJson.optInt("evaluate_count")
                        note = itemJson.optString("calls_txt")
                        imageUrl = itemJson.optString("calls_dial")
                        iconUrl = itemJson.optString("mobile_txt")
                        linkUrl = itemJson.optString("mobile_dial")
                        price = itemJson.optString("item_id")
                        brand = itemJson.optString("works_id")
                        style = itemJson.optString("bbtitle_target")
                        size = itemJson.optString("pic_link")
                        minCount = itemJson.optInt("pic_width")
                        maxCount = itemJson.optInt("pic_height")
                        stock = itemJson.optInt("is_like")
                    }
                    productList.add(item)
                }
                // Sorted before grouping so that rows are filled in comparator order.
                productList.sortWith(BusinessWorksListItemComparator(Flags.FlagValues.firstFlag))
                // Group the items three per row.
                val items = ArrayList<Record2>()
                // ml starts as a placeholder and is replaced at the first item. With an empty list
                // it is never added, because 0 % 3 is 0.
                var ml = MapConfig()
                var position = 0
                var pos = 0
                for (data in productList) {
                    // pos tracks position % 3: it resets to 0 when a row opens, so the second and
                    // third items land in entries[1] and entries[2]. For 7 items, rows are added
                    // at positions 2 and 5, and the seventh item opens a third row.
                    if (position % 3 == 0) {
                        ml = MapConfig()
                        ml.setIndex(data.getSortOrder())
                        ml.setIndex((view as ViewLikeHomeListActivity).getItemViews())
                        ml.setCount((view as ViewLikeHomeListActivity).getPageSize())
                        ml.setNotes((view as ViewLikeHomeListActivity).getPicId())
                        ml.getEntries()[0] = data
                        pos = 0
                    }
                    if (position % 3 == 1) {
                        ml.getEntries()[pos] = data
                    }
                    if (position % 3 == 2) {
                        ml.getEntries()[pos] = data
                        items.add(ml)
                    }
                    position++
                    pos++
                }
                // Adds a partly filled last row. For 7 items, 7 % 3 is 1, so the row holding only
                // the seventh item in entries[0] is added.
                if (productList.size % 3 != 0) {
                    items.add(ml)
                }
                (view as ViewLikeHomeListActivity).setFirstItems(items)
            }
        }
        // As in loadBooks, f runs once the request call returns, not from the callback.
        f.invoke()
    }

    /**
     * Studio tab: same response handling as loadBooks, but the request is keyed by the view's city
     * name and entries are built as StyleConfig.
     */
    open fun loadStudios(f: () -> Unit) {
        (model as HomeRequest).loadItemStudioList(
            (view as ViewLikeHomeListActivity).getTypeKey()!!,
            appLinkTargetId,
            (view as ViewLikeHomeListActivity).getCityName()
        ) { response ->
            if (response.optBoolean("dataBottom")) {
                (view as ViewLikeHomeListActivity).updateSecondItem()
            } else if (response.optBoolean("notData")) {
                (view as ViewLikeHomeListActivity).resetSecondItems(ArrayList())
            } else {
                (view as ViewLikeHomeListActivity).setSecondPrevKey(JSONObject(response.optString("data")).optString("lpk"))
                (view as ViewLikeHomeListActivity).setSecondNextKey(JSONObject(response.optString("data")).optString("npk"))
                (view as ViewLikeHomeListActivity).setSecondNowKey(JSONObject(response.optString("data")).optString("nowpk"))
                (view as ViewLikeHomeListActivity).setSecondTotalCount(JSONObject(response.optString("data")).optString("total_count"))
                (view as ViewLikeHomeListActivity).setSecondTotalCountN(JSONObject(response.optString("data")).optInt("total_count_n"))
                val jsonMap = JSONObject(JSONObject(response.optString("data")).optString("item"))
                val productList = ArrayList<StyleConfig>()
                val iterator: Iterator<String?> = jsonMap.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val itemJson = JSONObject(jsonMap.optString(key))
                    // Each StyleConfig takes three values from the view (advert, sub type and city
                    // name) plus the entry's fields. Missing ints read as 0, and a missing
                    // evaluate_star reads as NaN.
                    val item = StyleConfig().apply {
                        setStyle(itemJson.optInt("sort_id"))
                        setStyle((view as ViewLikeHomeListActivity).getAdvert())
                        setLeftInset((view as ViewLikeHomeListActivity).getSubType())
                        setBgColor((view as ViewLikeHomeListActivity).getCityName())
                        setNote(itemJson.optString("type"))
                        setDescription(itemJson.optString("item_id"))
                        setTitle(itemJson.optString("bm_id"))
                        setMessage(itemJson.optString("bname"))
                        setStatus(itemJson.optString("studio_cover_link"))
                        setDetail(itemJson.optString("studio_pic_link"))
                        setWeight(itemJson.optDouble("evaluate_star").toFloat())
                        setColumns(itemJson.optInt("evaluate_count"))
                        setRows(itemJson.optInt("bbtype"))
                        setCellWidth(itemJson.optInt("btimes_loc"))
                        setCellHeight(itemJson.optInt("bsub_loc"))
                        setDepth(itemJson.optInt("studio_is_ask"))
                        setLineCount(itemJson.optInt("is_like"))
                        setDetail(itemJson.optString("studio_pic_link"))
                        setSubheading(itemJson.optString("calls_txt"))
                        setSubtitle(itemJson.optString("calls_dial"))
                        setTagline(itemJson.optString("mobile_txt"))
                        setFooterText(itemJson.optString("mobile_dial"))
                    }
                    productList.add(item)
                }
                // Sorted first so that pairs follow comparator order.
                productList.sortWith(LikeHomeList02Comparator(Flags.FlagValues.firstFlag))
                // Pair the items two per row; an odd last item gets a row of its own.
                var position = 0
                val beatItems = ArrayList<Record2>()
                // Placeholder replaced at position 0; with no items it is never added.
                var beatInfo = StyleConfig()
                for (data in productList) {
                    // Even positions open a new row object that copies the first item's fields
                    // plus the three view values. Odd positions write the second item into a
                    // different set of setters and close the row. For 5 items, rows close at
                    // positions 1 and 3, and the fifth item's row is added after the loop.
                    if (position % 2 == 0) {
                        beatInfo = StyleConfig().apply {
                            setStyle(data.getStyle())
                            setStyle((view as ViewLikeHomeListActivity).getAdvert())
                            setLeftInset((view as ViewLikeHomeListActivity).getSubType())
                            setBgColor((view as ViewLikeHomeListActivity).getCityName())
                            setTooltip(data.getNote())
                            setFootnote(data.getDescription())
                            setPrefix(data.getTitle())
                            setBadge(data.getMessage())
                            setLabel(data.getStatus())
                            setIconText(data.getDetail())
                            setSpacing(data.getWeight())
                            setDisabledColor(data.getColumns())
                            setPressedColor(data.getRows())
                            setHint(data.getCellWidth())
                            setText(data.getCellHeight())
                            setCaption(data.getDepth())
                            setSubtext(data.getLineCount())
                            setSummary(data.getSubheading())
                            setHeader(data.getSubtitle())
                            setFooter(data.getTagline())
                            setExtra(data.getFooterText())
                        }
                    } else {
                        beatInfo.setBorderColor(data.getNote())
                        beatInfo.setDisabledColor(data.getDescription())
                        beatInfo.setPressedColor(data.getTitle())
                        beatInfo.setFocusColor(data.getMessage())
                        beatInfo.setActiveColor(data.getStatus())
                        beatInfo.setHoverColor(data.getDetail())
                        beatInfo.setOpacity(data.getWeight())
                        beatInfo.setFontColor(data.getColumns())
                        beatInfo.setBgColor(data.getRows())
                        beatInfo.setBorderColor(data.getCellWidth())
                        beatInfo.setHoverColor(data.getCellHeight())
                        beatInfo.setActiveColor(data.getDepth())
                        beatInfo.setFocusColor(data.getLineCount())
                        beatInfo.setHint(data.getSubheading())
                        beatInfo.setText(data.getSubtitle())
                        beatInfo.setCaption(data.getTagline())
                        beatInfo.setSubtext(data.getFooterText())
                        beatItems.add(beatInfo)
                    }
                    position++
                }
                // size % 2 != 0 holds only when the last row was opened but never closed by a
                // partner.
                if (productList.size % 2 != 0) {
                    beatItems.add(beatInfo)
                }
                (view as ViewLikeHomeListActivity).setSecondItems(beatItems)
            }
        }
        // As in loadBooks, f runs once the request call returns.
        f.invoke()
    }

    /**
     * Topic tab: the request is keyed by the view's area name. Entries become LayoutConfig objects
     * added straight to the Record2 list, so there is no row grouping.
     */
    open fun loadTopics(f: () -> Unit) {
        (model as HomeRequest).loadItemTopicList(
            (view as ViewLikeHomeListActivity).getTypeKey()!!,
            appLinkTargetId,
            (view as ViewLikeHomeListActivity).getAreaName()
        ) { response ->
            if (response.optBoolean("dataBottom")) {
                (view as ViewLikeHomeListActivity).updateThirdItem()
            } else if (response.optBoolean("notData")) {
                (view as ViewLikeHomeListActivity).resetThirdItems(ArrayList())
            } else {
                (view as ViewLikeHomeListActivity).setThirdPrevKey(JSONObject(response.optString("data")).optString("lpk"))
                (view as ViewLikeHomeListActivity).setThirdNextKey(JSONObject(response.optString("data")).optString("npk"))
                (view as ViewLikeHomeListActivity).setThirdNowKey(JSONObject(response.optString("data")).optString("nowpk"))
                (view as ViewLikeHomeListActivity).setThirdTotalCount(JSONObject(response.optString("data")).optString("total_count"))
                (view as ViewLikeHomeListActivity).setThirdTotalCountN(JSONObject(response.optString("data")).optInt("total_count_n"))
                val jsonMap = JSONObject(JSONObject(response.optString("data")).optString("item"))
                val topicList = ArrayList<Record2>()
                val keys: Iterator<String> = jsonMap.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val itemJson = JSONObject(jsonMap.optString(key))
                    // Each LayoutConfig takes the view's side advert, column count and area name
                    // plus the entry's fields; missing ints read as 0.
                    val item = LayoutConfig().apply {
                        setLevel(itemJson.optInt("sort_id"))
                        setLevel((view as ViewLikeHomeListActivity).getAdvertSide())
                        setColumns((view as ViewLikeHomeListActivity).getColumnCount())
                        setNotes((view as ViewLikeHomeListActivity).getAreaName())
                        setMinLength(itemJson.optInt("topic_id"))
                        setHint(itemJson.optString("title"))
                        setLabel(itemJson.optString("detail_link"))
                        setTag(itemJson.optString("pic_link"))
                        setColumns(itemJson.optInt("pic_width"))
                        setRows(itemJson.optInt("pic_height"))
                        setTotalText(itemJson.optString("view_count"))
                        setCountText(itemJson.optString("share_count"))
                        setCode(itemJson.optString("author_name"))
                        setMaxLength(itemJson.optInt("is_like"))
                    }
                    topicList.add(item)
                }
                // Since there is one entry per element, sorting this list directly sets the topic
                // order.
                topicList.sortWith(LikeHomeList05Comparator(Flags.FlagValues.firstFlag))
                (view as ViewLikeHomeListActivity).setThirdItems(topicList)
            }
        }
        // As in the other loads, f runs once the request call returns.
        f.invoke()
    }

    /**
     * This presenter does no work at start or at destroy.
     */
    override fun onStart() {
    }

    override fun onDestroy() {
    }

    // The like list's scroll listeners ask for the next page of each tab by these names
    fun loadMoreWorks(f: () -> Unit) = loadBooks(f)
    /**
     * Like loadMoreWorks, this reruns the full load with arguments read from the view at call
     * time. The stored prev and next keys are not passed here.
     */
    fun loadMoreStudios(f: () -> Unit) = loadStudios(f)
    /**
     * Same as the two above, for the topic tab.
     */
    fun loadMoreTopics(f: () -> Unit) = loadTopics(f)

    // The screen hands itself back on resume (MainTabPresenter.detach lets go of it)
    fun attach() = onResume()
}
