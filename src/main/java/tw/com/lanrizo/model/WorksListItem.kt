package tw.com.lanrizo.model

/**
 * One row of the works list (its header, a works row or its footer), as the works list screen
 * calls it.
 */
typealias WorksListItem = SectionWithHeader
