package tw.com.lanrizo.scrollview

import android.content.Context
import android.util.AttributeSet

/**
 * The tab pagers' INAToRightViewPager.
 */
class INAToRightViewPagerV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : INAToRightViewPager(context, attrs)
