/*
 * On click, prepares the detail screen's presenter to reply to this entry and opens the reply
 * editor. The detail's name becomes the presenter's subjectId. picLink, subjectName and targetName
 * are cleared, and loading is set to false. This differs from the edit path in
 * ReplyOptionsClickListener, which sets loading to true and fills the other fields.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.Detail
import tw.com.lanrizo.presenter.PresenterPostSubjectDetailImpl
import tw.com.lanrizo.view.ViewPostSubjectDetailActivity

internal class ReplyEditClickListener(
    private val detailRef: Ref.ObjectRef<Detail>,
    private val adapter: PostSubjectDetailAdapter,
    private val position: Int,
) :
    View.OnClickListener {
    /** Takes the reply's detail as a plain value. */
    constructor(detail: Detail, adapter: PostSubjectDetailAdapter, position: Int) : this(Ref.ObjectRef<Detail>().apply { element = detail }, adapter, position)

    /**
     * Requires the activity to be a ViewPostSubjectDetailActivity whose presenter is a
     * PresenterPostSubjectDetailImpl, since every cast here throws otherwise.
     */
    override fun onClick(v: View) {
        // The row position is saved in adapter.sortType before the editor opens.
        adapter.sortType = position
        ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).subjectId = this@ReplyEditClickListener.detailRef.element.name
        ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).picLink = ""
        ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).subjectName = ""
        ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).loading = false
        ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).targetName = ""
        (adapter.activity as ViewPostSubjectDetailActivity).showReplyEditor()
    }
}
