package tw.com.lanrizo.model

import tw.com.lanrizo.itemcount.MyTaskRepository

/**
 * The store's model: the product list ("my_task","get_store_product_list") and the member's
 * points ("my_task","get_my_point_info"), as MyTaskRepository requests them.
 */
typealias ModelMyTaskStoreImpl = MyTaskRepository
