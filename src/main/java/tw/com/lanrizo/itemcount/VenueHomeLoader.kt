/*
 * Fetches the venue home page and turns its nested JSON into a sorted list of ServerConfig
 * sections, which it hands to a callback. loadHome sends the request and passes the reply to a
 * local handler. For each section, the handler reads "is_group" and picks one of two parsers:
 * parseItems builds flat item beans, and parseGroups builds group records that each hold their own
 * item beans. Every level of the payload is a JSON object keyed by name rather than an array, so
 * each parsed list is ordered afterwards by its own comparator built with
 * Flags.FlagValues.firstFlag.
 */
package tw.com.lanrizo.itemcount

import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.Code
import tw.com.lanrizo.model.ItemBt2004HomeListSingle
import tw.com.lanrizo.model.PostImage as ItemPic
import tw.com.lanrizo.model.ListRecord
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.ServerConfig
import tw.com.lanrizo.model.TextEntry
import tw.com.lanrizo.model.TextPair
import tw.com.lanrizo.sort.Bt2004HomeGroupComparator
import tw.com.lanrizo.sort.Bt2004HomeListMainV2Comparator
import tw.com.lanrizo.sort.Bt2004HomeSingleComparator
import tw.com.lanrizo.sort.HotTitleComparator
import tw.com.lanrizo.sort.PicComparator
import tw.com.lanrizo.sort.WTgComparator
import tw.com.lanrizo.sort.WTsComparator
import tw.com.lanrizo.util.ApiTools

/**
 * Implements VenueDataSource and has no fields, so each call builds its lists from scratch.
 */
