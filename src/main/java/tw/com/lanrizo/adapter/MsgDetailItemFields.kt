@file:JvmName("MsgDetailItemFields")
package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.Book2

/*
 * A chat message (Book2) under the names the v1 chat reads: isVisible = a local bubble still
 * being sent (visible), isLoaded = read by the other side (loaded), isFavorite = sent to several
 * studios at once (favorite).
 */
var Book2.isVisible: Boolean
    get() = visible
    set(value) { visible = value }
var Book2.isLoaded: Boolean
    get() = loaded
    set(value) { loaded = value }
var Book2.isFavorite: Boolean
    get() = favorite
    set(value) { favorite = value }

fun Book2.setReadStatus(value: String) {
    readStatus = value
}

// The chat screen reads these fields through getters
fun Book2.getTitle(): String = title
fun Book2.getReadStatus(): String = readStatus
fun Book2.getStartPage(): Int = startPage
fun Book2.getCategory(): String = category
