package tw.com.lanrizo.page

import tw.com.lanrizo.config.Routes

/** The transition a screen closes with. */
object Pages {
    fun back() = Routes.BACK
}
