package tw.com.lanrizo.util

/** ServerApi under the name some screens call it by (getShareLink, likePic, logClick, logEvent are its members). */
typealias ApiManager = ServerApi
