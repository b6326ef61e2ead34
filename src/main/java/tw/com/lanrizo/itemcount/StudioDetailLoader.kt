/*
 * Fetches one studio's detail record from the "studio"/"basic_info_detail" endpoint and turns it
 * into a StudioInfo, which it hands to the callback f. loadDetail builds the request and can look
 * up a local cache keyed by an encoded id. It sends a successful reply, or cached text, through
 * parseDetail, and failure codes yield an empty StudioInfo. parseDetail copies the flat fields,
 * then builds a map from each device group key to a sorted DeviceItem list. Each item is marked in
 * use when device_use_list gives its id a non-empty title.
 */
package tw.com.lanrizo.itemcount

import java.util.Collections

import org.json.JSONObject

import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.DeviceItem
import tw.com.lanrizo.model.StudioInfo
import tw.com.lanrizo.sort.StudioDeviceComparator
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.Base64Encoder
import tw.com.lanrizo.util.CacheStore

class StudioDetailLoader : StudioDetailSource
{
    private var targetId : String = "";

    override fun loadDetail(target_id: String, f: (StudioInfo) -> Unit)
    {
        /* --- cache --- */
        targetId = target_id;
        // With useCache false, ctxCacheData stays empty below, so the request branch runs and no
        // reply is saved.
        val useCache = false;
        var ctxCacheKey = "";

        var ctxCacheData = "";
        if(useCache)
        {
            // The key is the Base64 form of a string that embeds the target id, so each studio
            // gets its own entry.
            ctxCacheKey = Base64Encoder().encodeBase64("studio-basic_info[" + target_id  + "]");
            ctxCacheData = CacheStore.loadCache(ctxCacheKey) ;
        }

        val wwwParameter = HashMap<String, String>();
        wwwParameter["target_id"] = target_id;

        // An empty string means there is no cached reply, so the request is sent; otherwise the
        // cached JSON text is parsed and f runs at once, inside this call.
        if(ctxCacheData=="")
        {
            ApiTools.sendRequest("studio", "basic_info_detail", wwwParameter){ json->
                val postDataCode = json.optInt("postDataCode");

                // No data, failure and network error all report an empty StudioInfo; a code
                // matching none of the four checked values never invokes f.
                if(postDataCode == ApiCodes.PostDataCodes.noData() ||
                    postDataCode == ApiCodes.PostDataCodes.failure() ||
                    postDataCode == ApiCodes.PostDataCodes.networkError())
                {
                    f(StudioInfo());
                }
                else if (postDataCode == ApiCodes.PostDataCodes.success())
                {
                    if(useCache)
                    {
                        val cacheJsonData: String = json.toString();
                        // The whole reply text is stored, not the parsed model, so a cache hit
                        // goes through parseDetail again; 86400 is passed as the lifetime
                        // argument.
                        CacheStore.saveCache(ctxCacheKey, cacheJsonData,86400);
                    }

                    f(parseDetail(json));
                }
            }
        }
        else
        {
            f(parseDetail(JSONObject(ctxCacheData)));
        }
    }

