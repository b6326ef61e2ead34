/*
 * Builds the matchmaking form's click listeners from plain views. Most functions share the name of
 * a listener class: they wrap their arguments in new Ref.ObjectRef cells and call that class's
 * constructor. The ones named ...ClickListener skip the classes and return a lambda that passes
 * the captured option view to one of the activity's item_..._button_click handlers. Dialog
 * listeners are built the same way from a Dialog cell. createDialog gains a shorter overload that
 * sets both of its boolean arguments to true. Each call makes new cells, so no two listeners share
 * one.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import tw.com.lanrizo.util.DialogFactory

/*
 * The matchmaking form builds its option buttons' listeners from the option view and the list it
 * sits in; the listener classes hold them as Ref cells. These build them from the plain views.
 */

private fun viewRef(view: View): Ref.ObjectRef<View> = Ref.ObjectRef<View>().apply { element = view }

/**
 * Any list that is not a LinearLayout, null included, leaves the cell's element unassigned, so the
 * listener gets an empty cell instead of a failed cast. The Tl and WeddingSite builders pass null
 * here for their extra cells.
 */
private fun listRef(list: View?): Ref.ObjectRef<LinearLayout> =
    Ref.ObjectRef<LinearLayout>().apply { if (list is LinearLayout) element = list }

/**
 * The inner call reaches the class constructor, not this function again, because its arguments are
 * Ref cells and this function takes Views. Every same-named builder below resolves the same way.
 */
internal fun BsButtonListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    BsButtonListener(viewRef(viewItem), activity, listRef(list))

internal fun DvButtonListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    DvButtonListener(viewRef(viewItem), activity, listRef(list))

/**
 * The selected and unselected builders differ only in the class they construct; they wrap their
 * arguments the same way.
 */
internal fun OverallShapeUnselectedListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    OverallShapeUnselectedListener(viewRef(viewItem), activity, listRef(list))

internal fun OverallShapeListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    OverallShapeListener(viewRef(viewItem), activity, listRef(list))

internal fun PrButtonUnselectedListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    PrButtonUnselectedListener(viewRef(viewItem), activity, listRef(list))

internal fun PrButtonListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    PrButtonListener(viewRef(viewItem), activity, listRef(list))

internal fun ShapeSetsUnselectedListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    ShapeSetsUnselectedListener(viewRef(viewItem), activity, listRef(list))

internal fun ShapeSetsListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    ShapeSetsListener(viewRef(viewItem), activity, listRef(list))

internal fun TableNumberUnselectedListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    TableNumberUnselectedListener(viewRef(viewItem), activity, listRef(list))

internal fun TableNumberListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    TableNumberListener(viewRef(viewItem), activity, listRef(list))

internal fun WeddingCeremonyUnselectedListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    WeddingCeremonyUnselectedListener(viewRef(viewItem), activity, listRef(list))

internal fun WeddingCeremonyListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    WeddingCeremonyListener(viewRef(viewItem), activity, listRef(list))

internal fun WeddingPeriodUnselectedListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    WeddingPeriodUnselectedListener(viewRef(viewItem), activity, listRef(list))

internal fun WeddingPeriodListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    WeddingPeriodListener(viewRef(viewItem), activity, listRef(list))

internal fun WeddingStyleUnselectedListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    WeddingStyleUnselectedListener(viewRef(viewItem), activity, listRef(list))

internal fun WeddingStyleListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    WeddingStyleListener(viewRef(viewItem), activity, listRef(list))

/**
 * The cells follow the constructor's order: the option view, the activity, an empty cell from
 * listRef(null), then the list.
 */
internal fun TlButtonListener(viewItem: View, activity: ViewMatchmakingActivity, timeList: JSONObject, list: View?): View.OnClickListener =
    TlButtonListener(viewRef(viewItem), activity, listRef(null), listRef(list))

internal fun TlButtonUnselectedListener(viewItem: View, activity: ViewMatchmakingActivity, timeList: JSONObject, list: View?): View.OnClickListener =
    TlButtonUnselectedListener(viewRef(viewItem), activity, listRef(null), listRef(list))

