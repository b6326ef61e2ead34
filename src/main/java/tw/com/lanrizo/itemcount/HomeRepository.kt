/*
 * Fetches the home screen payload and the home banner through ApiTools.sendRequest, turns the JSON
 * replies into model lists and hands them to a callback supplied by the caller. loadHome reads the
 * reply in a fixed order: the works map, then the studio map, then the sidebar, live-stream, topic
 * and theme pavilion blocks. Each map entry becomes one HomeListItem tagged with its key. The
 * three parse helpers share one pattern: optionally unwrap data.item, build one model per key,
 * then sort with a comparator built from Flags.FlagValues.firstFlag. parseGridItems also folds the
 * sorted items into rows of two. Both load methods turn the no-data, network-error and failure
 * codes into empty results and parse only on the success code.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.BookRecord
import tw.com.lanrizo.model.BusinessHomeEntry
import tw.com.lanrizo.model.BusinessHomeItem02
import tw.com.lanrizo.model.BusinessHomeItem03
import tw.com.lanrizo.model.HomeListItem
import tw.com.lanrizo.model.LiveStreamTips
import tw.com.lanrizo.model.PromoGroup
import tw.com.lanrizo.model.ThemePavilionListItem
import tw.com.lanrizo.model.TopicItem
import tw.com.lanrizo.sort.BusinessHomeList02Comparator
import tw.com.lanrizo.sort.BusinessHomeList03Comparator
import tw.com.lanrizo.sort.BusinessHomeListComparator
import tw.com.lanrizo.util.ApiTools

/**
 * Implements HomeDataSource with no fields, so each call builds its own lists and results reach
 * the caller only through the callback.
 */
