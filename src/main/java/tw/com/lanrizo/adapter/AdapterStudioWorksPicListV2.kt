package tw.com.lanrizo.adapter

/**
 * The studio works grid (header, picture rows and footer) as the all-list screen calls it.
 */
typealias AdapterStudioWorksPicListV2 = StudioWorksTabPicAdapter
