package tw.com.lanrizo.holder

/**
 * A studio's service row holder (item_studio_service_list) is the service holder; the studio
 * service adapter also reads its views under their ids, below.
 */
typealias HolderStudioServiceList = ServiceHolder

val ServiceHolder.iv_service_cover_pic_border get() = coverPicBorder
val ServiceHolder.iv_studio_service_joint_bg get() = jointBg
val ServiceHolder.iv_studio_service_joint_cover_pic get() = jointCoverPic
val ServiceHolder.ll_studio_service_joint_info_main get() = jointInfoLayout
val ServiceHolder.ll_timelimit_service_main get() = timelimitLayout
val ServiceHolder.tv_service_price_go get() = priceGoText
val ServiceHolder.tv_studio_service_list_active_title get() = activeTitleText
val ServiceHolder.tv_timelimit_service_main_day get() = timelimitDayText
val ServiceHolder.tv_timelimit_service_main_day_title get() = timelimitDayTitleText
val ServiceHolder.tv_timelimit_service_main_hour get() = timelimitHourText
val ServiceHolder.tv_timelimit_service_main_minute get() = timelimitMinuteText
val ServiceHolder.tv_timelimit_service_main_second get() = timelimitSecondText
