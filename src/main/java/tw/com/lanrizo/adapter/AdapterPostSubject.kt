package tw.com.lanrizo.adapter

/**
 * The name the callers use for PostSubjectAdapter.
 */
typealias AdapterPostSubject = PostSubjectAdapter
