package tw.com.lanrizo.model

/** A product-list row holding two products (left, right); the same row as the adapter's item. */
typealias BusinessServiceItem2 = tw.com.lanrizo.item.ItemBusinessServiceListV2Product
