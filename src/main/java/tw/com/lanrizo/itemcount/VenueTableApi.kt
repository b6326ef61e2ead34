package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.BookInfo2

interface VenueTableApi : ProfileListContract {
    fun loadVenueTableInfo(target_id: String, target_vt_id: String, f: (BookInfo2) -> Unit)
    fun loadVenueTableInfoView(target_id: String, target_vt_id: String)
}
