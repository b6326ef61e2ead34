package tw.com.lanrizo.view

import tw.com.lanrizo.model.BusinessHomeEntry
import tw.com.lanrizo.model.BusinessHomeItem02
import tw.com.lanrizo.model.BusinessHomeItem03
import tw.com.lanrizo.model.LiveStreamTips
import tw.com.lanrizo.model.ProductItem

// The business home's rows ("business"-"home_all") under the names the home list reads them by.

/** A works picture: its pic_link, the studio's member id, the calls and mobile labels and the title. */
val BusinessHomeEntry.imageUrl: String get() = picLink
val BusinessHomeEntry.memberId: String get() = mId
val BusinessHomeEntry.callsText: String get() = callsTxt
val BusinessHomeEntry.mobileText: String get() = mobileTxt
val BusinessHomeEntry.picTitle: String get() = title

/** A recommended studio: id is its member id, liked its is_like. */
val BusinessHomeItem02.id: String get() = mId
val BusinessHomeItem02.imageUrl: String get() = picLink
fun BusinessHomeItem02.setLiked(v: Int) { isLike = v }

/**
 * A paired row of studios: id and the pictures (imageUrl2, thumb) are the left studio's, id2 and
 * image2, thumb2 the right one's; liked is the left one's is_like, followed the right one's.
 */
val BusinessHomeItem03.id: String get() = leftMId
val BusinessHomeItem03.id2: String get() = rightMId
val BusinessHomeItem03.imageUrl2: String get() = leftPicLink
val BusinessHomeItem03.thumb: String get() = leftCoverLink
val BusinessHomeItem03.image2: String get() = rightPicLink
val BusinessHomeItem03.thumb2: String get() = rightCoverLink
fun BusinessHomeItem03.setLiked(v: Int) { leftIsLike = v }
fun BusinessHomeItem03.setFollowed(v: Int) { rightIsLike = v }

/** The tips' text is its title; delay is auto_second when the tips ask to be replaced (auto_replace 1), else 0. */
val LiveStreamTips.text: String get() = title
val LiveStreamTips.delay: Int get() = if (getAutoReplace() == 1) getAutoSecond() else 0

/** A works list entry's place in the list, kept with its sort order. */
var ProductItem.listIndex: Int
    get() = sortOrder
    set(value) { sortOrder = value }
