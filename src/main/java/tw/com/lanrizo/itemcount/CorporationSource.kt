/*
 * Fetches a corporation by its flagship id and hands the result to the callback as a Section.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.Section

interface CorporationSource : ProfileListContract {
    fun fetchCorporation(corporation_flagship_id: String, callback: (Section) -> Unit)
}
