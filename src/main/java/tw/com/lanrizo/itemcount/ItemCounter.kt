/*
 * Declares the same four count methods, with the same signatures, as CountSource: business,
 * studio, service and video, each returned as a string.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle

interface ItemCounter : ProfileListContract {
    fun fetchBusinessCount(where: Bundle, callback: (String) -> Unit)
    fun fetchStudioCount(where: Bundle, callback: (String) -> Unit)
    fun fetchServiceCount(where: Bundle, callback: (String) -> Unit)
    fun fetchVideoCount(where: Bundle, callback: (String) -> Unit)
}
