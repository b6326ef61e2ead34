package tw.com.lanrizo.adapter

/** The business video list's adapter under the name its callers use. */
typealias AdapterBusinessVideoListV2 = BusinessVideoListAdapter
