/*
 * Builds filter parameters from a Bundle and asks the "business" API for the item count of one of
 * four listing kinds: works, studios, services or short videos. Each request method reads optional
 * String filters and nested Bundles whose keys are the selected IDs. It drops empty or "all"
 * values, joins each nested Bundle's keys with the letter "l", and sends the map through
 * ApiTools.sendRequest. In the response callback, noData, networkError and failure codes make it
 * call f with "0", and success makes it call f with the count from the matching parse method. Any
 * other code leaves f uncalled.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools
import org.json.JSONObject

/**
 * Holds no fields, so each request builds its own parameter map and calls do not affect one
 * another.
 */
class ItemCounts() : ItemCountApi {
    /**
     * Sends works_items_count filtered by keyword, type (w_bt), w_tl, price and the style,
     * district, city and theme sets. The count reaches the caller only through f, from inside the
     * ApiTools callback.
     */
    override fun requestWorksCount(where: Bundle, f: (String) -> Unit) {
        // Only filters that are actually set are added, so an empty Bundle sends a request with an
        // empty map.
        val reqParams = HashMap<String, String>()
        var whereBT = ""
        var whereTL = ""
        var wherePric = ""
        var whereKwds = ""

        // Each set defaults to an empty Bundle, so an absent key makes the later isEmpty checks
        // skip that filter.
        var whereBS = Bundle() //分類風格
        var whereDvArr = Bundle() //行政區/淺水灣地區/淡水地區...等區域（非縣市）
        var whereCpArr = Bundle() //縣市
        var whereStArr = Bundle() //主題

        if(where.containsKey("kwds")){
            // getString returns null when the key holds null or a non-String value, and then !!
            // throws, so callers must store these keys as Strings.
            whereKwds = where.getString("kwds")!!
        }

        if(where.containsKey("w_bt")){
            whereBT = where.getString("w_bt")!!
        }

        if(where.containsKey("w_tl")){
            whereTL = where.getString("w_tl")!!
        }

        if(where.containsKey("w_pr")){
            wherePric = where.getString("w_pr")!!
        }

        if(where.containsKey("w_bs_arr")){
            whereBS = where.getBundle("w_bs_arr")!!
        }

        if(where.containsKey("w_dv_arr")){
            whereDvArr = where.getBundle("w_dv_arr")!!
        }

        if(where.containsKey("w_cp_arr")){
            whereCpArr = where.getBundle("w_cp_arr")!!
        }

        if(where.containsKey("w_st_arr")){
            whereStArr = where.getBundle("w_st_arr")!!
        }

        // Both "" and "all" mean no filter. For example, w_bt = "all" adds nothing to reqParams.
        if(!whereBT.equals("") && !whereBT.equals("all")) reqParams.put("w_bt", whereBT)
        if(!whereTL.equals("") && !whereTL.equals("all")) reqParams.put("w_tl", whereTL)
        if(!wherePric.equals("") && !wherePric.equals("all")) reqParams.put("w_pr", wherePric)

        // Only the nested Bundle's keys are sent; its values are ignored, so the caller marks a
        // selection just by putting its ID as a key.
        if(!whereBS.isEmpty){
            var whereBsString = ""
            // The joined order follows keySet iteration, not the order in which the caller put the
            // keys.
            whereBS.keySet().forEach {
                var whereBs = it
                // The separator is added only once the string is non-empty. For example, keys "3",
                // "7" and "9" give "3l7l9", and a single key "5" gives "5".
                whereBsString += (if(!whereBsString.equals("")) "l" else "" ) + whereBs
            }
            reqParams.put("w_bs", whereBsString)

        }

        // Keywords are sent as given; only the empty string is skipped, with no "all" check.
        if(!whereKwds.equals("")) reqParams.put("kwds", whereKwds)

        if(!whereDvArr.isEmpty){

            var whereTypeString = ""
            whereDvArr.keySet().forEach {
                var whereType = it
                whereTypeString += (if(!whereTypeString.equals("")) "l" else "" ) + whereType
            }

            reqParams.put("w_dv", whereTypeString)
        }

        if(!whereCpArr.isEmpty){
            var whereAreaString = ""

            whereCpArr.keySet().forEach {
                var whereArea = it
                whereAreaString += (if(!whereAreaString.equals("")) "l" else "" ) + whereArea
            }

            reqParams.put("w_cp", whereAreaString)
        }

        if(!whereStArr.isEmpty){
            var whereAbilityString = ""

            whereStArr.keySet().forEach {
                var whereAbility = it
                whereAbilityString += (if(!whereAbilityString.equals("")) "l" else "" ) + whereAbility
            }

            reqParams.put("w_st", whereAbilityString)
        }

        // The lambda receives the response JSONObject. It is the only place f is invoked, so the
        // count arrives asynchronously from the caller's point of view.
        ApiTools.sendRequest("business", "works_items_count", reqParams) {
            // optInt yields 0 when postDataCode is missing, so a response without it is handled by
            // whichever ApiCodes value equals 0, or by none.
            val postDataCode = it.optInt("postDataCode")
            // The three non-success codes collapse to "0", so the caller cannot tell an empty
            // result from a network error.
            if(postDataCode == ApiCodes.PostDataCodes.noData()
                                    || postDataCode == ApiCodes.PostDataCodes.networkError()
                                        || postDataCode == ApiCodes.PostDataCodes.failure()){
                f("0")
            }else if(postDataCode == ApiCodes.PostDataCodes.success()){
                // On success the count is passed as a String, not parsed to a number.
                f(parseWorksCount(it))
            }
        }
    }

