package tw.com.lanrizo.model

/**
 * A row of the post list (adapter/PostSubjectAdapter): header, footer or post, kept in a ReaderConfig.
 */
typealias PostSubjectItem = ReaderConfig