    // Expects the reply's "data" member to hold the studio object; optString returns its JSON
    // text, which is parsed again here. Missing string fields become "" and missing counts become
    // 0.
    fun parseDetail(json: JSONObject) : StudioInfo
    {
        /*------------------------ 取得資料 -------------------------------------*/
        val studioDataJson     : JSONObject = JSONObject(json.optString("data"));

        val studioDataModel : StudioInfo = StudioInfo();

        studioDataModel.setMId(studioDataJson.optString("m_id"));
        studioDataModel.setName(studioDataJson.optString("name"));
        studioDataModel.setBusinessType(studioDataJson.optString("business_type"));
        studioDataModel.setPicLink(studioDataJson.optString("pic_link"));
        studioDataModel.setPicBidLink(studioDataJson.optString("pic_bid_link"));
        studioDataModel.setCallsTxt(studioDataJson.optString("calls_txt"));
        studioDataModel.setCallsDial(studioDataJson.optString("calls_dial"));
        studioDataModel.setMobileTxt(studioDataJson.optString("mobile_txt"));
        studioDataModel.setMobileDial(studioDataJson.optString("mobile_dial"));

        // optDouble returns NaN for a missing key, so evaluateStar becomes Float.NaN rather than
        // 0.
        studioDataModel.setEvaluateStar(studioDataJson.optDouble("evaluate_star").toFloat());

        studioDataModel.setWorkCount(studioDataJson.optInt("work_count"));
        studioDataModel.setServiceCount(studioDataJson.optInt("service_count"));
        studioDataModel.setEvaluationCount(studioDataJson.optInt("evaluation_count"));
        studioDataModel.setAskCount(studioDataJson.optInt("ask_count"));

        studioDataModel.setAddress(studioDataJson.optString("address"));

        /* --- 以下是攝影棚介紹 --- */
        studioDataModel.setDescription(studioDataJson.optString("descri"));

        /* --- 攝影棚的網址列表 --- */
        studioDataModel.setFbUrl(studioDataJson.optString("fb_url"));
        studioDataModel.setWebUrl(studioDataJson.optString("web_url"));
        studioDataModel.setBlogUrl(studioDataJson.optString("blog_url"));
        studioDataModel.setFlickrUrl(studioDataJson.optString("flickr_url"));
        studioDataModel.setInstagramUrl(studioDataJson.optString("instagram_url"));

        /*-------------取得器材列表------------------*/
        if(studioDataJson.optString("device_list_v2") != "null" && studioDataJson.optString("device_list_v2") != "")
        {
            // Reached only when device_list_v2 is neither missing (optString gives "") nor JSON
            // null (optString gives "null"); otherwise setDeviceMap is never called.
            val deviceJsonData      : JSONObject     = JSONObject(studioDataJson.optString("device_list_v2"));
            // Maps device id to title; an id absent here, or one with an empty title, marks the
            // device as not in use.
            val deviceUseTitleData     : HashMap<String, String>   = HashMap();     //處裡指定的option資料
            val devModelMapData : HashMap<String, ArrayList<DeviceItem>> = HashMap();

            //使用列表
            if(studioDataJson.optString("device_use_list") != "null" && studioDataJson.optString("device_use_list") != "")
            {
                // Each value of device_use_list is an object with id and title; the outer keys are
                // ignored, and a repeated id keeps the last title read.
                val deviceUseData  = JSONObject(studioDataJson.optString("device_use_list"));

                for(iuLi in deviceUseData.keys())
                {
                    val tmpJson : JSONObject    = JSONObject(deviceUseData.optString(iuLi));
                    deviceUseTitleData.put(tmpJson.optString("id"),  tmpJson.optString("title"));
                }
            }

            // Each key of device_list_v2 is a group whose value is an object of devices; e.g.
            // {"g1":{"a":{"id":"7"},"b":{"id":"8"}}} yields map key "g1" with two items, both with
            // groupId "g1".
            for(dvLi in deviceJsonData.keys())
            {
                val tmpJson : JSONObject    = JSONObject(deviceJsonData.optString(dvLi));

                val dvMdArrayData : ArrayList<DeviceItem> = ArrayList();

                for (eachdvLi in tmpJson.keys())
                {
                    val eachJsonData : JSONObject = JSONObject(tmpJson.optString(eachdvLi));
                    val deviceItemModel : DeviceItem = DeviceItem();

                    deviceItemModel.setSortId(eachJsonData.optInt("sort_id"));
                    deviceItemModel.setId(eachJsonData.optString("id"));
                    deviceItemModel.setTitle(eachJsonData.optString("title"));
                    deviceItemModel.setGroupId(dvLi);

                    // Example: if device_use_list supplied id "7" with title "x", the item with id
                    // "7" is in use and the item with id "8" is not.
                    deviceItemModel.setInUse(!deviceUseTitleData[deviceItemModel.getId()].isNullOrEmpty());

                    dvMdArrayData.add(deviceItemModel);
                }

                // Sorting is done per group after all of its items are built, so every list stored
                // in the map is already ordered.
                Collections.sort(dvMdArrayData, StudioDeviceComparator(Flags.FlagValues.firstFlag));

                devModelMapData.put(dvLi,dvMdArrayData);
            }

            studioDataModel.setDeviceMap(devModelMapData);
        }

        return studioDataModel;
    }
}