    /**
     * parse作品集itemscount
     */
    fun parseWorksCount(it: JSONObject): String {
        // "data" holds JSON text, so it is parsed a second time. If "data" is missing, optString
        // gives "" and the JSONObject constructor throws JSONException.
        val itemArr = JSONObject(it.optString("data"))

        // optString returns "" when total_count is absent, so f can receive an empty string
        // instead of a number.
        return itemArr.optString("total_count")
    }

    /**
     * Sends studio_items_count with the works filters plus w_ts, w_sl, w_tc and three inclusion
     * flags. It also splits the one combined type code 200202.
     */
    override fun requestStudioCount(where: Bundle, f: (String) -> Unit) {
        val reqParams = HashMap<String, String>()
        var whereBT = ""
        var whereTL = ""
        var whereTS = ""
        var whereSL = ""
        var wherePric = ""
        var whereKwds = ""
        var whereTC = ""

        var whereBS = Bundle() //分類風格
        var whereDvArr = Bundle() //行政區/淺水灣地區/淡水地區...等區域（非縣市）
        var whereCpArr = Bundle() //縣市
        var whereStArr = Bundle() //主題

        // These int flags come from the Bundle under different names, is_wc, is_sc and is_vc, and
        // are sent as w_wc, w_sc and w_vc.
        var is_inc_od = 0
        var is_inc_sd = 0
        var is_inc_vd = 0
        // Defaults to 1, so the three inclusion flags are sent only when the caller explicitly
        // passes is_other_not = 0.
        var is_other_not = 1

        if(where.containsKey("kwds")){
            whereKwds = where.getString("kwds")!!
        }

        if(where.containsKey("w_bt")){
            whereBT = where.getString("w_bt")!!
        }

        if(where.containsKey("w_tl")){
            whereTL = where.getString("w_tl")!!
        }

        if(where.containsKey("w_ts")){
            whereTS = where.getString("w_ts")!!
        }

        if(where.containsKey("w_sl")){
            whereSL = where.getString("w_sl")!!
        }

        if(where.containsKey("w_tc")){
            whereTC = where.getString("w_tc")!!
        }

        if(where.containsKey("w_pr")){
            wherePric = where.getString("w_pr")!!
        }

        if(where.containsKey("is_other_not")){
            // getInt returns 0 for a value of another type, which here would turn on the inclusion
            // flags.
            is_other_not = where.getInt("is_other_not")
        }

        if(where.containsKey("is_wc")){
            is_inc_od = where.getInt("is_wc")
        }

        if(where.containsKey("is_sc")){
            is_inc_sd = where.getInt("is_sc")
        }

        if(where.containsKey("is_vc")){
            is_inc_vd = where.getInt("is_vc")
        }

        if(where.containsKey("w_bs_arr")){
            whereBS = where.getBundle("w_bs_arr")!!
        }

        if(where.containsKey("w_dv_arr")){
            whereDvArr = where.getBundle("w_dv_arr")!!
        }

        if(where.containsKey("w_cp_arr")){
            whereCpArr = where.getBundle("w_cp_arr")!!
        }

        if(where.containsKey("w_st_arr")){
            whereStArr = where.getBundle("w_st_arr")!!
        }

        if(!whereBT.equals("") && !whereBT.equals("all")){
            // "200202" is split. Its first four digits, "2002", go as w_bt and is_video=1 is
            // added. Every other type code is sent whole.
            if(whereBT.equals("200202")){
                reqParams.put("w_bt", whereBT.substring(0, 4)) //格式是大類編號(4碼)+小類編號(2碼)
                reqParams.put("is_video", "1")
            }else {
                reqParams.put("w_bt", whereBT)
            }
        }

        // w_ts, w_sl and w_tc have no "all" check, so a value of "all" is sent to the server
        // as-is.
        if(!whereTS.equals("")) reqParams.put("w_ts", whereTS)
        if(!whereSL.equals("")) reqParams.put("w_sl", whereSL)
        if(!whereTL.equals("") && !whereTL.equals("all")) reqParams.put("w_tl", whereTL)
        if(!whereTC.equals("")) reqParams.put("w_tc", whereTC)
        if(!wherePric.equals("") && !wherePric.equals("all")) reqParams.put("w_pr", wherePric)

        // A flag is sent as "1" only when its Bundle value is exactly 1. Other values, including
        // 0, are omitted rather than sent as "0".
        if(is_other_not == 0){
            if(is_inc_od == 1){
                reqParams.put("w_wc", "1")
            }

            if(is_inc_sd == 1){
                reqParams.put("w_sc", "1")
            }

            if(is_inc_vd == 1){
                reqParams.put("w_vc", "1")
            }
        }

        // The set filters are joined the same way as in requestWorksCount and sent under w_bs,
        // w_dv, w_cp and w_st.
        if(!whereBS.isEmpty){
            var whereBsString = ""
            whereBS.keySet().forEach {
                var whereBs = it
                whereBsString += (if(!whereBsString.equals("")) "l" else "" ) + whereBs
            }

            reqParams.put("w_bs", whereBsString)
        }

        if(!whereDvArr.isEmpty){

            var whereDvArrString = ""
            whereDvArr.keySet().forEach {
                // This local shadows the outer whereDvArr Bundle inside the lambda only; the loop
                // still iterates the outer Bundle's keySet.
                var whereDvArr = it
                whereDvArrString += (if(!whereDvArrString.equals("")) "l" else "" ) + whereDvArr
            }

            reqParams.put("w_dv", whereDvArrString)
        }

        if(!whereCpArr.isEmpty){
            var whereCpArrString = ""

            whereCpArr.keySet().forEach {
                var whereAbility = it
                whereCpArrString += (if(!whereCpArrString.equals("")) "l" else "" ) + whereAbility
            }

            reqParams.put("w_cp", whereCpArrString)
        }

        if(!whereStArr.isEmpty){
            var whereStArrString = ""

            whereStArr.keySet().forEach {
                var whereStArr = it
                whereStArrString += (if(!whereStArrString.equals("")) "l" else "" ) + whereStArr
            }

            reqParams.put("w_st", whereStArrString)
        }

        if(!whereKwds.equals("")) reqParams.put("kwds", whereKwds)


        // The response is handled exactly as for works, but parsed by parseStudioCount.
        ApiTools.sendRequest("business", "studio_items_count", reqParams) {
            val postDataCode = it.optInt("postDataCode")
            if(postDataCode == ApiCodes.PostDataCodes.noData()
                                    || postDataCode == ApiCodes.PostDataCodes.networkError()
                                        || postDataCode == ApiCodes.PostDataCodes.failure()){
                f("0")
            }else if(postDataCode == ApiCodes.PostDataCodes.success()){
                f(parseStudioCount(it))
            }
        }
    }

