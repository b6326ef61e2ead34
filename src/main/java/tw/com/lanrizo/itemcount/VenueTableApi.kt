/*
 * Loads venue table info for a target id and a venue table id, handing back a VenueTableInfo.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.VenueTableInfo

interface VenueTableApi : ProfileListContract {
    fun loadVenueTableInfo(target_id: String, target_vt_id: String, f: (VenueTableInfo) -> Unit)
    /**
     * Takes the same two ids but has no callback and returns nothing.
     */
    fun loadVenueTableInfoView(target_id: String, target_vt_id: String)
}