class HomeRepository : HomeDataSource {
    override fun loadHome(
        requestId: Long,
        callback: (
            listData: ArrayList<HomeListItem>,
            isShowSidebar: Boolean,
            sideBarData: BookRecord,
            liveStreamTipsData: LiveStreamTips
        ) -> Unit
    ) {
        // The home request carries no parameters, and requestId is passed to sendRequest
        // unchanged.
        val param = HashMap<String, String>()
        ApiTools.sendRequest(
            "business", "home_all",
            param, requestId
        ) {
            val postDataCode = it.optInt("postDataCode")
            // Any of these three codes yields empty results. A code that matches none of the four
            // checked codes reaches neither branch, so the callback is not called for it.
            if (postDataCode == ApiCodes.PostDataCodes.noData() ||
                postDataCode == ApiCodes.PostDataCodes.networkError() ||
                postDataCode == ApiCodes.PostDataCodes.failure()
            ) {
                // Marks the response object itself as empty before reporting. The empty list, the
                // false sidebar flag and a freshly built BookRecord and LiveStreamTips make up the
                // no-data result.
                it.put("notData", true)
                callback(ArrayList(), false, BookRecord(), LiveStreamTips())
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                it.put("notData", false)
                // All parsing below runs inside one try. A missing block gives an empty string
                // from optString, which the JSONObject constructor cannot parse. Any such failure
                // drops the partly built list and reports the same empty results as the failure
                // codes.
                try {
                    val list = ArrayList<HomeListItem>()
                    var isShowSidebar = 0
                    // Both data and data.item are re-parsed from their JSON text, and item must
                    // hold both the works map and the studio map.
                    val rootData = JSONObject(it.optString("data"))
                    val item = JSONObject(rootData.optString("item"))
                    item.let {
                        // Each works entry becomes one HomeListItem keyed by the entry name. Its
                        // work items are parsed with isItemList true because the value is already
                        // the item map. Entries are added in the order keys() yields them.
                        val topicTmpData = JSONObject(it.optString("works"))
                        val topicIt = topicTmpData.keys()
                        while (topicIt.hasNext()) {
                            val key = topicIt.next()
                            val categoryResourceScriptData =
                                HomeListItem()
                            categoryResourceScriptData.setWorkItems(
                                parseWorkItems(
                                    JSONObject(
                                        topicTmpData.optString(
                                            key
                                        )
                                    ), true
                                )
                            )
                            categoryResourceScriptData.setKey(key)
                            list.add(categoryResourceScriptData)
                        }
                    }
                    item.let {
                        val topicTmpData = JSONObject(it.optString("studio"))
                        val topicIt = topicTmpData.keys()
                        while (topicIt.hasNext()) {
                            val key = topicIt.next()
                            val categoryResourceScriptData =
                                HomeListItem()
                            // The studio key chooses the parser: 2004, 2013 and 2018 fill
                            // recommend items, and 2015 and 2019 fill grid rows. Any other key
                            // still produces a HomeListItem that carries only its key.
                            val dataStep2 = JSONObject(topicTmpData.optString(key))
                            when (key) {
                                "2004" -> {
                                    categoryResourceScriptData.setRecommendItems(
                                        parseRecommendItems(
                                            dataStep2,
                                            true
                                        )
                                    )
                                }
                                "2013" -> {
                                    categoryResourceScriptData.setRecommendItems(
                                        parseRecommendItems(
                                            dataStep2,
                                            true
                                        )
                                    )
                                }
                                "2015" -> {
                                    categoryResourceScriptData.setGridItems(parseGridItems(dataStep2, true))
                                }
                                "2018" -> {
                                    categoryResourceScriptData.setRecommendItems(
                                        parseRecommendItems(
                                            dataStep2,
                                            true
                                        )
                                    )
                                }
                                "2019" -> {
                                    categoryResourceScriptData.setGridItems(parseGridItems(dataStep2, true))
                                }
                            }
                            categoryResourceScriptData.setKey(key)
                            list.add(categoryResourceScriptData)
                        }
                    }
                    // Only a value of 1 turns the sidebar on when passed to the callback. A
                    // missing field gives 0, so the sidebar stays hidden.
                    isShowSidebar = JSONObject(it.optString("data")).optInt("is_show_sidebar")
                    val sideBarData = BookRecord()

                    // The sidebar block is read only when its string form is not "null". Otherwise
                    // the default BookRecord built above is passed on.
                    if (JSONObject(it.optString("data")).optString("sidebar_info") != "null") {
                        val dataStep2 = JSONObject(JSONObject(it.optString("data")).optString("sidebar_info"))
                        sideBarData.setTitle(dataStep2.optString("type"))
                        sideBarData.setAuthor(dataStep2.optString("title"))
                        sideBarData.setPublisher(dataStep2.optString("link"))
                        sideBarData.setStatus(dataStep2.optString("link_open_new"))
                        sideBarData.setPages(dataStep2.optString("target_name"))
                        sideBarData.setCover(dataStep2.optString("target_pic_link"))
                        sideBarData.setYear(dataStep2.optString("pic_link"))
                        // Width, height, topic_id and a_id are read with optInt, so missing or
                        // non-numeric values become 0.
                        sideBarData.setRows(dataStep2.optInt("pic_width"))
                        sideBarData.setColumns(dataStep2.optInt("pic_height"))
                        sideBarData.setIndex(dataStep2.optInt("topic_id"))
                        sideBarData.setRight(dataStep2.optInt("a_id"))
                        sideBarData.setLanguage(dataStep2.optString("s_id_e"))
                        sideBarData.setGenre(dataStep2.optString("m_id_e"))
                        sideBarData.setIsbn(dataStep2.optString("w_id_e"))
                        sideBarData.setEdition(dataStep2.optString("pt_id_e"))
                        sideBarData.setSeries(dataStep2.optString("w_bt"))
                        sideBarData.setNotes(dataStep2.optString("cltk"))
                        sideBarData.setWeight(dataStep2.optString("post_subject_type"))
                        sideBarData.setOrigin(dataStep2.optString("corporation_flagship_id"))
                        sideBarData.setColor(dataStep2.optString("theme_pavilion_id"))
                        sideBarData.setFormat(dataStep2.optString("recommend_data"))
                        sideBarData.setSize(dataStep2.optString("recommend_title"))
                        sideBarData.setLeft(dataStep2.optInt("need_login"))
                    }

                    val liveStreamTipsData = LiveStreamTips()

                    // Uses the same guard as the sidebar: without a live_stream_info block the
                    // callback gets an unfilled LiveStreamTips.
                    if (JSONObject(it.optString("data")).optString("live_stream_info") != "null") {
                        val dataStep2 = JSONObject(JSONObject(it.optString("data")).optString("live_stream_info"))
                        liveStreamTipsData.setType(dataStep2.optInt("type"))
                        liveStreamTipsData.setId(dataStep2.optString("id_e"))
                        liveStreamTipsData.setTitle(dataStep2.optString("title"))
                        liveStreamTipsData.setButtonTitle(dataStep2.optString("btn_title"))
                        liveStreamTipsData.setLink(dataStep2.optString("link"))

                        // auto_replace is skipped only when its string form is "null", which
                        // leaves the LiveStreamTips default. A missing key reads as an empty
                        // string, passes this check and sets 0.
                        if (dataStep2.optString("auto_replace") != "null") {
                            liveStreamTipsData.setAutoReplace(dataStep2.optInt("auto_replace"))
                        }

                        liveStreamTipsData.setAutoSecond(dataStep2.optInt("auto_second"))
                    }

                    // The topic block becomes one extra HomeListItem keyed "topic" with a
                    // single-element TopicItem list, appended after all works and studio entries.
                    // is_show counts as shown only when it equals 1.
                    if (JSONObject(it.optString("data")).optString("topic") != "null") {
                        val notData =
                            JSONObject(JSONObject(it.optString("data")).optString("topic"))
                        val notData2 = HomeListItem()
                        val notData3 = TopicItem()
                        val notData4 = ArrayList<TopicItem>()
                        notData3.setShow(notData.optInt("is_show") == 1)
                        notData3.setPicLink(notData.optString("pic_link"))
                        notData3.setPicWidth(notData.optInt("pic_width"))
                        notData3.setPicHeight(notData.optInt("pic_height"))
                        notData4.add(notData3)
                        notData2.setKey("topic")
                        notData2.setTopicItems(notData4)
                        list.add(notData2)
                    }

                    // Built the same way as the topic row, keyed "theme_pavilion_list", and always
                    // last in the list when present.
                    if (JSONObject(it.optString("data")).optString("theme_pavilion_list") != "null") {
                        val notData = JSONObject(
                            JSONObject(it.optString("data")).optString("theme_pavilion_list")
                        )
                        val notData2 = HomeListItem()
                        val notData3 = ThemePavilionListItem()
                        val notData4 = ArrayList<ThemePavilionListItem>()
                        notData3.setShow(notData.optInt("is_show") == 1)
                        notData3.setPicLink(notData.optString("pic_link"))
                        notData3.setPicWidth(notData.optInt("pic_width"))
                        notData3.setPicHeight(notData.optInt("pic_height"))
                        notData4.add(notData3)
                        notData2.setKey("theme_pavilion_list")
                        notData2.setThemePavilionItems(notData4)
                        list.add(notData2)
                    }
                    // Example: a reply with two works entries, three studio entries and both the
                    // topic and theme pavilion blocks yields seven items, in that order.
                    callback(list, isShowSidebar == 1, sideBarData, liveStreamTipsData)
                } catch (e: Exception) {
                    callback(ArrayList(), false, BookRecord(), LiveStreamTips())
                }
            }
        }
    }

