package tw.com.lanrizo.util

/**
 * The login screens log a tap as track(position, count_type): a click event (ServerApi.logClickEvent).
 */
fun ServerApi.Companion.track(position: String, count_type: String, f: () -> Unit) = logClickEvent(position, count_type, f)
