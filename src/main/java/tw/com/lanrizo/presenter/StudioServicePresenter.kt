/*
 * Drives a service detail screen. readArguments reads the studio id, the service id and a
 * corporation flag. It then runs process right away when basic info is cached, or first loads that
 * info, stores its alias and ready flag and marks the cache. process may record a view and then
 * starts four separate ServiceRepository requests: detail, more items from the studio, similar
 * items and guess-like items. Each result goes to its own ViewStudioServiceActivity method, and
 * nothing here orders their arrival. The private extension properties at the end map the names
 * this presenter uses onto ServiceItem's own fields.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import java.util.Collections
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.itemcount.BasicInfoLoader
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.ServiceRepository
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.ServiceItem
import tw.com.lanrizo.sort.StudioServiceListComparator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewPromoCallback
import tw.com.lanrizo.view.ViewStudioServiceActivity

/**
 * The model is always a ServiceRepository, which the casts in process rely on.
 */
class StudioServicePresenter(value: BaseView): MainTabPresenter {

    // Metadata

    var cached = false

    // Loaded from arguments

    var targetId = ""
    /**
     * Read from the "target_s_id" argument, and sent with targetId on every repository request.
     */
    var serviceId = ""

    var studioName = ""

    /**
     * Copied from the basic-info ready flag and stamped onto the detail item before it is shown.
     */
    var hasData = false

    /**
     * Set from "is_corporation_into". It keeps its last value when that key is absent.
     */
    var corporation = false

    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init {
        view = value
        model = ServiceRepository()
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    /**
     * The refresh goes through a ViewPromoCallback cast while results go through a
     * ViewStudioServiceActivity cast, so the view must satisfy both.
     */
    override fun readArguments(bundle: Bundle?) {

        view.let { view ->
            (view as ViewPromoCallback).refreshView()
        }

        if (bundle != null) {
            if (bundle.containsKey("target_id")) {
                targetId = bundle.getString("target_id")!!
            }
            if (bundle.containsKey("target_s_id")) {
                serviceId = bundle.getString("target_s_id")!!
            }
            if (bundle.containsKey("is_corporation_into")) {
                corporation = bundle.getBoolean("is_corporation_into")
            }
        }

        // The fields are read when process runs, not when it is defined, so it sees the arguments
        // just read and any hasData from basic info.
        val process: () -> Unit = {
            // Skipped when the target is the logged-in member
            if (PreferenceStore.loadSetting("login_data", "m_id_encode") != targetId) {
                (model as ServiceRepository).viewServiceInfo(targetId, serviceId)
            }
            // For detail
            (model as ServiceRepository).fetchServiceInfo(
                targetId,
                serviceId,
                { item ->
                    item.hasData = hasData
                    // The detail is shown only through this callback, after hasData has been set
                    // on the item.
                    view.let { v ->
                        (v as ViewStudioServiceActivity).showServiceDetail(item)
                    }
                }
            )
            // For more items
            (model as ServiceRepository).fetchMoreItems(
                targetId,
                serviceId,
                { json ->
                    view.let { view ->
                        if (!json.optBoolean("dataBottom") && !json.optBoolean("notData")) {
                            // When either "dataBottom" or "notData" is set, nothing is parsed and
                            // showMoreServices is not called.
                            val jsonItems =
                                JSONObject(JSONObject(json.optString("data")).optString("item"))
                            val items = ArrayList<Record2>()
                            // The count is passed to the view with the rows. optInt gives 0 when
                            // it is absent.
                            val serviceTotalCount =
                                JSONObject(json.optString("data")).optInt(
                                    "service_total_count"
                                )
                            if (!jsonItems.equals("null")) {
                                val keys = jsonItems.keys()
                                while (keys.hasNext()) {
                                    val key = keys.next()
                                    val tmp = ServiceItem()
                                    val jsonObject = JSONObject(jsonItems.optString(key))
                                    tmp.sortId = jsonObject.optInt("sort_id")
                                    tmp.studioId = targetId
                                    tmp.serviceId = jsonObject.optString("s_id")
                                    tmp.title = jsonObject.optString("title")
                                    tmp.description = jsonObject.optString("descri")
                                    // The same "descri_show" key is read twice: as text here and
                                    // as a number on the descriptionShowValue line. For example,
                                    // "1" gives "1" and 1, while a non-numeric value gives its
                                    // text and 0.
                                    tmp.descriptionShow = jsonObject.optString("descri_show")
                                    tmp.tagType = jsonObject.optInt("tag_type")
                                    tmp.tagTitle = jsonObject.optString("tag_title")
                                    tmp.moneyStart = jsonObject.optString("money_s")
                                    tmp.moneyEnd = jsonObject.optString("money_e")
                                    tmp.moneyPer = jsonObject.optString("money_per")
                                    tmp.picLink = jsonObject.optString("pic_link")
                                    tmp.picWidth = jsonObject.optInt("pic_width")
                                    tmp.descriptionShowValue = jsonObject.optInt("descri_show")
                                    items.add(tmp)
                                }
                                // Rows are ordered with StudioServiceListComparator and the same
                                // firstFlag that the offer list uses.
                                Collections.sort(items, StudioServiceListComparator(Flags.FlagValues.firstFlag))
                            }
                            (view as ViewStudioServiceActivity).showMoreServices(items, serviceTotalCount);
                        }
                    }
                }
            )
            // For similar services
            (model as ServiceRepository).fetchSimilarItems(
                targetId,
                serviceId,
                { result ->
                    view.let { view ->
                        (view as ViewStudioServiceActivity).showSimilarItems(result.items, result.title)
                    }
                }
            )
            // For guess like items
            (model as ServiceRepository).fetchGuessLikeItems(
                targetId,
                serviceId,
                { result ->
                    view.let { view ->
                        (view as ViewStudioServiceActivity).showGuessLike(result.items, result.title)
                    }
                }
            )
        }

        // After the first successful basic-info load, later calls reuse studioName and hasData
        // without loading again.
        if (cached) {
            process()
        } else {
            // Metadata
            BasicInfoLoader().loadBasicInfo(targetId, "service_detail", { screenState ->
                cached = true
                // The alias from the loaded state becomes the studio name.
                studioName = screenState.alias
                hasData = screenState.isReady
                process()
            })
        }

    }

}

// A service row filled under the names this presenter sets it by
private var ServiceItem.description: String
    get() = descri
    set(v) { descri = v }
/**
 * Maps descriptionShow onto descriShow and is visible only in this file.
 */
private var ServiceItem.descriptionShow: String
    get() = descriShow
    set(v) { descriShow = v }
/**
 * moneyStart and moneyEnd map onto moneyS and moneyE, holding the "money_s" and "money_e" strings.
 */
private var ServiceItem.moneyStart: String
    get() = moneyS
    set(v) { moneyS = v }
private var ServiceItem.moneyEnd: String
    get() = moneyE
    set(v) { moneyE = v }
/**
 * The numeric form of "descri_show" is stored in descriShowCode.
 */
private var ServiceItem.descriptionShowValue: Int
    get() = descriShowCode
    set(v) { descriShowCode = v }

// The studio's reservation flag under the name this presenter reads it by
private val tw.com.lanrizo.model.ScreenState.isReady get() = ready
