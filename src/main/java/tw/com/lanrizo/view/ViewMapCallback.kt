package tw.com.lanrizo.view

import tw.com.lanrizo.model.Record2

/**
 * The studio video list as its presenter drives it: the layout, a first page (or none) and the
 * pages after it.
 */
interface ViewMapCallback : BaseView {
    fun initLayout()
    fun showVideos(videos: ArrayList<Record2>)
    fun appendVideos(videos: ArrayList<Record2>)
}
