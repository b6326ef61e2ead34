/*
 * Backs the reservation-editing screen. onCreate reads the target and reservation identifiers from
 * the launch bundle, then loads that reservation and binds it to the view. Later,
 * updateReservation sends edited data back under the same identifiers and passes the resulting
 * status, title and description to the caller. The identifiers live in fields, so onCreate must
 * run before either request uses them, and a key missing from the bundle leaves its field as an
 * empty string.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.ReservationRemote
import tw.com.lanrizo.model.ProfileData
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewUpdateReservationActivity

class UpdateReservationPresenter(value: BaseView) : MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract
    /**
     * Other code can read this value, but only onCreate assigns it.
     */
    var targetId = ""
        private set
    private var targetName = ""
    private var reservationId = ""

    init {
        view = value
        model = ReservationRemote()
    }

    override fun onCreate(bundle: Bundle?) {
        (view as ViewUpdateReservationActivity).refreshView()
        // Each key is checked on its own, so a bundle can supply any subset of the three values.
        if (bundle != null && bundle.containsKey("target_id")) {
            this.targetId = bundle.getString("target_id")!!
        }
        if (bundle != null && bundle.containsKey("target_name")) {
            this.targetName = bundle.getString("target_name")!!
        }
        if (bundle != null && bundle.containsKey("reservation_id")) {
            this.reservationId = bundle.getString("reservation_id")!!
        }
        fetchReservation { (view as ViewUpdateReservationActivity).bindReservation(it) }
    }

    /**
     * The lookup uses reservationId, which is still empty if this runs before onCreate or the
     * bundle lacked the key.
     */
    fun fetchReservation(callback: (ProfileData) -> Unit) {
        (model as ReservationRemote).fetchReservation(reservationId) {
            callback(it)
        }
    }

    /**
     * Both stored identifiers go out with the data, and the three strings from the remote are
     * forwarded unchanged.
     */
    fun updateReservation(data: ProfileData, f_result: (String, String, String) -> Unit) {
        (model as ReservationRemote).updateReservation(targetId,reservationId, data) { status, title, descri ->
            f_result(status, title, descri)
        }
    }

    override fun onPause() {

    }

    override fun onDestroy() {

    }


}
