/*
 * Fetches a studio's profile and home-page sections from the server and turns each JSON reply into
 * model objects. Each public request method sends one request through ApiTools.sendRequest and
 * checks the reply's postDataCode; the methods that return data hand their callback an empty
 * default on no data, failure or network error, and the result of the matching parse method on
 * success. Each parse method reads the reply's data field as a JSON object, copies fields from its
 * keyed entries into models and orders each resulting list with a comparator. State is shared
 * between calls: targetId is stored by several request methods and copied into works, services and
 * videos as they are parsed. The works, services and evaluations parsers also set worksTitle,
 * serviceTitle and hasEvaluateAdd, which callers read afterward.
 */
package tw.com.lanrizo.itemcount

import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.AdapterTaskPointChangeStatus1List
import tw.com.lanrizo.model.DepthRecord
import tw.com.lanrizo.model.DeviceItem
import tw.com.lanrizo.model.EvaluateItem
import tw.com.lanrizo.model.EvaluatePhoto
import tw.com.lanrizo.model.Item
import tw.com.lanrizo.model.ItemStudioHomeServiceList
import tw.com.lanrizo.model.Page
import tw.com.lanrizo.model.PostImage
import tw.com.lanrizo.model.SpaceItem
import tw.com.lanrizo.model.StudioInfo
import tw.com.lanrizo.model.ItemCovidPrecautionSetInfoItem
import tw.com.lanrizo.model.VenueTable
import tw.com.lanrizo.model.VideoItem
import tw.com.lanrizo.model.VipItem
import tw.com.lanrizo.model.VipServiceItem
import tw.com.lanrizo.model.WorkItem
import tw.com.lanrizo.sort.CovidPrecautionSetInfoItemComparator
import tw.com.lanrizo.sort.ImageIdComparator
import tw.com.lanrizo.sort.StudioBadgeComparator
import tw.com.lanrizo.sort.StudioDeviceComparator
import tw.com.lanrizo.sort.StudioEvaluatePicComparator
import tw.com.lanrizo.sort.StudioHome3dspaceListComparator
import tw.com.lanrizo.sort.StudioHomeEvaluateListComparator
import tw.com.lanrizo.sort.StudioHomeServiceListComparator
import tw.com.lanrizo.sort.StudioHomeTopicListComparator
import tw.com.lanrizo.sort.StudioHomeVideoListComparator
import tw.com.lanrizo.sort.StudioHomeVipItemsListComparator
import tw.com.lanrizo.sort.StudioHomeVipServiceItemsListComparator
import tw.com.lanrizo.sort.StudioHomeWorksListComparator
import tw.com.lanrizo.sort.StudioVenueTableComparator
import tw.com.lanrizo.sort.StudioWorksPicComparator
import tw.com.lanrizo.util.ApiTools

/**
 * Implements VipApi over the studio and business endpoints. One instance holds targetId and the
 * parsed titles, so values read from its properties belong to whichever reply was parsed last.
 */
class StudioDataSource : VipApi {
    /**
     * Stored by addFeedback, recordBasicInfoView, fetchBasicInfo and the works, service, video and
     * evaluate fetches, but not by the topic or VIP fetches. The parsers read it when they run,
     * not when the request was sent, so parsed items carry the id most recently stored.
     */
    private var targetId = ""
    /**
     * Copied from has_evaluate_add by parseEvaluates before the item check, so it updates even
     * when the reply lists no evaluations; a failed request leaves it unchanged.
     */
    var hasEvaluateAdd = 0
        private set
    /**
     * Set from effect_title by parseWorks before the fetchHomeWorks callback runs, so it is
     * already current inside that callback; serviceTitle is set the same way by parseHomeServices.
     */
    var worksTitle = ""
        private set
    var serviceTitle = ""
        private set

