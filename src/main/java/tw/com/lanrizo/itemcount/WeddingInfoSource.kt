/*
 * Reads the basic info, which can arrive as null, and saves Bundle parameters, answering with a
 * Boolean.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import tw.com.lanrizo.model.BaseInfo

interface WeddingInfoSource : ProfileListContract {
    fun getBasicInfo(f: (BaseInfo?) -> Unit)
    fun addSave(param: Bundle, f: (dataJson: Boolean) -> Unit)
}
