/*
 * Declares updating a reservation by reservation_id, answered with three Strings, and fetching one
 * as ProfileData.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.ProfileData

interface ReservationDataSource : ProfileListContract {
    fun updateReservation(target_id: String, reservation_id: String, data: ProfileData, f_result: (String, String, String) -> Unit)
    fun fetchReservation(reservation_id: String, f_result: (ProfileData) -> Unit)
}
