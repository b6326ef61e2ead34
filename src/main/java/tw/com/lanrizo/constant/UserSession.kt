package tw.com.lanrizo.constant

import tw.com.lanrizo.config.Routes

/**
 * The transition a filter screen closes with, under the name the price filter screen reads it
 * by: the same as the other filter screens' Routes.whereClose().
 */
object UserSession {
    val sessionToken = Routes.whereClose()
}
