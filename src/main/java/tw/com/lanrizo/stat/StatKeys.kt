package tw.com.lanrizo.stat

import tw.com.lanrizo.config.Routes

/** The tracking id logged when a picture is opened. */
object StatKeys {
    val picClick = Routes.FORWARD
}
