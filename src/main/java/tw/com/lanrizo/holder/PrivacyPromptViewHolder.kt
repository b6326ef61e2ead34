/*
 * Holds the one text view of a privacy prompt row, looked up by id once when the holder is built.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class PrivacyPromptViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    val privacyPrompt = view.findViewById<TextView>(ResourceIds.ViewIds.tv_privacy_prompt)
}
