/*
 * Builds ready-to-show Dialogs on the activity held in the companion, which bindActivity must set
 * before any builder runs. Every builder requests no title, sets the layout and the two cancel
 * flags, makes the window background transparent, and sets size and gravity. It then passes the
 * dialog to configure and returns it without showing it. The builders differ in the dialog class
 * and in window shape. The dismiss-notifying subclasses run a listener before dismissing, and a
 * window is either centred at layout size, full screen with or without an animation, or a
 * full-width bottom sheet.
 */
package tw.com.lanrizo.util

import android.app.Dialog
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import tw.com.lanrizo.R

class DialogFactory {

    companion object {
         /**
          * DismissNotifyDialog, DismissNotifyDialogAlt and FullScreenDismissNotifyDialog read this
          * in their constructors too. Until bindActivity runs, it is a bare AppCompatActivity with
          * no attached base context, so bindActivity must come before any builder.
          */
         var activity:AppCompatActivity = AppCompatActivity()

        fun bindActivity(act:AppCompatActivity) {
            this.activity = act
        }
    }

    private var fragmentActivity: FragmentActivity? = null

    private var globalLayoutRes = R.layout.alert_global_default
    private var headLayoutRes = R.layout.alert_head
    private var topButtonLayoutRes = R.layout.alert_top_button
    private var downButtonLayoutRes = R.layout.alert_down_button
    private var footerLayoutRes = R.layout.alert_footer

    private var cancelOnTouchOutside = true
    private var defaultTitle = "溫馨提示"

    fun setFragmentActivity(activity: FragmentActivity?) {
        this.fragmentActivity = activity
    }

    /**
     * All flags are required here. configure runs last, so it can override the gravity or
     * background set above, and the caller shows the dialog.
     */
    fun createDialog(
            layoutRes: Int,
            cancelTouchOutside: Boolean,
            cancelable: Boolean,
            configure: (Dialog) -> Unit
    ): Dialog {
        val dialog = Dialog(activity)
        // Window features must be requested before setContentView adds content, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layoutRes)
        dialog.setCanceledOnTouchOutside(cancelTouchOutside)
        dialog.setCancelable(cancelable)
        val window = dialog.window!!
        // A transparent window background leaves only the layout's own drawables visible.
        window.setBackgroundDrawableResource(android.R.color.transparent)
        // Only gravity is set here; width and height stay as the dialog theme gives them.
        window.setGravity(Gravity.CENTER)
        configure(dialog)
        return dialog
    }

    /**
     * Same centred setup as createDialog, but dismiss() on the result first runs dismissListener,
     * which is NoOpDismissA by default. The defaults let callers pass only the layout and
     * configure.
     */
    fun createDismissDialog(layoutRes: Int,
                            cancelTouchOutside: Boolean = true,
                            cancelable: Boolean = true,
                            dismissListener: () -> Unit = NoOpDismissA,
                            configure: (Dialog) -> Unit
    ): Dialog {
        // DismissNotifyDialog takes its context from DialogFactory.activity, not from a parameter.
        val dialog = DismissNotifyDialog(dismissListener)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layoutRes)
        dialog.setCanceledOnTouchOutside(cancelTouchOutside)
        // Back or an outside touch cancels the dialog, and Dialog.cancel() goes through dismiss(),
        // so dismissListener runs for those too.
        dialog.setCancelable(cancelable)

