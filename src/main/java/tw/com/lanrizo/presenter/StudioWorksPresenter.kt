/*
 * Builds the data for a studio's works screen from server replies. loadStudioWorks fetches the
 * studio's basic info on its first run and one page of the works list on every run. The
 * loadXxxWorks methods fetch one page of pictures for a Section3 and group them into rows of
 * three. The basic-info callback fills the presenter's studio fields, and the tagged and untagged
 * loaders copy those fields into every picture, so those fields stay empty until that callback has
 * run. Each picture loader answers through its callback with a Bundle whose dataStatus is
 * "dataBottom", "notData" or "ok", and only "ok" comes with rows.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.itemcount.BasicInfoLoader
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.StudioWorksApi
import tw.com.lanrizo.itemcount.StudioWorksItemsApi
import tw.com.lanrizo.itemcount.StudioWorksPicApi
import tw.com.lanrizo.item.ItemStudioWorksList
import tw.com.lanrizo.model.Grid
import tw.com.lanrizo.model.Item
import tw.com.lanrizo.model.ListEntry
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.ScreenState
import tw.com.lanrizo.model.Section3
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.SpaceItem
import tw.com.lanrizo.sort.StudioWorksListComparator
import tw.com.lanrizo.sort.StudioWorksPicComparator
import tw.com.lanrizo.util.CompletionTracker
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewStudioWorksAllListActivity
import java.util.Collections

/**
 * Presenter for the works list screen. onCreate casts view to ViewStudioWorksAllListActivity, so
 * the constructor must be given an instance of that class.
 */
class StudioWorksPresenter(value: BaseView) :MainTabPresenter{
    /**
     * Assigned in init from the constructor argument, so it is set before any method can read it.
     */
    lateinit var view: BaseView

    /**
     * Set to a StudioWorksPicApi in init, and the four picture loaders cast it back to that type.
     * Assigning any other ProfileListContract would make those casts throw ClassCastException.
     */
    lateinit var model: ProfileListContract

    init {
        view = value
        model = StudioWorksPicApi()
    }

    /**
     * Studio id, taken from onCreate's "target_id" extra. It is sent with every works-list request
     * and copied into each picture's name by the tagged and untagged loaders. It stays empty when
     * the extra is absent.
     */
    var targetId: String =""
    /**
     * This field and the others down to evaluateCount are written only by the basic-info callback
     * in loadStudioWorks. Until that callback runs they keep these empty or zero defaults, and the
     * picture loaders and result Bundles carry those defaults.
     */
    var studioName: String = ""
    var studioBusinessType: String = ""
    /**
     * Holds "1" when the basic info's active flag is set and "2" otherwise. The tagged and
     * untagged loaders turn it into level 1 only for exactly "1", so the empty default also gives
     * 2.
     */
    var studioIsAsk: String = ""

    var	studioCoverLink: String = ""
    var	callsTxt: String = ""
    var	callsDial: String = ""
    var	mobileTxt: String = ""
    var	mobileDial: String = ""
    /**
     * Set from the basic info's opacity value and echoed into each result Bundle as evaluate_star.
     */
    var	evaluateStar: Float = 0f
    /**
     * Set from the basic info's zoom value and echoed as evaluate_count.
     */
    var	evaluateCount: Int = 0

    /**
     * Set from the basic info's ready flag and read back only through hasReservation. No method in
     * this class uses it to decide paging.
     */
    var hasMoreData: Boolean = false
    /**
     * Equals the number of spaces listed by the basic info, and so the number of sub-bundles put
     * into photoBundle on that load. It is read back as spaceCount.
     */
    var totalPages: Int = 0
    /**
     * Holds one sub-bundle per space, under the keys "1", "2" and onward in list order. Each
     * sub-bundle has title, pic_link, iframe_link and m_id.
     */
    var photoBundle =Bundle()
    /**
     * Read from the extras with getInt, so it stays 0 when the key is absent. It is passed to
     * every works-list request.
     */
    var matchmakingActiveId: Int = 0
    /**
     * Paging key for loadWorksItemsTab. It starts as "first", becomes the npk of each loaded page,
     * and is cleared to empty when the reply says dataBottom.
     */
    var nextPk: String = "first"
    /**
     * Set from the basic info's hidden flag and read back as hasLcPics.
     */
    var hidden: Boolean = false
    /**
     * Guards the one-time basic-info fetch. It turns true as soon as that callback runs, whatever
     * isLoaded says. It flips only inside the callback, so a second loadStudioWorks call made
     * before then starts another fetch.
     */
    var basicInfoLoaded: Boolean = false

    /**
     * Refreshes the view before reading any extra. Each extra is read only when its key is
     * present, and getString's result is forced non-null with !!, so a present key holding null
     * throws.
     */
    override fun onCreate(bundle: Bundle?) {
        (view as ViewStudioWorksAllListActivity).refreshView()
        if (bundle != null && bundle.containsKey("target_id")) {
            targetId = bundle.getString("target_id")!!
        }
        // target_w_id is not stored here; it is handed straight to the view as the current works
        // type.
        if (bundle != null && bundle.containsKey("target_w_id")) {
            (view as ViewStudioWorksAllListActivity).setCurrentWorksType(bundle.getString("target_w_id")!!)
        }
        if (bundle != null && bundle.containsKey("matchmaking_active_id")) {
            matchmakingActiveId =bundle.getInt("matchmaking_active_id")
        }
    }

    /**
     * Sends a works-view record for the given studio id and works id through a new StudioWorksApi
     * instance. No callback is passed, and any result is ignored.
     */
    fun likeWork(target_id: String,target_w_id: String){
        StudioWorksApi().recordWorksView(target_id,target_w_id)
    }

