/*
 * Reads a stored settings JSON string and turns its covid_precaution and service_sub_type sections
 * into model objects for the screens. initialize or loadSettings copies the raw text into
 * precautionJson, and every getter parses that shared string again on each call, so a getter only
 * sees new data after loadSettings runs. Each section is an object keyed by entry id whose values
 * are objects again, so the code repeatedly takes a value with optString and parses that text as a
 * new JSONObject. Each list it builds is ordered with a comparator that is given
 * Flags.FlagValues.firstFlag.
 */
package tw.com.lanrizo.util

import androidx.appcompat.app.AppCompatActivity

import java.util.ArrayList

import org.json.JSONObject

import tw.com.lanrizo.model.Badge
import tw.com.lanrizo.model.Category
import tw.com.lanrizo.model.Group
import tw.com.lanrizo.model.ItemCovidPrecautionFilterItem
import tw.com.lanrizo.model.TransferRecord
import tw.com.lanrizo.model.ItemCovidPrecautionInfoItem
import tw.com.lanrizo.sort.CovidPrecautionFilterItemComparator
import tw.com.lanrizo.sort.CovidPrecautionInfoItemComparator
import tw.com.lanrizo.sort.CovidPrecautionTypeComparator
import tw.com.lanrizo.sort.ServiceSubTypeComparator
import tw.com.lanrizo.config.Flags

