/*
 * Adds three separate visibility switches to BaseView: like, favorite and share.
 */
package tw.com.lanrizo.view

interface ViewSetting : BaseView {
    fun setLikeVisible(isLikeVisible: Boolean)
    fun setFavoriteVisible(isFavoriteVisible: Boolean)
    fun setShareVisible(isShareVisible: Boolean)
}
