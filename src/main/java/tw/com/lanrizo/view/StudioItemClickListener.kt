/*
 * Click listener for a studio row: it reports the item's reportKey through ServerApi, then opens
 * item.link through a file-private Navigator extension that calls ApiTools.openLink.
 */
package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.StudioItem
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

class StudioItemClickListener(val item: StudioItem): View.OnClickListener {

    override fun onClick(v: View?) {
        ServerApi.setDataItemClick(item.reportKey)
        Navigator.open(item.link)
    }

}

// A studio row's link opens as any other link.
private fun Navigator.Companion.open(link: String) = ApiTools.openLink(link)
