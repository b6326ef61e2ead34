/*
 * Declares loading one studio's detail for target_id as a StudioInfo.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.StudioInfo

interface StudioDetailSource : ProfileListContract {
    fun loadDetail(target_id: String, f: (StudioInfo) -> Unit)
}