    /**
     * Fetches one page of pictures for the section and calls f once, with a Bundle of page and
     * studio details and the pictures grouped three to a Slot2 row. The request takes target_id
     * from info.label and menu_key from info.hint, with info.sortKey passed alongside. The studio
     * details come from this presenter, so run loadStudioWorks first to get them filled.
     */
    fun loadTaggedWorks(info:Section3,f:(Bundle, ArrayList<Slot2>)->Unit){
        val tmpBundle=Bundle()
        tmpBundle.putString("target_id",info.label)
        tmpBundle.putString("menu_key",info.hint)
        (model as StudioWorksPicApi).loadWorksPics(tmpBundle,info.sortKey){jb->
            if(jb.optBoolean("dataBottom")){
                // dataBottom is tested before notData, so a reply flagged with both reports
                // dataBottom. Either way f gets an empty row list and a Bundle with no paging
                // keys.
                val tmpBundle2=Bundle()
                tmpBundle2.putString("dataStatus","dataBottom")
                f(tmpBundle2, ArrayList<Slot2>())
            }else if (jb.optBoolean("notData"))
            {
                val tmpBundle2=Bundle()
                tmpBundle2.putString("dataStatus","notData")
                f(tmpBundle2, ArrayList<Slot2>())
            }
            else{
                // Each value parses the data text afresh. A reply with no data yields an empty
                // string, and JSONObject then throws JSONException at this point.
                val item_lpk = JSONObject(jb.optString("data")).optString("lpk")
                // npk, lpk and nowpk end up on three levels: on each parsed Item (unit,
                // description, code), on each row (label, footer, note) and in the result Bundle.
                val item_npk = JSONObject(jb.optString("data")).optString("npk")
                val item_nowpk = JSONObject(jb.optString("data")).optString("nowpk")

                // Both counts are kept as the reply's text and passed through without parsing.
                var item_total_count:String = JSONObject(jb.optString("data")).optString("total_count")
                var item_total_count_n:String = JSONObject(jb.optString("data")).optString("total_count_n")

                // One works_id per reply, so every picture of this page gets the same symbol.
                var hd_id = JSONObject(jb.optString("data")).optString("works_id")
                var hd_works_title = JSONObject(jb.optString("data")).optString("works_title")

                var hd_works_descri = JSONObject(jb.optString("data")).optString("works_descri")
                // item maps arbitrary keys to single pictures. Each value is read as text and
                // parsed again, so it may arrive as a nested object or as a JSON string.
                val item=JSONObject(JSONObject(jb.optString("data")).optString("item"))

                var tmpItemList=ArrayList<Item>()
                // Key order does not matter here, because the list is sorted before rows are cut.
                val iterator: Iterator<String> =item.keys()
                while (iterator.hasNext()){
                    val key=iterator.next()
                    val tmpJb=JSONObject(item.optString(key))
                    val tmpItem=Item()
                    // sort_id is read with optInt, so a missing value gives 0. A row later takes
                    // the rank of its first picture.
                    tmpItem.rank=tmpJb.optInt("sort_id")
                    tmpItem.code=item_nowpk
                    tmpItem.description=item_lpk
                    tmpItem.unit=item_npk

                    // The studio fields below come from the presenter's state, not from this
                    // reply.
                    tmpItem.name=targetId
                    tmpItem.title=studioName
                    tmpItem.tip=studioBusinessType

                    // equals compares the whole string, so only "1" gives level 1. "2", "" and any
                    // other text give 2.
                    tmpItem.level=if(studioIsAsk.equals("1")) 1 else 2
                    tmpItem.note=studioCoverLink
                    tmpItem.caption=callsTxt
                    tmpItem.link=callsDial

                    tmpItem.alias=mobileTxt
                    tmpItem.tag=mobileDial
                    tmpItem.ratio=evaluateStar
                    tmpItem.score=evaluateCount

                    tmpItem.symbol=hd_id
                    tmpItem.pattern=tmpJb.optString("pic_id")
                    tmpItem.suffix=tmpJb.optString("title")

                    tmpItem.prefix=tmpJb.optString("pic_link")
                    tmpItem.weight=tmpJb.optInt("pic_width")
                    tmpItem.width=tmpJb.optInt("pic_height")
                    // optInt gives 0 when is_like is missing or not a number.
                    tmpItem.depth=tmpJb.optInt("is_like")
                    tmpItemList.add(tmpItem)
                }//end of while
                // Rows are cut after this sort, so row membership and each row's rank follow the
                // comparator's order, not the reply's key order.
                Collections.sort(tmpItemList!!, StudioWorksPicComparator(Flags.FlagValues.firstFlag))

                var rowList = ArrayList<Slot2>()
                var tmpList=ListEntry()

                var i88=0
                var i99=0
                for (item in tmpItemList) {
                    // Each copy carries the display fields only. rank, code, description and unit
                    // keep Item's defaults in the copy, so the paging keys reach the view through
                    // the rows.
                    val tmpOneElement=Item()
                    tmpOneElement.name=item.name

                    tmpOneElement.title=item.title
                    tmpOneElement.tip=item.tip
                    tmpOneElement.level=item.level
                    tmpOneElement.note=item.note
                    tmpOneElement.caption=item.caption
                    tmpOneElement.link=item.link
                    tmpOneElement.alias=item.alias
                    tmpOneElement.tag=item.tag
                    tmpOneElement.ratio=item.ratio
                    tmpOneElement.score=item.score

                    tmpOneElement.symbol=item.symbol
                    tmpOneElement.pattern=item.pattern
                    tmpOneElement.prefix=item.prefix
                    tmpOneElement.suffix=item.suffix
                    tmpOneElement.weight=item.weight
                    tmpOneElement.width=item.width
                    tmpOneElement.depth=item.depth

                    // i99 counts pictures, and i88 is the slot within the current row. i88 is
                    // reset to 0 on a row's first picture and then incremented, so pictures fill
                    // slots 0, 1 and 2. A row is added once its third picture is stored. With 7
                    // pictures, two full rows are added in the loop and the last, one-picture row
                    // after it.
                    if(i99%3==0){
                        tmpList=ListEntry()
                        // The row's rank is the sort_id of its first picture after sorting.
                        tmpList.rank=item.rank

                        tmpList.note=item_nowpk
                        tmpList.footer=item_lpk
                        tmpList.label=item_npk

                        // Slot 0 is written directly; i88 is 0 at this point anyway.
                        tmpList.entries.put(0,tmpOneElement)

                        i88=0
                    }
                    if(i99%3==1){
                        tmpList.entries.put(i88,tmpOneElement);
                    }
                    if(i99%3==2){
                        tmpList.entries.put(i88,tmpOneElement);
                        // Full rows are added the moment they fill, so rowList keeps the sorted
                        // order.
                        rowList.add(tmpList)
                    }
                    i99+=1
                    i88+=1
                }//end of for
                // Adds the last, partly filled row. When the count is a multiple of 3, including
                // 0, every row is already added. So 0 pictures give an empty row list, while
                // dataStatus is still "ok".
                if(tmpItemList.size%3!=0)
                    rowList.add(tmpList)

                val tmpBundle2 = Bundle()
                val la = JSONObject(jb.optString("data")).optString("tag_title")
                // optInt gives 0 when like_count is missing.
                val like_count = JSONObject(jb.optString("data")).optInt("like_count")
                tmpBundle2.putInt("works_like_count",like_count)
                tmpBundle2.putString("works_tag_title",la)
                tmpBundle2.putString("works_title",hd_works_title)
                tmpBundle2.putString("works_descri",hd_works_descri)
                //studio
                tmpBundle2.putString("studio_name",studioName)
                // Echoed from the presenter's fields, so these values are the ones loaded by
                // loadStudioWorks, not values from this reply.
                tmpBundle2.putString("studio_is_ask",studioIsAsk)
                tmpBundle2.putString("studio_cover_link",studioCoverLink)
                tmpBundle2.putString("studio_business_type",studioBusinessType)
                tmpBundle2.putString("calls_txt",callsTxt)
                tmpBundle2.putString("calls_dial",callsDial)
                tmpBundle2.putString("mobile_txt",mobileTxt)
                tmpBundle2.putString("mobile_dial",mobileDial)
                tmpBundle2.putFloat("evaluate_star",evaluateStar)
                tmpBundle2.putInt("evaluate_count",evaluateCount)

                // Echoes the request's own target_id and menu_key, so the receiver can tell which
                // section this page belongs to.
                tmpBundle2.putString("target_id",info.label)
                tmpBundle2.putString("menu_key",info.hint)

                // "ok" is the only status that comes with rows and paging keys.
                tmpBundle2.putString("dataStatus","ok")
                tmpBundle2.putString("lpk",item_lpk)
                tmpBundle2.putString("npk",item_npk)
                tmpBundle2.putString("nowpk",item_nowpk)
                tmpBundle2.putString("total_count",item_total_count)
                tmpBundle2.putString("total_count_n",item_total_count_n)
                // Every branch calls f exactly once per reply.
                f(tmpBundle2, rowList)
            }//end of else
        }//end of loadWorksPics
    }

