/*
 * On click, logs the "myfans" event under "post_subject_home_info" with an empty bundle and the
 * do-nothing FansClickCallback.
 */
package tw.com.lanrizo.view

import android.os.Bundle
import android.view.View
import tw.com.lanrizo.util.ServerApi

internal object FansClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        val bundle = Bundle()
        ServerApi.logEventWithBundle(
            "post_subject_home_info",
            "myfans",
            bundle,
            FansClickCallback
        )
    }
}
