/*
 * Shows the matchmaking panel on the given holder each time it is invoked. The list argument is
 * never read, so any list, even an empty one, sets the same three views, and repeated calls leave
 * them unchanged.
 */
package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.holder.BusinessServiceMatchmakingHolder
import tw.com.lanrizo.model.MatchmakingItem

/**
 * 顯示配對視圖並隱藏使用中的文字
 *
 * @param holder 商業服務配對保持者，包含需要控制的視圖引用
 */
internal class MatchmakingVisibilityAction(
    private val holder: BusinessServiceMatchmakingHolder
) : (ArrayList<MatchmakingItem>) -> Unit {
    /**
     * 顯示配對面板
     *
     * @param matchmaking 配對項目列表（未使用）
     */
    override fun invoke(matchmaking: ArrayList<MatchmakingItem>) {
        // 設置佈局和文字為可見
        holder.matchmakingLayout.visibility = View.VISIBLE
        holder.matchmakingText.visibility = View.VISIBLE

        // 設置使用中的文字為不可見
        holder.matchmakingUseText.visibility = View.GONE
    }
}