    /**
     * Sends the description as feedback on target_id and calls f once the reply arrives. f is
     * called after the when rather than inside a branch, so it runs whatever the postDataCode is;
     * because f receives no result, callers cannot tell success from failure.
     */
    override fun addFeedback(target_id: String, descri: String, f: () -> Unit) {
        this.targetId = target_id
        val params = hashMapOf("target_id" to target_id, "descri" to descri)
        // Goes to the business module, while every other request in this class goes to the studio
        // module.
        ApiTools.sendRequest("business", "add_feedback", params) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError() -> {
                }
                ApiCodes.PostDataCodes.success() -> {}
            }
            f()
        }
    }

    /**
     * Reports a view of the studio's basic info. No branch acts on the reply and no caller is
     * notified, so the call is fire-and-forget.
     */
    override fun recordBasicInfoView(target_id: String) {
        this.targetId = target_id
        val params = hashMapOf("target_id" to target_id)
        ApiTools.sendRequest("studio", "basic_info_view", params) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError() -> {
                }
                ApiCodes.PostDataCodes.success() -> {}
            }
        }
    }

    /**
     * Loads the studio profile: f gets a default StudioInfo() on no data, failure or network
     * error, and the parsed profile on success. A postDataCode that matches none of the four
     * listed values runs no branch, so f is not called; every data-returning fetch below has this
     * same shape.
     */
    override fun fetchBasicInfo(target_id: String, f: (StudioInfo) -> Unit) {
        this.targetId = target_id
        // page_source is sent only here; the other studio requests send target_id alone.
        val params = hashMapOf("target_id" to target_id, "page_source" to "home")
        ApiTools.sendRequest("studio", "basic_info", params) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError() -> {
                    f(StudioInfo())
                }
                ApiCodes.PostDataCodes.success() -> {
                    f(parseStudioInfo(it))
                }
            }
        }
    }

    /**
     * Works are parsed with the stored targetId, which this method sets just before sending, and a
     * successful parse also updates worksTitle.
     */
    override fun fetchHomeWorks(target_id: String, f: (ArrayList<WorkItem>) -> Unit) {
        this.targetId = target_id
        val params = hashMapOf("target_id" to target_id)
        ApiTools.sendRequest("studio", "home_works", params) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError() -> {
                    // The same empty list stands for no data and for errors, so a callback cannot
                    // tell a studio with no works from a failed request.
                    f(arrayListOf())
                }
                ApiCodes.PostDataCodes.success() -> {
                    f(parseWorks(it))
                }
            }
        }
    }

    /**
     * Stores target_id for parseHomeServices to copy into each service; a successful parse also
     * updates serviceTitle.
     */
    override fun fetchHomeService(target_id: String, f: (ArrayList<ItemStudioHomeServiceList>) -> Unit) {
        this.targetId = target_id
        val params = hashMapOf("target_id" to target_id)
        ApiTools.sendRequest("studio", "home_service", params) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError() -> {
                    f(arrayListOf())
                }
                ApiCodes.PostDataCodes.success() -> {
                    f(parseHomeServices(it))
                }
            }
        }
    }

    /**
     * Stores target_id so that parseVideos can tag each video with it.
     */
    override fun fetchHomeVideo(target_id: String, f: (ArrayList<VideoItem>) -> Unit) {
        this.targetId = target_id
        val params = hashMapOf("target_id" to target_id)
        ApiTools.sendRequest("studio", "home_video", params) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError() -> {
                    f(arrayListOf())
                }
                ApiCodes.PostDataCodes.success() -> {
                    f(parseVideos(it))
                }
            }
        }
    }

    /**
     * On success parseEvaluates also refreshes hasEvaluateAdd; on failure the callback gets an
     * empty list and hasEvaluateAdd keeps its previous value.
     */
    override fun fetchHomeEvaluate(target_id: String, f: (ArrayList<EvaluateItem>) -> Unit) {
        this.targetId = target_id
        val params = hashMapOf("target_id" to target_id)
        ApiTools.sendRequest("studio", "home_evaluate", params) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError() -> {
                    f(arrayListOf())
                }
                ApiCodes.PostDataCodes.success() -> {
                    f(parseEvaluates(it))
                }
            }
        }
    }

    /**
     * Unlike the fetches above, this does not store target_id, and parseTopics does not read
     * targetId, so topic entries carry no id from this class.
     */
    override fun fetchHomeTopic(target_id: String, f: (ArrayList<AdapterTaskPointChangeStatus1List>) -> Unit) {
        val params = hashMapOf("target_id" to target_id)
        ApiTools.sendRequest("studio", "home_topic", params) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError() -> {
                    f(arrayListOf())
                }
                ApiCodes.PostDataCodes.success() -> {
                    f(parseTopics(it))
                }
            }
        }
    }

    /**
     * The failure result pairs an empty list with an empty title, the same shape that
     * parseVipItems returns when the reply has no items and no title.
     */
    override fun fetchVipItems(target_id: String, f: (VipApi.StudioLocation) -> Unit) {
        val params = hashMapOf("target_id" to target_id)
        ApiTools.sendRequest("studio", "vip_items", params) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError() -> {
                    f(VipApi.StudioLocation(arrayListOf(), ""))
                }
                ApiCodes.PostDataCodes.success() -> {
                    f(parseVipItems(it))
                }
            }
        }
    }

    /**
     * The failure result is an empty StudioContact, matching what parseVipServiceItems returns
     * when item is null and title is absent.
     */
    override fun fetchVipServiceItems(target_id: String, f: (VipApi.StudioContact) -> Unit) {
        val params = hashMapOf("target_id" to target_id)
        ApiTools.sendRequest("studio", "vip_service_items", params) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError() -> {
                    f(VipApi.StudioContact(arrayListOf(), ""))
                }
                ApiCodes.PostDataCodes.success() -> {
                    f(parseVipServiceItems(it))
                }
            }
        }
    }

    /**
     * Builds one StudioInfo from the reply's data object: scalar fields are copied first, then
     * each optional nested collection is parsed. A collection whose field is JSON null keeps
     * whatever StudioInfo() starts with. covidPrecautionInfo is the exception: it is assigned on
     * every path that returns.
     */
    fun parseStudioInfo(it: JSONObject): StudioInfo {
        // data is read as text and parsed again, so it may be a nested object or a string that
        // holds one. A missing data field yields an empty string, and the JSONObject constructor
        // rejects that with a JSONException.
        val itemJson = JSONObject(it.optString("data"))

        return StudioInfo().apply {
            mId = itemJson.optString("m_id")
            name = itemJson.optString("name")
            businessType = itemJson.optString("business_type")
            picLink = itemJson.optString("pic_link")
            picBidLink = itemJson.optString("pic_bid_link")
            picBidLinkSecond = itemJson.optString("pic_bid_link_second")
            topTrimPicCount = itemJson.optString("top_trim_pic_count")
            top2002PicTitle = itemJson.optString("top_2002_pic_title")
            callsTxt = itemJson.optString("calls_txt")
            callsDial = itemJson.optString("calls_dial")
            mobileTxt = itemJson.optString("mobile_txt")
            mobileDial = itemJson.optString("mobile_dial")
            // optDouble yields NaN when evaluate_star is missing or not numeric, so evaluateStar
            // then becomes NaN rather than 0.
            evaluateStar = itemJson.optDouble("evaluate_star").toFloat()
            workCount = itemJson.optInt("work_count")
            serviceCount = itemJson.optInt("service_count")
            videoCount = itemJson.optInt("video_count")
            evaluationCount = itemJson.optInt("evaluation_count")
            timesLocStr = itemJson.optString("times_loc_str")
            subLocStr = itemJson.optString("sub_loc_str")
            address = itemJson.optString("address")
            descri = itemJson.optString("descri")
            fbUrl = itemJson.optString("fb_url")
            webUrl = itemJson.optString("web_url")
            blogUrl = itemJson.optString("blog_url")
            flickrUrl = itemJson.optString("flickr_url")
            openH = itemJson.optString("open_h")
            openI = itemJson.optString("open_i")
            closeH = itemJson.optString("close_h")
            closeI = itemJson.optString("close_i")
            closeNote = itemJson.optString("close_note")
            instagramUrl = itemJson.optString("instagram_url")
            contactSelfIsCall = itemJson.optString("contact_self_is_call")
            contactSelfNoCall = itemJson.optString("contact_self_no_call")
            ivrExtCall = itemJson.optString("ivr_ext_call")
            // Each flag is true only for the value 1; 0, 2 or a missing key all give false.
            isLike = itemJson.optInt("is_like") == 1
            isAsk = itemJson.optInt("is_ask") == 1
            isLc = itemJson.optInt("is_lc") == 1
            isIvrExtByMy = itemJson.optInt("is_ivr_ext_by_my") == 1
            isUseIvrExtByMy = itemJson.optInt("is_use_ivr_ext_by_my") == 1
            closeAddEvaluate = itemJson.optInt("close_add_evaluate") == 1
            askBtnTips = itemJson.optString("ask_btn_tips")
            // is3dspace must be assigned here, before the 3D space block below reads it.
            is3dspace = itemJson.optInt("_3dspace") == 1
            isVvip = itemJson.optInt("is_vvip") == 1
            vvipTitle = itemJson.optString("vvip_title")
            corporationFlagshipId = itemJson.optString("corporation_flagship_id")
            bottomHotMsg = itemJson.optString("bottom_hot_msg")
            isBottomHotMsgDef = itemJson.optInt("is_bottom_hot_msg_def") == 1
            isOffer = itemJson.optInt("is_offer") == 1
            offerTitle = itemJson.optString("offer_title")
            offerCount = itemJson.optInt("offer_count")
            isReservation = itemJson.optInt("is_reservation") == 1
            isAddReservation = itemJson.optInt("is_add_reservation") == 1
            isUseReservation = itemJson.optInt("is_use_reservation") == 1
            reservationTips = itemJson.optString("reservation_tips")
            isShowActive = itemJson.optInt("is_show_active") == 1
            activeTitle = itemJson.optString("active_title")
            activeType = itemJson.optInt("active_type")
            // optString turns a JSON null into the text null, so this test skips a null field. A
            // missing field gives an empty string instead, which the JSONObject call below would
            // reject.
            if (itemJson.optString("pic_link_list").equals("null").not()) {
                val itemPicJson = JSONObject(itemJson.optString("pic_link_list"))
                val arrayList = arrayListOf<PostImage>()
                // Each value of pic_link_list is one image object; the keys themselves are not
                // stored.
                itemPicJson.keys().forEach { it0 ->
                    val item = JSONObject(itemPicJson.optString(it0))
                    arrayList.add(PostImage().apply {
                        sortId = item.optInt("sort_id")
                        name = item.optString("name")
                        wIdE = item.optString("w_id_e")
                        picLink = item.optString("pic_link")
                        picWidth = item.optInt("pic_width")
                        picHeight = item.optInt("pic_height")
                    })
                }
                // The list does not depend on the key order of the JSON object, because the
                // comparator built with Flags.FlagValues.firstFlag sets the final order. Each list
                // below is sorted the same way with its own comparator.
                Collections.sort(arrayList, ImageIdComparator(Flags.FlagValues.firstFlag))
                picLinkList = arrayList
            }
            // 3D spaces are parsed only when _3dspace is 1. With the flag off, spaceItems is left
            // untouched even if _3dspace_items is present.
            if (is3dspace) {
                val arrayList = arrayListOf<SpaceItem>()
                if (itemJson.optString("_3dspace_items").equals("null").not()) {
                    val itemJson3dSpace = JSONObject(itemJson.optString("_3dspace_items"))
                    itemJson3dSpace.keys().forEach { it0 ->
                        val item = JSONObject(itemJson3dSpace.optString(it0))
                        arrayList.add(SpaceItem().apply {
                            id = item.optInt("id")
                            title = item.optString("title")
                            picLink = item.optString("pic_link")
                            iframeLink = item.optString("iframe_link")
                        })
                    }
                    Collections.sort(arrayList, StudioHome3dspaceListComparator(Flags.FlagValues.firstFlag))
                    spaceItems = arrayList
                }
            }
            // Maps each group key of device_list_v2 to the sorted devices in that group.
            val arrayListDeviceList = hashMapOf<String, ArrayList<DeviceItem>>()
            // Unlike most fields here, both null and empty text are skipped, so an empty
            // device_list_v2 leaves deviceList unassigned instead of throwing.
            if (itemJson.optString("device_list_v2").equals("null").not() && itemJson.optString("device_list_v2") != "") {
                val itemDeviceV2 = JSONObject(itemJson.optString("device_list_v2"))
                // Ids of the devices in use, mapped to their titles
                val arrayListHasDevice = hashMapOf<String, String>()
                // device_use_list is optional: when it is null or empty, the map stays empty and
                // every device below is marked unused.
                if (itemJson.optString("device_use_list").equals("null").not() && itemJson.optString("device_use_list") != "") {
                    val itemDeviceUse = JSONObject(itemJson.optString("device_use_list"))
                    itemDeviceUse.keys().forEach { it0 ->
                        val item = JSONObject(itemDeviceUse.optString(it0))
                        // If two entries share an id, the title from the later entry overwrites
                        // the earlier one.
                        arrayListHasDevice[item.optString("id")] = item.optString("title")
                    }
                }
                // There are two levels: the outer keys are groups and the inner values are
                // devices.
                itemDeviceV2.keys().forEach { it0 ->
                    val itemDevice = JSONObject(itemDeviceV2.optString(it0))
                    val arrayListDevice = arrayListOf<DeviceItem>()
                    itemDevice.keys().forEach { it1 ->
                        val item = JSONObject(itemDevice.optString(it1))
                        arrayListDevice.add(DeviceItem().apply {
                            sortId = item.optInt("sort_id")
                            id = item.optString("id")
                            title = item.optString("title")
                            // groupId stores the outer key, which is also the key of this list in
                            // deviceList.
                            groupId = it0
                            // A device counts as used when the use map holds its id with a
                            // non-empty title. Example: with a use entry of id 7 and title X,
                            // device 7 is used; device 8 looks up null and is unused; an entry for
                            // 7 with an empty title would also leave it unused.
                            isUsed = arrayListHasDevice[id].isNullOrEmpty().not()
                        })
                    }
                    Collections.sort(arrayListDevice, StudioDeviceComparator(Flags.FlagValues.firstFlag))
                    arrayListDeviceList[it0] = arrayListDevice
                }
                deviceList = arrayListDeviceList
            }
            // The list is created outside the check, but it is assigned to venueTableList only
            // when venue_table_list is not null.
            val arrayListTable = arrayListOf<VenueTable>()
            if (itemJson.optString("venue_table_list").equals("null").not()) {
                val itemTable = JSONObject(itemJson.optString("venue_table_list"))
                itemTable.keys().forEach { it0 ->
                    val item = JSONObject(itemTable.optString(it0))
                    arrayListTable.add(VenueTable().apply {
                        // The same id is kept twice, as an int in numericId and as text in id;
                        // optInt gives 0 when the id is not numeric.
                        numericId = item.optInt("id")
                        id = item.optString("id")
                        title = item.optString("title")
                        floor = item.optString("floor")
                        tablesMin = item.optString("tables_min")
                        tablesMax = item.optString("tables_max")
                        pings = item.optString("pings")
                        usePeople = item.optString("use_people")
                        pillar = item.optString("pillar")
                        mergeInfo = item.optString("merge_info")
                        tableMainSize = item.optString("table_main_size")
                        tableGuestSize = item.optString("table_guest_size")
                        business3dspaceLink = item.optString("business_3dspace_link")
                        wId = item.optString("w_id")
                        picLink = item.optString("pic_link")
                        picWidth = item.optInt("pic_width")
                        picHeight = item.optInt("pic_height")
                    })
                }
                Collections.sort(arrayListTable, StudioVenueTableComparator(Flags.FlagValues.firstFlag))
                venueTableList = arrayListTable
            }
            // Badges are stored as DepthRecord: sort_id goes to depth, title to name and type to
            // limit.
            if (itemJson.optString("badge_list").equals("null").not()) {
                val itemBadge = JSONObject(itemJson.optString("badge_list"))
                val arrayList2 = arrayListOf<DepthRecord>()
                itemBadge.keys().forEach { it0 ->
                    val item = JSONObject(itemBadge.optString(it0))
                    arrayList2.add(DepthRecord().apply {
                        depth = item.optInt("sort_id")
                        name = item.optString("title")
                        limit = item.optInt("type")
                    })
                }
                Collections.sort(arrayList2, StudioBadgeComparator(Flags.FlagValues.firstFlag))
                badgeList = arrayList2
            }
            // Uses the same keys as covid_precaution_info, and each value becomes a Page.
            val covidHashMap = hashMapOf<String, Page>()
            if (itemJson.optString("covid_precaution_info").equals("null").not()) {
                val covid = JSONObject(itemJson.optString("covid_precaution_info"))
                covid.keys().forEach { it0 ->
                    if (covid.optString(it0).equals("null").not()) {
                        val page = JSONObject(covid.optString(it0))
                        // In each Page, name holds the key, description takes title and link takes
                        // descri.
                        covidHashMap[it0] = Page().apply {
                            name = it0
                            description = page.optString("title")
                            link = page.optString("descri")
                            val pageItem = page.optString("item")
                            // Both a null and an empty item are skipped, which leaves items as
                            // Page() sets it.
                            if (pageItem.equals("null").not() && pageItem != "") {
                                val item = JSONObject(page.optString("item"))
                                val arrayList3 = arrayListOf<ItemCovidPrecautionSetInfoItem>()
                                item.keys().forEach { it1 ->
                                    val itemPrecaution = JSONObject(item.optString(it1))
                                    arrayList3.add(ItemCovidPrecautionSetInfoItem().apply {
                                        // In each entry, the text id goes into title, sort_id into
                                        // id, title into subtitle and descri into caption; an
                                        // is_set of 1 marks the entry as selected.
                                        title = itemPrecaution.optString("id")
                                        id = itemPrecaution.optInt("sort_id")
                                        subtitle = itemPrecaution.optString("title")
                                        caption = itemPrecaution.optString("descri")
                                        isSelected = itemPrecaution.optInt("is_set") == 1
                                    })
                                }
                                Collections.sort(arrayList3, CovidPrecautionSetInfoItemComparator(Flags.FlagValues.firstFlag))
                                items = arrayList3
                            }
                        }
                    }
                }
            }
            // Assigned even when nothing was parsed, so callers then get an empty map.
            covidPrecautionInfo = covidHashMap
        }
    }

    /**
     * Turns the home_works reply into WorkItems. Each work copies targetId from the instance and
     * gets its own picture list, which is empty when pic_list is null, and it is added whether or
     * not it has pictures. A null item returns an empty, unsorted list.
     */
    fun parseWorks(it: JSONObject): ArrayList<WorkItem> {
        val detailJson = JSONObject(it.optString("data"))
        val arrayList = arrayListOf<WorkItem>()
        run {
            // Set before the item check, so a reply with no works still updates worksTitle.
            worksTitle = detailJson.optString("effect_title")
            if (detailJson.optString("item").equals("null").not()) {
                val itemJson = JSONObject(detailJson.optString("item"))
                itemJson.keys().forEach { it0 ->
                    val work = WorkItem()
                    val item = JSONObject(itemJson.optString(it0))
                    work.sortId = item.optInt("sort_id")
                    // targetId is read at parse time; the field comment lists which calls set it.
                    work.targetId = targetId
                    work.wId = item.optString("w_id")
                    work.title = item.optString("title")
                    work.tagTitle = item.optString("tag_title")
                    work.picCount = item.optString("pic_count")
                    work.picCountN = item.optString("pic_count_n")
                    val arrayList2 = arrayListOf<Item>()
                    run {
                        if (item.optString("pic_list").equals("null").not()) {
                            val itemPicJson = JSONObject(item.optString("pic_list"))
                            itemPicJson.keys().forEach { it1 ->
                                val item2 = JSONObject(itemPicJson.optString(it1))
                                // From the fields sort_id, pic_id, pic_title, pic_link, pic_width
                                // and pic_height, the values go in that order into rank, pattern,
                                // suffix, prefix, weight and width.
                                arrayList2.add(Item().apply {
                                    rank = item2.optInt("sort_id")
                                    pattern = item2.optString("pic_id")
                                    suffix = item2.optString("pic_title")
                                    prefix = item2.optString("pic_link")
                                    weight = item2.optInt("pic_width")
                                    width = item2.optInt("pic_height")
                                })
                            }
                            Collections.sort(arrayList2, StudioWorksPicComparator(Flags.FlagValues.firstFlag))
                        }
                        work.picList = arrayList2
                        arrayList.add(work)
                    }
                }
                Collections.sort(arrayList, StudioHomeWorksListComparator(Flags.FlagValues.firstFlag))
            }
        }
        return arrayList
    }

    /**
     * Turns the home_service reply into service items. serviceTitle is updated from effect_title
     * even when item is null, and each service carries the stored targetId.
     */
    fun parseHomeServices(it: JSONObject): ArrayList<ItemStudioHomeServiceList> {
        val detailJson = JSONObject(it.optString("data"))
        val arrayList = arrayListOf<ItemStudioHomeServiceList>()
        serviceTitle = detailJson.optString("effect_title")
        if (detailJson.optString("item").equals("null").not()) {
            val itemJson = JSONObject(detailJson.optString("item"))
            itemJson.keys().forEach { it0 ->
                val service = ItemStudioHomeServiceList()
                val item = JSONObject(itemJson.optString(it0))
                service.sortId = item.optInt("sort_id")
                service.targetId = targetId
                service.sId = item.optString("s_id")
                service.title = item.optString("title")
                service.descri = item.optString("descri")
                service.descriShow = item.optString("descri_show")
                service.moneyS = item.optString("money_s")
                service.moneyE = item.optString("money_e")
                service.moneyPer = item.optString("money_per")
                service.picLink = item.optString("pic_link")
                service.picWidth = item.optInt("pic_width")
                // descri_show is read twice: as text into descriShow and as a number here. Text
                // such as 1 gives 1, and text that is not numeric gives 0.
                service.descriShowValue = item.optInt("descri_show")
                service.cltk = item.optString("cltk")
                service.tagTitle = item.optString("tag_title")
                service.isTimelimit = item.optInt("is_timelimit") == 1
                service.timelimitTitle = item.optString("timelimit_title")
                service.timelimitMoney = item.optString("timelimit_money")
                // Read as an int, so the value is 0 when timelimit_e_time is missing or not
                // numeric.
                service.timelimitETime = item.optInt("timelimit_e_time")
                service.isShowActive = item.optInt("is_show_active") == 1
                service.isShowActiveBorder = item.optInt("is_show_active_border") == 1
                service.activeTitle = item.optString("active_title")
                service.activeType = item.optInt("active_type")
                service.isJoint = item.optInt("is_joint") == 1
                service.jointTitle = item.optString("joint_title")
                service.mainCoverLink = item.optString("main_cover_link")
                arrayList.add(service)
            }
            Collections.sort(arrayList, StudioHomeServiceListComparator(Flags.FlagValues.firstFlag))
        }
        return arrayList
    }

    /**
     * Turns the home_video reply into VideoItems, each tagged with the stored targetId; a null
     * item returns an empty list.
     */
    fun parseVideos(it: JSONObject): ArrayList<VideoItem> {
        val detailJson = JSONObject(it.optString("data"))
        val arrayList = arrayListOf<VideoItem>()
        if (detailJson.optString("item").equals("null").not()) {
            val itemJson = JSONObject(detailJson.optString("item"))
            itemJson.keys().forEach { it0 ->
                val video = VideoItem()
                val item = JSONObject(itemJson.optString(it0))
                video.sortId = item.optInt("sort_id")
                video.targetId = targetId
                video.vId = item.optString("v_id")
                video.title = item.optString("title")
                video.descri = item.optString("descri")
                video.descriShow = item.optString("descri_show")
                video.picLink = item.optString("pic_link")
                video.link = item.optString("link")
                video.iframeLink = item.optString("iframe_link")
                arrayList.add(video)
            }
            Collections.sort(arrayList, StudioHomeVideoListComparator(Flags.FlagValues.firstFlag))
        }
        return arrayList
    }

    /**
     * Turns the home_evaluate reply into EvaluateItems with their photos, and refreshes
     * hasEvaluateAdd from the same data object.
     */
    fun parseEvaluates(it: JSONObject): ArrayList<EvaluateItem> {
        val detailJson = JSONObject(it.optString("data"))
        val arrayList = arrayListOf<EvaluateItem>()
        run {
            // Read before the item check, so it is updated even when there are no evaluations.
            hasEvaluateAdd = detailJson.optInt("has_evaluate_add")
            if (detailJson.optString("item").equals("null").not()) {
                val itemJson = JSONObject(detailJson.optString("item"))
                itemJson.keys().forEach { it0 ->
                    val itemData = EvaluateItem()
                    val item = JSONObject(itemJson.optString(it0))
                    itemData.sortId = item.optInt("sort_id")
                    itemData.rId = item.optString("r_id")
                    itemData.title = item.optString("title")
                    itemData.userPicLink = item.optString("user_pic_link")
                    itemData.userName = item.optString("user_name")
                    itemData.descri = item.optString("descri")
                    itemData.descriShow = item.optString("descri_show")
                    itemData.isFromFacebook = item.optString("is_from_facebook")
                    itemData.star = item.optDouble("star").toFloat()
                    itemData.timeShow = item.optString("time_show")
                    itemData.time = item.optString("time")
                    // The star counts under star_count_item in data are copied into every item,
                    // and that object is parsed again for each of the five keys. Each key must
                    // hold integer text, because toInt throws on an empty or non-numeric string.
                    // Example: with 4 mapped to 5, every item gets starCount4 = 5.
                    itemData.starCount1 = JSONObject(detailJson.optString("star_count_item")).optString("1").toInt()
                    itemData.starCount2 = JSONObject(detailJson.optString("star_count_item")).optString("2").toInt()
                    itemData.starCount3 = JSONObject(detailJson.optString("star_count_item")).optString("3").toInt()
                    itemData.starCount4 = JSONObject(detailJson.optString("star_count_item")).optString("4").toInt()
                    itemData.starCount5 = JSONObject(detailJson.optString("star_count_item")).optString("5").toInt()

                    val arrayListPics = arrayListOf<EvaluatePhoto>()
                    if (item.optString("pic_list").equals("null").not()) {
                        val itemPicJson = JSONObject(item.optString("pic_list"))
                        itemPicJson.keys().forEach { it1 ->
                            val itemPic = JSONObject(itemPicJson.optString(it1))
                            arrayListPics.add(EvaluatePhoto().apply {
                                sortId = itemPic.optInt("sort_id")
                                picLink = itemPic.optString("pic_link")
                                picWidth = itemPic.optInt("pic_width")
                                picHeight = itemPic.optInt("pic_height")
                            })
                        }
                        Collections.sort(arrayListPics, StudioEvaluatePicComparator(Flags.FlagValues.firstFlag))
                    }
                    // An evaluation without pictures still gets an empty picList instead of
                    // keeping its default.
                    itemData.picList = arrayListPics
                    arrayList.add(itemData)
                }
                Collections.sort(arrayList, StudioHomeEvaluateListComparator(Flags.FlagValues.firstFlag))
            }
        }
        return arrayList
    }

    /**
     * Turns the home_topic reply into topic list entries; unlike works or services, no targetId is
     * attached.
     */
    fun parseTopics(it: JSONObject): ArrayList<AdapterTaskPointChangeStatus1List> {
        val detailJson = JSONObject(it.optString("data"))
        val arrayList = arrayListOf<AdapterTaskPointChangeStatus1List>()

        run {
            if (detailJson.optString("item").equals("null").not()) {
                val itemJson = JSONObject(detailJson.optString("item"))
                itemJson.keys().forEach { it0 ->
                    val topic = AdapterTaskPointChangeStatus1List()
                    val item = JSONObject(itemJson.optString(it0))
                    topic.sortId = item.optInt("sort_id")
                    topic.topicId = item.optInt("topic_id")
                    topic.title = item.optString("title")
                    topic.tag = item.optString("tag")
                    topic.viewCount = item.optString("view_count")
                    topic.picLink = item.optString("pic_link")
                    topic.picWidth = item.optInt("pic_width")
                    topic.picHeight = item.optInt("pic_height")
                    arrayList.add(topic)
                }
                Collections.sort(arrayList, StudioHomeTopicListComparator(Flags.FlagValues.firstFlag))
            }
        }
        return arrayList
    }

    /**
     * Builds a StudioLocation from the VIP items and the title of the data object. The title is
     * read after the list, even when item is null, and is empty when absent.
     */
    fun parseVipItems(it: JSONObject): VipApi.StudioLocation {
        val detailJson = JSONObject(it.optString("data"))
        var title = ""
        val arrayList = arrayListOf<VipItem>()
        run {
            if (detailJson.optString("item").equals("null").not()) {
                val dataJson = JSONObject(detailJson.optString("item"))
                dataJson.keys().forEach { it0 ->
                    val item = JSONObject(dataJson.optString(it0))
                    arrayList.add(VipItem().apply {
                        sortId = item.optInt("sort_id")
                        mId = item.optString("m_id")
                        name = item.optString("name")
                        picLink = item.optString("pic_link")
                        coverLink = item.optString("cover_link")
                        evaluateStar = item.optDouble("evaluate_star").toFloat()
                        priceShow = item.optString("price_show")
                        priceMark = item.optString("price_mark")
                        timesLocStr = item.optString("times_loc_str")
                        timesLoc = item.optString("times_loc")
                        cltk = item.optString("cltk")
                    })
                }
                Collections.sort(arrayList, StudioHomeVipItemsListComparator(Flags.FlagValues.firstFlag))
            }
            title = detailJson.optString("title")
        }

        return VipApi.StudioLocation(arrayList, title)
    }

    /**
     * Builds a StudioContact from the VIP service items and the title of the data object, in the
     * same way as parseVipItems.
     */
    fun parseVipServiceItems(it: JSONObject): VipApi.StudioContact {
        val detailJson = JSONObject(it.optString("data"))
        var title = ""
        val arrayList = arrayListOf<VipServiceItem>()
        run {
            if (detailJson.optString("item").equals("null").not()) {
                val dataJson = JSONObject(detailJson.optString("item"))
                dataJson.keys().forEach { it0 ->
                    val item = JSONObject(dataJson.optString(it0))
                    arrayList.add(VipServiceItem().apply {
                        sortId = item.optInt("sort_id")
                        // this. is needed because without it, title would resolve to the local var
                        // declared above, since a local variable takes precedence over the
                        // receiver's property. That would overwrite the returned title and leave
                        // the item's own title unset.
                        this.title = item.optString("title")
                        mId = item.optString("m_id")
                        sId = item.optString("s_id")
                        picLink = item.optString("pic_link")
                        tagTitle = item.optString("tag_title")
                        priceShow = item.optString("price_show")
                        priceMark = item.optString("price_mark")
                        cltk = item.optString("cltk")
                    })
                }
                Collections.sort(arrayList, StudioHomeVipServiceItemsListComparator(Flags.FlagValues.firstFlag))
            }
            title = detailJson.optString("title")
        }
        return VipApi.StudioContact(arrayList, title)
    }
}
