package tw.com.lanrizo.util

import android.os.Bundle
import org.json.JSONObject

/** ServerApi under the name some screens call it by, with their names for its requests. */
typealias ApiManager = ServerApi

/** The share links of a works picture (line_share_link, fb_share_link ...). */
fun ServerApi.Companion.getShareLink(picId: String, f: (result: JSONObject) -> Unit) = fetchStudioWorksPic(picId, f)

fun ServerApi.Companion.likePic(picId: String, f: (result: JSONObject) -> Unit) = likeWorksPic(picId, f)

fun ServerApi.Companion.logClick(position: String, countType: String, f: () -> Unit) = logClickEvent(position, countType, f)

fun ServerApi.Companion.logEvent(position: String, countType: String, bundle: Bundle, f: () -> Unit = {}) =
    logEventWithBundle(position, countType, bundle, f)