    /**
     * Sends the same request and does the same parsing, sorting, three-per-row grouping and result
     * Bundle as loadTaggedWorks. The copy step sets the same fields in a different order, so the
     * same reply gives the same output.
     */
    fun loadUntaggedWorks(info:Section3,f:(Bundle, ArrayList<Slot2>)->Unit){
        val tmpBundle=Bundle()
        tmpBundle.putString("target_id",info.label)
        tmpBundle.putString("menu_key",info.hint)
        (model as StudioWorksPicApi).loadWorksPics(tmpBundle,info.sortKey){jb->
            if(jb.optBoolean("dataBottom")){
                // As in the tagged loader, dataBottom wins over notData, and both give an empty
                // row list.
                val tmpBundle2=Bundle()
                tmpBundle2.putString("dataStatus","dataBottom")
                f(tmpBundle2, ArrayList<Slot2>())
            }else if (jb.optBoolean("notData"))
            {
                val tmpBundle2=Bundle()
                tmpBundle2.putString("dataStatus","notData")
                f(tmpBundle2, ArrayList<Slot2>())
            }
            else{
                // The paging keys are read once per reply here and shared by every picture and
                // row.
                val item_lpk = JSONObject(jb.optString("data")).optString("lpk")
                val item_npk = JSONObject(jb.optString("data")).optString("npk")
                val item_nowpk = JSONObject(jb.optString("data")).optString("nowpk")

                var item_total_count:String = JSONObject(jb.optString("data")).optString("total_count")
                var item_total_count_n:String = JSONObject(jb.optString("data")).optString("total_count_n")

                var hd_id = JSONObject(jb.optString("data")).optString("works_id")
                var hd_works_title = JSONObject(jb.optString("data")).optString("works_title")

                var hd_works_descri = JSONObject(jb.optString("data")).optString("works_descri")
                // Same nested item object as the tagged loader; a value that is not an object or
                // object text makes JSONObject throw.
                val item=JSONObject(JSONObject(jb.optString("data")).optString("item"))

                var tmpItemList=ArrayList<Item>()
                val iterator: Iterator<String> =item.keys()
                while (iterator.hasNext()){
                    val key=iterator.next()
                    val tmpJb=JSONObject(item.optString(key))
                    val tmpItem=Item()
                    tmpItem.rank=tmpJb.optInt("sort_id")
                    tmpItem.code=item_nowpk
                    tmpItem.description=item_lpk
                    tmpItem.unit=item_npk

                    tmpItem.name=targetId
                    tmpItem.title=studioName
                    tmpItem.tip=studioBusinessType

                    // Turns the presenter's "1"/"2" status into level 1 or 2, with anything but
                    // "1" giving 2.
                    tmpItem.level=if(studioIsAsk.equals("1")) 1 else 2
                    tmpItem.note=studioCoverLink
                    tmpItem.caption=callsTxt
                    tmpItem.link=callsDial

                    tmpItem.alias=mobileTxt
                    tmpItem.tag=mobileDial
                    tmpItem.ratio=evaluateStar
                    tmpItem.score=evaluateCount

                    // The single works_id of the reply, shared by all pictures of the page.
                    tmpItem.symbol=hd_id
                    tmpItem.pattern=tmpJb.optString("pic_id")
                    tmpItem.suffix=tmpJb.optString("title")

                    tmpItem.prefix=tmpJb.optString("pic_link")
                    tmpItem.weight=tmpJb.optInt("pic_width")
                    tmpItem.width=tmpJb.optInt("pic_height")
                    tmpItem.depth=tmpJb.optInt("is_like")
                    tmpItemList.add(tmpItem)
                }//end of while
                // Sorting happens before grouping, so each row's rank comes from its first picture
                // in comparator order.
                Collections.sort(tmpItemList!!, StudioWorksPicComparator(Flags.FlagValues.firstFlag))

                var rowList = ArrayList<Slot2>()
                var tmpList=ListEntry()

                var i88=0
                var i99=0
                for (item in tmpItemList) {
                    val tmpOneElement=Item()
                    tmpOneElement.name=item.name
                    // The copy again skips rank and the paging keys.
                    tmpOneElement.symbol=item.symbol

                    tmpOneElement.title=item.title
                    tmpOneElement.tip=item.tip
                    tmpOneElement.level=item.level
                    tmpOneElement.note=item.note
                    tmpOneElement.caption=item.caption
                    tmpOneElement.link=item.link
                    tmpOneElement.alias=item.alias
                    tmpOneElement.tag=item.tag
                    tmpOneElement.ratio=item.ratio
                    tmpOneElement.score=item.score

                    tmpOneElement.pattern=item.pattern
                    tmpOneElement.prefix=item.prefix
                    tmpOneElement.suffix=item.suffix
                    tmpOneElement.weight=item.weight
                    tmpOneElement.width=item.width
                    tmpOneElement.depth=item.depth

                    // Same grouping: slots 0, 1 and 2 per row, with a row added on its third
                    // picture.
                    if(i99%3==0){
                        tmpList=ListEntry()
                        tmpList.rank=item.rank

                        tmpList.note=item_nowpk
                        tmpList.footer=item_lpk
                        tmpList.label=item_npk

                        tmpList.entries.put(0,tmpOneElement)

                        i88=0
                    }
                    if(i99%3==1){
                        tmpList.entries.put(i88,tmpOneElement);
                    }
                    if(i99%3==2){
                        tmpList.entries.put(i88,tmpOneElement);
                        rowList.add(tmpList)
                    }
                    i99+=1
                    i88+=1
                }//end of for
                // The trailing partial row is added only when the count is not a multiple of 3.
                if(tmpItemList.size%3!=0)
                    rowList.add(tmpList)

                // Same keys as the tagged loader's result Bundle, including works_like_count and
                // works_tag_title.
                val tmpBundle2 = Bundle()
                val la = JSONObject(jb.optString("data")).optString("tag_title")
                val like_count = JSONObject(jb.optString("data")).optInt("like_count")
                tmpBundle2.putInt("works_like_count",like_count)
                tmpBundle2.putString("works_tag_title",la)
                tmpBundle2.putString("works_title",hd_works_title)
                tmpBundle2.putString("works_descri",hd_works_descri)
                //studio
                tmpBundle2.putString("studio_name",studioName)
                tmpBundle2.putString("studio_is_ask",studioIsAsk)
                tmpBundle2.putString("studio_cover_link",studioCoverLink)
                tmpBundle2.putString("studio_business_type",studioBusinessType)
                tmpBundle2.putString("calls_txt",callsTxt)
                tmpBundle2.putString("calls_dial",callsDial)
                tmpBundle2.putString("mobile_txt",mobileTxt)
                tmpBundle2.putString("mobile_dial",mobileDial)
                tmpBundle2.putFloat("evaluate_star",evaluateStar)
                tmpBundle2.putInt("evaluate_count",evaluateCount)

                //end of studio
                tmpBundle2.putString("target_id",info.label)
                tmpBundle2.putString("menu_key",info.hint)

                // Only this branch returns paging keys, so a caller paging by npk must read them
                // here.
                tmpBundle2.putString("dataStatus","ok")
                tmpBundle2.putString("lpk",item_lpk)
                tmpBundle2.putString("npk",item_npk)
                tmpBundle2.putString("nowpk",item_nowpk)
                tmpBundle2.putString("total_count",item_total_count)
                tmpBundle2.putString("total_count_n",item_total_count_n)
                // f receives the rows in sorted order.
                f(tmpBundle2, rowList)
            }//end of else
        }//end of loadWorksPics
    }

