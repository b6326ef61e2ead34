/*
 * Requests filtered works, studio, service and video counts; each reads its filter keys from a
 * Bundle and passes the count to f as a string.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle

interface ItemCountApi : ProfileListContract {
    fun requestWorksCount(where: Bundle, f: (String) -> Unit)
    fun requestStudioCount(where: Bundle, f: (String) -> Unit)
    fun requestServiceCount(where: Bundle, f: (String) -> Unit)
    fun requestVideoCount(where: Bundle, f: (String) -> Unit)
}
