package tw.com.lanrizo.item

/**
 * A row of a studio's service list is a service item.
 */
typealias ItemStudioServiceList = tw.com.lanrizo.model.ServiceItem
