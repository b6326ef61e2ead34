package tw.com.lanrizo.presenter

import tw.com.lanrizo.model.PlaybackConfig

/*
 * A shared invitation card (PlaybackConfig) under the names of the share list response: the
 * share adapter reads the same fields as index, caption, subtitle, body, count and enabled.
 */
var PlaybackConfig.sortId: Int
    get() = index
    set(v) { index = v }
var PlaybackConfig.invitationId: String
    get() = caption
    set(v) { caption = v }
var PlaybackConfig.weddingYmd: String
    get() = subtitle
    set(v) { subtitle = v }
var PlaybackConfig.picLink: String
    get() = body
    set(v) { body = v }
var PlaybackConfig.replyCount: Int
    get() = count
    set(v) { count = v }
var PlaybackConfig.isNewReply: Boolean
    get() = enabled
    set(v) { enabled = v }
