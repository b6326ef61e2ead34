/*
 * Sends two theme_pavilion requests through ApiTools.sendRequest and turns each JSON reply into
 * model objects that it hands to the caller's listener. fetchThemePavilion sends one id and passes
 * a successful reply to parseThemePavilion. That method reads the header fields into a PromoGroup
 * and, based on the reply's "type", fills one of three item lists and sorts it with a comparator.
 * fetchThemePavilionList reads every entry under data.item into a PromoLimit and sorts the result.
 * On the no-data, failure and network-error codes, both fetches give the listener an empty model
 * instead of a parsed one.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.Slot2 as BusinessListItem
import tw.com.lanrizo.model.ServiceItem as BusinessServiceItem
import tw.com.lanrizo.model.ProductItem as BusinessWorksListItem
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.model.PromoGroup
import tw.com.lanrizo.model.PromoLimit
import tw.com.lanrizo.model.rank
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.sort.BusinessServiceListV2Comparator
import tw.com.lanrizo.sort.BusinessStudioListV2Comparator
import tw.com.lanrizo.sort.BusinessWorksListItemComparator
import tw.com.lanrizo.sort.ThemePavilionListComparator
import tw.com.lanrizo.util.ApiTools

class ThemePavilionRepositoryImpl : ThemePavilionRepository {


    /**
     * Sends the id under theme_pavilion_id. On the three error codes the caller gets a blank
     * PromoGroup rather than null, so a failed fetch can only be recognised by its empty fields.
     */
    override fun fetchThemePavilion(themePavilionID: String, listener: (PromoGroup) -> Unit) {
        val pData = HashMap<String, String>()
        pData["theme_pavilion_id"] = themePavilionID

        ApiTools.sendRequest(
            module = "theme_pavilion",
            action = "get_data",
            data = pData
        ) { data ->
            when (data.optInt("postDataCode")) {
                // The listener is invoked only for the four codes named in this when; with no else
                // branch, any other postDataCode leaves it uncalled.
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError(),
                -> {
                    listener.invoke(PromoGroup())
                }

                ApiCodes.PostDataCodes.success() -> {
                    // Only the success branch parses, so parseThemePavilion runs only on replies
                    // the server marked as successful.
                    val themePavilion = parseThemePavilion(data)
                    listener.invoke(themePavilion)
                }
            }
        }
    }


    override fun fetchThemePavilionList(listener: (themePavilions: ArrayList<PromoLimit>) -> Unit) {
        val pData = HashMap<String, String>()

        ApiTools.sendRequest(
            module = "theme_pavilion",
            action = "get_list",
            data = pData
        ) { data ->
            when (data.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError(),
                -> {
                    listener.invoke(ArrayList())
                }

                ApiCodes.PostDataCodes.success() -> {
                    // The payload is nested as text: "data" holds an object whose "item" value is
                    // another object of entries under their own keys, and each entry is parsed
                    // again from its string form.
                    val dataObject = JSONObject(data.optString("data"))
                    val items = JSONObject(dataObject.optString("item"))

                    val itemsList = ArrayList<PromoLimit>().apply {
                        items.keys().forEach { key ->
                            val itemObject = JSONObject(items.optString(key))
                            val item = PromoLimit().apply {
                                // Fields are filled from keys unlike their names (label from
                                // theme_pavilion_id, hint from pic_link, maxCount from pic_width,
                                // count from pic_height, index from a_id), so match them by JSON
                                // key when changing this.
                                rank = itemObject.optInt("sort_id")
                                label = itemObject.optString("theme_pavilion_id")
                                hint = itemObject.optString("pic_link")
                                maxCount = itemObject.optInt("pic_width")
                                count = itemObject.optInt("pic_height")
                                index = itemObject.optInt("a_id")
                            }
                            add(item)
                        }
                    }

                    // JSONObject returns its keys in no fixed order, so the order the listener
                    // sees comes only from this sort.
                    itemsList.sortWith(
                        ThemePavilionListComparator(Flags.FlagValues.firstFlag)
                    )

                    listener.invoke(itemsList)
                }
            }
        }
    }


    /**
     * Takes the whole reply and parses its "data" text as the pavilion object. The header is set
     * first, then the "type" value, stored in description, picks which single list gets filled.
     * For example, "studio" fills offers and leaves products and promotions empty, and an
     * unrecognised type leaves all three empty.
     */
    fun parseThemePavilion(data: JSONObject): PromoGroup {
        val ds: JSONObject

        val dsString = data.optString("data")
        ds = JSONObject(dsString)

        val themePavilion = PromoGroup().apply {
            title = ds.optString("theme_pavilion_id")
            subtitle = ds.optString("name")
            description = ds.optString("type")
            // As in the list fetch, fields take keys unlike their names: imageUrl holds title,
            // linkUrl holds sub_title, code holds descri, and icon and label hold s_ymd and e_ymd.
            imageUrl = ds.optString("title")
            linkUrl = ds.optString("sub_title")
            code = ds.optString("descri")
            hint = ds.optString("more_descri_title")
            footer = ds.optString("pic_link")
            priority = ds.optInt("pic_width")
            weight = ds.optInt("pic_height")
            icon = ds.optString("s_ymd")
            label = ds.optString("e_ymd")
        }

        val productList = ArrayList<BusinessWorksListItem>()
        val studioList = ArrayList<BusinessListItem>()
        val serviceList = ArrayList<BusinessServiceItem>()

        val itemString = ds.optString("item")
        // optString yields the text "null" when item is a JSON null; parsing is then skipped and
        // all three lists are assigned empty.
        if (itemString != "null") {
            val items = JSONObject(ds.optString("item"))
            // The branch is chosen on description because the "type" key was stored there above.
            when (themePavilion.description) {

                "works" -> {
                    items.keys().forEach { key ->
                        val item = JSONObject(items.optString(key))
                        val product = ProductItem().apply {
                            // Names and keys differ here too: title takes m_id, brand takes w_id
                            // and code takes studio_name, each read from the entry's own JSON
                            // object.
                            sortOrder = item.optInt("sort_id")
                            title = item.optString("m_id")
                            brand = item.optString("w_id")
                            code = item.optString("studio_name")
                            subtitle = item.optString("studio_cover_link")
                            size = item.optString("pic_link")
                            unit = item.optString("title")
                            sold = item.optInt("pic_count")
                            rating = item.optInt("like_count")
                            model = item.optString("tag_title")
                            feature = item.optString("evaluate_cover_link")
                            warranty = item.optString("evaluate_title")
                            origin = item.optString("cltk")
                        }
                        productList.add(product)
                    }
                    productList.sortWith(
                        BusinessWorksListItemComparator(
                            Flags.FlagValues.firstFlag
                        )
                    )
                }

                "studio" -> {
                    items.keys().forEach { key ->
                        val item = JSONObject(items.optString(key))
                        val studio = StudioItem2().apply {
                            sortOrder = item.optInt("sort_id")
                            mId = item.optString("m_id")
                            studioName = item.optString("studio_name")
                            studioCoverLink = item.optString("studio_cover_link")
                            picLink = item.optString("pic_link")
                            // optDouble gives NaN for a missing or non-numeric evaluate_star, and
                            // toFloat keeps it NaN.
                            evaluateStar = item.optDouble("evaluate_star").toFloat()
                            evaluateCount = item.optInt("evaluate_count")
                            workCount = item.optInt("work_count")
                            videoCount = item.optInt("video_count")
                            serviceCount = item.optInt("service_count")
                            isLike = item.optInt("is_like")
                            // "like" shows the follow labels on the theme's studio row.
                            useBtnType = item.optString("use_btn_type")
                            priceShow = item.optString("price_show")
                            moneyS = item.optString("money_s")
                            moneyE = item.optString("money_e")
                            tagTitle = item.optString("tag_title")
                            evaluateCoverLink = item.optString("evaluate_cover_link")
                            evaluateTitle = item.optString("evaluate_title")
                            cltk = item.optString("cltk")
                        }
                        studioList.add(studio)
                    }
                    studioList.sortWith(
                        BusinessStudioListV2Comparator(
                            Flags.FlagValues.firstFlag
                        )
                    )
                }

                "service" -> {
                    items.keys().forEach { key ->
                        val item = JSONObject(items.optString(key))
                        // Built as the aliased ServiceItem, which is the element type promotions
                        // receives below.
                        val service = BusinessServiceItem().apply {
                            sortOrder = item.optInt("sort_id")
                            studioName = item.optString("studio_name")
                            mId = item.optString("m_id")
                            sId = item.optString("s_id")
                            title = item.optString("title")
                            priceShow = item.optString("price_show")
                            moneyS = item.optString("money_s")
                            moneyE = item.optString("money_e")
                            picLink = item.optString("pic_link")
                            tagTitle = item.optString("tag_title")
                            evaluateCoverLink = item.optString("evaluate_cover_link")
                            evaluateTitle = item.optString("evaluate_title")
                            cltk = item.optString("cltk")
                        }
                        serviceList.add(service)
                    }
                    serviceList.sortWith(
                        BusinessServiceListV2Comparator(
                            Flags.FlagValues.firstFlag
                        )
                    )
                }
            }
        }

        // All three lists are assigned whatever the type, so the types that were not chosen show
        // up as empty lists rather than as leftovers from the PromoGroup defaults.
        themePavilion.products = productList
        themePavilion.offers = studioList
        themePavilion.promotions = serviceList
        return themePavilion
    }

}