    /**
     * parse新秘itemscount
     */
    fun parseStudioCount(it: JSONObject): String {
        // As in parseWorksCount, a missing "data" makes the JSONObject constructor throw, and a
        // missing total_count yields "".
        val itemArr = JSONObject(it.optString("data"))

        return itemArr.optString("total_count")
    }

    /**
     * Sends service_items_count with the works filters plus w_sl and two more sets, services
     * (w_pu) and equipment (w_pn). The 200202 type code is split as in requestStudioCount.
     */
    override fun requestServiceCount(where: Bundle, f: (String) -> Unit) {
        val reqParams = HashMap<String, String>()
        var whereBT = ""
        var whereTL = ""
        var wherePric = ""
        var whereSL = ""
        var whereKwds = ""

        var whereBS = Bundle() //分類風格
        var whereDvArr = Bundle() //行政區/淺水灣地區/淡水地區...等區域（非縣市）
        var whereCpArr = Bundle() //縣市
        var whereStArr = Bundle() //主題
        var wherePuArr = Bundle() //服務
        var wherePnArr = Bundle() //設備

        if(where.containsKey("kwds")){
            whereKwds = where.getString("kwds")!!
        }

        if(where.containsKey("w_bt")){
            whereBT = where.getString("w_bt")!!
        }

        if(where.containsKey("w_tl")){
            whereTL = where.getString("w_tl")!!
        }

        if(where.containsKey("w_sl")){
            whereSL = where.getString("w_sl")!!
        }

        if(where.containsKey("w_pr")){
            wherePric = where.getString("w_pr")!!
        }

        if(where.containsKey("w_bs_arr")){
            whereBS = where.getBundle("w_bs_arr")!!
        }

        if(where.containsKey("w_dv_arr")){
            whereDvArr = where.getBundle("w_dv_arr")!!
        }

        if(where.containsKey("w_cp_arr")){
            whereCpArr = where.getBundle("w_cp_arr")!!
        }

        if(where.containsKey("w_st_arr")){
            whereStArr = where.getBundle("w_st_arr")!!
        }

        // The w_pu_arr and w_pn_arr sets are read only by this method and joined with "l" like the
        // others.
        if(where.containsKey("w_pu_arr")){
            wherePuArr = where.getBundle("w_pu_arr")!!
        }

        if(where.containsKey("w_pn_arr")){
            wherePnArr = where.getBundle("w_pn_arr")!!
        }

        // "200202" becomes w_bt "2002" plus is_video=1; other non-empty, non-"all" codes are sent
        // whole.
        if(!whereBT.equals("") && !whereBT.equals("all")){
            if(whereBT.equals("200202")){
                reqParams.put("w_bt", whereBT.substring(0, 4)) //格式是大類編號(4碼)+小類編號(2碼)
                reqParams.put("is_video", "1")
            }else {
                reqParams.put("w_bt", whereBT)
            }
        }

        // w_sl is sent even when it is "all", unlike w_tl and w_pr.
        if(!whereSL.equals("")) reqParams.put("w_sl", whereSL)
        if(!whereTL.equals("") && !whereTL.equals("all")) reqParams.put("w_tl", whereTL)
        if(!wherePric.equals("") && !wherePric.equals("all")) reqParams.put("w_pr", wherePric)

        if(!whereBS.isEmpty){
            var whereBsString = ""
            whereBS.keySet().forEach {
                var whereBs = it
                whereBsString += (if(!whereBsString.equals("")) "l" else "" ) + whereBs
            }

            reqParams.put("w_bs", whereBsString)

        }

        if(!whereKwds.equals("")) reqParams.put("kwds", whereKwds)

        if(!whereDvArr.isEmpty){

            var whereTypeString = ""
            whereDvArr.keySet().forEach {
                var whereType = it
                whereTypeString += (if(!whereTypeString.equals("")) "l" else "" ) + whereType
            }

            reqParams.put("w_dv", whereTypeString)
        }

        if(!whereCpArr.isEmpty){
            var whereAreaString = ""

            whereCpArr.keySet().forEach {
                var whereArea = it
                whereAreaString += (if(!whereAreaString.equals("")) "l" else "" ) + whereArea
            }

            reqParams.put("w_cp", whereAreaString)
        }

        if(!whereStArr.isEmpty){
            var whereAbilityString = ""

            whereStArr.keySet().forEach {
                var whereAbility = it
                whereAbilityString += (if(!whereAbilityString.equals("")) "l" else "" ) + whereAbility
            }

            reqParams.put("w_st", whereAbilityString)
        }

        // For example, wherePuArr with keys "12" and "15" gives w_pu = "12l15".
        if(!wherePuArr.isEmpty){
            var wherePuArrString = ""

            wherePuArr.keySet().forEach {
                var whereAbility = it
                wherePuArrString += (if(!wherePuArrString.equals("")) "l" else "" ) + whereAbility
            }

            reqParams.put("w_pu", wherePuArrString)
        }

        if(!wherePnArr.isEmpty){
            var wherePnArrString = ""

            wherePnArr.keySet().forEach {
                var whereAbility = it
                wherePnArrString += (if(!wherePnArrString.equals("")) "l" else "" ) + whereAbility
            }

            reqParams.put("w_pn", wherePnArrString)
        }

        // Responses are handled exactly as for works, with parseServiceCount on success.
        ApiTools.sendRequest("business", "service_items_count", reqParams) {
            val postDataCode = it.optInt("postDataCode")
            if(postDataCode == ApiCodes.PostDataCodes.noData()
                    || postDataCode == ApiCodes.PostDataCodes.networkError()
                    || postDataCode == ApiCodes.PostDataCodes.failure()){
                f("0")
            }else if(postDataCode == ApiCodes.PostDataCodes.success()){
                f(parseServiceCount(it))
            }
        }
    }

