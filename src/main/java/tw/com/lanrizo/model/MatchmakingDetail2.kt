package tw.com.lanrizo.model

/**
 * The chat screen's name for a matchmaking record (the same JSON as the detail screen's).
 */
typealias MatchmakingDetail2 = MatchmakingDetail

// Its fields under the get/set names the chat adapter's more-info dialog uses
fun MatchmakingDetail.getMatchmakingId(): Int = matchmakingId
fun MatchmakingDetail.setMatchmakingId(v: Int) { matchmakingId = v }
fun MatchmakingDetail.getBusinessType(): String = wBt
fun MatchmakingDetail.setBusinessType(v: String) { wBt = v }
fun MatchmakingDetail.getTimesLoc(): String = wTl
fun MatchmakingDetail.setTimesLoc(v: String) { wTl = v }
fun MatchmakingDetail.getDateSymd(): String = dateSymd
fun MatchmakingDetail.setDateSymd(v: String) { dateSymd = v }
fun MatchmakingDetail.getDescri(): String = descri
fun MatchmakingDetail.setDescri(v: String) { descri = v }
fun MatchmakingDetail.getStatus(): Int = status
fun MatchmakingDetail.setStatus(v: Int) { status = v }
fun MatchmakingDetail.getWeddingSite(): String = weddingSite
fun MatchmakingDetail.setWeddingSite(v: String) { weddingSite = v }
fun MatchmakingDetail.getWeddingSiteName(): String = weddingSiteName
fun MatchmakingDetail.setWeddingSiteName(v: String) { weddingSiteName = v }
fun MatchmakingDetail.getWeddingStyle(): String = weddingStyle
fun MatchmakingDetail.setWeddingStyle(v: String) { weddingStyle = v }
fun MatchmakingDetail.getWeddingCeremony(): HashMap<String, String> = weddingCeremonies
fun MatchmakingDetail.setWeddingCeremony(v: HashMap<String, String>) { weddingCeremonies = v }
fun MatchmakingDetail.getWeddingPeriod(): String = weddingPeriod
fun MatchmakingDetail.setWeddingPeriod(v: String) { weddingPeriod = v }
fun MatchmakingDetail.getWeddingTableNumber(): String = weddingTableNumber
fun MatchmakingDetail.setWeddingTableNumber(v: String) { weddingTableNumber = v }
fun MatchmakingDetail.getWeddingMeal(): String = weddingMeal
fun MatchmakingDetail.setWeddingMeal(v: String) { weddingMeal = v }
fun MatchmakingDetail.getShapeSets(): String = shapeSets
fun MatchmakingDetail.setShapeSets(v: String) { shapeSets = v }
fun MatchmakingDetail.getDressSets(): String = dressSets
fun MatchmakingDetail.setDressSets(v: String) { dressSets = v }
fun MatchmakingDetail.getBusinessStyles(): HashMap<String, String> = wBs
fun MatchmakingDetail.setBusinessStyles(v: HashMap<String, String>) { wBs = v }
fun MatchmakingDetail.getDevices(): HashMap<String, String> = wDv
fun MatchmakingDetail.setDevices(v: HashMap<String, String>) { wDv = v }
fun MatchmakingDetail.getOverallShape(): HashMap<String, String> = overallShapes
fun MatchmakingDetail.setOverallShape(v: HashMap<String, String>) { overallShapes = v }
fun MatchmakingDetail.getDressDemand(): HashMap<String, String> = dressDemands
fun MatchmakingDetail.setDressDemand(v: HashMap<String, String>) { dressDemands = v }
fun MatchmakingDetail.getShoesStyle(): HashMap<String, String> = shoesStyles
fun MatchmakingDetail.setShoesStyle(v: HashMap<String, String>) { shoesStyles = v }
fun MatchmakingDetail.getShoesColor(): HashMap<String, String> = shoesColors
fun MatchmakingDetail.setShoesColor(v: HashMap<String, String>) { shoesColors = v }
fun MatchmakingDetail.getPriceRange(): HashMap<String, String> = pr
fun MatchmakingDetail.setPriceRange(v: HashMap<String, String>) { pr = v }
fun MatchmakingDetail.getStudioStatus(): Int = studioStatus
fun MatchmakingDetail.setStudioStatus(v: Int) { studioStatus = v }
fun MatchmakingDetail.getBtnTitle(): String = btnTitle
fun MatchmakingDetail.setBtnTitle(v: String) { btnTitle = v }
fun MatchmakingDetail.getBtnCancelTitle(): String = btnCancelTitle
fun MatchmakingDetail.setBtnCancelTitle(v: String) { btnCancelTitle = v }
fun MatchmakingDetail.getBtnOkTitle(): String = btnOkTitle
fun MatchmakingDetail.setBtnOkTitle(v: String) { btnOkTitle = v }
fun MatchmakingDetail.getBtnCloseTitle(): String = btnCloseTitle
fun MatchmakingDetail.setBtnCloseTitle(v: String) { btnCloseTitle = v }
fun MatchmakingDetail.getTopTips(): String = topTips
fun MatchmakingDetail.setTopTips(v: String) { topTips = v }
fun MatchmakingDetail.getTargetId(): String = targetId
fun MatchmakingDetail.setTargetId(v: String) { targetId = v }
