/*
 * Loads a store's product list through the model and pushes it into the activity view as BookState
 * rows. loadProductList fetches an advert first, then the list. refreshProducts and
 * loadMoreProducts reuse the same parsing without the advert, and place rows with appendItems or
 * prependItems instead of showItems. Paging state such as load mode, category id and counts is
 * stored in the view from each response and read back on the next call. The BaseView passed in
 * must also be a ViewMyTaskStore and a ViewMyTaskStoreActivity, because every method casts to one
 * of them.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.BookState
import tw.com.lanrizo.model.Slot2 as ListItem
import tw.com.lanrizo.model.ModelMyTaskStoreImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.sort.PointStoreListComparator
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMyTaskStore
import tw.com.lanrizo.view.ViewMyTaskStoreActivity
import java.util.ArrayList
import java.util.Collections

/**
 * Each view and model call goes through a cast, so a view of any other type fails with
 * ClassCastException at the first call rather than at construction.
 */
class MyTaskStorePresenter(value: BaseView): MainTabPresenter {
    /**
     * Set once in init from the constructor argument, so lateinit never throws here.
     */
    lateinit var view: BaseView;
    /**
     * Declared as the contract type, but every call casts it to ModelMyTaskStoreImpl, so swapping
     * in another ProfileListContract breaks these methods.
     */
    lateinit var model: ProfileListContract;
    private var keyword = "";

    init {
        view = value;
        model = ModelMyTaskStoreImpl();
    }

    /**
     * Only asks the view to redraw; no data is loaded here, so callers must invoke one of the load
     * methods separately.
     */
    override fun onCreate(bundle: Bundle?) {
        (view as ViewMyTaskStore).refreshView();
    }

    /**
     * Both lifecycle hooks are no-ops; pending model callbacks still call into the view after
     * destroy.
     */
    override fun onResume() {}
    override fun onDestroy() {}

    /**
     * The callback fires once, after whichever branch handles the response, and only if both the
     * advert fetch and the model request answer.
     */
    fun loadProductList(callback: () -> Unit) {
        // The advert is fetched before the list so it can be added to the rows when it is enabled.
        ServerApi.fetchAdvert("store_product_list") { itemAdvert ->
            (view as ViewMyTaskStoreActivity).setAdvert(itemAdvert);
            (model as ModelMyTaskStoreImpl).loadStoreProductList((view as ViewMyTaskStoreActivity).getLoadMode()) { response ->
                if (response.optBoolean("dataBottom")) {
                    (view as ViewMyTaskStoreActivity).setLoadMode("");
                    (view as ViewMyTaskStoreActivity).selectLastItem();
                } else if (response.optBoolean("notData")) {
                    (view as ViewMyTaskStoreActivity).resetList();
                } else {
                    // "data" is a JSON string that is parsed again for every field; a missing key
                    // yields "" from optString, and that empty string is passed to the setter.
                    var searchKeyword = JSONObject(response.optString("data")).optString("lpk");
                    (view as ViewMyTaskStoreActivity).setSearchKeyword(searchKeyword);

                    // npk becomes the load mode sent on the next loadMoreProducts; a dataBottom
                    // response resets it to "".
                    var loadMode = JSONObject(response.optString("data")).optString("npk");
                    (view as ViewMyTaskStoreActivity).setLoadMode(loadMode);

                    // nowpk is stored as the category id, which refreshProducts later sends as its
                    // request key.
                    var categoryId = JSONObject(response.optString("data")).optString("nowpk");
                    (view as ViewMyTaskStoreActivity).setCategoryId(categoryId);

                    var pageIndex = JSONObject(response.optString("data")).optString("total_count");
                    (view as ViewMyTaskStoreActivity).setPageIndex(pageIndex);

                    var lastItemId = JSONObject(response.optString("data")).optString("total_count_n");
                    (view as ViewMyTaskStoreActivity).setLastItemId(lastItemId);

                    // "item" holds an object string whose values are themselves JSON strings, one
                    // per product, under arbitrary keys.
                    val itemJSON = JSONObject(JSONObject(response.optString("data")).optString("item"));
                    val slots = ArrayList<ListItem>();
                    // An enabled advert is shown as the first entry of the list
                    if (itemAdvert.enabled == "ok") {
                        // The advert row carries only the view type, position, finished flag and
                        // the advert itself; no product fields are set.
                        val bookModel = BookState();
                        bookModel.viewType(ViewTypes.storeProductType());
                        // Position -1 marks the advert row; it is added before the products and is
                        // included in the sort below.
                        bookModel.position(-1);
                        bookModel.finished(true);
                        bookModel.chapter(itemAdvert);
                        slots.add(bookModel);
                    }
                    // When it is true, every key of itemJSON becomes one row, so an empty object
                    // gives no product rows.
                    if (!itemJSON.equals("null")) {
                        val iter = itemJSON.keys();
                        while (iter.hasNext()) {
                            val key = iter.next();
                            val bookModel = BookState();
                            // Each value is parsed as its own object; a value that isn't valid
                            // JSON throws from the constructor and stops the whole callback.
                            val offerJSON = JSONObject(itemJSON.optString(key));
                            // The setter names differ from the JSON keys, for example title
                            // receives store_product_id, so keep this mapping aligned with what
                            // the row views read.
                            bookModel.viewType(ViewTypes.storeProductType());
                            // optInt returns 0 when the key is missing or not numeric, so unsorted
                            // items share position 0.
                            bookModel.position(offerJSON.optInt("sort_id"));
                            bookModel.fontSize(offerJSON.optInt("type"));
                            bookModel.title(offerJSON.optString("store_product_id"));
                            bookModel.author(offerJSON.optString("title"));
                            bookModel.coverUrl(offerJSON.optString("descri"));
                            bookModel.summary(offerJSON.optString("studio_name"));
                            bookModel.language(offerJSON.optString("studio_m_id"));
                            bookModel.price(offerJSON.optString("total_count"));
                            bookModel.discount(offerJSON.optString("use_count"));
                            bookModel.rating(offerJSON.optString("need_point"));
                            // can_exchange, sold_out_status and show_border are read as ints; a
                            // non-numeric value becomes 0.
                            bookModel.pageCount(offerJSON.optInt("can_exchange"));
                            bookModel.footer(offerJSON.optString("pic_link"));
                            bookModel.progress(offerJSON.optInt("tag_type"));
                            bookModel.note(offerJSON.optString("tag_title"));
                            bookModel.lastRead(offerJSON.optInt("sold_out_status"));
                            bookModel.duration(offerJSON.optInt("show_border"));
                            slots.add(bookModel);
                        }
                        // Sorting is needed because JSONObject key order is not guaranteed; the
                        // comparator is built with Flags.FlagValues.firstFlag.
                        Collections.sort(slots, PointStoreListComparator(Flags.FlagValues.firstFlag));
                    }
                    (view as ViewMyTaskStoreActivity).showItems(slots)
                }
                // Runs after all three branches, including dataBottom and notData.
                callback();
            }
        }
    }

