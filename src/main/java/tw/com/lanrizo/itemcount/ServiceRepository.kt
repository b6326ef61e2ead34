/*
 * Fetches a studio service's detail, more items, similar items and guess-like items from the
 * "studio" API and turns each reply into model objects handed to a callback. Each fetch method
 * builds the same two-entry map of target_id and target_s_id, sends it through
 * ApiTools.sendRequest with its own action name, and branches on the reply's postDataCode.
 * Failure-type codes give an empty default result, while success routes the reply through one of
 * the parse methods. The parsers read the "data" string as a JSON object and turn keyed nested
 * objects into lists sorted by comparators.
 */
package tw.com.lanrizo.itemcount

import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ArticleConfig
import tw.com.lanrizo.model.GuessLikeItem
import tw.com.lanrizo.model.ItemServiceDescriptionPic
import tw.com.lanrizo.model.ItemServiceDetail
import tw.com.lanrizo.model.ServiceItem
import tw.com.lanrizo.model.SimilarItem
import tw.com.lanrizo.model.UrlRecord
import tw.com.lanrizo.sort.JointServiceStudioItemsComparator
import tw.com.lanrizo.sort.ShipingServiceComparator
import tw.com.lanrizo.sort.StudioServiceGuessLikeItemsListComparator
import tw.com.lanrizo.sort.StudioServiceListComparator
import tw.com.lanrizo.sort.StudioServicePicComparator
import tw.com.lanrizo.sort.StudioServiceSimilarItemsListComparator
import tw.com.lanrizo.util.ApiTools

/**
 * Implements ServiceResults without any fields, so each call's outcome exists only in the value
 * passed to its callback.
 */
class ServiceRepository : ServiceResults {

    /**
     * Passes the raw reply on, tagged with notData and dataBottom flags, instead of parsing it
     * into a model.
     */
    override fun fetchMoreItems(
            targetId: String,
            targetSId: String,
            callback: (JSONObject) -> Unit
    ) {
        val sendMap = HashMap<String, String>()
        sendMap["target_id"] = targetId
        sendMap["target_s_id"] = targetSId

        ApiTools.sendRequest("studio", "service_more_items", sendMap) {
            // optInt gives 0 when postDataCode is missing, and a code that matches none of the
            // branches below calls no callback at all.
            when (it.optInt("postDataCode")) {
                // The flags are written into the reply object itself, so the callback receives the
                // same JSONObject with notData set to true.
                ApiCodes.PostDataCodes.failure(), ApiCodes.PostDataCodes.networkError(), ApiCodes.PostDataCodes.noData() -> {
                    it.put("notData", true)
                    it.put("dataBottom", false)
                    callback(it)
                }

                // dataBottom is false on both paths, so only notData tells the caller which branch
                // was taken.
                ApiCodes.PostDataCodes.success() -> {
                    it.put("notData", false)
                    it.put("dataBottom", false)
                    callback(it)
                }
            }
        }

    }