    /**
     * Same request, sorting and grouping as loadTaggedWorks, but each picture takes its studio
     * details, member id and works id from its own entry in the reply. The result Bundle carries
     * photography_count_title instead of the works title, description, tag title and like count.
     */
    fun loadPhotographyWorks(info:Section3,f:(Bundle, ArrayList<Slot2>)->Unit){
        val tmpBundle=Bundle()
        tmpBundle.putString("target_id",info.label)
        tmpBundle.putString("menu_key",info.hint)
        (model as StudioWorksPicApi).loadWorksPics(tmpBundle,info.sortKey){jb->
            if(jb.optBoolean("dataBottom")){
                val tmpBundle2=Bundle()
                tmpBundle2.putString("dataStatus","dataBottom")
                f(tmpBundle2, ArrayList<Slot2>())
            }else if (jb.optBoolean("notData"))
            {
                val tmpBundle2=Bundle()
                tmpBundle2.putString("dataStatus","notData")
                f(tmpBundle2, ArrayList<Slot2>())
            }
            else{
                // Paging keys are handled as in the other loaders.
                val item_lpk = JSONObject(jb.optString("data")).optString("lpk")
                val item_npk = JSONObject(jb.optString("data")).optString("npk")
                val item_nowpk = JSONObject(jb.optString("data")).optString("nowpk")

                var item_total_count:String = JSONObject(jb.optString("data")).optString("total_count")
                var item_total_count_n:String = JSONObject(jb.optString("data")).optString("total_count_n")

                // The only page-level text this loader reads besides the paging keys and counts.
                var hd_photography_count_title = JSONObject(jb.optString("data")).optString("photography_count_title")
                val item=JSONObject(JSONObject(jb.optString("data")).optString("item"))

                var tmpItemList=ArrayList<Item>()
                val iterator: Iterator<String> =item.keys()
                while (iterator.hasNext()){
                    val key=iterator.next()
                    val tmpJb=JSONObject(item.optString(key))
                    val tmpItem=Item()
                    tmpItem.rank=tmpJb.optInt("sort_id")
                    tmpItem.code=item_nowpk
                    tmpItem.description=item_lpk
                    tmpItem.unit=item_npk

                    // optInt falls back to 2 when studio_is_ask is missing or not a number. level
                    // takes the number unchanged, so values other than 1 and 2 pass through.
                    val isAsk=tmpJb.optInt("studio_is_ask", 2)
                    tmpItem.level=isAsk
                    // Studio details here come per picture from the reply, not from the
                    // presenter's fields.
                    tmpItem.title=tmpJb.optString("studio_name")
                    tmpItem.tip=tmpJb.optString("studio_business_type")

                    tmpItem.note=tmpJb.optString("studio_cover_link")
                    tmpItem.caption=tmpJb.optString("calls_txt")
                    tmpItem.link=tmpJb.optString("calls_dial")

                    tmpItem.alias=tmpJb.optString("mobile_txt")
                    tmpItem.tag=tmpJb.optString("mobile_dial")
                    // optDouble returns NaN when evaluate_star is missing, so ratio becomes Float
                    // NaN.
                    tmpItem.ratio=tmpJb.optDouble("evaluate_star").toFloat()

                    tmpItem.score=tmpJb.optInt("evaluate_count")
                    // m_id fills name, where the tagged and untagged loaders put the presenter's
                    // targetId.
                    tmpItem.name=tmpJb.optString("m_id")
                    // works_id is read per picture, so one page can hold pictures of several
                    // works.
                    tmpItem.symbol=tmpJb.optString("works_id")

                    // works_title goes into format, which only the two photography loaders set.
                    tmpItem.format=tmpJb.optString("works_title")
                    tmpItem.pattern=tmpJb.optString("pic_id")
                    tmpItem.suffix=tmpJb.optString("title")

                    tmpItem.prefix=tmpJb.optString("pic_link")
                    tmpItem.weight=tmpJb.optInt("pic_width")
                    tmpItem.width=tmpJb.optInt("pic_height")
                    tmpItem.depth=tmpJb.optInt("is_like")
                    tmpItemList.add(tmpItem)
                }//end of while
                // Sorted by the same comparator as the other loaders before grouping.
                Collections.sort(tmpItemList!!, StudioWorksPicComparator(Flags.FlagValues.firstFlag))

                var rowList = ArrayList<Slot2>()
                var tmpList=ListEntry()

                var i88=0
                var i99=0
                for (item in tmpItemList) {
                    val tmpOneElement=Item()
                    tmpOneElement.name=item.name
                    tmpOneElement.symbol=item.symbol
                    // format is copied as well, unlike in the tagged and untagged copies.
                    tmpOneElement.format=item.format

                    tmpOneElement.pattern=item.pattern
                    tmpOneElement.prefix=item.prefix
                    tmpOneElement.suffix=item.suffix
                    tmpOneElement.weight=item.weight
                    tmpOneElement.width=item.width
                    tmpOneElement.depth=item.depth

                    tmpOneElement.title=item.title
                    tmpOneElement.tip=item.tip
                    tmpOneElement.level=item.level
                    tmpOneElement.note=item.note
                    tmpOneElement.caption=item.caption
                    tmpOneElement.link=item.link
                    tmpOneElement.alias=item.alias
                    tmpOneElement.tag=item.tag
                    tmpOneElement.ratio=item.ratio
                    tmpOneElement.score=item.score

                    // Rows are grouped three at a time as in the other loaders; 4 pictures give
                    // one full row plus a one-picture row.
                    if(i99%3==0){
                        tmpList=ListEntry()
                        tmpList.rank=item.rank

                        tmpList.note=item_nowpk
                        tmpList.footer=item_lpk
                        tmpList.label=item_npk

                        tmpList.entries.put(0,tmpOneElement)

                        i88=0
                    }
                    if(i99%3==1){
                        tmpList.entries.put(i88,tmpOneElement);
                    }
                    if(i99%3==2){
                        tmpList.entries.put(i88,tmpOneElement);
                        rowList.add(tmpList)
                    }
                    i99+=1
                    i88+=1
                }//end of for
                // Adds the last partial row, if there is one.
                if(tmpItemList.size%3!=0)
                    rowList.add(tmpList)

                val tmpBundle2 = Bundle()
                //studio
                tmpBundle2.putString("photography_count_title",hd_photography_count_title)

                // Unlike the per-picture details, the Bundle's studio fields still come from the
                // presenter and may be empty if basic info has not loaded.
                tmpBundle2.putString("studio_name",studioName)

                tmpBundle2.putString("studio_is_ask",studioIsAsk)
                tmpBundle2.putString("studio_cover_link",studioCoverLink)
                tmpBundle2.putString("studio_business_type",studioBusinessType)

                tmpBundle2.putString("calls_txt",callsTxt)
                tmpBundle2.putString("calls_dial",callsDial)
                tmpBundle2.putString("mobile_txt",mobileTxt)
                tmpBundle2.putString("mobile_dial",mobileDial)

                tmpBundle2.putFloat("evaluate_star",evaluateStar)
                tmpBundle2.putInt("evaluate_count",evaluateCount)

                //end of studio
                tmpBundle2.putString("target_id",info.label)
                tmpBundle2.putString("menu_key",info.hint)

                // "ok" comes with the rows; dataBottom and notData came with none.
                tmpBundle2.putString("dataStatus","ok")
                tmpBundle2.putString("lpk",item_lpk)
                tmpBundle2.putString("npk",item_npk)
                tmpBundle2.putString("nowpk",item_nowpk)
                tmpBundle2.putString("total_count",item_total_count)
                tmpBundle2.putString("total_count_n",item_total_count_n)
                // Called once for this reply.
                f(tmpBundle2, rowList)
            }//end of else
        }//end of loadWorksPics
    }

