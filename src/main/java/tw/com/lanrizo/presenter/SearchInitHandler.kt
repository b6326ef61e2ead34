/*
 * Wraps a five-argument callback as a Function5 object so it can be passed where that function
 * type is expected; each call is forwarded unchanged, in the same argument order.
 */
package tw.com.lanrizo.presenter

import tw.com.lanrizo.model.LabelRecord
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.model.TimedRecord

internal class SearchInitHandler(
    private val callback: (ArrayList<LabelRecord>, ArrayList<StudioItem2>, String, String, TimedRecord) -> Unit
) : Function5<ArrayList<LabelRecord>, ArrayList<StudioItem2>, String, String, TimedRecord, Unit> {
    override fun invoke(
        hotKeywords: ArrayList<LabelRecord>,
        studioList: ArrayList<StudioItem2>,
        recommendData: String,
        recommendTitle: String,
        searchActiveInfo: TimedRecord
    ) {
        callback(hotKeywords, studioList, recommendData, recommendTitle, searchActiveInfo)
    }
}
