/*
 * Declares an evaluation view call that takes no callback, and fetching an evaluation as a
 * StudioEvaluate.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.StudioEvaluate

interface StudioEvaluateContract : ProfileListContract {
    fun fetchEvaluateView(targetId: String, targetRId: String)
    fun fetchEvaluateInfo(targetId: String, targetRId: String, f: (StudioEvaluate) -> Unit)
}
