/*
 * Opens the reply editor with no target reply selected. onClick stores this row's position in
 * adapter.sortType and points the presenter's subjectId at detail.name. It places the reply
 * summary's name in picLink and its title in subjectName, and turns loading off. It then clears
 * every target field and calls showReplyEditor once they are all set.
 */
package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.model.Detail
import tw.com.lanrizo.presenter.PresenterPostSubjectDetailImpl
import tw.com.lanrizo.view.ViewPostSubjectDetailActivity

/**
 * Keeps the reply shown in this row, the adapter that owns the list, and the row position that
 * onClick gives to sortType.
 */
class ReplyDetailClickListener(
    private val detail: Detail,
    private val adapter: PostSubjectDetailAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Each cast below throws ClassCastException unless the activity and its presenter are
        // exactly these types. The target fields are reset to empty strings or zero, the reverse
        // of the edit path in FirstSubReplyOptionsClickListener.
        adapter.sortType = position
        ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).subjectId = detail.name
        ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).picLink = detail.summary.name
        ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).subjectName = detail.summary.title
        ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).setIsLoading(false)
        ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).setTargetName("")
        ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).setTargetCTimeStr("")
        ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).setTargetLastId("")
        ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).setTargetItems(0)
        ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).setTargetPicLink(0)
        ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).setTargetSubjectName(0)
        (adapter.activity as ViewPostSubjectDetailActivity).showReplyEditor()
    }
}
