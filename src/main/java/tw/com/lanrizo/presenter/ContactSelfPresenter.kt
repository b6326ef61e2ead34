/*
 * Drives the screen where a user sends their own contact request. onCreate stores the target id
 * from the bundle, refreshes the view and shows any loaded contact details, and submitContact
 * posts the form through ContactSelfApi for that target. onCreate must run before submitContact,
 * or the request goes out with an empty target id.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ContactSelfApi
import tw.com.lanrizo.itemcount.ContactSelfInfoLoader
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewContactSelfActivity
import tw.com.lanrizo.view.ViewHandler

open class ContactSelfPresenter(value: BaseView) : MainTabPresenter {
    open lateinit var view: BaseView
    open lateinit var model: ProfileListContract

    init {
        view = value
        model = ContactSelfApi()
    }

    private var targetId: String = ""

    override fun onCreate(bundle: Bundle?) {
        bundle?.let {
            if (it.containsKey("target_id")) {
                // The !! throws if the key is present but mapped to null; without the key, or with
                // a null bundle, targetId stays "".
                targetId = it.getString("target_id")!!
            }
        }
        (view as ViewHandler).refreshView()
        ContactSelfInfoLoader()
            .loadContactSelf() {
                if (it != null) {
                    (view as ViewContactSelfActivity).showContact(it)
                }
            }

    }

    open fun submitContact(
        send_number: String,
        wedding_day: String,
        descri: String,
        contact_name: String,
        f: () -> Unit
    ) {
        (model as ContactSelfApi)
            .addContactSelf(
                targetId,
                send_number,
                wedding_day,
                descri,
                contact_name,
                ""
            ) {
                // f runs only on a true result; a false or null result is dropped with no
                // callback.
                if (it == true) {
                    f()
                }
            }
    }

    override fun onStop() {

    }

    override fun onDestroy() {
    }
}
