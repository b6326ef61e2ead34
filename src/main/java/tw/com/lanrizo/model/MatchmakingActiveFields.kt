package tw.com.lanrizo.model

// An active studio of a matchmaking (MatchmakingActiveRepo.getActive) under the names the chat
// screen's more-info dialog reads: its two reply button titles, candidate flag, plans and works.
val StudioItem.replyStatusText1: String get() = btnTitle
val StudioItem.replyStatusText2: String get() = btnCancelTitle
val StudioItem.candidateStatus: Int get() = isCandidate
val StudioItem.serviceList: ArrayList<ServiceItem> get() = serviceItems
val StudioItem.workList: ArrayList<Grid> get() = worksItems

// A plan of that studio: its price range ("money_s" to "money_e"), price unit and picture
val ServiceItem.minPrice: String get() = moneyS
val ServiceItem.maxPrice: String get() = moneyE
val ServiceItem.priceMin: String get() = moneyS
val ServiceItem.priceMax: String get() = moneyE
val ServiceItem.pricePer: String get() = moneyPer
val ServiceItem.picUrl: String get() = picLink

// A work of that studio as the repo stores it in a Grid: "pic_count" in badge, "pic_link" in tag
val Grid.picCount: String get() = badge
val Grid.picUrl: String get() = tag
