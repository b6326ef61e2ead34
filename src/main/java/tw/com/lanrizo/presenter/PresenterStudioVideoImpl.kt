/*
 * Loads one studio video for display. onCreate takes the studio and video ids from the Bundle,
 * then a follow-up step requests the video's details and the studio's other works and passes both
 * to the view. Unless forceLoad is set, that step first waits for BasicInfoLoader, whose reply
 * fills sourceTag and loaded and sets forceLoad so later calls skip it. The view must be both an
 * ItemView and a ViewStudioVideoActivity, since both casts are used.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.itemcount.BasicInfoLoader
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.StudioVideoApi
import tw.com.lanrizo.model.ItemStudioVideoList
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.sort.StudioVideoListComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ItemView
import tw.com.lanrizo.view.ViewStudioVideoActivity

open class PresenterStudioVideoImpl(value : BaseView):
    MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract
    var loaded=false
    //true once the basic info has been loaded
    var forceLoad=false
    var targetId = ""
        private set
    /**
     * The property getter already has the JVM name getTargetId, so this function is renamed to
     * targetIdValue to avoid a signature clash.
     */
    @JvmName("targetIdValue")
    fun getTargetId(): String = targetId
    var targetVId = ""
        private set
    /**
     * As a JvmField the property gets no generated getter, which leaves the name getSourceTag free
     * for the explicit function below.
     */
    @JvmField
    var sourceTag = ""
    fun getSourceTag() = sourceTag

    init {
        view = value
        model = StudioVideoApi()
    }

    override fun onCreate(b: Bundle?) {
        (view as ItemView).refreshView()
        // The !! throws if the key is present but mapped to null; a missing key keeps the empty
        // default.
        if (b != null && b.containsKey("target_id")) targetId = b.getString("target_id")!!
        if (b != null && b.containsKey("target_v_id")) targetVId = b.getString("target_v_id")!!
        val follow = {
            (model as StudioVideoApi).loadVideoInfo(targetId,targetVId){item->
                item.flag = loaded
                (view as ItemView).showItem(item)
            }
            //載入其他作品
            (model as StudioVideoApi).loadVideoMoreItems(targetId,targetVId){
                // Only a reply that is neither past the end nor empty carries items; otherwise
                // showMoreVideos is not called at all.
                if (!it.optBoolean("dataBottom")&& !it.optBoolean("notData")){
                    val data = JSONObject(JSONObject(it.optString("data")).optString("item"))
                    val dict = ArrayList<Record2>()
                    if (!data.equals("null")) {
                        // Each key of the item object holds one video's attributes as a JSON
                        // string; key order is not relied on, because the list is sorted
                        // afterwards.
                        for (k in data.keys()) {
                            val item = ItemStudioVideoList()
                            val attr = JSONObject(data.optString(k))
                            item.code = attr.optInt("sort_id")
                            item.name = targetId
                            item.title = attr.optString("v_id")
                            item.subtitle = attr.optString("title")
                            item.summary = attr.optString("descri")
                            item.comment = attr.optString("descri_show")
                            item.link = attr.optString("pic_link")
                            item.payload = attr.optString("link")
                            item.image = attr.optString("iframe_link")
                            dict.add(item)
                        }
                        Collections.sort(dict,  StudioVideoListComparator(Flags.FlagValues.firstFlag))
                    }
                    (view as ViewStudioVideoActivity).showMoreVideos(dict)
                }
            }
        }
        if (forceLoad) {
            follow()
        } else {
            // loaded is set here before follow runs, because its value is copied into the item's
            // flag when the video info returns.
            BasicInfoLoader().loadBasicInfo(targetId,"video_detail"){
                forceLoad=true
                sourceTag = it.alias
                loaded= it.isReady
                follow()
            }
        }
    }

    override fun onPause() { }

    override fun onDestroy() { }
}

// The studio's reservation flag under the name this presenter reads it by
private val tw.com.lanrizo.model.ScreenState.isReady get() = ready