    /**
     * Does exactly what loadPhotographyWorks does: same request, parsing, sorting, grouping and
     * Bundle, so the same reply gives the same rows.
     */
    fun loadPhotographyRefresh(info: Section3, f:(Bundle, ArrayList<Slot2>)->Unit){
        val tmpBundle=Bundle()
        tmpBundle.putString("target_id",info.label)
        tmpBundle.putString("menu_key",info.hint)
        (model as StudioWorksPicApi).loadWorksPics(tmpBundle,info.sortKey){jb->
            if(jb.optBoolean("dataBottom")){
                // dataBottom is checked first; with it f gets an empty list and no paging keys.
                val tmpBundle2=Bundle()
                tmpBundle2.putString("dataStatus","dataBottom")
                f(tmpBundle2, ArrayList<Slot2>())
            }else if (jb.optBoolean("notData"))
            {
                val tmpBundle2=Bundle()
                tmpBundle2.putString("dataStatus","notData")
                f(tmpBundle2, ArrayList<Slot2>())
            }
            else{
                // Paging keys from the reply, copied to pictures, rows and the Bundle.
                val item_lpk = JSONObject(jb.optString("data")).optString("lpk")
                val item_npk = JSONObject(jb.optString("data")).optString("npk")
                val item_nowpk = JSONObject(jb.optString("data")).optString("nowpk")

                var item_total_count:String = JSONObject(jb.optString("data")).optString("total_count")
                var item_total_count_n:String = JSONObject(jb.optString("data")).optString("total_count_n")

                var hd_photography_count_title = JSONObject(jb.optString("data")).optString("photography_count_title")
                val item=JSONObject(JSONObject(jb.optString("data")).optString("item"))

                var tmpItemList=ArrayList<Item>()
                val iterator: Iterator<String> =item.keys()
                while (iterator.hasNext()){
                    val key=iterator.next()
                    val tmpJb=JSONObject(item.optString(key))
                    val tmpItem=Item()
                    tmpItem.rank=tmpJb.optInt("sort_id")
                    tmpItem.code=item_nowpk
                    tmpItem.description=item_lpk
                    tmpItem.unit=item_npk

                    // Missing or non-numeric studio_is_ask falls back to level 2.
                    val isAsk=tmpJb.optInt("studio_is_ask", 2)
                    tmpItem.level=isAsk
                    tmpItem.title=tmpJb.optString("studio_name")
                    tmpItem.tip=tmpJb.optString("studio_business_type")

                    tmpItem.note=tmpJb.optString("studio_cover_link")
                    tmpItem.caption=tmpJb.optString("calls_txt")
                    tmpItem.link=tmpJb.optString("calls_dial")

                    tmpItem.alias=tmpJb.optString("mobile_txt")
                    tmpItem.tag=tmpJb.optString("mobile_dial")
                    // Missing evaluate_star becomes NaN through optDouble.
                    tmpItem.ratio=tmpJb.optDouble("evaluate_star").toFloat()

                    tmpItem.score=tmpJb.optInt("evaluate_count")
                    // The member id of the picture's studio, taken per entry.
                    tmpItem.name=tmpJb.optString("m_id")
                    tmpItem.symbol=tmpJb.optString("works_id")

                    tmpItem.format=tmpJb.optString("works_title")
                    tmpItem.pattern=tmpJb.optString("pic_id")
                    tmpItem.suffix=tmpJb.optString("title")

                    tmpItem.prefix=tmpJb.optString("pic_link")
                    tmpItem.weight=tmpJb.optInt("pic_width")
                    tmpItem.width=tmpJb.optInt("pic_height")
                    tmpItem.depth=tmpJb.optInt("is_like")
                    tmpItemList.add(tmpItem)
                }//end of while
                // Sorted before rows are cut.
                Collections.sort(tmpItemList!!, StudioWorksPicComparator(Flags.FlagValues.firstFlag))

                var rowList = ArrayList<Slot2>()
                var tmpList=ListEntry()

                var i88=0
                var i99=0
                for (item in tmpItemList) {
                    val tmpOneElement=Item()
                    tmpOneElement.name=item.name
                    tmpOneElement.symbol=item.symbol
                    tmpOneElement.format=item.format

                    tmpOneElement.pattern=item.pattern
                    tmpOneElement.prefix=item.prefix
                    tmpOneElement.suffix=item.suffix
                    tmpOneElement.weight=item.weight
                    tmpOneElement.width=item.width
                    tmpOneElement.depth=item.depth

                    tmpOneElement.title=item.title
                    tmpOneElement.tip=item.tip
                    tmpOneElement.level=item.level
                    tmpOneElement.note=item.note
                    tmpOneElement.caption=item.caption
                    tmpOneElement.link=item.link
                    tmpOneElement.alias=item.alias
                    tmpOneElement.tag=item.tag
                    tmpOneElement.ratio=item.ratio
                    tmpOneElement.score=item.score

                    // First picture of a row creates the row and sets its rank and paging keys.
                    if(i99%3==0){
                        tmpList=ListEntry()
                        tmpList.rank=item.rank

                        tmpList.note=item_nowpk
                        tmpList.footer=item_lpk
                        tmpList.label=item_npk

                        tmpList.entries.put(0,tmpOneElement)

                        i88=0
                    }
                    if(i99%3==1){
                        tmpList.entries.put(i88,tmpOneElement);
                    }
                    if(i99%3==2){
                        tmpList.entries.put(i88,tmpOneElement);
                        rowList.add(tmpList)
                    }
                    i99+=1
                    i88+=1
                }//end of for
                // The partial last row is added; an exact multiple of 3 needs nothing more.
                if(tmpItemList.size%3!=0)
                    rowList.add(tmpList)

                val tmpBundle2 = Bundle()
                //studio
                tmpBundle2.putString("photography_count_title",hd_photography_count_title)

                tmpBundle2.putString("studio_name",studioName)

                tmpBundle2.putString("studio_is_ask",studioIsAsk)
                tmpBundle2.putString("studio_cover_link",studioCoverLink)
                tmpBundle2.putString("studio_business_type",studioBusinessType)

                tmpBundle2.putString("calls_txt",callsTxt)
                tmpBundle2.putString("calls_dial",callsDial)
                tmpBundle2.putString("mobile_txt",mobileTxt)
                tmpBundle2.putString("mobile_dial",mobileDial)

                tmpBundle2.putFloat("evaluate_star",evaluateStar)
                tmpBundle2.putInt("evaluate_count",evaluateCount)

                //end of studio
                tmpBundle2.putString("target_id",info.label)
                tmpBundle2.putString("menu_key",info.hint)

                tmpBundle2.putString("dataStatus","ok")
                tmpBundle2.putString("lpk",item_lpk)
                tmpBundle2.putString("npk",item_npk)
                tmpBundle2.putString("nowpk",item_nowpk)
                tmpBundle2.putString("total_count",item_total_count)
                tmpBundle2.putString("total_count_n",item_total_count_n)

                // Called once per reply, on this branch with the grouped rows.
                f(tmpBundle2, rowList)
            }//end of else

        }//end of loadWorksPics

    }

