/*
 * On a like click, it logs a like_studio event and hands the left-side pair of like-state layouts
 * to the adapter's follow toggle instead of its like toggle.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.BusinessHomeItem03
import tw.com.lanrizo.util.ServerApi

class StudioLikeLeftClickListener(
    private val rootView: View,
    private val item: BusinessHomeItem03,
    private val firstRef: Ref.IntRef,
    private val secondRef: Ref.IntRef,
    private val adapter: BusinessHomeAdapter,
    private val position: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // 追蹤事件：使用者點擊收藏 studio
        ServerApi.logClickEvent("business_tab", "like_studio") {}
        // The ids with the _left suffix are looked up under rootView on each click.
        adapter.bindFollowToggle(rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_0_main_left),
            rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_like_1_main_left))
    }
}