    /**
     * Sends the stored category id rather than the load mode, leaves every stored paging value
     * unchanged, adds no advert, and appends rows.
     */
    fun refreshProducts(callback: () -> Unit) {
        (model as ModelMyTaskStoreImpl).loadStoreProductList((view as ViewMyTaskStoreActivity).getCategoryId()) { response ->
            if (response.optBoolean("dataBottom")) {
                (view as ViewMyTaskStoreActivity).selectLastItem();
            } else if (response.optBoolean("notData")) {
                (view as ViewMyTaskStoreActivity).resetList();
            } else {
                // Same item parsing as loadProductList; see the notes there.
                val itemJSON = JSONObject(JSONObject(response.optString("data")).optString("item"));
                val slots = ArrayList<ListItem>();
                if (!itemJSON.equals("null")) {
                    val iter = itemJSON.keys();
                    while (iter.hasNext()) {
                        val key = iter.next();
                        val bookModel = BookState();
                        val offerJSON = JSONObject(itemJSON.optString(key));
                        bookModel.viewType(ViewTypes.storeProductType());
                        bookModel.position(offerJSON.optInt("sort_id"));
                        bookModel.fontSize(offerJSON.optInt("type"));
                        bookModel.title(offerJSON.optString("store_product_id"));
                        bookModel.author(offerJSON.optString("title"));
                        bookModel.coverUrl(offerJSON.optString("descri"));
                        bookModel.summary(offerJSON.optString("studio_name"));
                        bookModel.language(offerJSON.optString("studio_m_id"));
                        bookModel.price(offerJSON.optString("total_count"));
                        bookModel.discount(offerJSON.optString("use_count"));
                        bookModel.rating(offerJSON.optString("need_point"));
                        bookModel.pageCount(offerJSON.optInt("can_exchange"));
                        bookModel.footer(offerJSON.optString("pic_link"));
                        bookModel.progress(offerJSON.optInt("tag_type"));
                        bookModel.note(offerJSON.optString("tag_title"));
                        bookModel.lastRead(offerJSON.optInt("sold_out_status"));
                        bookModel.duration(offerJSON.optInt("show_border"));
                        slots.add(bookModel);
                    }
                    // Only the newly fetched rows are sorted; rows already in the view are not
                    // re-sorted with them.
                    Collections.sort(slots, PointStoreListComparator(Flags.FlagValues.firstFlag));
                }
                (view as ViewMyTaskStoreActivity).appendItems(slots)
            }
            // Called on every outcome, so callers can end a refresh indicator here.
            callback();
        }
    }

