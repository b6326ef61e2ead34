/*
 * On click, tracks the article's note, then asks Navigator to open the studio home of the
 * article's author.
 */
package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.ArticleConfig
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.Navigator

class ShippingItemClickListener(private val article: ArticleConfig) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventTracker.track(article.note)
        Navigator.openStudioHome(article.author)
    }
}
