package tw.com.lanrizo.adapter

/** The business service (plan) list's adapter under the name its callers use. */
typealias AdapterBusinessServiceListV2 = BusinessServiceListAdapter
