/*
 * Click listener that opens the target of whichever AdvertLinkHandler handlerRef holds at tap
 * time, giving EmptyClickActionA and EmptyClickActionB, which do nothing, as its two callbacks.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.util.AdvertLinkHandler

internal class DoubleCallbackClickListener(private val handlerRef: ObjectRef<AdvertLinkHandler>) : View.OnClickListener {
    // 點擊
    override fun onClick(view: View?) {
        // 開啟廣告指定頁面
        handlerRef.element.openAdvertTarget(EmptyClickActionA, EmptyClickActionB)
    }
}