    /**
     * Nothing to do on start; requests are started only by the load methods.
     */
    override fun onStart() {
    }

    override fun onStop() {
    }

    /**
     * Fetches the basic info on the first run and one works-list page on every run, then hands f
     * the page as Grid entries sorted by StudioWorksListComparator. Both requests are started from
     * this call. A CompletionTracker is given the number of reports to expect, and each request
     * reports with its own markDone key.
     */
    fun loadStudioWorks(f: (ArrayList<Record2>)->Unit){
        // all is a captured var, so the completion lambda reads whatever list it holds when
        // called. That includes the fresh empty list assigned by the dataBottom and notData
        // branches.
        var all= ArrayList<Record2>()
        val checker= CompletionTracker()
        // The threshold equals the number of markDone calls this run makes: 2 when basic info is
        // fetched too, 1 otherwise.
        checker.taskCount =if(basicInfoLoaded) 1 else 2
        checker.onComplete={
            f(all)
        }

        // Runs only until a basic-info reply has arrived once.
        if(! basicInfoLoaded){
            val studioInfoLoader= BasicInfoLoader()
            studioInfoLoader.loadBasicInfo(targetId,"works_list"){tgs->
                basicInfoLoaded=true
                // photoBundle and totalPages change only when the info loaded. The studio fields
                // below are assigned either way.
                if(tgs.isLoaded){
                    // For example, 3 spaces give totalPages 3 and photoBundle keys "1", "2" and
                    // "3".
                    totalPages = tgs.items.size
                    // Keys start at "1", not "0".
                    var index = 1
                    for(item in tgs.items){
                        var tmpBundle=Bundle()
                        tmpBundle.putString("title",item.title)
                        tmpBundle.putString("pic_link",item.picLink)
                        tmpBundle.putString("iframe_link",item.iframeLink)
                        tmpBundle.putString("m_id",item.mId)
                        // Sub-bundles are added under index keys. A later load with fewer spaces
                        // would not remove higher keys, but this block runs once per presenter.
                        photoBundle.putBundle(index.toString(),tmpBundle)
                        index+=1
                    }
                }

                hidden=tgs.isHidden

                studioName=tgs.alias
                // Stored as text "1" or "2", the form the tagged and untagged loaders compare
                // against.
                studioIsAsk=if(tgs.isActive)  "1" else "2"
                studioCoverLink=tgs.coverLink

                // nickname fills the business type that is echoed as studio_business_type.
                studioBusinessType=tgs.nickname
                callsTxt=tgs.callsTxt
                callsDial=tgs.callsDial
                mobileTxt=tgs.mobileTxt
                mobileDial=tgs.mobileDial

                evaluateStar=tgs.opacity

                // ready becomes hasMoreData, read through hasReservation.
                hasMoreData=tgs.isReady
                evaluateCount=tgs.zoom
                // Reported only after every studio field is assigned, so the tracker counts basic
                // info as done only once those fields hold the new values.
                checker.markDone("basic_info_get_data", true)
            }
        }

        // Sent on every call with the current nextPk; the reply decides the next value.
        StudioWorksItemsApi().loadWorksItemsTab(targetId,matchmakingActiveId,nextPk){tjson->
            if (tjson.optBoolean("dataBottom")){
                // After the last page nextPk is empty, and a later call sends it as is. f then
                // gets an empty list.
                nextPk=""
                all=ArrayList<Record2>()
            }else if(tjson.optBoolean("notData")){
                // notData leaves nextPk unchanged, so the next call asks for the same page again.
                all=ArrayList<Record2>()
            }
            else{
                // The next-page key is stored before entries are built, so each entry's footer
                // holds the key of the page after it.
                val npk = JSONObject(tjson.optString("data")).optString("npk")
                nextPk=npk
                val item=JSONObject(JSONObject(tjson.optString("data")).optString("item"))
                val iterator: Iterator<String> =item.keys()
                while (iterator.hasNext()){
                    val key=iterator.next()
                    val tmpJson=JSONObject(item.optString(key))
                    val tmpItem=Grid()
                    // id is the extension below, so sort_id lands in total.
                    tmpItem.id=tmpJson.optInt("sort_id")
                    tmpItem.footer=nextPk
                    tmpItem.label=tmpJson.optString("title")

                    // Every entry gets the presenter's studio id.
                    tmpItem.color=targetId
                    // w_id fills notes; it is the works id a later picture request would need.
                    tmpItem.notes=tmpJson.optString("w_id")
                    tmpItem.tag=tmpJson.optString("pic_link")

                    tmpItem.height=tmpJson.optInt("pic_width")
                    tmpItem.depth=tmpJson.optInt("pic_height")
                    // Counts are kept as text, both the plain and the _n form.
                    tmpItem.icon=tmpJson.optString("pic_count")
                    tmpItem.badge=tmpJson.optString("pic_count_n")
                    all.add(tmpItem)
                }//end of while
                // Sorting runs only on this branch; the empty-list branches need none.
                all?.let { tlist ->
                    Collections.sort(tlist!!, StudioWorksListComparator(Flags.FlagValues.firstFlag))
                }//end of all
            }
            // All three branches reach this call, so the tracker's count is met even for an empty
            // or final page.
            checker.markDone("studio_works_list_get_data", true)
        }

    }//end of loadStudioWorks