    /**
     * Same request and state updates as loadProductList, without the advert fetch; the new rows
     * are prepended instead of replacing the list.
     */
    fun loadMoreProducts(callback: () -> Unit) {
        (model as ModelMyTaskStoreImpl).loadStoreProductList((view as ViewMyTaskStoreActivity).getLoadMode()) { response ->
            if (response.optBoolean("dataBottom")) {
                (view as ViewMyTaskStoreActivity).setLoadMode("");
                (view as ViewMyTaskStoreActivity).selectLastItem();
            } else if (response.optBoolean("notData")) {
                (view as ViewMyTaskStoreActivity).resetList();
            } else {
                // Overwrites the stored values from this page, so the next call continues from the
                // newest npk.
                var searchKeyword = JSONObject(response.optString("data")).optString("lpk");
                (view as ViewMyTaskStoreActivity).setSearchKeyword(searchKeyword);

                var loadMode = JSONObject(response.optString("data")).optString("npk");
                (view as ViewMyTaskStoreActivity).setLoadMode(loadMode);

                var categoryId = JSONObject(response.optString("data")).optString("nowpk");
                (view as ViewMyTaskStoreActivity).setCategoryId(categoryId);

                var pageIndex = JSONObject(response.optString("data")).optString("total_count");
                (view as ViewMyTaskStoreActivity).setPageIndex(pageIndex);

                var lastItemId = JSONObject(response.optString("data")).optString("total_count_n");
                (view as ViewMyTaskStoreActivity).setLastItemId(lastItemId);

                // Parsed the same way as in loadProductList.
                val itemJSON = JSONObject(JSONObject(response.optString("data")).optString("item"));
                val slots = ArrayList<ListItem>();
                if (!itemJSON.equals("null")) {
                    val iter = itemJSON.keys();
                    while (iter.hasNext()) {
                        val key = iter.next();
                        val bookModel = BookState();
                        val offerJSON = JSONObject(itemJSON.optString(key));
                        bookModel.viewType(ViewTypes.storeProductType());
                        bookModel.position(offerJSON.optInt("sort_id"));
                        bookModel.fontSize(offerJSON.optInt("type"));
                        bookModel.title(offerJSON.optString("store_product_id"));
                        bookModel.author(offerJSON.optString("title"));
                        bookModel.coverUrl(offerJSON.optString("descri"));
                        bookModel.summary(offerJSON.optString("studio_name"));
                        bookModel.language(offerJSON.optString("studio_m_id"));
                        bookModel.price(offerJSON.optString("total_count"));
                        bookModel.discount(offerJSON.optString("use_count"));
                        bookModel.rating(offerJSON.optString("need_point"));
                        bookModel.pageCount(offerJSON.optInt("can_exchange"));
                        bookModel.footer(offerJSON.optString("pic_link"));
                        bookModel.progress(offerJSON.optInt("tag_type"));
                        bookModel.note(offerJSON.optString("tag_title"));
                        bookModel.lastRead(offerJSON.optInt("sold_out_status"));
                        bookModel.duration(offerJSON.optInt("show_border"));
                        slots.add(bookModel);
                    }
                    // Only this page's rows are sorted before prepending.
                    Collections.sort(slots, PointStoreListComparator(Flags.FlagValues.firstFlag));
                }
                (view as ViewMyTaskStoreActivity).prependItems(slots)
            }
            // Called on every outcome, including dataBottom and notData.
            callback();
        }
    }

    /**
     * The model's three values go straight to showPointSummary; no caller callback exists, so
     * completion cannot be observed here.
     */
    fun loadMaturity() {
        (model as ModelMyTaskStoreImpl).loadMyPointInfo { usablePoint, totalPoint, maturityYmd ->
            (view as ViewMyTaskStoreActivity).showPointSummary(usablePoint, totalPoint, maturityYmd)
        }
    }
}