class VenueHomeLoader : VenueDataSource {
    /**
     * Returns no sections directly; they arrive through callback. It is called with an empty list
     * for the no-data, failure and network-error codes and with the sorted sections on success. It
     * is not called at all for any other code.
     */
    override fun loadHome(time: Long, callback: (ArrayList<ServerConfig>) -> Unit) {
        // Sent empty; the request is identified only by the "venue" and "home" names passed to
        // ApiTools.sendRequest.
        val params = HashMap<String, String>()
        // A local class so that handleResponse can capture callback from the enclosing call;
        // ApiTools receives its bound method reference.
        class HomeResponseHandler {
            fun handleResponse(json: JSONObject) {
                // optInt gives 0 when the field is missing or not numeric, which matches a branch
                // only if one of the ApiCodes values is 0.
                val postDataCode = json.optInt("postDataCode")
                if (postDataCode == ApiCodes.PostDataCodes.noData() ||
                    postDataCode == ApiCodes.PostDataCodes.failure() ||
                    postDataCode == ApiCodes.PostDataCodes.networkError()
                ) {
                    // Marks the response object itself; the flag is written into json and is not
                    // passed to callback.
                    json.put("notData", true)
                    callback(ArrayList())
                } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                    json.put("notData", false)
                    val serverConfigs = ArrayList<ServerConfig>()
                    // "data" and its "item" are both read as text and parsed again, so both must
                    // hold JSON object text. The sections are the values under the keys of "item".
                    val item23 = JSONObject(json.optString("data"))
                        .optString("item")
                    val resultItemObject = JSONObject(item23)
                    val key = resultItemObject.keys()
                    while (key.hasNext()) {
                        val k = key.next() as String
                        val serverConfig = ServerConfig()

                        // optString on a nested object yields its JSON text, which is parsed again
                        // into a new JSONObject for this section.
                        val value = JSONObject(resultItemObject.optString(k))
                        val isGroup = value.optString("is_group")
                        // Only the exact string "2" takes the flat item path. Any other value
                        // takes the grouped path below, including a missing field, which optString
                        // turns into an empty string.
                        if (isGroup == "2") {
                            // Maps the template name to a row view type, and several names share
                            // one. For example, "horizontal_scroll_show_2" and
                            // "horizontal_scroll_show_2_eval" both give viewHorizontal2. A name
                            // not listed leaves viewType at whatever a new ServerConfig starts
                            // with.
                            when (value.optString("tpl")) {
                                "horizontal_scroll_show_1" -> serverConfig.viewType =
                                    ViewTypes.UserSession.viewHorizontal1()
                                "horizontal_scroll_show_2" -> serverConfig.viewType =
                                    ViewTypes.UserSession.viewHorizontal2()
                                "square_show_4" -> serverConfig.viewType =
                                    ViewTypes.UserSession.viewSquare4()
                                "tips_show_3" -> serverConfig.viewType =
                                    ViewTypes.UserSession.viewTips3()
                                "horizontal_scroll_show_2_eval" -> serverConfig.viewType =
                                    ViewTypes.UserSession.viewHorizontal2()
                                "horizontal_scroll_show_2_service1" -> serverConfig.viewType =
                                    ViewTypes.UserSession.viewHorizontalService1()
                                "horizontal_scroll_show_2_service2" -> serverConfig.viewType =
                                    ViewTypes.UserSession.viewHorizontalService2()
                                "vertical_show_3" -> serverConfig.viewType =
                                    ViewTypes.UserSession.viewVertical3()
                                "notice_show_1" -> serverConfig.viewType =
                                    ViewTypes.UserSession.viewNotice1()
                                "horizontal_scroll_show_1_2" -> serverConfig.viewType =
                                    ViewTypes.UserSession.viewHorizontal1()
                                "horizontal_scroll_show_2_pic_3" -> serverConfig.viewType =
                                    ViewTypes.UserSession.viewHorizontalPic3()
                            }
                            // The raw template name is also kept in endpoint, so sections that
                            // share a view type still carry different names. Examples are
                            // "horizontal_scroll_show_1" and "horizontal_scroll_show_1_2".
                            serverConfig.endpoint = value.optString("tpl")
                            // offline also tells which kind of list servers holds: false here for
                            // item beans from parseItems, true in the else branch for group
                            // records from parseGroups.
                            serverConfig.offline = false
                            serverConfig.servers = parseItems(value) as ArrayList<Record2>
                        } else {
                            // On the grouped path only "square_show_4" sets a view type; every
                            // other template keeps the default.
                            when (value.optString("tpl")) {
                                "square_show_4" -> serverConfig.viewType =
                                    ViewTypes.UserSession.viewSquare4()
                            }
                            serverConfig.endpoint = value.optString("tpl")
                            serverConfig.offline = true
                            serverConfig.servers = parseGroups(value) as ArrayList<Record2>
                        }
                        // These fields are set on both paths. sort_id is the section's rank for
                        // the sort below, and title, w_sl and type are copied as text into host,
                        // token and appName.
                        serverConfig.version = value.optInt("sort_id")
                        serverConfig.host = value.optString("title")
                        serverConfig.token = value.optString("w_sl")
                        serverConfig.appName = value.optString("type")
                        serverConfigs.add(serverConfig)
                    }
                    // Display order comes from this comparator, not from the order in which keys
                    // were visited. The list reaches callback only after sorting.
                    Collections.sort(serverConfigs, Bt2004HomeListMainV2Comparator(Flags.FlagValues.firstFlag))
                    callback(serverConfigs)
                }
            }
        }
        // Starts the request with the empty params and the caller's time; all parsing and the
        // callback happen inside handleResponse.
        ApiTools.sendRequest("venue", "home", params, time, HomeResponseHandler()::handleResponse)
    }

    /**
     * Builds one bean per entry of the section's "item" object and returns the beans sorted by
     * Bt2004HomeSingleComparator. It fills every field the flat templates use, including title1,
     * title2 and kwds, which parseGroups leaves unset.
     */
    fun parseItems(value: JSONObject): ArrayList<ItemBt2004HomeListSingle> {
        val resultChild = ArrayList<ItemBt2004HomeListSingle>()
        // The literal text "null" means no items and gives an empty list. Any other value, an
        // empty string included, must be JSON object text, or the JSONObject constructor below
        // throws.
        if (value.optString("item") == "null") return resultChild

        val item = value.optString("item")
        val jsonObject = JSONObject(item)
        val isbn = jsonObject.keys()
        while (isbn.hasNext()) {
            val k = isbn.next() as String
            // Each entry's value is parsed again from its text, in the same way as the sections in
            // loadHome.
            val v = JSONObject(jsonObject.optString(k))
            val bean = ItemBt2004HomeListSingle()
            //開始撈取細項
            bean.sortId = v.optInt("sort_id")
            bean.title = v.optString("title")
            bean.title1 = v.optString("title1")
            bean.title2 = v.optString("title2")
            bean.kwds = v.optString("kwds")
            bean.picLink = v.optString("pic_link")
            // The picture list is optional and skipped when "null", in which case picLinkItems
            // keeps its default. Otherwise each keyed entry becomes an ItemPic with its own
            // sort_id, and the list is sorted by PicComparator before it is stored.
            val pics = v.optString("pic_link_item")
            if (pics != "null") {
                val picItems = ArrayList<ItemPic>()
                val pic23 = JSONObject(pics)
                val isbn2 = pic23.keys()
                while (isbn2.hasNext()) {
                    val k = isbn2.next() as String
                    val vv = JSONObject(pic23.optString(k))
                    val itemPic = ItemPic()
                    itemPic.sortId = vv.optInt("sort_id")
                    itemPic.picLink = vv.optString("pic_link")
                    picItems.add(itemPic)
                }
                Collections.sort(picItems, PicComparator(Flags.FlagValues.firstFlag))
                bean.picLinkItems = picItems
            }
            bean.mIdE = v.optString("m_id_e")
            bean.sIdE = v.optString("s_id_e")
            bean.wIdE = v.optString("w_id_e")
            bean.vIdE = v.optString("v_id_e")
            bean.oIdE = v.optString("o_id_e")
            bean.psIdE = v.optString("ps_id_e")
            bean.descri = v.optString("descri")
            // Numeric fields use optInt, which gives 0 when the field is absent or not a number.
            bean.addCount = v.optInt("add_count")
            bean.studioName = v.optString("studio_name")
            bean.studioPicLink = v.optString("studio_pic_link")
            bean.noticeIdE = v.optString("notice_id_e")
            bean.noticeDetailLink = v.optString("notice_detail_link")
            bean.evaluateCount = v.optInt("evaluate_count")
            // optDouble gives NaN rather than 0 when evaluate_star is absent, so a missing rating
            // reaches the bean as NaN.
            bean.evaluateStar = v.optDouble("evaluate_star")
            bean.tablesMsg = v.optString("tables_msg")
            bean.topicId = v.optInt("topic_id")
            bean.topicDetailLink = v.optString("topic_detail_link")
            bean.timesLocStr = v.optString("times_loc_str")
            bean.timesLoc = v.optString("times_loc")
            bean.editorType = v.optString("editor_type")
            bean.editorTypeTitle = v.optString("editor_type_title")
            bean.editorStar = v.optInt("editor_star")
            bean.editorReview = v.optString("editor_review")
            bean.editorName = v.optString("editor_name")
            bean.editorPicLink = v.optString("editor_pic_link")
            bean.workCount = v.optInt("work_count")
            bean.serviceCount = v.optInt("service_count")
            // Only exactly 1 counts as true: 1 or "1" gives true, while 0, 2 or a missing field
            // gives false. The two active flags below follow the same rule.
            bean.isIr = v.optInt("is_ir") == 1
            bean.priceShow = v.optString("price_show")
            bean.priceMark = v.optString("price_mark")
            bean.hotMsg = v.optString("hot_msg")
            bean.isShowActive = v.optInt("is_show_active") == 1
            bean.isShowActiveBorder = v.optInt("is_show_active_border") == 1
            bean.activeTitle = v.optString("active_title")
            bean.activeType = v.optInt("active_type")
            bean.cltk = v.optString("cltk")
            // Each hot title becomes a Code object, with code holding the tag's sort_id and name
            // holding its title. The list is then sorted by HotTitleComparator.
            val hotTitleItem = v.optString("hot_title_item")
            if (hotTitleItem != "null") {
                val hotTitleItems = JSONObject(hotTitleItem)
                val tagItems = ArrayList<Code>()
                val isbn3 = hotTitleItems.keys()
                while (isbn3.hasNext()) {
                    val k = isbn3.next() as String
                    val vvvv = JSONObject(hotTitleItems.optString(k))
                    val itemCode = Code()
                    itemCode.code = vvvv.optInt("sort_id")
                    itemCode.name = vvvv.optString("title")
                    tagItems.add(itemCode)
                }
                Collections.sort(tagItems, HotTitleComparator(Flags.FlagValues.firstFlag))
                bean.hotTitleItems = tagItems
            }
            // "w_ts_item" entries become TextPair objects holding rank, label and the "w_ts"
            // value. The "w_tg_item" block below does the same with TextEntry and "w_tg", and each
            // list uses its own comparator.
            val ws = v.optString("w_ts_item")
            if (ws != "null") {
                val wsItems = ArrayList<TextPair>()
                val wsItems1 = JSONObject(ws)
                val isbn22 = wsItems1.keys()
                while (isbn22.hasNext()) {
                    val k = isbn22.next() as String
                    val vv = JSONObject(wsItems1.optString(k))
                    val itemCode = TextPair()
                    itemCode.rank = vv.optInt("sort_id")
                    itemCode.label = vv.optString("title")
                    itemCode.value = vv.optString("w_ts")
                    wsItems.add(itemCode)
                }
                Collections.sort(wsItems, WTsComparator(Flags.FlagValues.firstFlag))
                bean.wTsItems = wsItems
            }
            val wg = v.optString("w_tg_item")
            if (wg != "null") {
                val wsItems = ArrayList<TextEntry>()
                val wsItems1 = JSONObject(wg)
                val isbn22 = wsItems1.keys()
                while (isbn22.hasNext()) {
                    val k = isbn22.next() as String
                    val vv = JSONObject(wsItems1.optString(k))
                    val itemCode = TextEntry()
                    itemCode.rank = vv.optInt("sort_id")
                    itemCode.label = vv.optString("title")
                    itemCode.value = vv.optString("w_tg")
                    wsItems.add(itemCode)
                }
                Collections.sort(wsItems, WTgComparator(Flags.FlagValues.firstFlag))
                bean.wTgItems = wsItems
            }
            resultChild.add(bean)
        }
        // Sorted once all entries are read; an empty item object gives an empty list.
        Collections.sort(resultChild, Bt2004HomeSingleComparator(Flags.FlagValues.firstFlag))
        return resultChild
    }

    /**
     * Builds one ListRecord per entry of "group_item", each carrying its own sorted children, and
     * returns the records sorted by Bt2004HomeGroupComparator.
     */
    fun parseGroups(value: JSONObject) : ArrayList<ListRecord> {
        val record2List = ArrayList<ListRecord>()
        // The same rule as in parseItems applies: the text "null" gives an empty list, and
        // anything else must parse as a JSON object.
        if (value.optString("group_item") == "null") return record2List

        val group = value.optString("group_item")
        val jsonObject = JSONObject(group)
        val isbn = jsonObject.keys()

        while (isbn.hasNext()) {
            val k = isbn.next() as String
            val v = JSONObject(jsonObject.optString(k))
            val record2 = ListRecord()
            // The group's fields go into generically named ListRecord slots: sort_id into kind,
            // type into summary, tpl into note and w_sl into hint.
            record2.kind = v.optInt("sort_id")
            record2.summary = v.optString("type")
            record2.note = v.optString("tpl")
            record2.hint = v.optString("w_sl")
            record2.title = v.optString("title")

            // A group whose "item" is "null" is still added, with children left at ListRecord's
            // default.
            val item = v.optString("item")
            if (item != "null") {
                val itemObj = JSONObject(item)
                val children = ArrayList<Record2>()
                val itemKeys = itemObj.keys()
                //開始撈取細項
                while (itemKeys.hasNext()) {
                    val key = itemKeys.next() as String
                    val itemValue = JSONObject(itemObj.optString(key))
                    // Children are filled like the beans in parseItems, with the same nested
                    // picture, hot title, w_ts and w_tg lists. However, title1, title2 and kwds
                    // are not read here.
                    val bean = ItemBt2004HomeListSingle()
                    //開始撈取細項
                    bean.sortId = itemValue.optInt("sort_id")
                    bean.title = itemValue.optString("title")
                    bean.picLink = itemValue.optString("pic_link")
                    val pics = itemValue.optString("pic_link_item")  //多圖
                    if (pics != "null") {
                        val picItems = ArrayList<ItemPic>()
                        val pic23 = JSONObject(pics)
                        val isbn2 = pic23.keys()
                        while (isbn2.hasNext()) {
                            val k2 = isbn2.next() as String
                            val vv = JSONObject(pic23.optString(k2))
                            val itemPic = ItemPic()
                            itemPic.sortId = vv.optInt("sort_id")
                            itemPic.picLink = vv.optString("pic_link")
                            picItems.add(itemPic)
                        }
                        Collections.sort(picItems, PicComparator(Flags.FlagValues.firstFlag)) //排序
                        bean.picLinkItems = picItems
                    }
                    bean.descri = itemValue.optString("descri")
                    bean.studioName = itemValue.optString("studio_name")
                    bean.studioPicLink = itemValue.optString("studio_pic_link")
                    bean.noticeIdE = itemValue.optString("notice_id_e")
                    bean.noticeDetailLink = itemValue.optString("notice_detail_link")
                    bean.evaluateCount = itemValue.optInt("evaluate_count")
                    bean.evaluateStar = itemValue.optDouble("evaluate_star")
                    bean.tablesMsg = itemValue.optString("tables_msg")
                    bean.addCount = itemValue.optInt("add_count")
                    bean.mIdE = itemValue.optString("m_id_e")
                    bean.sIdE = itemValue.optString("s_id_e")
                    bean.wIdE = itemValue.optString("w_id_e")
                    bean.vIdE = itemValue.optString("v_id_e")
                    bean.oIdE = itemValue.optString("o_id_e")
                    bean.psIdE = itemValue.optString("ps_id_e")
                    bean.topicId = itemValue.optInt("topic_id")
                    bean.topicDetailLink = itemValue.optString("topic_detail_link")
                    bean.timesLocStr = itemValue.optString("times_loc_str")
                    bean.timesLoc = itemValue.optString("times_loc")
                    bean.editorReview = itemValue.optString("editor_review")
                    bean.editorType = itemValue.optString("editor_type")
                    bean.editorTypeTitle = itemValue.optString("editor_type_title")
                    bean.editorStar = itemValue.optInt("editor_star")
                    bean.editorReview = itemValue.optString("editor_review")
                    bean.editorName = itemValue.optString("editor_name")
                    bean.editorPicLink = itemValue.optString("editor_pic_link")
                    bean.workCount = itemValue.optInt("work_count")
                    bean.serviceCount = itemValue.optInt("service_count")
                    bean.isIr = itemValue.optInt("is_ir") == 1
                    bean.priceShow = itemValue.optString("price_show")
                    bean.priceMark = itemValue.optString("price_mark")
                    bean.hotMsg = itemValue.optString("hot_msg")
                    bean.isShowActive = itemValue.optInt("is_show_active") == 1
                    bean.isShowActiveBorder = itemValue.optInt("is_show_active_border") == 1
                    bean.activeTitle = itemValue.optString("active_title")
                    bean.activeType = itemValue.optInt("active_type")
                    bean.cltk = itemValue.optString("cltk")
                    val hotTitleItem = itemValue.optString("hot_title_item")

                    if (hotTitleItem != "null") {
                        val hotTitleItems = JSONObject(hotTitleItem)
                        val tagItems = ArrayList<Code>()
                        val isbn3 = hotTitleItems.keys()
                        while (isbn3.hasNext()) {
                            val k3 = isbn3.next() as String
                            val vvvv = JSONObject(hotTitleItems.optString(k3))
                            val itemCode = Code()
                            itemCode.code = vvvv.optInt("sort_id")
                            itemCode.name = vvvv.optString("title")
                            tagItems.add(itemCode)
                        }
                        Collections.sort(tagItems, HotTitleComparator(Flags.FlagValues.firstFlag)) //排序
                        bean.hotTitleItems = tagItems
                    }

                    val ws = itemValue.optString("w_ts_item")
                    if (ws != "null") {
                        val wsItems = ArrayList<TextPair>()
                        val wsItems1 = JSONObject(ws)
                        val isbn22 = wsItems1.keys()
                        while (isbn22.hasNext()) {
                            val k4 = isbn22.next() as String
                            val vv = JSONObject(wsItems1.optString(k4))
                            val itemCode = TextPair()
                            itemCode.rank = vv.optInt("sort_id")
                            itemCode.label = vv.optString("title")
                            itemCode.value = vv.optString("w_ts")
                            wsItems.add(itemCode)
                        }
                        Collections.sort(wsItems, WTsComparator(Flags.FlagValues.firstFlag))
                        bean.wTsItems = wsItems
                    }

                    val wg = itemValue.optString("w_tg_item")
                    if (wg != "null") {
                        val wsItems = ArrayList<TextEntry>()
                        val wsItems1 = JSONObject(wg)
                        val isbn22 = wsItems1.keys()
                        while (isbn22.hasNext()) {
                            val k5 = isbn22.next() as String
                            val vv = JSONObject(wsItems1.optString(k5))
                            val itemCode = TextEntry()
                            itemCode.rank = vv.optInt("sort_id")
                            itemCode.label = vv.optString("title")
                            itemCode.value = vv.optString("w_tg")
                            wsItems.add(itemCode)
                        }
                        Collections.sort(wsItems, WTgComparator(Flags.FlagValues.firstFlag))
                        bean.wTgItems = wsItems
                    }
                    children.add(bean)
                }

                // Children are sorted only within their own group; the groups themselves are
                // sorted after the outer loop.
                Collections.sort(children, Bt2004HomeSingleComparator(Flags.FlagValues.firstFlag))
                record2.children = children
            }
            // Added whether or not it got children, so the result has one record per group entry.
            record2List.add(record2)
        }
        // Group order comes from this comparator, whatever the key order of "group_item" was.
        Collections.sort(record2List, Bt2004HomeGroupComparator(Flags.FlagValues.firstFlag))
        return record2List
    }
}

// A home section's template view type, kept in kind
private var ServerConfig.viewType: Int
    get() = kind
    set(v) { kind = v }

// A home section's "sort_id", kept in index, where the section comparator reads it
private var ServerConfig.version: Int
    get() = index
    set(v) { index = v }