    // The all-list screen reads the studio details by these names.
    val studioId get() = targetId
    /**
     * Each accessor reads the live field, so its value changes once basic info loads.
     */
    val coverLink get() = studioCoverLink
    val phone get() = callsDial
    val mobile get() = mobileDial
    val askStatus get() = studioIsAsk
    /**
     * The basic info's is_lc flag: the studio has wedding-photography pictures (the "_is_lc" tab).
     */
    val hasLcPics get() = hidden
    /**
     * The basic info's is_reservation flag.
     */
    val hasReservation get() = hasMoreData
    /**
     * The number of 3D spaces held in photoBundle.
     */
    val spaceCount get() = totalPages

    /**
     * One page of the works list as the screen's tab entries. Call it again for the next page.
     */
    fun loadWorksList(f: (ArrayList<Slot2>) -> Unit) {
        // Each call goes through loadStudioWorks, so it advances nextPk and, on the first run,
        // also fetches basic info.
        loadStudioWorks { list ->
            val result = ArrayList<Slot2>()
            for (entry in list) {
                // The cast holds because loadStudioWorks only ever adds Grid entries.
                result.add(ItemStudioWorksList.from(entry as Grid))
            }
            // f gets the entries in the sorted order, one Slot2 per works.
            f(result)
        }
    }

