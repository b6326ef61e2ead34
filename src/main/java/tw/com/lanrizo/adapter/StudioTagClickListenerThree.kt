/*
 * Tap handler for a studio category tag: it logs a studio_tag event with an empty bundle and
 * StudioTagTrack, then forwards the category label.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import tw.com.lanrizo.model.Category
import tw.com.lanrizo.util.ServerApi

class StudioTagClickListenerThree(

    private val category: Category,
    private val adapter: BusinessStudioListAdapter,
    private val position: Int,

    ) : View.OnClickListener {

    override fun onClick(view: View) {

        val prefs = Bundle()

        ServerApi.logEventWithBundle("business_studiolist", "studio_tag", prefs, StudioTagTrack)

        adapter.onTextClick(category.label)
    }
}
