/*
 * Drives an offer edit screen. onCreate first restores the target offer id from the saved bundle,
 * then asks OfferRepository for the offer count. With an id, it loads that offer into the view.
 * With no id, it compares the count against a limit read from stored settings and may show a limit
 * dialog. saveOfferInfo uses the same id to choose between add and update, so onCreate must run
 * before any save.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.model.OfferInfoItem
import tw.com.lanrizo.itemcount.OfferRepository
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewOfferInfoActivity

/**
 * The view passed in must be a ViewOfferInfoActivity, since onCreate casts it to that type.
 */
class PresenterOfferInfoImpl(value: BaseView) : MainTabPresenter {

    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init {
        view = value
        model = OfferRepository()
    }

    /**
     * Stays 0 until the count callback in onCreate runs.
     */
    @JvmField
    var offerCount = 0
    fun getOfferCount() = offerCount
    var targetOId = ""
        private set
    // The offer being edited, empty for a new one
    fun getOfferId(): String = targetOId
    fun saveOffer(item: OfferInfoItem, f: (Boolean) -> Unit) = saveOfferInfo(item, f)

    override fun onCreate(savedInstanceState: Bundle?) {
        (view as ViewOfferInfoActivity).refreshView()
        //read the id of the offer to edit, if any
        if (savedInstanceState != null && savedInstanceState.containsKey("target_o_id")) {
            targetOId = savedInstanceState.getString("target_o_id")!!
        }
        fetchOfferItemsCount {
            offerCount = it
            if (targetOId != "") { //existing offer
                fetchOfferInfo { oneOfferItem ->
                    (view as ViewOfferInfoActivity).showOfferInfo(oneOfferItem)
                }
            } else { //new offer, check if over the limit
                val keyPrefName = "setting"
                val jsonstr = PreferenceStore.loadSetting(keyPrefName, "inc")
                // JSONObject throws if the stored setting is not valid JSON.
                val json = JSONObject(jsonstr)
                val offerUpperSize = json.optString("offer_upper_limit_size")
                // optString returns an empty string when the key is missing, and toIntOrNull then
                // returns null, so no limit is applied.
                val offerUpperSize2 = offerUpperSize.toIntOrNull()
                // With a limit of 5 and 5 existing offers, 5 >= 5, so the dialog shows; with 4
                // offers it does not.
                if (offerUpperSize2 != null && offerCount >= offerUpperSize2) {
                    (view as ViewOfferInfoActivity).showUpperLimitDialog()
                }
            }
        }
    }

    override fun onDestroy() = Unit

    override fun onPause() = Unit

    fun fetchOfferInfo(f: (OfferInfoItem) -> Unit) {
        (model as OfferRepository).getOfferInfo(targetOId) {
            f(it)
        }
    }

    fun fetchOfferItemsCount(f: (Int) -> Unit) {
        (model as OfferRepository).getOfferItemsCount {
            f(it)
        }
    }

    fun saveOfferInfo(item: OfferInfoItem, f: (Boolean) -> Unit) {
        // An empty id means onCreate restored none, so a new offer is added instead of updated.
        if (targetOId == "") { //new offer
            (model as OfferRepository).addOfferInfo(item) { flag ->
                f(flag)
            }
        } else {
            (model as OfferRepository).updateOfferInfo(targetOId, item) { flag ->
                f(flag)
            }
        }
    }
}
