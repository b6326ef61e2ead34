/*
 * Feeds a RecyclerView with a list whose first row is a header and whose last row is a footer,
 * with the caller's entries between them. It binds each entry using a settings JSON string that is
 * read once, when the adapter is built. wrapItems builds that list. getItemViewType reads each
 * row's own viewType, and onCreateViewHolder uses it to pick the holder. onBindViewHolder then
 * fills the holder, looking up business type, time-location and price labels through nested JSON
 * maps. Item rows pass the entry, this adapter and its position to a row click listener, and open
 * entries also pass them to a menu listener; openDetail starts the detail screen for a given id.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.MyMatchmakingItemHolder
import tw.com.lanrizo.holder.MyMatchmakingListFooterHolder
import tw.com.lanrizo.holder.MyMatchmakingListHeaderHolder
import tw.com.lanrizo.model.MatchmakingItem as ItemMyMatchmakingList
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewMatchmakingDetailActivity

public class MatchmakingListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Rows in display order. Every element must be a MatchmakingItem, imported here as
     * ItemMyMatchmakingList, because getItemViewType and onBindViewHolder cast each row and any
     * other Slot2 type throws ClassCastException there.
     */
    lateinit var items: ArrayList<Slot2>
    /**
     * Host activity used to start the detail screen. Other classes reach it through the click
     * listeners' adapter reference and cast it to ViewMyMatchmakingListActivity, so it must be
     * that activity for the close flow to work.
     */
    lateinit var act: AppCompatActivity
    val activity: AppCompatActivity get() = act
    // The close menu's studio picker keeps its rows here
    fun setViewMap(v: HashMap<String, View>) { viewCache = v }
    fun getViewMap() = viewCache
    /**
     * Stays 0 until the first bind, which parses the stored widthPixels setting. A stored value
     * that is not numeric makes toInt throw NumberFormatException.
     */
    var screenWidth = 0
        private set
    /**
     * Every item bind parses this string again. It must hold business_type, times_loc and
     * price_range_new entries: optString gives an empty string for a missing key, and JSONObject
     * rejects that with JSONException.
     */
    private var settingsJson = ""

    /**
     * setViewMap replaces the map reference, not its contents, so a caller still holding the old
     * map is no longer in sync with the adapter.
     */
    var viewCache: HashMap<String, View>

    constructor(act: AppCompatActivity)  {
        this.act = act
        this.items = ArrayList<Slot2>()
        this.settingsJson = PreferenceStore.loadSetting("setting", "inc")
        this.viewCache = HashMap<String, View>()
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * The type comes from the row itself. wrapItems sets the header and footer types, and each
     * entry keeps whatever viewType it was built with.
     */
    override fun getItemViewType(position: Int): Int {
        return (items.get(position) as ItemMyMatchmakingList).viewType
    }

    /**
     * An unknown view type falls back to the item layout and holder. onBindViewHolder binds only
     * the three known types, so such a row is left with its layout defaults.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if(viewType == ViewTypes.userSession.headerType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_my_matchmaking_list_header, parent, false)
            return MyMatchmakingListHeaderHolder(view);
        } else if(viewType ==  ViewTypes.userSession.footerType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_my_matchmaking_list_footer, parent, false)
            return MyMatchmakingListFooterHolder(view);
        } else if(viewType ==  ViewTypes.userSession.itemType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_my_matchmaking_list, parent, false)
            return MyMatchmakingItemHolder(view);
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_my_matchmaking_list, parent, false)
            return MyMatchmakingItemHolder(view);
        }
    }

    /**
     * Puts the id into the intent extras under matchmaking_id, starts the detail activity, and
     * then records an event with the user id from Routes.UserSession.
     */
    fun openDetail(matchmakingId: Int) {
        val intent = Intent(act.applicationContext, ViewMatchmakingDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("matchmaking_id", matchmakingId)
        intent.putExtras(bundle)
        act.startActivity(intent)
        EventTracker.track(Routes.UserSession.userId)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // If the stored width is itself 0, this check stays true and the setting is parsed again
        // on every bind.
        if(this.screenWidth == 0) {
            this.screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        }

        val viewType = this.getItemViewType(position)
        if(viewType == ViewTypes.userSession.headerType) {

            // The header sets no views; the cast only fails fast if the holder type does not
            // match.
            val itemHolder = holder as MyMatchmakingListHeaderHolder
        } else if(viewType == ViewTypes.userSession.footerType) {
            val bottomHolder = holder as MyMatchmakingListFooterHolder
            val item = items.get(position)
            val cnItem = item as ItemMyMatchmakingList
            // The two flags are applied independently, so the loading view and the end-of-list
            // view can both show, or both hide, at once.
            bottomHolder.ll_my_matchmaking_list_footer_loading_main.visibility = if(cnItem.isLoading) View.VISIBLE else View.GONE
            bottomHolder.ll_my_matchmaking_list_footer_is_bottom.visibility = if(cnItem.isBottom) View.VISIBLE else View.GONE
        } else if(viewType == ViewTypes.userSession.itemType) {
            val item = holder as MyMatchmakingItemHolder
            val data = items.get(position)
            val slot = data as ItemMyMatchmakingList
            // Titles come from settings.business_type.basic, keyed by the entry's businessType.
            // All of this JSON is parsed once per bound item, not once per adapter.
            var businessTypeJson = JSONObject(settingsJson).optString("business_type")
            var businessTypeMap = JSONObject(businessTypeJson)
            var basicTypeJson = businessTypeMap.optString("basic")
            var basicTypeMap = JSONObject(basicTypeJson)

            // The business type title is shown only on the first item of each business type
            if(position == 0) {
                item.ll_my_matchmaking_item_top_business_type_title_main.visibility = View.VISIBLE
            } else {
                val prevOne = items.get(position - 1) as ItemMyMatchmakingList
                if(prevOne.businessType == slot.businessType) {
                    item.ll_my_matchmaking_item_top_business_type_title_main.visibility = View.GONE
                } else {
                    item.ll_my_matchmaking_item_top_business_type_title_main.visibility = View.VISIBLE
                }
            }

            item.tv_my_matchmaking_item_top_business_type_title.text = basicTypeMap.optString(slot.businessType)
            // The open and closed variants of each field get the same text; the status branch
            // below decides which variant is visible.
            item.tv_my_matchmaking_item_descri_all_open.text = slot.description
            item.tv_my_matchmaking_item_descri_all_close.text = slot.description
            item.tv_my_matchmaking_item_bottom_info_open_weddingday.text = slot.weddingDay
            item.tv_my_matchmaking_item_bottom_info_close_weddingday.text = slot.weddingDay

            var timesLoc= JSONObject(settingsJson).optString("times_loc")
            var timesLocMap = JSONObject(timesLoc)
            // A key of "0" or an empty key shows the placeholder text. Any other key is looked up
            // in settings.times_loc, and an unknown key gives blank text.
            if(slot.timesLocKey == "0" || slot.timesLocKey == "") {
                item.tv_my_matchmaking_item_bottom_info_open_tl_str.text = "未填寫"
                item.tv_my_matchmaking_item_bottom_info_close_tl_str.text = "未填寫"
            } else {
                item.tv_my_matchmaking_item_bottom_info_open_tl_str.text = timesLocMap.optString(slot.timesLocKey)
                item.tv_my_matchmaking_item_bottom_info_close_tl_str.text = timesLocMap.optString(slot.timesLocKey)
            }

            // The price starts as the placeholder and is replaced only if at least one selected
            // key has a label.
            item.tv_my_matchmaking_item_bottom_info_open_price.text = "未填寫"
            item.tv_my_matchmaking_item_bottom_info_close_price.text = "未填寫"
            if(slot.priceMap.size > 0) {
                var pricesText = ""
                // Labels come from settings.price_range_new for this entry's businessType. They
                // are copied into a plain map so the loop below can test membership with in.
                val priceMapJson = JSONObject(settingsJson).optString("price_range_new")
                val priceRangeMap = JSONObject(priceMapJson)
                val allPriceJson = priceRangeMap.optString(slot.businessType)
                val priceRangeJson = JSONObject(allPriceJson);
                val tmpMap = HashMap<String, String>()
                for(inKeyStr in priceRangeJson.keys()) {
                    tmpMap.put(inKeyStr, priceRangeJson.optString(inKeyStr))
                }

                // Join the labels of the selected price ranges with "/"
                for (key in slot.priceMap.keys) {
                    // Keys with no label add neither text nor a separator. With labels
                    // {"1":"a","2":"b"} and selected keys 1, 3, 2, the result is a/b, in the order
                    // priceMap yields its keys.
                    if(key in tmpMap) {
                        val plus = if(pricesText == "") {
                            tmpMap.get(key)
                        } else {
                            "/" + tmpMap.get(key)
                        }
                        pricesText += plus
                    }
                }
                if(pricesText != "") {
                    item.tv_my_matchmaking_item_bottom_info_open_price.text = pricesText
                    item.tv_my_matchmaking_item_bottom_info_close_price.text = pricesText
                }
            }

            // 判斷開放與關閉的狀態
            if(slot.status == 1) {
                item.tv_my_matchmaking_item_status_time.text = slot.openTime
                item.tv_my_matchmaking_item_status_str.text = "建立"
                item.tv_my_matchmaking_item_descri_all_open.visibility = View.VISIBLE
                item.tv_my_matchmaking_item_descri_all_close.visibility = View.GONE
                item.ll_my_matchmaking_item_bottom_info_open_main.visibility = View.VISIBLE
                item.ll_my_matchmaking_item_bottom_info_close_main.visibility = View.GONE
                item.tv_my_matchmaking_item_bottom_info_open_tl_str.visibility = View.VISIBLE
                item.tv_my_matchmaking_item_bottom_info_close_tl_str.visibility = View.GONE
                item.tv_my_matchmaking_item_bottom_info_open_price.visibility = View.VISIBLE
                item.tv_my_matchmaking_item_bottom_info_close_price.visibility = View.GONE
                item.ib_my_matchmaking_item_dot_fun.visibility = View.VISIBLE
                item.tv_my_matchmaking_item_close_fun.visibility = View.GONE
                // The menu listener is attached only in the open branch; closed rows show the
                // close view in place of the menu button.
                item.ib_my_matchmaking_item_dot_fun.setOnClickListener(MatchmakingItemMenuClickListener(slot, this , position))
            } else {
                item.tv_my_matchmaking_item_status_time.text = slot.closeTime
                item.tv_my_matchmaking_item_status_str.text = "關閉"
                item.tv_my_matchmaking_item_descri_all_open.visibility = View.GONE
                item.tv_my_matchmaking_item_descri_all_close.visibility = View.VISIBLE
                item.ll_my_matchmaking_item_bottom_info_open_main.visibility = View.GONE
                item.ll_my_matchmaking_item_bottom_info_close_main.visibility = View.VISIBLE
                item.tv_my_matchmaking_item_bottom_info_open_tl_str.visibility = View.GONE
                item.tv_my_matchmaking_item_bottom_info_close_tl_str.visibility = View.VISIBLE
                item.tv_my_matchmaking_item_bottom_info_open_price.visibility = View.GONE
                item.tv_my_matchmaking_item_bottom_info_close_price.visibility = View.VISIBLE
                item.ib_my_matchmaking_item_dot_fun.visibility = View.GONE
                item.tv_my_matchmaking_item_close_fun.visibility = View.VISIBLE
            }
            // Every entry row, open or closed, gets the row click listener, built with the entry,
            // this adapter and its position.
            item.itemMainView.setOnClickListener(ItemClickListener(slot, this, position))
        }
    }

    /**
     * Replaces items with a new list: a fresh header row, the given slots in order, then a fresh
     * footer. For example, three slots make getItemCount return 5. Nothing here notifies the
     * RecyclerView, so the screen changes only when a caller notifies the adapter.
     */
    fun wrapItems(slots: ArrayList<Slot2>) {

        this.items = ArrayList<Slot2>()

        val headerData = ItemMyMatchmakingList()
        headerData.viewType = ViewTypes.userSession.headerType
        this.items.add(headerData)

        for(dt1 in slots) {
            this.items.add(dt1)
        }
        val footerData = ItemMyMatchmakingList()
        footerData.viewType = ViewTypes.userSession.footerType
        this.items.add(footerData)
    }
}
