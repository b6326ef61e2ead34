/*
 * Clickable text span that shows or hides the auto-reply tips view inside a given item view, and
 * draws its text underlined.
 */
package tw.com.lanrizo.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R

// Toggles the auto-reply tips text when the link is tapped
class AutoReplyTipsSpan(private val viewItem: Ref.ObjectRef<View>) : ClickableSpan() {
  // Built from the description item view itself
  constructor(view: View) : this(Ref.ObjectRef<View>().apply { element = view })

  override fun onClick(widget: View) {
    // Any state other than VISIBLE, such as GONE or INVISIBLE, leads to VISIBLE; the view is
    // looked up by id again on each click.
    if ((viewItem.element as View).findViewById<TextView>(R.id.tv_matchmaking_auto_reply_tips).getVisibility() == View.VISIBLE) {
      (viewItem.element as View).findViewById<TextView>(R.id.tv_matchmaking_auto_reply_tips).setVisibility(View.GONE)
    } else {
      (viewItem.element as View).findViewById<TextView>(R.id.tv_matchmaking_auto_reply_tips).setVisibility(View.VISIBLE)
    }
  }

  override fun updateDrawState(paint: TextPaint) {
    // super is not called, so the link colour is not applied and only the underline is set.
    paint.setUnderlineText(true)
  }
}