        val window = dialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window.setGravity(Gravity.CENTER)
        configure(dialog)
        return dialog
    }

    /**
     * Identical to createDismissDialog except for the dialog class and the NoOpDismissB default
     * listener.
     */
    fun createDismissDialogAlt(layoutRes: Int,
                               cancelTouchOutside: Boolean = true,
                               cancelable: Boolean = true,
                               dismissListener: () -> Unit = NoOpDismissB,
                               configure: (Dialog) -> Unit
    ): Dialog {
        // DismissNotifyDialogAlt behaves like DismissNotifyDialog: the listener runs first, then
        // the normal dismissal.
        val dialog = DismissNotifyDialogAlt(dismissListener)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layoutRes)
        dialog.setCanceledOnTouchOutside(cancelTouchOutside)
        dialog.setCancelable(cancelable)

        val window = dialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window.setGravity(Gravity.CENTER)
        configure(dialog)
        return dialog
    }

    /**
     * Fills the screen and uses the dialogWindowAnimRight style. It has no dismiss listener.
     */
    fun createFullScreenRightDialog(
            layoutRes: Int,
            cancelTouchOutside: Boolean = true,
            cancelable: Boolean = true,
            configure: (Dialog) -> Unit
    ): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layoutRes)
        dialog.setCanceledOnTouchOutside(cancelTouchOutside)
        dialog.setCancelable(cancelable)
        val window = dialog.window!!
        // Zeroing the decor view's padding lets MATCH_PARENT content reach the window edges.
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        // The changed attributes only take effect once written back through the window.
        window.attributes = layoutParams
        window.setWindowAnimations(R.style.dialogWindowAnimRight)
        window.setGravity(Gravity.CENTER)
        configure(dialog)
        return dialog
    }

    /**
     * The full-screen version of createDismissDialog, using FullScreenDismissNotifyDialog, the
     * NoOpDismissC default and the dialogWindowAnim style.
     */
    fun createFullScreenDismissDialog(layoutRes: Int,
                                      cancelTouchOutside: Boolean = true,
                                      cancelable: Boolean = true,
                                      dismissListener: () -> Unit = NoOpDismissC,
                                      configure: (Dialog) -> Unit
    ): Dialog {
        // FullScreenDismissNotifyDialog runs the listener before the window is removed.
        val dialog = FullScreenDismissNotifyDialog(dismissListener)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layoutRes)
        dialog.setCanceledOnTouchOutside(cancelTouchOutside)
        dialog.setCancelable(cancelable)

        val window = dialog.window!!
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawableResource(
                android.R.color.transparent)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        // This uses dialogWindowAnim, where createFullScreenRightDialog uses
        // dialogWindowAnimRight.
        window.setWindowAnimations(R.style.dialogWindowAnim)
        window.setGravity(Gravity.CENTER)
        configure(dialog)
        return dialog
    }

    /**
     * Same full-screen sizing as createFullScreenRightDialog, but it sets no window animation, so
     * the theme's default applies.
     */
    fun createFullScreenDialog(layoutRes: Int,
            cancelTouchOutside: Boolean = true,
            cancelable: Boolean = true,
            configure: (Dialog) -> Unit
    ): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layoutRes)
        dialog.setCanceledOnTouchOutside(cancelTouchOutside)
        dialog.setCancelable(cancelable)
        val window = dialog.window!!
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        window.setGravity(Gravity.CENTER)
        configure(dialog)
        return dialog
    }

    /**
     * A sheet along the bottom of the screen, full width (the bottom menus), dismissed by a touch
     * outside or back.
     */
    fun createBottomDialog(layoutRes: Int,
            cancelTouchOutside: Boolean = true,
            cancelable: Boolean = true,
            configure: (Dialog) -> Unit
    ): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layoutRes)
        dialog.setCanceledOnTouchOutside(cancelTouchOutside)
        dialog.setCancelable(cancelable)
        val window = dialog.window!!
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        // WRAP_CONTENT height with BOTTOM gravity keeps the sheet at its content's height against
        // the lower edge.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        window.setGravity(Gravity.BOTTOM)
        configure(dialog)
        return dialog
    }

    /** A dismissable dialog of layoutRes (createDismissDialog), as DialogUtil().create names it. */
    fun create(layoutRes: Int, configure: (Dialog) -> Unit): Dialog = createDismissDialog(layoutRes, configure = configure)

    /** createDismissDialog with its setup passed as init (the matchmaking "closed" dialog). */
    fun createDismissDialog(layoutRes: Int, init: (Dialog) -> Unit, unused: Unit = Unit): Dialog =
        createDismissDialog(layoutRes, configure = init)

    /** createFullScreenDismissDialog with its setup passed as callback (the reply dialog's works picker). */
    fun createFullScreenDismissDialog(layoutRes: Int, callback: (Dialog) -> Unit, unused: Unit = Unit): Dialog =
        createFullScreenDismissDialog(layoutRes, configure = callback)

    /** createDismissDialog when the caller passes null for the dismiss listener: dismissing runs nothing more. */
    fun createDismissDialog(layoutRes: Int, cancelTouchOutside: Boolean, cancelable: Boolean, dismissListener: Nothing?,
                            configure: (Dialog) -> Unit): Dialog =
        createDismissDialog(layoutRes, cancelTouchOutside, cancelable, NoOpDismissA, configure)

    /** createFullScreenDismissDialog when the caller passes null for the dismiss listener. */
    fun createFullScreenDismissDialog(layoutRes: Int, cancelTouchOutside: Boolean, cancelable: Boolean, dismissListener: Nothing?,
                                      configure: (Dialog) -> Unit): Dialog =
        createFullScreenDismissDialog(layoutRes, cancelTouchOutside, cancelable, NoOpDismissC, configure)
}
