/*
 * Declares saving a reservation for a target, answered with two Strings, and loading the last one
 * as ProfileData.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.ProfileData

interface ReservationApiContract : ProfileListContract {
    fun saveReservation(targetId: String, data: ProfileData, fResult: (String, String) -> Unit)
    fun loadLastReservation(targetId: String, fResult: (ProfileData) -> Unit)
}
