/*
 * Presenter for a works-list screen: it copies launch arguments from a Bundle into fields, loads
 * one picture's info from a StudioWorksRepository, and pushes results into the activity view.
 * readArguments always binds the picture record first. When nowpk is set, it then starts a
 * works-list load from inside that callback, so the list request begins only after the record is
 * bound. The load and fetch methods share one pattern: call the repository, run finished, then
 * hand the result to loadItems with a tag of "now", "l" or "n". Every call casts the view to
 * ViewBusinessWorksListItemActivity and the model to StudioWorksRepository, so other
 * implementations make these calls throw ClassCastException.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.StudioWorksRepository
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBusinessWorksListItemActivity

/**
 * The constructor's view and a new StudioWorksRepository are both set in init, so the lateinit
 * fields are ready before any lifecycle call.
 */
class WorksListItemPresenter(value: BaseView) : MainTabPresenter {

    private lateinit var view: BaseView
    fun getView(): BaseView {
        return view
    }
    fun setView(view: BaseView) {
        this.view = view
    }

    private lateinit var model: ProfileListContract
    fun setModel(model: ProfileListContract) {
        this.model = model
    }

    fun getModel(): ProfileListContract {
        return this.model
    }

    /**
     * Picks which repository call fills the nowpk list, and stays false when the bundle lacks the
     * key.
     */
    private var isStudioWorksPicList: Boolean = false

    // 目前頁面pic分類Id
    private var currentPicId: String = ""

    private var pendingKey: String = ""

    /**
     * These keys keep "" when the bundle lacks them, and an empty nowpk skips the list load
     * entirely.
     */
    var workType: String = ""
    var lpk: String = ""
    var npk: String = ""
    var nowpk: String = ""
    var picId: String = ""
        set(picId) {
            field = picId
        }

    var worksId: String = ""
        set(worksId) {
            field = worksId
        }
    var memberId: String = ""

    private var items = arrayListOf<ProductItem>()

    init {
        this.setView(value)
        setModel(StudioWorksRepository())
    }
    /**
     * bundle!! throws on a null bundle, and each getString!! throws if a key is present but maps
     * to null.
     */
    override fun readArguments(bundle: Bundle?) {
        (this.getView() as ViewBusinessWorksListItemActivity).refreshView()
        if (bundle!!.containsKey("w_bt")) {
            workType = bundle.getString("w_bt")!!
        }
        if (bundle.containsKey("lpk")) {
            this.lpk = bundle.getString("lpk")!!
        }
        if (bundle.containsKey("npk")) {
            this.npk = bundle.getString("npk")!!
        }
        if (bundle.containsKey("pic_id")) {
            this.picId = bundle.getString("pic_id")!!
        }
        if (bundle.containsKey("works_id")) {
            this.worksId = bundle.getString("works_id")!!
        }
        if (bundle.containsKey("m_id")) {
            this.memberId = bundle.getString("m_id")!!
        }
        if (bundle.containsKey("nowpk")) {
            this.nowpk = bundle.getString("nowpk")!!
        }
        if (bundle.containsKey("is_studio_works_pic_list")) {
            this.isStudioWorksPicList = bundle.getBoolean("is_studio_works_pic_list")
        }
        // Example: nowpk "p1" with the flag false binds the record, then fetchNowWorks("p1") uses
        // loadNowpkWorks; with the flag true, loadNowWorks uses loadNowpkPicWorks.
        if (this.nowpk != "") {
            if (!isStudioWorksPicList) {
                // pic_id is required here, because getString returns null for a missing key and !!
                // then throws, even though the earlier pic_id copy is optional.
                this.currentPicId = bundle.getString("pic_id")!!
                (this.getModel() as StudioWorksRepository).loadPicInfo(this.currentPicId) {
                    (this.getView() as ViewBusinessWorksListItemActivity).apply {
                        bindItem(it as Record2)
                    }


                    // Started inside the pic-info callback, so the list request is sent only after
                    // bindItem has run.
                    fetchNowWorks(this.nowpk, {

                    })
                }
            } else {
                this.currentPicId = bundle.getString("pic_id")!!
                (this.getModel() as StudioWorksRepository).loadPicInfo(this.currentPicId) {
                    (this.getView() as ViewBusinessWorksListItemActivity).apply {
                        bindItem(it as Record2)
                    }


                    loadNowWorks(this.nowpk, {

                    })
                }
            }

        } else {
            // Without nowpk, only the picture record is loaded and bound.
            this.currentPicId = bundle.getString("pic_id")!!
            (this.getModel() as StudioWorksRepository).loadPicInfo(this.currentPicId) {
                (this.getView() as ViewBusinessWorksListItemActivity).apply {
                    bindItem(it as Record2)
                }
            }
        }
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    /**
     * finished runs before loadItems, and the "now" tag is passed through to the view unchanged.
     */
    fun loadNowWorks(nowpk:String, finished: () -> Unit) {
        (this.getModel() as StudioWorksRepository).loadNowpkPicWorks(nowpk) { result ->
            finished()
            if (result.size >= 0)
                (this.getView() as ViewBusinessWorksListItemActivity).apply {
                    loadItems(result, "now")
                }
        }
    }
    fun loadLpkWorks(lpk:String, finished: () -> Unit) {
        (this.getModel() as StudioWorksRepository).loadLpkPicWorks(lpk) { result ->
            finished()
            if (result.size >= 0)
                (this.getView() as ViewBusinessWorksListItemActivity).apply {
                    loadItems(result, "l")
                }
        }
    }

    fun loadNpkWorks(npk:String, finished: () -> Unit) {
        (this.getModel() as StudioWorksRepository).loadNpkWorks(npk) { result ->
            finished()
            if (result.size >= 0)
                (this.getView() as ViewBusinessWorksListItemActivity).apply {
                    loadItems(result, "n")
                }
        }
    }

    /**
     * Differs from loadNowWorks only in the repository call, loadNowpkWorks instead of
     * loadNowpkPicWorks, and passes the same "now" tag.
     */
    fun fetchNowWorks(nowpk:String, finished: () -> Unit) {
        (this.getModel() as StudioWorksRepository).loadNowpkWorks(nowpk) { result ->
            finished()
            if (result.size >= 0)
                (this.getView() as ViewBusinessWorksListItemActivity).apply {
                    loadItems(result, "now")
                }
        }
    }

    fun fetchLpkWorks(lpk:String, finished: () -> Unit) {
        (this.getModel() as StudioWorksRepository).loadLpkWorks(lpk) { result ->
            finished()
            if ( result.size >= 0)
                (this.getView() as ViewBusinessWorksListItemActivity).apply {
                    loadItems(result, "l")
                }
        }
    }

    /**
     * Uses the same repository call and tag as loadNpkWorks, so the two methods behave alike.
     */
    fun fetchNpkWorks(npk:String, finished: () -> Unit) {
        (this.getModel() as StudioWorksRepository).loadNpkWorks(npk) { result ->
            finished()
            if ( result.size >= 0)
                (this.getView() as ViewBusinessWorksListItemActivity).apply {
                    loadItems(result, "n")
                }
        }
    }
}