    /**
     * Builds one BusinessHomeEntry per key of the item map. With isItemList false, rootData is a
     * full reply and the map is taken from data.item; with true, rootData is the map itself, as
     * loadHome passes it. Each value must be a JSON object, or the JSONObject constructor throws.
     * The comparator, given Flags.FlagValues.firstFlag, sets the final order.
     */
    fun parseWorkItems(
        rootData: JSONObject,
        isItemList: Boolean
    ): ArrayList<BusinessHomeEntry> {
        var itemData = rootData
        if (!isItemList) {
            itemData = JSONObject(JSONObject(rootData.optString("data")).optString("item"))
        }

        val datasList = ArrayList<BusinessHomeEntry>()

        val dataKeys = itemData.keys()
        while (dataKeys.hasNext()) {
            val key = dataKeys.next()
            val item = JSONObject(itemData.optString(key))
            val bannerItem =
                BusinessHomeEntry()
            bannerItem.setSortId(item.optInt("sort_id"))
            bannerItem.setPicLink(item.optString("pic_link"))
            bannerItem.setMId(item.optString("m_id"))
            bannerItem.setWorksId(item.optString("works_id"))
            bannerItem.setPicId(item.optString("pic_id"))
            bannerItem.setPicWidth(item.optInt("pic_width"))
            bannerItem.setPicHeight(item.optInt("pic_height"))
            bannerItem.setTitle(item.optString("title"))
            bannerItem.setIsLike(item.optInt("is_like"))
            bannerItem.setStudioName(item.optString("studio_name"))
            bannerItem.setStudioIsAsk(item.optInt("studio_is_ask"))
            bannerItem.setStudioCoverLink(item.optString("studio_cover_link"))
            // optDouble gives NaN for a missing or non-numeric star value, and NaN stays NaN after
            // toFloat. Counts read through optInt fall back to 0.
            bannerItem.setEvaluateStar(item.optDouble("evaluate_star").toFloat())
            bannerItem.setEvaluateCount(item.optInt("evaluate_count"))
            bannerItem.setPicCount(item.optInt("pic_count"))
            bannerItem.setPicLikeCount(item.optInt("pic_like_count"))
            bannerItem.setCallsTxt(item.optString("calls_txt"))
            bannerItem.setCallsDial(item.optString("calls_dial"))
            bannerItem.setMobileTxt(item.optString("mobile_txt"))
            bannerItem.setMobileDial(item.optString("mobile_dial"))
            bannerItem.setCltk(item.optString("cltk"))

            datasList.add(bannerItem)
        }

        val languageMappingComparator =
            BusinessHomeListComparator(
                Flags.FlagValues.firstFlag
            )
        // sortWith sorts the list in place and is stable, so items the comparator ranks equal keep
        // the order that keys() produced.
        datasList.sortWith(languageMappingComparator)

        return datasList
    }

