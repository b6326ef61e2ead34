package tw.com.lanrizo.helper

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager

/**
 * Shows a long text in a TextView either whole or cut to a few lines with an ellipsis after it.
 * The number of lines is the view's own maxLines, 3 when the layout sets none. Part of the
 * ellipsis (setSuffixClickable) takes a colour and a click listener. Switching between the two
 * runs the transition inside the parent given to attachTo.
 */
class ExpandableTextHelper(private val view: TextView) {

    private var text: CharSequence? = null
    private var ellipsis: String = "..."
    private var suffixStart = 0
    private var suffixEnd = 0
    private var suffixColor = 0
    private var suffixListener: View.OnClickListener? = null
    private val transition: Transition = AutoTransition()
    private var parent: ViewGroup? = null
    private var expanded = false
    private val collapsedLines = if (view.maxLines in 1 until Int.MAX_VALUE) view.maxLines else 3

    fun setText(text: CharSequence?) {
        this.text = text
        render()
    }

    fun getText(): CharSequence? = text

    fun setEllipsis(ellipsis: String) {
        this.ellipsis = ellipsis
        render()
    }

    /** start and end index the ellipsis; an end past it stops at its last character. */
    fun setSuffixClickable(start: Int, end: Int, colorRes: Int, listener: View.OnClickListener) {
        suffixStart = start
        suffixEnd = end
        suffixColor = ContextCompat.getColor(view.context, colorRes)
        suffixListener = listener
        view.movementMethod = LinkMovementMethod.getInstance()
        render()
    }

    fun getTransition(): Transition? = transition

    fun getView(): TextView = view

    fun attachTo(parent: ViewGroup) {
        this.parent = parent
    }

    fun setExpanded(expanded: Boolean) {
        parent?.let { TransitionManager.beginDelayedTransition(it, transition) }
        this.expanded = expanded
        render()
    }

    /** Flips between the whole text and the cut one. */
    fun setExpanded() {
        setExpanded(!expanded)
    }

    private fun render() {
        val full = text ?: ""
        view.maxLines = Int.MAX_VALUE
        view.text = full
        if (expanded) return
        view.post {
            val layout = view.layout
            if (expanded || view.text.toString() != full.toString() || layout == null || layout.lineCount <= collapsedLines) return@post
            val lineEnd = layout.getLineEnd(collapsedLines - 1)
            val cut = Math.max(0, lineEnd - ellipsis.length)
            val shown = SpannableStringBuilder(full.subSequence(0, cut)).append(ellipsis)
            val start = Math.min(suffixStart, ellipsis.length)
            val end = Math.min(suffixEnd, ellipsis.length)
            val listener = suffixListener
            if (listener != null && start < end) {
                shown.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener.onClick(widget)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = suffixColor
                        ds.isUnderlineText = false
                    }
                }, cut + start, cut + end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            view.text = shown
        }
    }
}
