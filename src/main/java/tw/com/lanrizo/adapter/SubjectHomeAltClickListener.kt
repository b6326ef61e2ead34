/*
 * Opens the home info screen for the member in the detail's summary, passing summary.memberId
 * under target_m_id, then logs the home info event. The flow matches HomeInfoClickListener, but it
 * is keyed by summary.memberId instead of note.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Detail
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewPostSubjectHomeInfoActivity

class SubjectHomeAltClickListener(
    private val detailRef: Ref.ObjectRef<Detail>,
    private val adapter: PostSubjectDetailAdapter,
    private val position: Int
) : View.OnClickListener {
    /**
     * Wraps a plain detail in a new reference, so only this listener sees later changes to it.
     */
    constructor(detail: Detail, adapter: PostSubjectDetailAdapter, position: Int) : this(Ref.ObjectRef<Detail>().also { it.element = detail }, adapter, position)

    override fun onClick(view: View?) {
        // The id is read when the click happens, so the summary must be set by then.
        val targetMId = detailRef.element.summary.memberId
        adapter.activity.startActivity(Intent(
            adapter.activity.applicationContext,
            ViewPostSubjectHomeInfoActivity::class.java
        ).also {
            it.putExtras(Bundle().also {
                it.putString("target_m_id", targetMId)
            } )
        } )
        // Logged after the launch call, so it is skipped if startActivity throws.
        EventTracker.track(Routes.homeInfoEvent)
    }
}
