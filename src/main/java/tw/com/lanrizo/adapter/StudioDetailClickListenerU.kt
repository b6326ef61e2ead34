/*
 * Opens a studio's home page on click, after first recording a tracking click under the item's
 * key.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.BusinessHomeItem02
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

class StudioDetailClickListenerU(
    private val item: BusinessHomeItem02,
    private val firstRef: Ref.IntRef,
    private val secondRef: Ref.IntRef,
    private val adapter: BusinessHomeAdapter,
    private val position: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // 追蹤事件：使用者點擊進入 studio 頁面
        ServerApi.setDataItemClick(item.trackingKey)
        // The item is fixed at construction, so this opens the studio that was bound when the
        // listener was created.
        Navigator.openStudioHome(item.studioId)
    }
}
