package tw.com.lanrizo

/** The view ids, read as ViewIds.NAME: the same values as ResourceIds.ViewIds (pinned in public.xml). */
typealias ViewIds = ResourceIds.ViewIds
