/*
 * Loads a studio's offer list one page at a time and hands each page to
 * ViewStudioOfferListActivity. readArguments refreshes the view, reads the target id and requests
 * the first page. requestOfferList sends targetId and pageKey to OfferItemsLoader, copies paging
 * and studio fields from the response's "data" object, and builds sorted ItemStudioOfferList rows
 * from its "item" object. pageKey is the state carried between calls: "first" makes the page
 * replace the list, any other value makes it append, and it becomes empty once the bottom is
 * reached.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import java.util.Collections
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.itemcount.OfferItemsLoader
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.ItemStudioOfferList
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.sort.StudioOfferListComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewStudioOfferListActivity

/**
 * The constructor argument becomes the view, and the model is always a new OfferItemsLoader, so
 * the casts below hold for the model.
 */
class PresenterStudioOfferListImpl(value: BaseView) : MainTabPresenter {

    // Loaded from arguments
    var targetId = "";
    // Loaded from the response
    var studioName = "";
    var coverLink = "";
    var studioIsAsk = 1;

    // Paging data loaded from the model

    var lastPk = "";
    var nowPk = "";
    @JvmField
    var pageKey = "first";
    fun getPageKey() = pageKey
    fun setPageKey(v: String) { pageKey = v }
    var totalCount = "0";
    var totalNewCount = "0";


    lateinit var view: BaseView;
    lateinit var model: ProfileListContract;

    init {
        view = value;
        model = OfferItemsLoader();
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    /**
     * The view must be a ViewStudioOfferListActivity or the cast throws. targetId stays "" when
     * the bundle lacks "target_id", and the first page is requested either way.
     */
    override fun readArguments(bundle: Bundle?) {

        view.let { view ->

            (view as ViewStudioOfferListActivity).refreshView();

            if (bundle != null && bundle.containsKey("target_id")) {
                targetId = bundle.getString("target_id")!!;
            }

            requestOfferList({});

        }
    }

    /**
     * callback runs after the response has been handled, whichever branch was taken, so callers
     * can use it to end a loading state.
     */
    fun requestOfferList(callback: () -> Unit) {

        model.let { model ->

            (model as OfferItemsLoader).loadOfferItems(targetId, pageKey, { json ->

                view.let { view ->

                    if (json.optBoolean("dataBottom")){

                        // An empty key marks that no further pages remain for the next request.
                        pageKey = "";

                        (view as ViewStudioOfferListActivity).highlightLastItem();

                    }else if (json.optBoolean("notData")){

                        (view as ViewStudioOfferListActivity).showEmptyState();

                    }else {

                        // This must be read before "npk" overwrites pageKey below, otherwise the
                        // first page would be treated as a later one and appended.
                        var isFirst = pageKey.equals("first");

                        // Each field is parsed again from the same "data" string. Missing string
                        // fields become "" through optString.
                        lastPk = JSONObject(json.optString("data")).optString("lpk");
                        pageKey = JSONObject(json.optString("data")).optString("npk");
                        nowPk = JSONObject(json.optString("data")).optString("nowpk");
                        totalCount = JSONObject(json.optString("data")).optString("total_count");
                        totalNewCount = JSONObject(json.optString("data")).optString("total_count_n");
                        studioName = JSONObject(json.optString("data")).optString("studio_name");
                        coverLink = JSONObject(json.optString("data")).optString("studio_cover_link");
                        // optInt gives 0 when the key is absent, which replaces the initial value
                        // of 1.
                        studioIsAsk = JSONObject(json.optString("data")).optInt("studio_is_ask");
                        val jsonItems = JSONObject(JSONObject(json.optString("data")).optString("item"));

                        var offerList = ArrayList<Slot2>();

                        if (!jsonItems.equals("null")) {

                            // JSONObject keys carry no defined order, so the sort after the loop
                            // is what sets the display order.
                            val objectKeys = jsonItems.keys();

                            while (objectKeys.hasNext()) {

                                var key = objectKeys.next();

                                var tmp = ItemStudioOfferList();

                                var jsonObject = JSONObject(jsonItems.optString(key));

                                tmp.sortId = jsonObject.optInt("sort_id");
                                // The studio id comes from the request target rather than from the
                                // item's JSON.
                                tmp.studioId = targetId;
                                tmp.offerId = jsonObject.optString("o_id");
                                tmp.title = jsonObject.optString("title");
                                tmp.description = jsonObject.optString("descri");
                                tmp.descriptionShow = jsonObject.optString("descri_show");
                                tmp.startTimeShow = jsonObject.optString("start_time_show");
                                tmp.endTimeShow = jsonObject.optString("end_time_show");
                                tmp.time = jsonObject.optString("time");
                                tmp.timeShow = jsonObject.optString("time_show");

                                offerList.add(tmp);

                            }

                            // Rows are ordered by StudioOfferListComparator, built with
                            // Flags.FlagValues.firstFlag.
                            Collections.sort(offerList, StudioOfferListComparator(Flags.FlagValues.firstFlag));

                        }

                        // A "first" request replaces the shown list, and any later page is
                        // appended to it.
                        if (isFirst) {
                            (view as ViewStudioOfferListActivity).showItems(offerList);
                        } else {
                            (view as ViewStudioOfferListActivity).appendItems(offerList);
                        }

                    }

                }

                callback();

            })

        }

    }

}
