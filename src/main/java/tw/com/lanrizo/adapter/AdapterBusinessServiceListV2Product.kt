package tw.com.lanrizo.adapter

/** The product list's adapter (two products a row) under the name its callers use. */
typealias AdapterBusinessServiceListV2Product = ServiceListAdapter