    override fun viewServiceInfo(targetId: String, targetSId: String) {
        val sendMap = HashMap<String, String>()
        sendMap["target_id"] = targetId
        sendMap["target_s_id"] = targetSId

        ApiTools.sendRequest("studio", "service_info_view", sendMap) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.failure(), ApiCodes.PostDataCodes.networkError(), ApiCodes.PostDataCodes.noData() -> {

                }
                ApiCodes.PostDataCodes.success() -> {

                }
            }


        }

    }

    override fun fetchServiceInfo(
            targetId: String,
            targetSId: String,
            callback: (ItemServiceDetail) -> Unit
    ) {

        val sendMap = HashMap<String, String>()
        sendMap["target_id"] = targetId
        sendMap["target_s_id"] = targetSId

        ApiTools.sendRequest("studio", "service_info", sendMap) {
            when (it.optInt("postDataCode")) {
                // Failure and network error give a fresh ItemServiceDetail with its default field
                // values rather than null.
                ApiCodes.PostDataCodes.failure(), ApiCodes.PostDataCodes.networkError() -> {
                    callback(ItemServiceDetail())
                }
                // noData is parsed like success here, unlike the other fetches; parseStudioInfo
                // returns default values when data is empty, so the caller gets an object either
                // way.
                ApiCodes.PostDataCodes.success(), ApiCodes.PostDataCodes.noData() -> {
                    val result = parseStudioInfo(it)
                    callback(result)
                }
            }
        }
    }

    override fun fetchSimilarItems(
            targetId: String,
            targetSId: String,
            callback: (ServiceResults.SimilarItemsResult) -> Unit
    ) {
        val sendMap = HashMap<String, String>()
        sendMap["target_id"] = targetId
        sendMap["target_s_id"] = targetSId

        ApiTools.sendRequest("studio", "service_similar_items", sendMap) {
            when (it.optInt("postDataCode")) {
                // An empty list and an empty title stand for every failure code, so the caller
                // cannot tell a network error from no data.
                ApiCodes.PostDataCodes.failure(), ApiCodes.PostDataCodes.networkError(), ApiCodes.PostDataCodes.noData() -> {
                    callback(ServiceResults.SimilarItemsResult(ArrayList(), ""))
                }
                ApiCodes.PostDataCodes.success() -> {
                    val result = parseSimilarItems(it)
                    callback(result)
                }
            }
        }
    }

    override fun fetchGuessLikeItems(
            targetId: String,
            targetSId: String,
            callback: (ServiceResults.GuessLikeItemsResult) -> Unit
    ) {
        val sendMap = HashMap<String, String>()
        sendMap["target_id"] = targetId
        sendMap["target_s_id"] = targetSId

        ApiTools.sendRequest("studio", "service_guess_like_items", sendMap) {
            when (it.optInt("postDataCode")) {
                // Failure codes collapse into an empty list and title, the same way as for similar
                // items.
                ApiCodes.PostDataCodes.failure(), ApiCodes.PostDataCodes.networkError(), ApiCodes.PostDataCodes.noData() -> {
                    callback(ServiceResults.GuessLikeItemsResult(ArrayList(), ""))
                }
                ApiCodes.PostDataCodes.success() -> {
                    val result = parseGuessLikeItems(it)
                    callback(result)
                }
            }
        }
    }

    // -----------------------------------------------------------------------------------

    fun parseStudioInfo(it: JSONObject): ItemServiceDetail {
        // Copies the reply's data object into an ItemServiceDetail field by field, while nested
        // blocks for shipping, joint studios, pictures and the pu/pn lists become sorted lists or
        // maps. A field whose key is absent gets the org.json opt default: an empty string, 0, or
        // NaN for doubles.
        val detail = ItemServiceDetail()
        // An empty data string skips all parsing, so the caller gets an ItemServiceDetail with
        // only its own defaults.
        if (it.optString("data") != "") {
            val d = JSONObject(it.optString("data"))

            detail.mId = d.optString("m_id")
            detail.studioName = d.optString("studio_name")
            detail.studioIsAsk = d.optString("studio_is_ask")
            detail.studioCoverLink = d.optString("studio_cover_link")
            detail.callsTxt = d.optString("calls_txt")
            detail.callsDial = d.optString("calls_dial")
            detail.mobileTxt = d.optString("mobile_txt")
            detail.mobileDial = d.optString("mobile_dial")
            // optDouble yields NaN when evaluate_star is missing or not numeric, and toFloat keeps
            // it NaN, so a missing rating becomes NaN rather than 0.
            detail.evaluateStar = d.optDouble("evaluate_star").toFloat()
            detail.evaluateCount = d.optInt("evaluate_count")
            detail.sId = d.optString("s_id")
            detail.businessType = d.optString("business_type")
            detail.minBuy = d.optInt("min_buy")
            detail.shipping = d.optString("shipping")
            // Each nested block is entered only when its text is not the literal "null", and it is
            // then parsed again from its string form.
            if (d.optString("shipping_list") != "null") {
                if (JSONObject(d.optString("shipping_list")).optString("items") != "null") {
                    val items = JSONObject(JSONObject(d.optString("shipping_list"))
                            .optString("items"))
                    val shipingClass = ArrayList<UrlRecord>()
                    val itemsKeys = items.keys()
                    while (itemsKeys.hasNext()) {
                        val itemsKey = itemsKeys.next()
                        val itemClass = JSONObject(items.optString(itemsKey))

                        val urlRecord = UrlRecord()
                        // elapsed is the private extension at the end of this file that stores
                        // into index, so the sore_id value becomes the record's index.
                        urlRecord.elapsed = itemClass.optInt("sore_id")
                        // host takes the top-level id of data, so every shipping record gets the
                        // same host.
                        urlRecord.host = d.optString("id")
                        urlRecord.url = itemClass.optString("title")
                        urlRecord.path = itemClass.optString("descri")

                        shipingClass.add(urlRecord)
                    }
                    // Keys come in whatever order the JSON object yields them; sorting with
                    // ShipingServiceComparator and firstFlag sets the final order of
                    // shippingItems.
                    Collections.sort(shipingClass, ShipingServiceComparator(Flags.FlagValues.firstFlag))

                    detail.shippingItems = shipingClass

                    // The discount fields are set only inside this branch, so a "null" shipping
                    // list or items block leaves them at their defaults.
                    detail.discountTitle = JSONObject(d.optString("shipping_list")).optString("discount_title")
                    detail.discountDescri = JSONObject(d.optString("shipping_list")).optString("discount_descri")
                }
            }
            detail.title = d.optString("title")
            detail.descri = d.optString("descri")
            detail.descriShow = d.optString("descri_show")
            detail.moneyS = d.optString("money_s")
            detail.moneyE = d.optString("money_e")
            detail.moneyPer = d.optString("money_per")
            detail.coverPicLink = d.optString("cover_pic_link")
            detail.coverPicWidth = d.optInt("cover_pic_width")
            detail.coverPicHeight = d.optInt("cover_pic_height")

            detail.offerInfoTitle = d.optString("offer_info_title")
            detail.offerInfoDescri = d.optString("offer_info_descri")

            // Only the exact value 1 counts as true; 0, 2 or a missing key all give false.
            detail.isOfferInfo = d.optInt("is_offer_info") == 1
            detail.isTimelimit = d.optInt("is_timelimit") == 1
            detail.isJoint = d.optInt("is_joint") == 1
            detail.jointTitle = d.optString("joint_title")

            detail.corporationFlagshipId = d.optString("corporation_flagship_id") // 品牌官方旗艦店 id
            detail.corporationFlagshipCltk = d.optString("corporation_flagship_cltk")

            // Each joint studio becomes an ArticleConfig, and the JSON keys map onto its fields
            // exactly as written below, e.g. name into title and cover_pic_link into date.
            if (d.optString("joint_studio_items") != "null") {
                val aC = ArrayList<ArticleConfig>()
                val jointStudioItems = JSONObject(d.optString("joint_studio_items"))
                val jointStudioItemsKeys = jointStudioItems.keys()
                while (jointStudioItemsKeys.hasNext()) {
                    val jointStudioItemsKey = jointStudioItemsKeys.next()

                    val item = JSONObject(jointStudioItems.optString(jointStudioItemsKey))
                    val ac = ArticleConfig()
                    ac.rank = item.optInt("sort_id")
                    ac.title = item.optString("name")
                    ac.author = item.optString("m_id")
                    ac.date = item.optString("cover_pic_link")
                    ac.rating = item.optDouble("evaluate_star").toFloat()
                    ac.views = item.optInt("evaluate_count")
                    ac.url = item.optString("times_loc_str")
                    ac.lines = item.optInt("service_total_count") // 服務總數
                    // service_more_items is read only when service_total_count is positive, so a
                    // studio with a count of 0 keeps the default items of ArticleConfig.
                    if (ac.lines > 0) {
                        val serviceClass = ArrayList<ServiceItem>()
                        val serviceItems = JSONObject(item.optString("service_more_items"))
                        val serviceItemsKeys = serviceItems.keys()
                        while (serviceItemsKeys.hasNext()) {
                            val serviceItemsKey = serviceItemsKeys.next()
                            val serviceItem = JSONObject(serviceItems.optString(serviceItemsKey))
                            val serviceClassClass = ServiceItem()
                            serviceClassClass.sortId = serviceItem.optInt("sort_id")
                            serviceClassClass.mId = serviceItem.optString("m_id")
                            serviceClassClass.sId = serviceItem.optString("s_id")
                            serviceClassClass.title = serviceItem.optString("title")
                            serviceClassClass.descri = serviceItem.optString("descri")
                            serviceClassClass.descriShow = serviceItem.optString("descri_show")
                            serviceClassClass.tagType = serviceItem.optInt("tag_type")
                            serviceClassClass.tagTitle = serviceItem.optString("tag_title")
                            serviceClassClass.moneyS = serviceItem.optString("money_s")
                            serviceClassClass.moneyE = serviceItem.optString("money_e")
                            serviceClassClass.moneyPer = serviceItem.optString("money_per")
                            serviceClassClass.picLink = serviceItem.optString("pic_link")
                            serviceClassClass.picWidth = serviceItem.optInt("pic_width")
                            // descri_show is read twice, once as text above and once as a number
                            // here; as a number, "1" gives 1 and a non-numeric value such as "abc"
                            // gives 0.
                            serviceClassClass.descriShowCode = serviceItem.optInt("descri_show")

                            serviceClass.add(serviceClassClass)
                        }
                        // Services within each studio are sorted before the studio is added, and
                        // the list of studios is sorted separately once the loop ends.
                        Collections.sort(serviceClass, StudioServiceListComparator(Flags.FlagValues.firstFlag))

                        ac.items = serviceClass

                    }
                    ac.note = item.optString("cltk")

                    aC.add(ac)
                }
                // The studio list is sorted with JointServiceStudioItemsComparator after every
                // entry has been added, so its order does not depend on the reply's key order.
                Collections.sort(aC, JointServiceStudioItemsComparator(Flags.FlagValues.firstFlag))

                detail.jointStudioItems = aC

            }


            detail.timelimitTitle = d.optString("timelimit_title")
            detail.timelimitMoney = d.optString("timelimit_money")
            detail.typeTitle = d.optString("type_title")
            detail.timelimitETime = d.optInt("timelimit_e_time")

            //['theme_pavilion_info']
            detail.isThemePavilion = false
            // isThemePavilion was reset to false just above and becomes true only when the nested
            // theme_pavilion_id is non-empty, so a pavilion block with an empty id leaves every
            // theme field unset.
            if (d.optString("theme_pavilion_info") != "null") {
                val themePavilionInfo = JSONObject(d.optString("theme_pavilion_info"))
                if (themePavilionInfo.optString("theme_pavilion_id") != "") {
                    detail.isThemePavilion = true
                    detail.themePavilionId = themePavilionInfo.optString("theme_pavilion_id")
                    detail.themePavilionTitle = themePavilionInfo.optString("title")
                    detail.themePavilionSubTitle = themePavilionInfo.optString("sub_title")
                    detail.themePavilionDescri = themePavilionInfo.optString("descri")
                }
            }

            val picList = ArrayList<ItemServiceDescriptionPic>()
            if (d.optString("item") != "null") {
                val item = JSONObject(d.optString("item"))
                val itemKeys = item.keys()
                while (itemKeys.hasNext()) {
                    val itemKey = itemKeys.next()
                    val picClass = JSONObject(item.optString(itemKey))
                    val pic = ItemServiceDescriptionPic()
                    pic.sortId = picClass.optInt("sort_id")
                    // Each picture takes mId and sId from the service itself, not from its own
                    // entry.
                    pic.mId = d.optString("m_id")
                    pic.sId = d.optString("s_id")
                    pic.title = picClass.optString("title")
                    pic.picLink = picClass.optString("pic_link")
                    pic.picWidth = picClass.optInt("pic_width")
                    pic.picHeight = picClass.optInt("pic_height")

                    picList.add(pic)
                }
                // Pictures are ordered by StudioServicePicComparator with firstFlag, whatever
                // order their keys arrive in.
                Collections.sort(picList, StudioServicePicComparator(Flags.FlagValues.firstFlag))

                // picList is assigned only when an item block exists; otherwise detail keeps its
                // default list.
                detail.picList = picList
            }

            // values of the list are stored as both key and value of the detail's map
            if (d.optString("pu_list") != "null") {
                // The JSON keys themselves are discarded and repeated values collapse, e.g.
                // {"0":"a","1":"a","2":"b"} adds just the two entries a and b; entries are added
                // to puMap without clearing it first.
                val puList = JSONObject(d.optString("pu_list"))
                val puListKeys = puList.keys()
                while (puListKeys.hasNext()) {
                    val puListKey = puListKeys.next()
                    detail.puMap[puList.optString(puListKey)] = puList.optString(puListKey)
                }
            }

            if (d.optString("pn_list") != "null") {
                val pnList = JSONObject(d.optString("pn_list"))
                val pnListKeys = pnList.keys()
                while (pnListKeys.hasNext()) {
                    val pnListKey = pnListKeys.next()
                    // pnMap is filled the same way as puMap, so repeated values in pn_list also
                    // collapse into one entry.
                    detail.pnMap[pnList.optString(pnListKey)] = pnList.optString(pnListKey)
                }
            }

            detail.isTimelimit = d.optInt("is_timelimit") == 1
            detail.timelimitTitle = d.optString("timelimit_title")
            detail.timelimitMoney = d.optString("timelimit_money")
            detail.timelimitETime = d.optInt("timelimit_e_time")
        }

        return detail
    }

    fun parseSimilarItems(it: JSONObject): ServiceResults.SimilarItemsResult {
        // Called only on a success code, and the data string is parsed directly with no
        // empty-string check.
        val data = JSONObject(it.optString("data"))
        val similarItems = ArrayList<SimilarItem>()
        // Items are added only when item's text is not the literal "null"; otherwise the list
        // stays empty.
        if (data.optString("item") != "null") {
            val items = JSONObject(data.optString("item"))

            val itemsKeys = items.keys()
            while (itemsKeys.hasNext()) {
                val itemsKey = itemsKeys.next()
                val similarClass = JSONObject(items.optString(itemsKey))
                val similarItem = SimilarItem()
                similarItem.sortId = similarClass.optInt("sort_id")
                similarItem.title = similarClass.optString("title")
                similarItem.mId = similarClass.optString("m_id")
                similarItem.sId = similarClass.optString("s_id")

                similarItem.picLink = similarClass.optString("pic_link")
                similarItem.tagTitle = similarClass.optString("tag_title")
                similarItem.priceShow = similarClass.optString("price_show")
                similarItem.priceMark = similarClass.optString("price_mark") // 金額單位
                similarItem.cltk = similarClass.optString("cltk")
                similarItems.add(similarItem)
            }
            // Sorting with StudioServiceSimilarItemsListComparator and firstFlag fixes the order
            // the caller sees, independent of key order in the reply.
            Collections.sort(similarItems, StudioServiceSimilarItemsListComparator(Flags.FlagValues.firstFlag))

        }
        // The title is read whether or not items exist, so a reply without items still returns its
        // title alongside an empty list.
        val title = data.optString("title")
        return ServiceResults.SimilarItemsResult(similarItems, title)
    }

    fun parseGuessLikeItems(it: JSONObject): ServiceResults.GuessLikeItemsResult {
        // Mirrors parseSimilarItems field for field, differing only in the model class and the
        // comparator.
        val data = JSONObject(it.optString("data"))
        val guessLikeItems = ArrayList<GuessLikeItem>()
        if (data.optString("item") != "null") {
            val items = JSONObject(data.optString("item"))

            val itemsKeys = items.keys()
            while (itemsKeys.hasNext()) {
                val itemsKey = itemsKeys.next()
                val guessClass = JSONObject(items.optString(itemsKey))
                val guessLikeItem = GuessLikeItem()
                guessLikeItem.sortId = guessClass.optInt("sort_id")
                guessLikeItem.title = guessClass.optString("title")
                guessLikeItem.mId = guessClass.optString("m_id")
                guessLikeItem.sId = guessClass.optString("s_id")

                guessLikeItem.picLink = guessClass.optString("pic_link")
                guessLikeItem.tagTitle = guessClass.optString("tag_title")
                guessLikeItem.priceShow = guessClass.optString("price_show")
                guessLikeItem.priceMark = guessClass.optString("price_mark") // 金額單位
                guessLikeItem.cltk = guessClass.optString("cltk")
                guessLikeItems.add(guessLikeItem)
            }
            // The guess-like list is sorted with StudioServiceGuessLikeItemsListComparator and
            // firstFlag before it is returned.
            Collections.sort(guessLikeItems, StudioServiceGuessLikeItemsListComparator(Flags.FlagValues.firstFlag))

        }
        // As with similar items, the title is returned even when the item block is "null" and the
        // list is empty.
        val title = data.optString("title")
        return ServiceResults.GuessLikeItemsResult(guessLikeItems, title)
    }

}

// A shipping choice keeps its sort_id as its index, which ShipingServiceComparator orders by.
private var UrlRecord.elapsed: Int
    get() = index
    set(v) { index = v }
