/*
 * Caches the title text, icon, more button and more text views of one RecyclerView row, so an
 * adapter can bind them through the getters without searching the view tree on every bind.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.R

class BusinessHomeTitleHolder2(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View
    private val titleView: TextView
    private val iconView: ImageView
    private val moreButton: ImageButton
    private val moreText: TextView

    fun getTitleView(): TextView {
        return titleView
    }

    fun getIconView(): ImageView {
        return iconView
    }

    fun getMoreButton(): ImageButton {
        return moreButton
    }

    fun getMoreText(): TextView {
        return moreText
    }
    /**
     * Each view is looked up once by id in the row view passed to the constructor, so the inflated
     * layout must contain all four ids.
     */
    init {
        rootView = view
        titleView = rootView.findViewById(R.id.tv_business_home_list_title_03_title)
        iconView = rootView.findViewById(R.id.iv_business_home_list_title_03_icon)
        moreButton = rootView.findViewById(R.id.ib_business_home_list_title_03_more)
        moreText = rootView.findViewById(R.id.tv_business_home_list_title_03_more)
    }
}
