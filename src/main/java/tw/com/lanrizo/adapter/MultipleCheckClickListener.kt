/*
 * Toggles one studio choice in a multiple-choice question row. A tap swaps which of the two
 * buttons is visible and adds or removes the choice's key in the message's extras. It then
 * rewrites the send button label with the chosen count over the total number of choices.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.Button
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.holder.AskMultipleViewHolder
import tw.com.lanrizo.model.ItemAskMultipleStudioList
import tw.com.lanrizo.model.ReadingState as ItemMsgDetailV2

internal class MultipleCheckClickListener(
    private val holder: AskMultipleViewHolder,
    private val activeButton: Ref.ObjectRef<Any>,
    private val noneButton: Ref.ObjectRef<Any>,
    private val readingState: Ref.ObjectRef<Any>,
    private val bookmark: ItemAskMultipleStudioList,
    private val choices: Ref.ObjectRef<Any>,
    private val adapter: ChatMessageAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A visible active button means the choice is currently selected, so this tap deselects
        // it.
        if ((activeButton.element as Button).getVisibility() == View.VISIBLE) {
            (activeButton.element as Button).setVisibility(View.GONE)
            (noneButton.element as Button).setVisibility(View.VISIBLE)
            // The key check reads the boxed message, but the write goes to the adapter item at
            // position. The label count only changes if both refer to the same object.
            if ((readingState.element as ItemMsgDetailV2).getExtras().containsKey(bookmark.getKey())) {
                (adapter.getItems().get(position) as ItemMsgDetailV2).getExtras().remove(bookmark.getKey())
            }
        } else {
            (activeButton.element as Button).setVisibility(View.VISIBLE)
            (noneButton.element as Button).setVisibility(View.GONE)
            // The key is stored as both key and value, so extras acts as a set of chosen keys; a
            // repeated select adds nothing.
            if (!(readingState.element as ItemMsgDetailV2).getExtras()
                    .containsKey(bookmark.getKey())
            ) {
                (adapter.getItems().get(position) as ItemMsgDetailV2).getExtras()
                    .putString(bookmark.getKey(), bookmark.getKey())
            }
        }
        // The label is 發送 followed by chosen/total; for example, 2 keys in extras with 5 choices
        // gives 發送 2/5. trimIndent drops the wrapping newlines and indentation.
        holder.getAskMultipleSend().setText(
            """
    發送 ${(readingState.element as ItemMsgDetailV2).getExtras().size()}/${(choices.element as ArrayList<*>).size}
    """.trimIndent()
        )
    }
}

// The message's chosen answers, and the row's send button.
private fun ItemMsgDetailV2.getExtras() = extras
private fun AskMultipleViewHolder.getAskMultipleSend() = getAskMultipleSend
