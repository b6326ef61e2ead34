/*
 * Loads a target's basic info for a page source and reports it to the callback as a ScreenState.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.ScreenState

interface BasicInfoSource : ProfileListContract {
    fun loadBasicInfo(target_id: String, page_source: String, callback: (ScreenState) -> Unit)
}
