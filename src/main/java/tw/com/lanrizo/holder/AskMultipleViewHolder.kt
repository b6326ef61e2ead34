/*
 * Caches the send button and the studio container of an ask-multiple row; both are found once at
 * construction, and every getter read returns that same instance.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class AskMultipleViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    private val askMultipleSend: Button = view.findViewById(ViewIds.bt_ask_multiple_send)
    private val studioMain: LinearLayout = view.findViewById(ViewIds.ll_ask_multiple_studio_main)


    val getAskMultipleSend: Button get() = askMultipleSend
    val getStudioMain: LinearLayout get() = studioMain

}