class CovidPrecautionRepo {
    companion object {
        var activity = AppCompatActivity()
        /**
         * Raw settings text, empty until loadSettings runs; each getter passes it straight to
         * JSONObject, so it must hold JSON object text before any getter is called.
         */
        var precautionJson = ""

        /**
         * Stores the activity and loads the settings at once, so the getters can be used as soon
         * as this returns.
         */
        fun initialize(act: AppCompatActivity) {
            this.activity = act
            loadSettings()
        }

        fun loadSettings() {
            precautionJson = PreferenceStore.loadSetting("setting", "inc")
        }

        /**
         * 取得防疫建議列表
         * */
        fun getCovidPrecautionList(): ArrayList<Badge> {
            val list = ArrayList<Badge>()
            var key: String
            var obj: JSONObject
            // optString gives "" when the key is missing, so a settings object without
            // covid_precaution yields an empty list; a nested object comes back as its JSON text,
            // which is why it is parsed a second time.
            if (JSONObject(precautionJson).optString("covid_precaution") != "") {
                val data = JSONObject(JSONObject(precautionJson).optString("covid_precaution"))
                for (iter in data.keys()) {
                    key = iter
                    // The map key is only used for the lookup; the Badge code comes from the
                    // entry's own "id" field.
                    obj = JSONObject(data.optString(key))
                    val item = Badge()
                    item.index = obj.optInt("sort_id")
                    item.code = obj.optString("id")
                    item.hint = obj.optString("title")
                    item.tag = obj.optString("sub_title")
                    list.add(item)
                }
                // Sorted after the loop, so the key order in the JSON does not decide the order of
                // the result.
                list.sortWith(CovidPrecautionTypeComparator(Flags.FlagValues.firstFlag))
            }

            return list
        }

        /**
         * 取得防疫建議內容
         * */
        fun getPrecautionWithItems(covidPrecautionId: String): Category {
            val ar = Category()
            var key: String
            var obj: JSONObject
            if (JSONObject(precautionJson).optString("covid_precaution") != "") {
                val data = JSONObject(JSONObject(precautionJson).optString("covid_precaution"))
                // The id should be a code returned by getCovidPrecautionList: for an unknown id
                // optString gives "", and JSONObject("") throws JSONException.
                obj = JSONObject(data.optString(covidPrecautionId))
                ar.name = covidPrecautionId
                ar.label = obj.optString("title")
                ar.description = obj.optString("descri")
                // info_item is optional; without it ar.items is left as Category sets it by
                // default.
                if (obj.optString("info_item") != "") {
                    val data2 = JSONObject(obj.optString("info_item"))
                    val list = ArrayList<ItemCovidPrecautionInfoItem>()
                    var obj2: JSONObject
                    for (iter2 in data2.keys()) {
                        key = iter2
                        obj2 = JSONObject(data2.optString(key))
                        val item = ItemCovidPrecautionInfoItem()
                        item.index = obj2.optInt("sort_id")
                        item.name = obj2.optString("id")
                        item.code = obj2.optString("title")
                        item.title = obj2.optString("descri")
                        item.value = obj2.optString("bt_list")
                        // A JSON null comes back from optString as the text "null" (e.g. "item":
                        // null), which is not an object, so both that and a missing key leave
                        // children unset.
                        if (obj2.optString("item") != "null" && obj2.optString("item") != "") {
                            val data3 = JSONObject(obj2.optString("item"))
                            val list2 = ArrayList<ItemCovidPrecautionInfoItem>()
                            var obj3: JSONObject
                            for (iter3 in data3.keys()) {
                                key = iter3
                                obj3 = JSONObject(data3.optString(key))
                                val item2 = ItemCovidPrecautionInfoItem()
                                item2.index = obj3.optInt("sort_id")
                                item2.name = obj3.optString("id")
                                item2.code = obj3.optString("title")
                                item2.title = obj3.optString("descri")
                                item2.value = obj3.optString("bt_list")
                                list2.add(item2)
                            }
                            // Each level is sorted on its own, so children are ordered within
                            // their parent before the parent list is sorted.
                            list2.sortWith(CovidPrecautionInfoItemComparator(Flags.FlagValues.firstFlag))
                            item.children = list2
                        }
                        list.add(item)
                    }
                    list.sortWith(CovidPrecautionInfoItemComparator(Flags.FlagValues.firstFlag))
                    ar.items = list
                }
            }

            return ar
        }

        /**
         * 取得防疫建議FILTER
         * */
        fun getPrecautionWithFilters(covidPrecautionId: String): Group {
            val ap = Group()
            var key: String
            var obj: JSONObject
            if (JSONObject(precautionJson).optString("covid_precaution") != "") {
                val data = JSONObject(JSONObject(precautionJson).optString("covid_precaution"))
                obj = JSONObject(data.optString(covidPrecautionId))
                ap.name = covidPrecautionId
                // Here sort_id is kept as the group's position, while getPrecautionWithItems does
                // not keep it.
                ap.position = obj.optInt("sort_id")
                ap.code = obj.optString("title")
                ap.description = obj.optString("descri")
                // Filters sit under filter_item of the same entry, so one id serves both this
                // method and getPrecautionWithItems.
                if (obj.optString("filter_item") != "") {
                    val data2 = JSONObject(obj.optString("filter_item"))
                    val list = ArrayList<ItemCovidPrecautionFilterItem>()
                    var obj2: JSONObject

                    for (iter2 in data2.keys()) {
                        key = iter2
                        obj2 = JSONObject(data2.optString(key))

                        val item = ItemCovidPrecautionFilterItem()
                        item.name = obj2.optString("id")
                        item.index = obj2.optInt("sort_id")
                        item.code = obj2.optString("title")
                        item.note = obj2.optString("bt_list")
                        list.add(item)

                    }

                    list.sortWith(CovidPrecautionFilterItemComparator(Flags.FlagValues.firstFlag))
                    ap.items = list
                }
            }
            return ap
        }

        /**
         * 取得服務項目
         * */
        fun getServiceSubTypes(): ArrayList<TransferRecord> {
            val list = ArrayList<TransferRecord>()

            // service_sub_type is a separate top-level section and does not depend on
            // covid_precaution being present.
            if (JSONObject(precautionJson).optString("service_sub_type") != "") {
                val data = JSONObject(JSONObject(precautionJson).optString("service_sub_type"))
                var key: String
                var obj: JSONObject
                for (iter in data.keys()) {
                    key = iter
                    obj = JSONObject(data.optString(key))
                    val item = TransferRecord()
                    item.url = obj.optString("id")
                    // elapsed is a private extension that writes into index, so the sort key ends
                    // up in index.
                    item.elapsed = obj.optInt("sort_id")
                    // is_hot is read as an int, so a missing value gives 0.
                    item.width = obj.optInt("is_hot")
                    item.host = obj.optString("title")
                    item.path = obj.optString("tips")
                    item.token = obj.optString("bt_list")
                    list.add(item)
                }

                list.sortWith(ServiceSubTypeComparator(Flags.FlagValues.firstFlag))
            }

            return list
        }


        // The names the lists and the all-list screen call these by.
        fun getPrecaution(covidPrecautionId: String) = getPrecautionWithItems(covidPrecautionId)
        fun getGroup(covidPrecautionId: String) = getPrecautionWithFilters(covidPrecautionId)
        fun getPrecautionBadges() = getCovidPrecautionList()
        fun getServiceTypeList() = getServiceSubTypes()
        /**
         * Both reload and refresh only re-read the stored text; call one after the settings are
         * saved so the getters parse the new data.
         */
        fun reload() = loadSettings()
        fun refresh() = loadSettings()
        /** Whether the stored settings carry any COVID precaution to show. */
        val isShowPrecaution: Boolean
            get() = precautionJson != "" && JSONObject(precautionJson).optString("covid_precaution") != ""
        val isShown: Boolean get() = isShowPrecaution
        /**
         * Returns the companion object itself, so callers can reach every member through shared.
         */
        val shared get() = this

    }
}

// A service sub-type keeps its sort_id as its index, which ServiceSubTypeComparator orders by.
private var TransferRecord.elapsed: Int
    get() = index
    set(v) { index = v }
