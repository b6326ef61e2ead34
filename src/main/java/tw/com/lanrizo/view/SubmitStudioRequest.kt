/*
 * Starts a studio search from the matchmaking dialog. It first puts the dialog into a loading
 * state: the no-data panel and the list are hidden, OK is hidden and No is shown, the keyboard is
 * dismissed, the title field loses focus and the loading view appears. It then calls searchItems
 * with the activity's matchmaking id, the typed title, the business type and a StudioListRenderer
 * built on this request. The renderer later reverses the loading state, reading binder and
 * dialogRef from this object. getPresenter() must return a MatchmakingDetailPresenter, or the cast
 * throws.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View

import kotlin.jvm.internal.Ref.ObjectRef

import tw.com.lanrizo.presenter.MatchmakingDetailPresenter

class SubmitStudioRequest(val binder: StudioListDialogBinder, val dialogRef: ObjectRef<Dialog>) : () -> Unit {
    /**
     * Wraps a plain Dialog in a holder so that both constructors end up with the same field type.
     */
    constructor(binder: StudioListDialogBinder, dialog: Dialog) : this(binder, ObjectRef<Dialog>().apply { element = dialog })
    override fun invoke() {
        sendRequest()
    }
    fun sendRequest() {
        val llNoData = dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.ll_my_matchmaking_menu_by_flag_1_no_data) as android.widget.LinearLayout
        llNoData.visibility = android.view.View.GONE
        // OK stays hidden until a row is selected, and StudioSelector shows it.
        val btOk = dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_1_studio_ok_send) as android.widget.Button
        btOk.visibility = android.view.View.GONE
        val btNo = dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_1_studio_no) as android.widget.Button
        btNo.visibility = android.view.View.VISIBLE
        // The keyboard is closed using the title field's window token, and then the field's focus
        // is cleared.
        val inputMethodManager = tw.com.lanrizo.activity.ActivityAppCompat.currentActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        inputMethodManager.hideSoftInputFromWindow((dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.et_my_matchmaking_menu_by_flag_1_studo_list_title) as android.widget.EditText).windowToken, 0)
        val etTitle = dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.et_my_matchmaking_menu_by_flag_1_studo_list_title) as android.widget.EditText
        etTitle.clearFocus()
        val loadingDialog = dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.il_my_matchmaking_menu_loading)
        loadingDialog.visibility = android.view.View.VISIBLE
        // The list stays hidden until the renderer shows it with the results.
        val llStudio = dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.ll_my_matchmaking_menu_by_flag_1_studo_list) as android.widget.LinearLayout
        llStudio.visibility = android.view.View.GONE
        (binder.initializer.activity.getPresenter() as MatchmakingDetailPresenter).searchItems(binder.initializer.activity.matchmakingId.toString(), (dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.et_my_matchmaking_menu_by_flag_1_studo_list_title) as android.widget.EditText).text.toString(), binder.initializer.activity.businessType, StudioListRenderer(this))
    }
}
