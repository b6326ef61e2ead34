package tw.com.lanrizo.adapter

/**
 * The sub-reply list of a reply (detail.panel), under the name the post detail list uses.
 */
typealias PostSubjectReplySubAdapter = PostSubjectReplyAdapter
