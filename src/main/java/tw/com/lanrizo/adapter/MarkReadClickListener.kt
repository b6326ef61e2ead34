/*
 * On click, reports a click for the item's edition, opens the detail screen, and swaps the title
 * for its read-state twin.
 */
package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.holder.PostSubjectDetailViewHolder
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

class MarkReadClickListener(
    private val holder: PostSubjectDetailViewHolder,
    private val item: BookInfo,
    private val adapter: PostSubjectAdapter,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        ServerApi.setDataItemClick(item.edition)
        // editionId receives item.author, not item.edition. shareIt follows the adapter's
        // showDivider.
        Navigator.openPostSubjectDetail(
            editionId = item.author, clipLabel = false, tentacle = false, hideUser = false, shareIt = adapter.showDivider)
        // Only this holder's title views change, so they show the read state until the row is
        // bound again.
        holder.title.visibility = View.GONE
        holder.titleRead.visibility = View.VISIBLE
    }
}
