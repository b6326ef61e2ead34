package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.Chapter
import tw.com.lanrizo.util.ApiTools

/**
 * Click counterpart of OpenTopicAction: opens the link item's url.
 */
internal class OpenChapterUrlClickListener(private val chapter: Ref.ObjectRef<Any>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Opens the url immediately, with no confirmation dialog.
        ApiTools.openLink((chapter.element as Chapter).url)
    }
}
