package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.ProductItem

// A works picture's pixel size as LikeHomePresenterImpl fills it from "pic_width"/"pic_height".
val ProductItem.width: Int get() = minCount
val ProductItem.height: Int get() = maxCount
