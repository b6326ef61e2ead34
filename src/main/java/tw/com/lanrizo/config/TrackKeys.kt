package tw.com.lanrizo.config

/** Tracking ids (Routes' transitions) under the names the business list uses. */
object TrackKeys {
    /** Opening a "where" filter screen: a forward move. */
    fun whereFilterKey() = Routes.FORWARD
}
