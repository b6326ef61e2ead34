/*
 * Settings presenter whose onCreate redraws the view and then starts three loads on
 * ModelSettingImpl. Each load reports a flag and a version name: the flag shows or hides one view
 * section (like, favorite or share), and versionName keeps whichever callback wrote it last. The
 * send methods push a new value to the model and call the caller's callback only when the model
 * reports true.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.model.ModelSettingImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewSetting

open class PresenterSettingImpl(value: BaseView) : MainTabPresenter {
    open lateinit var view: BaseView

    open lateinit var model: ProfileListContract

    init {
        view = value
        model = ModelSettingImpl()
    }

    @JvmField
    var versionName: String = ""
    fun getVersionName() = versionName

    override fun onCreate(bundle: Bundle?) {
        (view as ViewSetting).refreshView()

        (model as ModelSettingImpl).loadSystemNotice{z,ver_name ->
            versionName = ver_name
            (view as ViewSetting).setLikeVisible(z)
        }

        (model as ModelSettingImpl).loadTopicNotice{z,ver_name ->
            versionName = ver_name
            (view as ViewSetting).setFavoriteVisible(z)
        }

        (model as ModelSettingImpl).loadPostSubjectNotice{z,ver_name ->
            versionName = ver_name
            (view as ViewSetting).setShareVisible(z)
        }
    }


    /**
     * f runs only on a true result, so on false the caller gets no callback at all; the topic and
     * post-subject senders below behave the same way.
     */
    open fun sendSystemNotice(system_notice: String, f: () -> Unit) {
        (model as ModelSettingImpl).updateSystemNotice(system_notice) {
            if(it)
                f()
        }
    }

    open fun sendTopicNotice(topic_notice: String, f: () -> Unit) {
        (model as ModelSettingImpl).updateTopicNotice(topic_notice) {
            if(it)
                f()
        }
    }

    open fun sendPostSubjectNotice(post_subject_notice: String, f: () -> Unit) {
        (model as ModelSettingImpl).updatePostSubjectNotice(post_subject_notice) {
            if(it)
                f()
        }
    }

    override fun onStart() {
    }

    override fun onStop() {
    }
}
