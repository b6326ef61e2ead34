/*
 * Loads one page of work pictures for target_lc_id from "business"/"works_pic_items", asking for
 * 30 per request. An empty npk returns only {"dataBottom": true} without a request, and "first"
 * omits npk. The reply JSON is passed to f with notData set from the result code and dataBottom
 * false.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class WorkPicLoader : WorkPicSource
{
    override fun loadWorkPics(target_lc_id: String, npk:String, f: (JSONObject) -> Unit)
    {
        if(npk == "")
        {
            val ret = JSONObject();
            ret.put("dataBottom", true);
            f(ret);
        }
        else
        {
            val picRq = HashMap<String, String>();
            picRq.put("target_lc_id", target_lc_id);
            picRq.put("works_pic_count", "30");

            // npk is non-empty here, so only the first page is requested without a page key.
            if (npk != "" && npk != "first")
            {
                picRq.put("npk", npk);
            }

            ApiTools.sendRequest("business", "works_pic_items", picRq){ picJson->
                val postDataCode = picJson.optInt("postDataCode");

                // Codes other than these four produce no callback, so the caller gets no answer
                // for them.
                if (postDataCode == ApiCodes.PostDataCodes.noData() ||
                    postDataCode == ApiCodes.PostDataCodes.failure() ||
                    postDataCode == ApiCodes.PostDataCodes.networkError())
                {

                    picJson.put("notData", true);
                    picJson.put("dataBottom", false);
                    f(picJson);
                } else if (postDataCode == ApiCodes.PostDataCodes.success())
                {
                    picJson.put("notData", false);
                    picJson.put("dataBottom", false);
                    f(picJson);
                }
            }
        }
    }
}
