package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import tw.com.lanrizo.ResourceIds

/**
 * Sets up the business list's one-time COVID guide: a tap anywhere on the guide closes it. The
 * guide is shown once (ViewBusinessAllListActivity.showCovidGuideOnce keeps the flag).
 */
internal class CovidGuideDialogInitializer : Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) {
        val close = View.OnClickListener { dialog.dismiss() }
        dialog.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_business_all_list_covid_guide_main)?.setOnClickListener(close)
        dialog.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_business_all_list_covid_guide_body)?.setOnClickListener(close)
    }
}
