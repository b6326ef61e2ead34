package tw.com.lanrizo.scrollview

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The plain pager that the layouts name for adverts and picture lists.
 */
class DefaultViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
