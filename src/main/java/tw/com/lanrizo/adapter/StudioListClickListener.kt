/*
 * Handles a click by asking the presenter for the item's studio list and showing the result in a
 * full-screen picker dialog. Each returned studio becomes an inflated row with its name, an
 * optional keyword highlight and a circular cover picture. Each row view is also stored in the
 * adapter's view map under its studio id. Row taps, search submit, confirm, close and the last
 * button are given listener objects that receive this listener and the picker's own dialog
 * reference.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.model.MatchmakingItem as ItemMyMatchmakingList
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.presenter.MyMatchmakingListPresenter
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.view.ViewMyMatchmakingListActivity

class StudioListClickListener(
    val adapter: MatchmakingListAdapter,
    val itemRef: ObjectRef<ItemMyMatchmakingList>,
    val dialogRef: ObjectRef<Dialog>,
    // Runs after a successful close with the block that dismisses the picker and the close menu
    val closeOk: (() -> Unit) -> Unit
) : View.OnClickListener {

    /**
     * No dialog appears until the presenter's callback runs, because the dialog is built inside
     * that callback from the returned list.
     */
    override fun onClick(view: View) {
        val activity = adapter.activity as ViewMyMatchmakingListActivity
        val presenter = activity.getPresenter() as MyMatchmakingListPresenter
        // The item id is passed as text, together with the item's wBt value and an empty second
        // argument.
        presenter.loadMyMatchmakingList(itemRef.element.id.toString(), "", itemRef.element.wBt) {
            DialogFactory().createFullScreenDialog(R.layout.alert_my_matchmaking_menu_by_flag_1) { dialog ->
                // The studio list dialog gets its own reference; the outer dialog reference stays untouched
                val studioDialogRef = ObjectRef<Dialog>()
                studioDialogRef.element = dialog
                val studoList = dialog.findViewById<LinearLayout>(ViewIds.ll_my_matchmaking_menu_by_flag_1_studo_list)
                // Clearing the old rows and replacing the view map keeps both in step with this
                // load. If two studios share an id, both rows stay in the list, but the map keeps
                // only the later one.
                studoList.removeAllViews()
                adapter.setViewMap(HashMap())
                dialog.findViewById<TextView>(ViewIds.tv_my_matchmaking_menu_by_flag_1_by_target_id).text = ""
                // The no-data layout is hidden when at least one studio came back. For example, a
                // size of 3 gives GONE and a size of 0 gives VISIBLE.
                dialog.findViewById<LinearLayout>(ViewIds.ll_my_matchmaking_menu_by_flag_1_no_data).visibility = if (it.size > 0) View.GONE else View.VISIBLE
                dialog.findViewById<LinearLayout>(ViewIds.ll_my_matchmaking_menu_by_flag_1_studo_list).visibility = View.VISIBLE
                // The loading indicator is hidden once the callback has delivered data.
                dialog.findViewById<View>(ViewIds.il_my_matchmaking_menu_loading).visibility = View.GONE
                // An empty list leaves the list container visible but empty, and the no-data
                // layout is shown.
                if (it.size > 0) {
                    it.forEach { item ->
                        val view: View
                        // Each entry is cast to StudioItem2, so an entry of any other type throws
                        // ClassCastException here.
                        val studioItem = item as StudioItem2
                        view = LayoutInflater.from(adapter.activity.applicationContext).inflate(R.layout.item_my_matchmaking_by_flag1_studio_list, null, false)
                        val viewRef = ObjectRef<View>()
                        viewRef.element = view
                        var search = studioItem.keyword
                        if (search != "") {
                            val builder = SpannableString(studioItem.name)
                            // The match is case-sensitive and only the first occurrence is
                            // coloured. For example, the name "ABab" with the keyword "ab" gives
                            // start 2, and indices 2 up to 4 (exclusive) are coloured.
                            val start = studioItem!!.name.toString().indexOf(search, 0,false)
                            // When there is no match, start is -1 and the plain name is shown
                            // without a span.
                            if (start >= 0) {
                                builder!!.setSpan(ForegroundColorSpan(adapter.activity.resources.getColor(R.color.kwds_search_color)), start, start + search.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                view.findViewById<TextView>(ViewIds.tv_my_matchmaking_list_by_flag_1_name)!!.setText(builder)
                            } else {
                                view.findViewById<TextView>(ViewIds.tv_my_matchmaking_list_by_flag_1_name)!!.setText(studioItem.name)
                            }
                        } else {
                            view.findViewById<TextView>(ViewIds.tv_my_matchmaking_list_by_flag_1_name)!!.setText(studioItem.name)
                        }
                        // The cover size is 8.3% of the screen width, truncated. A 1080 px screen
                        // gives 89 px, which is used for both the view's sides and Glide's decode
                        // size.
                        val width_cover_pic_sample = (adapter.screenWidth * 0.0830).toInt()
                        val layoutParams_cover_pic_layout = LinearLayout.LayoutParams(width_cover_pic_sample, width_cover_pic_sample)
                        // The left margin of 31 dp is converted to pixels so that it keeps its
                        // size across screen densities.
                        layoutParams_cover_pic_layout.leftMargin = DensityTools.helper.dpToPx(31f).toInt()
                        view.findViewById<CircleImageView>(ViewIds.ib_my_matchmaking_list_by_flag_1_cover_pic).layoutParams = layoutParams_cover_pic_layout
                        Glide.with(adapter.activity.applicationContext)
                            .load(studioItem.coverPicUrl) // Image Url
                            .dontAnimate()
                            .placeholder(R.drawable.loading_pic)
                            .override(width_cover_pic_sample, width_cover_pic_sample)
                            .centerCrop()
                            .into(view.findViewById<CircleImageView>(ViewIds.ib_my_matchmaking_list_by_flag_1_cover_pic))
                        // The selection callback is held in one shared reference, so taps on the
                        // name, the cover and the selection area all run the same
                        // MenuSelectionUpdater for this row.
                        val menuSelectedRef = ObjectRef<(() -> Unit)?>()
                        menuSelectedRef.element = MenuSelectionUpdater(item, viewRef, this@StudioListClickListener, studioDialogRef)
                        view.findViewById<TextView>(ViewIds.tv_my_matchmaking_list_by_flag_1_name).setOnClickListener(InvokeCallbackListener(menuSelectedRef))
                        view.findViewById<CircleImageView>(ViewIds.ib_my_matchmaking_list_by_flag_1_cover_pic).setOnClickListener(InvokeCallbackListenerB(menuSelectedRef))
                        view.findViewById<LinearLayout>(ViewIds.ll_my_matchmaking_list_by_flag_1_selected_main).setOnClickListener(InvokeCallbackListenerC(menuSelectedRef))
                        // The map key is the studio id, and the value is the inflated row.
                        adapter.getViewMap().put(studioItem.studioId, view)
                        dialog.findViewById<LinearLayout>(ViewIds.ll_my_matchmaking_menu_by_flag_1_studo_list).addView(view)
                    }
                }
                // The keyboard action on the search field and the send icon both run the same
                // StudioSubmitAction through this reference.
                val submitActionRef = ObjectRef<() -> Unit>()
                submitActionRef.element = StudioSubmitAction(this@StudioListClickListener, studioDialogRef)
                dialog.findViewById<EditText>(ViewIds.et_my_matchmaking_menu_by_flag_1_studo_list_title).setOnEditorActionListener(SearchEditorActionListener(submitActionRef))
                dialog.findViewById<ImageView>(ViewIds.iv_my_matchmaking_menu_by_flag_1_studo_list_send).setOnClickListener(ConfirmClickListener(submitActionRef))
                // The confirm, close and last buttons are given the picker's own reference, not
                // the outer dialogRef.
                dialog.findViewById<Button>(ViewIds.bt_my_matchmaking_menu_by_flag_1_studio_ok_send).setOnClickListener(TargetStatusClickListener(this@StudioListClickListener, studioDialogRef))
                dialog.findViewById<LinearLayout>(ViewIds.ll_my_matchmaking_menu_by_flag_studo_list_close).setOnClickListener(CancelDialogListener(studioDialogRef))
                dialog.findViewById<TextView>(ViewIds.iv_my_matchmaking_menu_by_flag_studo_list_jump_send).setOnClickListener(MenuDeleteClickListener(this@StudioListClickListener, studioDialogRef))
            }.show()
        }
    }
}
