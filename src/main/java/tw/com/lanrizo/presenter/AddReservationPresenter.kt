/*
 * Drives the add-reservation screen: onCreate binds the activity's events, copies target_id and
 * target_name from the bundle, then loads the last reservation for that id and shows it. Loading
 * and saving both go through the ReservationApi model and are keyed by targetId as it stands when
 * they are called.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle

import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.ReservationApi
import tw.com.lanrizo.model.ProfileData
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewAddReservationActivity

class AddReservationPresenter(value: BaseView) : MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract
    private var targetName = ""
    var targetId = ""
        private set

    init {
        view = value
        model = ReservationApi()
    }

    override fun onStop() {

    }

    override fun onStart() {

    }

    override fun onCreate(bundle: Bundle?) {
        (view as ViewAddReservationActivity).bindEvents()

        if (bundle != null && bundle.containsKey("target_id")) {
            // targetId stays empty unless the bundle has target_id.
            targetId = bundle.getString("target_id")!!
        }

        if (bundle != null && bundle.containsKey("target_name")) {
            targetName = bundle.getString("target_name")!!
        }

        // This runs after the bundle is read so the fetch uses the passed id rather than the
        // initial empty string.
        fetchReservation {
            (view as ViewAddReservationActivity).showReservation(it)
        }

    }

    /**
     * The cast relies on model still being the ReservationApi set in init; model is a public var,
     * so assigning another ProfileListContract makes this throw ClassCastException.
     */
    fun fetchReservation(f : (ProfileData)->Unit) {
        (model as ReservationApi).loadLastReservation(targetId) {
            f(it)
        }
    }

    /**
     * The title and description from the model reach f_result unchanged.
     */
    fun saveReservation(data: ProfileData, f_result: (String, String) -> Unit) {
        (model as ReservationApi).saveReservation(targetId, data) { title, descri ->
            f_result(title, descri)
        }
    }
}
