/*
 * Loads the venue table list for one target id, delivered as a single StudioInfo.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.StudioInfo

interface VenueTableListApi : ProfileListContract {
    fun loadVenueTableList(target_id: String, f: (StudioInfo) -> Unit)
}