    /**
     * Uses the same unwrap, per-key build and in-place sort as parseWorkItems, producing
     * BusinessHomeItem02 records ordered by BusinessHomeList02Comparator.
     */
    fun parseRecommendItems(
        rootData: JSONObject,
        isItemList: Boolean
    ): ArrayList<BusinessHomeItem02> {
        var itemData = rootData
        if (!isItemList) {
            itemData = JSONObject(JSONObject(rootData.optString("data")).optString("item"))
        }

        val datasList = ArrayList<BusinessHomeItem02>()

        val dataKeys = itemData.keys()
        while (dataKeys.hasNext()) {
            val key = dataKeys.next()
            val item = JSONObject(itemData.optString(key))
            val bannerItem =
                BusinessHomeItem02()
            bannerItem.setSortId(item.optInt("sort_id"))
            bannerItem.setMId(item.optString("m_id"))
            bannerItem.setName(item.optString("name"))
            bannerItem.setPicLink(item.optString("pic_link"))
            bannerItem.setCoverLink(item.optString("cover_link"))
            bannerItem.setEvaluateStar(item.optDouble("evaluate_star").toFloat())
            bannerItem.setEvaluateCount(item.optInt("evaluate_count"))

            // A times_loc of "0" blanks the display string even if times_loc_str has text, while
            // the raw times_loc is still stored below. For example, times_loc "0" with
            // times_loc_str "x" gives TimesLocStr "" and TimesLoc "0".
            if (item.optString("times_loc") == "0") {
                bannerItem.setTimesLocStr("")
            } else {
                bannerItem.setTimesLocStr(item.optString("times_loc_str"))
            }

            // sub_loc follows the same rule: "0" blanks SubLocStr, and anything else, including a
            // missing key, copies sub_loc_str.
            if (item.optString("sub_loc") == "0") {
                bannerItem.setSubLocStr("")
            } else {
                bannerItem.setSubLocStr(item.optString("sub_loc_str"))
            }

            bannerItem.setTimesLoc(item.optString("times_loc"))
            bannerItem.setSubLoc(item.optString("sub_loc"))
            bannerItem.setIsLike(item.optInt("is_like"))
            bannerItem.setCltk(item.optString("cltk"))

            datasList.add(bannerItem)
        }
        val languageMappingComparator =
            BusinessHomeList02Comparator(
                Flags.FlagValues.firstFlag
            )
        datasList.sortWith(languageMappingComparator)

        return datasList
    }

