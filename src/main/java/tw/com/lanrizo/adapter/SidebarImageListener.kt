package tw.com.lanrizo.adapter

/**
 * The active-info sidebar's picture load on a business list page: the panel shows once the picture
 * is ready, as ActiveInfoShowListener does.
 */
typealias SidebarImageListener = ActiveInfoShowListener
