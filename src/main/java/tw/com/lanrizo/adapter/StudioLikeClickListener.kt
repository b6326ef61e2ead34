/*
 * On a studio like click, it logs a like_studio event, then passes the two like-state layouts
 * found in the row view to the adapter's like toggle.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.BusinessHomeItem02
import tw.com.lanrizo.util.ServerApi

class StudioLikeClickListener(
    private val rootView: View,
    private val item: BusinessHomeItem02,
    private val firstRef: Ref.IntRef,
    private val secondRef: Ref.IntRef,
    private val adapter: BusinessHomeAdapter,
    private val position: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // 追蹤事件：使用者點擊收藏 studio
        ServerApi.logClickEvent("business_tab", "like_studio") {}
        // Both views are looked up under rootView on every click, and findViewById returns null if
        // an id is absent there.
        adapter.bindLikeToggle(rootView.findViewById<LinearLayout>(tw.com.lanrizo.ResourceIds.ViewIds.ll_is_like_0_main),
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_1_main))
    }
}
