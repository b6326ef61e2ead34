/*
 * On click, opens ViewPostSubjectHomeInfoActivity for the stored reply and then records a tracking
 * event with the current user id.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.model.Detail
import tw.com.lanrizo.view.ViewPostSubjectHomeInfoActivity

internal class OpenHomeInfoClickListener(
    private val detailRef: Ref.ObjectRef<Detail>,
    private val adapter: PostSubjectDetailAdapter,
    private val position: Int,
) : View.OnClickListener {
    /** Takes the reply's detail as a plain value. */
    constructor(detail: Detail, adapter: PostSubjectDetailAdapter, position: Int) : this(Ref.ObjectRef<Detail>().apply { element = detail }, adapter, position)

    override fun onClick(v: View) {
        // The Intent is built from the application context but started from the adapter's
        // activity.
        val targetIntent = Intent(
            adapter.activity.applicationContext,
            ViewPostSubjectHomeInfoActivity::class.java
        )
        val params = Bundle()
        // The detail's note value is sent under the extra key "target_m_id".
        params.putString("target_m_id", this.detailRef.element.note)
        targetIntent.putExtras(params)
        adapter.activity.startActivity(targetIntent)

        // Tracking runs after startActivity, whatever that screen then does.
        EventTracker.track(UserSession.getUserId())
    }
}
