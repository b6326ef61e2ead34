package tw.com.lanrizo.scrollview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web view of the invitation page.
 */
class ScrollWebViewVertical @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
