package tw.com.lanrizo.adapter

/**
 * The name the callers use for SubjectTrackAdapter.
 */
typealias AdapterPostSubjectTrack = SubjectTrackAdapter