    /**
     * Records that the works with this id was opened, as likeWork does.
     */
    fun loadWorksPics(target_id: String, target_w_id: String) {
        likeWork(target_id, target_w_id)
    }
}

// The basic info and the completion tracker under the names this presenter reads them by.
private val ScreenState.isLoaded get() = loaded
/**
 * ScreenState's hidden flag, stored by loadStudioWorks as hidden.
 */
private val ScreenState.isHidden get() = hidden
/**
 * active decides the "1" or "2" in studioIsAsk.
 */
private val ScreenState.isActive get() = active
/**
 * ready feeds hasMoreData.
 */
private val ScreenState.isReady get() = ready
/**
 * The cover and contact fields map onto ScreenState properties with other names: summary, sortKey,
 * owner, group and parent.
 */
private val ScreenState.coverLink get() = summary
private val ScreenState.callsTxt get() = sortKey
private val ScreenState.callsDial get() = owner
private val ScreenState.mobileTxt get() = group
private val ScreenState.mobileDial get() = parent
/**
 * The numeric id is turned into text for the m_id entry of each photoBundle sub-bundle.
 */
private val SpaceItem.mId get() = id.toString()

/**
 * Lets loadStudioWorks set the tracker's threshold as a task count.
 */
private var CompletionTracker.taskCount: Int
    get() = threshold
    set(value) { threshold = value }
/**
 * Lets loadStudioWorks store its completion action, which passes all to f, in the tracker's
 * callback.
 */
private var CompletionTracker.onComplete: () -> Unit
    get() = callback
    set(value) { callback = value }

/**
 * A works entry keeps its sort_id in total, where StudioWorksListComparator reads it.
 */
private var Grid.id: Int
    get() = total
    set(value) { total = value }

/**
 * A row takes the sort_id of its first picture as its index.
 */
private var ListEntry.rank: Int
    get() = index
    set(value) { index = value }
