package tw.com.lanrizo.model

import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.ReservationRemote
import tw.com.lanrizo.util.ApiTools

/**
 * Requests of the reservation detail screen: the reservation itself (as ReservationRemote reads
 * it), its cancellation and the answer with a sub flag and its description.
 */
class ModelReservationDetailImpl : ProfileListContract {

    fun getReservation(reservation_id: String, f_result: (ProfileData) -> Unit) {
        ReservationRemote().fetchReservation(reservation_id, f_result)
    }

    /** Cancels the reservation; the callback tells whether the server took it. */
    fun confirmReservation(reservation_id: String, f_result: (Boolean) -> Unit) {
        val postData = HashMap<String, String>()
        postData["reservation_id"] = reservation_id
        ApiTools.sendRequest("reservation", "cancel", postData) {
            f_result(it.optInt("postDataCode") == ApiCodes.PostDataCodes.success())
        }
    }

    /** Answers the reservation with sub_flag and its description. */
    fun declineReservation(reservation_id: String, sub_flag: String, sub_flag_descri: String, f_result: (Boolean) -> Unit) {
        val postData = HashMap<String, String>()
        postData["reservation_id"] = reservation_id
        postData["sub_flag"] = sub_flag
        postData["sub_flag_descri"] = sub_flag_descri
        ApiTools.sendRequest("reservation", "update_sub_flag", postData) {
            f_result(it.optInt("postDataCode") == ApiCodes.PostDataCodes.success())
        }
    }
}
