package tw.com.lanrizo.model

/** The presenter's name for a service-list row of two services. */
typealias ProductItem2 = ProductPairItem
