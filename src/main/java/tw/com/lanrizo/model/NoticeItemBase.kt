package tw.com.lanrizo.model

/** A row of the system notice list (the rows are ItemMyselfSystemNoticeList). */
typealias NoticeItemBase = Record2
