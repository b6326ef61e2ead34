/*
 * Drives the add-evaluation screen: onCreate refreshes the view and then fills in the evaluation
 * target from the logged-in account, while saving and image uploads are passed straight to
 * ModelStudioAddEvaluateImpl with the caller's callback. The constructor fixes both the view and
 * the model, and the methods cast them to their concrete types, so the view passed in must be a
 * ViewStudioAddEvaluateActivity or those casts throw.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.io.File
import tw.com.lanrizo.model.PostImage
import tw.com.lanrizo.itemcount.ContactSelfInfoLoader
import tw.com.lanrizo.model.ModelStudioAddEvaluateImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewStudioAddEvaluateActivity

class StudioAddEvaluatePresenter(value: BaseView) : MainTabPresenter {

    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init {
        view = value
        model = ModelStudioAddEvaluateImpl()
    }

    override fun onCreate(bundle: Bundle?) {
        (view as ViewStudioAddEvaluateActivity).refreshView()
        loadStudioInfo()
    }

    override fun onResume() {
    }

    override fun onDestroy() {
    }

    fun saveEvaluate(
        target_id: String,
        star: String,
        title: String,
        descri: String,
        checked: Boolean,
        m_image_id_list: String,
        endInvoke: (complete: Boolean) -> Unit) {
        (model as ModelStudioAddEvaluateImpl).saveEvaluate(
            target_id, star, title, descri, checked, m_image_id_list,
            { complete -> endInvoke(complete) })
    }

    /**
     * Passes the file list and index through unchanged; the callback receives the model's list of
     * PostImage and an index.
     */
    fun uploadImages(fileData:ArrayList<File>, index:Int, endInvoke:(fileData:ArrayList<PostImage>, index:Int)->Unit) {
        (model as ModelStudioAddEvaluateImpl).uploadImages(fileData, index, { images, idx -> endInvoke(images, idx) })
    }

    fun loadStudioInfo() {
        val help = ContactSelfInfoLoader()

        // Nothing is loaded when logged out, and a stored role other than "1" or "2" also leaves
        // the target unset; role "1" loads base info with no id, while role "2" loads studio info
        // for the stored encoded member id.
        if ( ActivityGate.isLoggedIn() ) {
            val role = PreferenceStore.loadSetting("login_data", "role")
            if ( role == "1") {
                help.loadBaseInfo {
                    (view as ViewStudioAddEvaluateActivity).setTarget(it)
                }
            }
            else if ( role == "2") {
                help.loadStudioInfo(PreferenceStore.loadSetting("login_data", "m_id_encode")) {
                    (view as ViewStudioAddEvaluateActivity).setTarget(it)
                }
            }
        }
    }
}
