/*
 * Opens the home info screen for the member whose id is taken from the reply detail's note, then
 * records the home info tracking event. The detail is kept in a reference, so a change to its
 * element before the click is what the click uses.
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

class HomeInfoClickListener(
    private val detailRef: Ref.ObjectRef<Detail>,
    private val adapter: PostSubjectDetailAdapter,
    private val position: Int
) : View.OnClickListener {
    /** Takes the reply's detail as a plain value. */
    constructor(detail: Detail, adapter: PostSubjectDetailAdapter, position: Int) : this(Ref.ObjectRef<Detail>().apply { element = detail }, adapter, position)


    override fun onClick(view: View?) {
        // The note field serves as the member id here, while the two SubjectHome listeners read
        // summary.memberId instead.
        val targetMId = detailRef.element.note
        adapter.activity.startActivity(Intent(
            adapter.activity.applicationContext,
            ViewPostSubjectHomeInfoActivity::class.java
        ).also {
            it.putExtras(Bundle().also {
                // The opened activity receives the id under the target_m_id key.
                it.putString("target_m_id", targetMId)
            } )
        } )
        // Tracking runs after startActivity returns, so the event is logged only if launching did
        // not throw.
        EventTracker.track(Routes.homeInfoEvent)
    }
}
