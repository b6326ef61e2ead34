/*
 * Presenter for a reservation detail screen. onCreate redraws the view, reads the reservation id
 * from the bundle, then loads that reservation and binds it to the view. Every model call is keyed
 * by reservationId, so the bundle read has to come before the load, and without the key the id
 * stays empty.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.model.ProfileData
import tw.com.lanrizo.model.ModelReservationDetailImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewReservationDetailActivity

open class ReservationDetailPresenter(value: BaseView) : MainTabPresenter {
    open lateinit var view: BaseView
    open lateinit var model: ProfileListContract

    init {
        view = value
        model = ModelReservationDetailImpl()
    }

    @JvmField var reservationId: String = ""
    var subFlagText: String = ""
    // Studio or couple the reservation is with (target_id)
    var targetId: String = ""

    override fun onCreate(bundle: Bundle?) {
        (view as ViewReservationDetailActivity).refreshView()

        if (bundle != null && bundle.containsKey("target_reservation_id")) {
            // !! throws if the key is present but maps to null.
            reservationId = bundle.getString("target_reservation_id")!!
        }

        loadReservationDetail {
            (view as ViewReservationDetailActivity).bindReservation(it)
        }
    }


    fun getReservationId(): String {
        return reservationId
    }

    open fun loadReservationDetail(f: (ProfileData) -> Unit) {
        (model as ModelReservationDetailImpl).getReservation(reservationId) {
            f(it)
        }
    }

    /**
     * Forwards to the model's confirmReservation and passes its boolean straight to f.
     */
    fun cancelReservation(f: (Boolean) -> Unit) {
        (model as ModelReservationDetailImpl).confirmReservation(reservationId) {
            f(it)
        }
    }

    /**
     * Sends the id, sub_flag and its description to the model's declineReservation; f gets the
     * boolean it reports.
     */
    fun updateSubFlag(sub_flag: String, sub_flag_descri: String, f: (Boolean) -> Unit) {
        (model as ModelReservationDetailImpl).declineReservation(reservationId, sub_flag, sub_flag_descri) {
            f(it)
        }
    }

    override fun onStart() {
    }

    override fun onStop() {
    }
}
