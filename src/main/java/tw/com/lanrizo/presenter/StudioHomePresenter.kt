/*
 * Fills a studio's home screen. readArguments refreshes the header, takes target_id from the
 * bundle, records a basic-info view and, if the activity reports new extras, calls loadStudioHome.
 * That method fetches basic info first and starts the other fetches only inside its callback, so
 * they run after the header is bound. Each fetch pushes its result to the activity. Whether the
 * activity's studioId is a key of studioIdMap decides whether works and videos load and which
 * service layout is used. Feedback and invitations are sent for the same targetId.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle

import tw.com.lanrizo.itemcount.ContactSelfApi
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.StudioDataSource
import tw.com.lanrizo.model.AdapterStudioWorksPicListV2
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewHeaderCallback
import tw.com.lanrizo.view.ViewStudioHomeActivity

class StudioHomePresenter(value: BaseView) : MainTabPresenter {
    lateinit var view : BaseView
    lateinit var model : ProfileListContract

    var targetId = ""
        private set
    var description = ""

    init {
        view = value
        model = StudioDataSource()
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun readArguments(bundle: Bundle?) {
        (view as ViewHeaderCallback).refreshView()
        // Without target_id the view is still refreshed, but targetId keeps its previous value and
        // nothing is recorded or loaded.
        if (bundle != null && bundle.containsKey("target_id")) {
            targetId = bundle.getString("target_id")!!
            (model as StudioDataSource).recordBasicInfoView(targetId)
            // The view is recorded even when this check skips the reload.
            if ((view as ViewStudioHomeActivity).isNewExtras()) {
                loadStudioHome()
            }
        }
    }

    fun loadStudioHome() {
        (model as StudioDataSource).fetchBasicInfo(targetId) {
            (view as ViewStudioHomeActivity).bindStudioHome(it)

            // Works are fetched only when studioId is neither a key of studioIdMap nor "2004". The
            // empty branch makes both of those cases skip works.
            if ((view as ViewStudioHomeActivity).studioIdMap().containsKey((view as ViewStudioHomeActivity).studioId) || (view as ViewStudioHomeActivity).studioId == "2004") {

            }
            else {
                (model as StudioDataSource).fetchHomeWorks(targetId) {
                    (view as ViewStudioHomeActivity).updateWorksList(it)
                }
            }

            (model as StudioDataSource).fetchHomeService(targetId) { it_tmp ->

                if ((view as ViewStudioHomeActivity).studioIdMap().containsKey((view as ViewStudioHomeActivity).studioId)) {
                    // Pack the services two per adapter entry
                    val list : ArrayList<AdapterStudioWorksPicListV2> = ArrayList()
                    // Services are paired into left/right entries, e.g. A, B, C gives [A|B] and
                    // then [C|empty].
                    var p : AdapterStudioWorksPicListV2 = AdapterStudioWorksPicListV2()
                    var count = 0
                    for (item2 in it_tmp) {
                        // count is 1 when p already holds a left item, so this item completes the
                        // pair and a fresh entry is started.
                        if (count == 1) {
                            p.setRight(item2)
                            list.add(p)
                            count = 0
                            p = AdapterStudioWorksPicListV2()
                        }
                        else {
                            count++
                            p.setLeft(item2)
                        }
                    }
                    // An odd count leaves one entry with only its left side filled, and this adds
                    // it. An empty service list yields an empty list.
                    if (count == 1) {
                        list.add(p)
                    }
                    (view as ViewStudioHomeActivity).showServices2(list)
                }
                else {
                    (view as ViewStudioHomeActivity).showServices(it_tmp)
                }

            }

            (model as StudioDataSource).fetchHomeEvaluate(targetId) {
                (view as ViewStudioHomeActivity).showEvaluateList(it ,(model as StudioDataSource).getHasEvaluateAdd() )
            }

            (model as StudioDataSource).fetchHomeTopic(targetId) {
                (view as ViewStudioHomeActivity).showTopics(it)
            }

            (model as StudioDataSource).fetchVipItems(targetId) {
                (view as ViewStudioHomeActivity).showVipItems(it.items(), it.extra())
            }

            (model as StudioDataSource).fetchVipServiceItems(targetId) {
                (view as ViewStudioHomeActivity).showVipServiceItems(it.items(), it.extra())
            }



            // Videos depend only on studioIdMap, so "2004" still gets videos even though it skips
            // works.
            if (!(view as ViewStudioHomeActivity).studioIdMap().containsKey((view as ViewStudioHomeActivity).studioId)) {
                (model as StudioDataSource).fetchHomeVideo(targetId) {
                    (view as ViewStudioHomeActivity).showVideos(it)
                }
            }
        }
    }

    /**
     * f receives no result; it runs when addFeedback calls back.
     */
    fun updateDescription(descri : String, f: ()->Unit) {
        (model as StudioDataSource).addFeedback(targetId, descri) {
                f()
        }
    }

    fun sendInvitation(send_number : String, wedding_day : String, descri: String, contact_name : String, contact_self_time_code : String, f : (Boolean)->Unit) {
        // The invitation uses a new ContactSelfApi instead of model, and the Boolean it reports is
        // passed straight to f.
        ContactSelfApi().addContactSelf(
                targetId,
                send_number,
                wedding_day,
                descri,
                contact_name,
                contact_self_time_code) {
            f(it)
        }
    }


}