/*
 * The selected and the unselected state of an option both toggle it; the option view goes to the
 * activity's handler of its list.
 */

internal fun WeddingMealClickListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    View.OnClickListener { activity.item_wedding_meal_button_click(viewItem) }

/**
 * The lambda captures viewItem from this call, so the handler gets that option view whatever view
 * the click reports.
 */
internal fun WeddingMealClickListener2(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    View.OnClickListener { activity.item_wedding_meal_button_click(viewItem) }

internal fun DressDemandClickListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    View.OnClickListener { activity.item_dress_demand_button_click(viewItem) }

internal fun DressDemandClickListener2(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    View.OnClickListener { activity.item_dress_demand_button_click(viewItem) }

/**
 * Each pair of builders, plain and 2, returns the same lambda, so either state of the option
 * reaches the same handler.
 */
internal fun DressSetsClickListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    View.OnClickListener { activity.item_dress_sets_button_click(viewItem) }

internal fun DressSetsClickListener2(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    View.OnClickListener { activity.item_dress_sets_button_click(viewItem) }

internal fun ShoesStyleClickListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    View.OnClickListener { activity.item_shoes_style_button_click(viewItem) }

internal fun ShoesStyleClickListener2(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    View.OnClickListener { activity.item_shoes_style_button_click(viewItem) }

internal fun ShoesColorClickListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    View.OnClickListener { activity.item_shoes_color_button_click(viewItem) }

internal fun ShoesColorClickListener2(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    View.OnClickListener { activity.item_shoes_color_button_click(viewItem) }

/**
 * Unlike BsButtonListener above, this form wraps nothing in cells and goes straight to
 * item_bs_button_click with the option view.
 */
internal fun BsClickListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    View.OnClickListener { activity.item_bs_button_click(viewItem) }

/**
 * This stands to DvButtonListener as BsClickListener stands to BsButtonListener.
 */
internal fun DvClickListener(viewItem: View, activity: ViewMatchmakingActivity, list: View?): View.OnClickListener =
    View.OnClickListener { activity.item_dv_button_click(viewItem) }

// The close menu's cancel only dismisses the menu
internal typealias CloseCancelClickListener = CancelClickListener

/**
 * The option view and the list fill the first and last cells. The two middle cells come from
 * listRef(null), so the constructor gets two empty cells between the activity and the list.
 */
internal fun WeddingSiteListener(viewItem: View, activity: ViewMatchmakingActivity, inputFlags: HashMap<Int, String>, inputHints: HashMap<Int, String>, list: View?): View.OnClickListener =
    WeddingSiteListener(viewRef(viewItem), activity, listRef(null), listRef(null), listRef(list))

internal fun WeddingSiteUnselectedListener(viewItem: View, activity: ViewMatchmakingActivity, inputFlags: HashMap<Int, String>, inputHints: HashMap<Int, String>, list: View?): View.OnClickListener =
    WeddingSiteUnselectedListener(viewRef(viewItem), activity, listRef(null), listRef(null), listRef(list))

/**
 * Each dialog listener gets its own cell, holding the dialog passed to its builder.
 */
private fun dialogRef(dialog: Dialog): Ref.ObjectRef<Dialog> = Ref.ObjectRef<Dialog>().apply { element = dialog }

// The store-rating prompt and the close dialog built from the dialog itself
fun StoreEvalOkListener(dialog: Dialog): View.OnClickListener = StoreEvalOkListener(dialogRef(dialog))
/**
 * This is built like the other dialog listeners: one Dialog cell, filled with the prompt's dialog.
 */
fun StoreEvalCancelListener(dialog: Dialog): View.OnClickListener = StoreEvalCancelListener(dialogRef(dialog))
/**
 * The cell is made here and passed only to the listener, so its click always dismisses the dialog
 * given to this call.
 */
fun LeaveDialogCancelListener(dialog: Dialog): View.OnClickListener = LeaveDialogCancelListener(dialogRef(dialog))

// The form's dialogs can be closed by a touch outside or the back key
fun DialogFactory.createDialog(layoutRes: Int, configure: (Dialog) -> Unit): Dialog =
    createDialog(layoutRes, true, true, configure)
