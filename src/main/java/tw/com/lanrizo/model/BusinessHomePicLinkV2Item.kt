package tw.com.lanrizo.model

/** A business-type tile of business_type_pic_link_v2 (code, sort_id, picture, title). */
typealias BusinessHomePicLinkV2Item = BusinessTypeItem