    /**
     * parse服務itemscount
     */
    fun parseServiceCount(it: JSONObject): String {
        // Reads total_count from the nested "data" JSON text; it shares the throwing and
        // empty-result cases of the other parse methods.
        val itemArr = JSONObject(it.optString("data"))

        return itemArr.optString("total_count")
    }

    /**
     * Sends video_items_count using only keyword, type, w_tl and the district, city and theme
     * sets. Price, style and the studio flags are not read here.
     */
    override fun requestVideoCount(where: Bundle, f: (String) -> Unit) {
        val reqParams = HashMap<String, String>()
        var whereBT = ""
        var whereTL = ""
        var whereKwds = ""

        var whereDvArr = Bundle() //行政區/淺水灣地區/淡水地區...等區域（非縣市）
        var whereCpArr = Bundle() //縣市
        var whereStArr = Bundle() //主題

        if(where.containsKey("kwds")){
            whereKwds = where.getString("kwds")!!
        }

        if(where.containsKey("w_bt")){
            whereBT = where.getString("w_bt")!!
        }

        if(where.containsKey("w_tl")){
            whereTL = where.getString("w_tl")!!
        }

        if(where.containsKey("w_dv_arr")){
            whereDvArr = where.getBundle("w_dv_arr")!!
        }

        if(where.containsKey("w_cp_arr")){
            whereCpArr = where.getBundle("w_cp_arr")!!
        }

        if(where.containsKey("w_st_arr")){
            whereStArr = where.getBundle("w_st_arr")!!
        }

        if(!whereBT.equals("") && !whereBT.equals("all")){

            // The first four characters of any type code are always sent here, with no is_video
            // flag. For example, "200202" becomes "2002". A code shorter than four characters
            // makes substring throw StringIndexOutOfBoundsException.
            reqParams.put("w_bt", whereBT.substring(0, 4))

        }


        if(!whereTL.equals("") && !whereTL.equals("all")) reqParams.put("w_tl", whereTL)
        if(!whereKwds.equals("")) reqParams.put("kwds", whereKwds)

        // The set filters are joined with "l" as in the other methods. For example, city keys "1"
        // and "4" give w_cp = "1l4".
        if(!whereDvArr.isEmpty){

            var whereTypeString = ""
            whereDvArr.keySet().forEach {
                var whereType = it
                whereTypeString += (if(!whereTypeString.equals("")) "l" else "" ) + whereType
            }

            reqParams.put("w_dv", whereTypeString)
        }

        if(!whereCpArr.isEmpty){
            var whereAreaString = ""

            whereCpArr.keySet().forEach {
                var whereArea = it
                whereAreaString += (if(!whereAreaString.equals("")) "l" else "" ) + whereArea
            }

            reqParams.put("w_cp", whereAreaString)
        }

        if(!whereStArr.isEmpty){
            var whereAbilityString = ""

            whereStArr.keySet().forEach {
                var whereAbility = it
                whereAbilityString += (if(!whereAbilityString.equals("")) "l" else "" ) + whereAbility
            }

            reqParams.put("w_st", whereAbilityString)
        }

        // The response is handled like the other counts, with parseVideoCount on success.
        ApiTools.sendRequest("business", "video_items_count", reqParams) {
            val postDataCode = it.optInt("postDataCode")
            if(postDataCode == ApiCodes.PostDataCodes.noData()
                    || postDataCode == ApiCodes.PostDataCodes.networkError()
                    || postDataCode == ApiCodes.PostDataCodes.failure()){
                f("0")
            }else if(postDataCode == ApiCodes.PostDataCodes.success()){
                f(parseVideoCount(it))
            }
        }
    }

    /**
     * parse短影音itemscount
     */
    fun parseVideoCount(it: JSONObject): String {
        // Like the other parse methods, this parses "data" as JSON text and returns its
        // total_count as a String.
        val itemArr = JSONObject(it.optString("data"))

        return itemArr.optString("total_count")
    }
}
