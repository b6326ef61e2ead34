/*
 * Loads a target member's home info and hands it to the callback as a ContentInfo.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.ContentInfo

interface HomeInfoSource : ProfileListContract {
    fun loadHomeInfo(targetMId: String, callback: (ContentInfo) -> Unit)
}