    /**
     * Parses like the other two helpers, then regroups the sorted BusinessHomeItem03 list into
     * rows of two. The returned list is therefore half as long, rounded up.
     */
    fun parseGridItems(
        rootData: JSONObject,
        isItemList: Boolean
    ): ArrayList<BusinessHomeItem03> {
        var itemData = rootData
        if (!isItemList) {
            itemData = JSONObject(JSONObject(rootData.optString("data")).optString("item"))
        }

        val datasList = ArrayList<BusinessHomeItem03>()

        val dataKeys = itemData.keys()
        while (dataKeys.hasNext()) {
            val key = dataKeys.next()
            val item = JSONObject(itemData.optString(key))
            val bannerItem =
                BusinessHomeItem03()
            bannerItem.setSortId(item.optInt("sort_id"))
            bannerItem.setMId(item.optString("m_id"))
            bannerItem.setName(item.optString("name"))
            bannerItem.setPicLink(item.optString("pic_link"))
            bannerItem.setCoverLink(item.optString("cover_link"))
            bannerItem.setEvaluateStar(item.optDouble("evaluate_star").toFloat())
            bannerItem.setEvaluateCount(item.optInt("evaluate_count"))
            bannerItem.setIsLike(item.optInt("is_like"))
            bannerItem.setCltk(item.optString("cltk"))

            datasList.add(bannerItem)
        }
        val languageMappingComparator =
            BusinessHomeList03Comparator(
                Flags.FlagValues.firstFlag
            )
        datasList.sortWith(languageMappingComparator)

        // Pairs consecutive items into one row: even index fills the left side, odd index the right side
        var i = 0
        // A row is added only when its odd-index partner has been filled in, so a row is never
        // added half-built inside the loop. Example: five sorted items give rows (0,1), (2,3) and
        // a half row holding item 4.
        val newDaos = ArrayList<BusinessHomeItem03>()
        var pairItem =
            BusinessHomeItem03()
        datasList.forEach {
            if (i % 2 == 0) {
                pairItem = BusinessHomeItem03()
                pairItem.setSortId(it.getSortId())
                pairItem.setLeftMId(it.getMId())
                pairItem.setLeftName(it.getName())
                pairItem.setLeftPicLink(it.getPicLink())
                pairItem.setLeftCoverLink(it.getCoverLink())
                pairItem.setLeftEvaluateStar(it.getEvaluateStar())
                pairItem.setLeftEvaluateCount(it.getEvaluateCount())
                pairItem.setLeftIsLike(it.getIsLike())
                pairItem.setLeftCltk(it.getCltk())
            } else {
                // The right item's sortId overwrites the left one, so a full row carries the sort
                // id of its second item.
                pairItem.setSortId(it.getSortId())
                pairItem.setRightMId(it.getMId())
                pairItem.setRightName(it.getName())
                pairItem.setRightPicLink(it.getPicLink())
                pairItem.setRightCoverLink(it.getCoverLink())
                pairItem.setRightEvaluateStar(it.getEvaluateStar())
                pairItem.setRightEvaluateCount(it.getEvaluateCount())
                pairItem.setRightIsLike(it.getIsLike())
                pairItem.setRightCltk(it.getCltk())
                newDaos.add(pairItem)
            }
            i++
        }

        // An odd count leaves the last pairItem holding only left fields and not yet added, so it
        // is appended here. With zero items the count is even, and the placeholder created above
        // is never added.
        if (datasList.size % 2 != 0) {
            newDaos.add(pairItem)
        }

        return newDaos
    }

    /**
     * Requests the home banner and reports it as a list of PromoGroup. The failure codes give an
     * empty list, the success code gives one PromoGroup built from the data object, and any other
     * code leaves the callback uncalled. No try/catch surrounds this parse, so a data field that
     * is not a JSON object makes the JSONObject constructor throw out of this lambda.
     */
    override fun loadBanner(
        requestId: Long,
        callback: (arrayList: ArrayList<PromoGroup>) -> Unit
    ) {
        val param = HashMap<String, String>()
        param["position"] = "home"
        ApiTools.sendRequest(
            "theme_pavilion", "get_banner",
            param, requestId
        ) {
            val postDataCode = it.optInt("postDataCode")
            if (postDataCode == ApiCodes.PostDataCodes.noData() ||
                postDataCode == ApiCodes.PostDataCodes.networkError() ||
                postDataCode == ApiCodes.PostDataCodes.failure()
            ) {
                // Marks the response as empty, as loadHome's failure branch does, then reports an
                // empty list.
                it.put("notData", true)
                callback(ArrayList())
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                val list = ArrayList<PromoGroup>()
                // data is read as a single object, not an array, so the list handed back holds
                // exactly one PromoGroup on success.
                val arr = JSONObject(it.optString("data"))
                val headerData =
                    PromoGroup()
                val bannerItem = arr
                    headerData.setTitle(bannerItem.optString("theme_pavilion_id"))
                    headerData.setSubtitle(bannerItem.optString("name"))
                    headerData.setDescription(bannerItem.optString("type"))
                    headerData.setImageUrl(bannerItem.optString("title"))
                    headerData.setLinkUrl(bannerItem.optString("sub_title"))
                    headerData.setCode(bannerItem.optString("descri"))
                    headerData.setFooter(bannerItem.optString("pic_link"))
                    // Numeric fields go through optInt, so missing ones become 0, while missing
                    // text fields become empty strings.
                    headerData.setPriority(bannerItem.optInt("pic_width"))
                    headerData.setWeight(bannerItem.optInt("pic_height"))
                    headerData.setIcon(bannerItem.optString("s_ymd"))
                    headerData.setLabel(bannerItem.optString("e_ymd"))
                    headerData.setSortOrder(bannerItem.optInt("a_id"))
                    list.add(headerData)

                callback(list)
            }
        }
    }
}
