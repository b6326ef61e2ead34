package tw.com.lanrizo.view

import tw.com.lanrizo.model.ScreenState

/**
 * A BaseView reference may not be a ViewAdapter; check with is.
 */
interface ViewAdapter : BaseView {
    /** Registers the screen with its layout (ActivityAppCompat.setActivityWithLayout). */
    fun initLayout()

    /** Shows the consultant's card: picture, name, description, how many have asked. */
    fun bindConsultant(info: ScreenState)
}
