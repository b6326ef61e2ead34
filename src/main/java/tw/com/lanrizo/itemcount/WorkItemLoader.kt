/*
 * Requests one page of work items from the "business"/"works_items" endpoint, building the request
 * from filter values held in a Bundle and from a page key npk. An empty npk means the list is
 * exhausted, so f gets only {"dataBottom": true} and no request is made. The value "first" asks
 * for the first page without npk, and any other value is sent as npk. Set-valued filters arrive as
 * nested Bundles whose keys are joined with "l". The reply object itself goes to f, with notData
 * and dataBottom added.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle

import org.json.JSONObject

import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class WorkItemLoader : WorkItemSource
{
    override fun loadWorkItems(where: Bundle, npk:String, top_works_id: String, f: (JSONObject) -> Unit)
    {
        if(npk == "")
        {
            val ret = JSONObject();
            ret.put("dataBottom", true);
            f(ret);
        }
        else
        {
            var requestData = HashMap<String, String>();

            var w_bt: String = "";
            var w_tl: String = "";
            var w_pr: String = "";

            var w_bs_arr = Bundle();
            var w_dv_arr = Bundle();
            var w_cp_arr = Bundle();
            var w_st_arr = Bundle();

            // A key that is present must hold a non-null value of the expected type, or the !!
            // throws; absent keys keep the empty string or empty Bundle defaults.
            if(where.containsKey("w_bt"))
            {
                w_bt = where.getString("w_bt")!!;
            }
            if(where.containsKey("w_tl"))
            {
                w_tl = where.getString("w_tl")!!;
            }
            if(where.containsKey("w_pr"))
            {
                w_pr = where.getString("w_pr")!!;
            }
            if(where.containsKey("w_bs_arr"))
            {
                w_bs_arr = where.getBundle("w_bs_arr")!!;
            }
            if(where.containsKey("w_dv_arr"))
            {
                w_dv_arr = where.getBundle("w_dv_arr")!!;
            }
            if(where.containsKey("w_cp_arr"))
            {
                w_cp_arr = where.getBundle("w_cp_arr")!!;
            }
            if(where.containsKey("w_st_arr"))
            {
                w_st_arr = where.getBundle("w_st_arr")!!;
            }

            // Empty and "all" values are skipped here, but the puts further down write these three
            // keys again.
            if(w_bt != "" && w_bt != "all")
            {
                requestData.put("w_bt", w_bt);
            }
            if(w_tl != "" && w_tl != "all")
            {
                requestData.put("w_tl", w_tl);
            }
            if(w_pr != "" && w_pr != "all")
            {
                requestData.put("w_pr", w_pr);
            }
            if(!w_bs_arr.isEmpty)
            {
                var w_bs: String = "";

                // Only the nested Bundle's keys matter; they are joined with "l" in key-set order,
                // e.g. keys "3" and "5" give "3l5" or "5l3".
                w_bs_arr.keySet().forEach(){ name->
                    w_bs += if(w_bs == "")
                    {
                        name;
                    }
                    else
                    {
                        "l" + name;
                    }
                }

                // Only a lone "all" key gives exactly "all", so that case sends no w_bs; w_dv,
                // w_cp and w_st below have no such check and are sent whenever their Bundle is
                // non-empty.
                if(w_bs != "all")
                {
                    requestData.put("w_bs", w_bs);
                }
            }
            if(!w_dv_arr.isEmpty)
            {
                var w_dv: String = "";

                w_dv_arr.keySet().forEach(){ name->
                    w_dv += if(w_dv == "")
                    {
                        name;
                    }
                    else
                    {
                        "l" + name;
                    }
                }

                requestData.put("w_dv", w_dv);
            }
            if(!w_cp_arr.isEmpty)
            {
                var w_cp: String = "";

                w_cp_arr.keySet().forEach(){ name->
                    w_cp += if(w_cp == "")
                    {
                        name;
                    }
                    else
                    {
                        "l" + name;
                    }
                }

                requestData.put("w_cp", w_cp);
            }
            if(!w_st_arr.isEmpty)
            {
                var w_st: String = "";

                w_st_arr.keySet().forEach(){ name->
                    w_st += if(w_st == "")
                    {
                        name;
                    }
                    else
                    {
                        "l" + name;
                    }
                }

                requestData.put("w_st", w_st);
            }


            // obop needs at least two characters: the first becomes ob and the second op, so "12"
            // sends ob=1 and op=2; "00" is used when the key is absent, and a shorter string makes
            // the indexing below throw.
            var obop = if(where.containsKey("obop"))
            {
                where.getString("obop")!!;
            }
            else
            {
                "00";
            }

            // These unconditional puts replace the filtered values above, so w_bt, w_tl and w_pr
            // are always sent, even when empty or "all".
            requestData.put("w_bt", w_bt);
            requestData.put("w_tl", w_tl);
            requestData.put("w_pr", w_pr);

            requestData.put("ob", obop[0].toString());
            requestData.put("op", obop[1].toString());

            requestData.put("is_trim", "1");

            // top_works_id is sent as given and is empty under the interface default; works_count
            // is fixed at 100.
            requestData.put("top_works_id", top_works_id);
            requestData.put("works_count", "100");

            // npk is known to be non-empty here, so this test only leaves out "first".
            if (npk != "" && npk != "first")
            {
                requestData.put("npk", npk);
            }

            ApiTools.sendRequest("business", "works_items", requestData){ tmpJson->
                val postDataCode = tmpJson.optInt("postDataCode");

                // Error codes set notData true and success sets it false; dataBottom stays false
                // in both, so only the empty-npk path reports the end. Any other code never calls
                // f.
                if (postDataCode == ApiCodes.PostDataCodes.noData() ||
                    postDataCode == ApiCodes.PostDataCodes.failure() ||
                    postDataCode == ApiCodes.PostDataCodes.networkError())
                {
                    tmpJson.put("notData", true);
                    tmpJson.put("dataBottom", false);

                    f(tmpJson);
                } else if (postDataCode == ApiCodes.PostDataCodes.success())
                {
                    tmpJson.put("notData", false);
                    tmpJson.put("dataBottom", false);

                    f(tmpJson);
                }
            }

        }
    }
}
