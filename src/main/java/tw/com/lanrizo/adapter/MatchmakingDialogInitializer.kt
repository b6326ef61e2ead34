/*
 * Fills in and wires up an already-inflated matchmaking-activity dialog, and is run as a Function1
 * with that dialog as its argument. invoke sets the labels from the builder and attaches the click
 * listeners. A click on the s-id field loads service items for the current matchmakingId and
 * builds a full-screen pick list. The pick list shares the adapter's selectedItems and
 * selectedViews maps. The OK button checks that the title is filled in, packs the form into a
 * Bundle and saves it, then closes this dialog and the builder's dialog and reloads the activity's
 * data.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.itemcount.MatchmakingActiveRepo
import tw.com.lanrizo.presenter.PresenterMsgDetailV2Impl
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.view.ViewMsgDetailV2Activity

/**
 * 初始化媒合活動對話框的各個元件與點擊事件。
 */
class MatchmakingDialogInitializer(private val builder: ActiveDialogBuilder) : Function1<Dialog, Unit> {
    // The pickers reach the builder as outer
    val outer get() = builder

    /**
     * Every findViewById here assumes the dialog's layout contains these ids, so a missing view
     * fails on first use rather than being skipped.
     */
    override fun invoke(dialog_it: Dialog) {
        val wIdHead = dialog_it.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_list_head)
        // The head label is the fixed prefix joined to the adapter's unit string, so an empty unit
        // leaves only the prefix.
        wIdHead.text = "參考" + builder.creator.adapter.unit

        val wIdCount = dialog_it.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_list_count_str)
        // The counter text always starts at zero here, whatever was selected before; nothing in
        // this method updates it later.
        wIdCount.text = "已選0筆" + builder.creator.adapter.unit

        val wIdStr = dialog_it.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_list_str)
        // The hint is read from the builder's hint holder at the moment invoke runs, so a later
        // change to that holder does not reach this view.
        wIdStr.hint = builder.hint.element

        val selectedTips = dialog_it.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_slected_tips)
        selectedTips.setOnClickListener(SelectedTipsClickListener(dialog_it))

        // This looks up the same view id as wIdStr above, so the view that shows the hint is also
        // the one that opens the w-id picker.
        val wIdList = dialog_it.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_list_str)
        wIdList.setOnClickListener(WIdAddButtonClickListener(this, dialog_it))

        val sIdList = dialog_it.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_s_id_list_str)
        // The anonymous subclass replaces onClick, so this body runs on each tap instead of the
        // base class's own click handling.
        sIdList.setOnClickListener(object : SIdListDialogInitializer(this, dialog_it) {
            override fun onClick(view: View) {
                // The repository call is asynchronous and keyed by matchmakingId, so the pick list
                // is only built once its callback delivers the items.
                MatchmakingActiveRepo()
                    .getServiceItems(builder.creator.matchmaking.matchmakingId) { s_id_items ->
                        if (s_id_items.size > 0) {
                            // A new full-screen dialog is built on each tap, so rows and listeners
                            // from an earlier opening are not reused.
                            DialogFactory().createFullScreenDismissDialog(R.layout.alert_matchmaking_active_s_id_list_add) { dialog_add_active_s_id_list_selected_it ->
                                builder.creator.adapter.selectedViews = HashMap()
                                // The loading view is hidden and the scroll view shown together
                                // here, because the items are already in hand when this lambda
                                // runs.
                                dialog_add_active_s_id_list_selected_it.findViewById<View>(ResourceIds.ViewIds.il_matchmaking_active_s_id_list_loading).visibility = View.GONE
                                dialog_add_active_s_id_list_selected_it.findViewById<ScrollView>(ResourceIds.ViewIds.sv_matchmaking_active_s_id_list_main).visibility = View.VISIBLE
                                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                                // The bottom margin scales with screen width, for example 1080 ×
                                // 0.2611111 gives about 281.99998, which toInt truncates to 281
                                // px.
                                params.bottomMargin = (builder.creator.adapter.screenWidth * 0.2611111f).toInt()
                                dialog_add_active_s_id_list_selected_it.findViewById<ScrollView>(ResourceIds.ViewIds.sv_matchmaking_active_s_id_list_main).setLayoutParams(params)
                                for (serviceItem in s_id_items) {
                                    val itemId = serviceItem.sId
                                    val itemName = serviceItem.title
                                    // Each pass makes its own Ref holder, so the two listeners
                                    // below each point at their own row, not at the last row
                                    // inflated.
                                    val itemRef = Ref.ObjectRef<View>()
                                    itemRef.element = LayoutInflater.from(builder.creator.adapter.activity.applicationContext).inflate(R.layout.item_where_radio_multi_v2, null, false)!!

                                    val tv_where_radio_multi_val = itemRef.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_val)
                                    tv_where_radio_multi_val.text = itemId

                                    val where_radio_multi_selected = itemRef.element!!.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_selected)
                                    // Both state layouts are hidden first, so exactly one of them
                                    // is made visible by the containsKey check that follows.
                                    where_radio_multi_selected.visibility = View.GONE

                                    val where_radio_multi_not_selected = itemRef.element!!.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected)
                                    where_radio_multi_not_selected.visibility = View.GONE

                                    val tv_where_radio_multi_selected = itemRef.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_selected)
                                    tv_where_radio_multi_selected.setText(itemName)

                                    val tv_where_radio_multi_not_selected = itemRef.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_where_radio_multi_not_selected)
                                    tv_where_radio_multi_not_selected.setText(itemName)

                                    // The row starts as selected only when its sId is already a
                                    // key in the adapter's selectedItems, so choices made earlier
                                    // carry over into a reopened list.
                                    if (builder.creator.adapter.selectedItems.containsKey(itemId)) {
                                        itemRef.element!!.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_selected).visibility = View.VISIBLE
                                    } else {
                                        itemRef.element!!.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).visibility = View.VISIBLE
                                    }

                                    // The selected and not-selected layouts both call
                                    // toggleSelection with the same row, so tapping either state
                                    // flips that row.
                                    itemRef.element!!.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_selected).setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            builder.creator.adapter.toggleSelection(dialog_add_active_s_id_list_selected_it, itemRef.element!!)
                                        }
                                    })

                                    itemRef.element!!.findViewById<LinearLayout>(ResourceIds.ViewIds.where_radio_multi_not_selected).setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            builder.creator.adapter.toggleSelection(dialog_add_active_s_id_list_selected_it, itemRef.element!!)
                                        }
                                    })

                                    // With a duplicate sId, put keeps only the later row in the
                                    // map, yet both rows are still added to the layout.
                                    builder.creator.adapter.selectedViews.put(itemId, itemRef.element!!)

                                    val params1 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f)
                                    // The 4 dp gap is converted to pixels, for example 12 px at a
                                    // density of 3.
                                    params1.bottomMargin = DensityTools.helper.dpToPx(4.0f).toInt()
                                    itemRef.element!!.layoutParams = params1

                                    dialog_add_active_s_id_list_selected_it.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_s_id_list_items_main).addView(itemRef.element)
                                }
                                // post defers the read until after layout, when the main layout's
                                // height has been measured, so the list's bottom padding does not
                                // come out as 0.
                                dialog_add_active_s_id_list_selected_it.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_s_id_list_main).post {
                                    dialog_add_active_s_id_list_selected_it.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_s_id_list_items_main).setPadding(0, 0, 0, dialog_add_active_s_id_list_selected_it.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_s_id_list_main).height)
                                }
                                // The close, clear and confirm actions are handed to separate
                                // listener classes, each given this pick-list dialog to act on.
                                dialog_add_active_s_id_list_selected_it.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_s_id_list_close).setOnClickListener(SIdDialogCloseClickListener(dialog_add_active_s_id_list_selected_it))
                                dialog_add_active_s_id_list_selected_it.findViewById<TextView>(ResourceIds.ViewIds.ll_matchmaking_active_s_id_list_clear).setOnClickListener(SIdClearClickListener(this, dialog_add_active_s_id_list_selected_it))
                                dialog_add_active_s_id_list_selected_it.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_s_id_list_btn).setOnClickListener(SIdConfirmClickListener(this, dialog_add_active_s_id_list_selected_it))
                                // The move icon gets both a touch listener and a click listener,
                                // so a drag goes to the dismiss handler and a plain tap closes the
                                // dialog directly.
                                dialog_add_active_s_id_list_selected_it.findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_active_s_id_list_move).setOnTouchListener(SIdDialogTouchDismissListener(dialog_add_active_s_id_list_selected_it))
                                dialog_add_active_s_id_list_selected_it.findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_active_s_id_list_move).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        dialog_add_active_s_id_list_selected_it.dismiss()
                                    }
                                })
                            }.show()
                        } else {
                            // When the service list comes back empty, no pick list is built and
                            // only this toast appears.
                            ToastTools.helper.showToast("「您的方案沒有符合新人期望預算」")
                        }
                    }
            }
        })
        // The activated and none buttons swap visibility, so only one of the pair is shown at a
        // time.
        val bt_matchmaking_active_check_actived = dialog_it.findViewById<Button>(ResourceIds.ViewIds.bt_matchmaking_active_check_actived)
        bt_matchmaking_active_check_actived.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog_it.findViewById<Button>(ResourceIds.ViewIds.bt_matchmaking_active_check_actived).visibility = View.GONE
                dialog_it.findViewById<Button>(ResourceIds.ViewIds.bt_matchmaking_active_check_none).visibility = View.VISIBLE
            }
        })
        val bt_matchmaking_active_check_none = dialog_it.findViewById<Button>(ResourceIds.ViewIds.bt_matchmaking_active_check_none)
        // Choosing none also shows the OK text and hides the NO text; the activated button above
        // leaves those two untouched.
        bt_matchmaking_active_check_none.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog_it.findViewById<Button>(ResourceIds.ViewIds.bt_matchmaking_active_check_actived).visibility = View.VISIBLE
                dialog_it.findViewById<Button>(ResourceIds.ViewIds.bt_matchmaking_active_check_none).visibility = View.GONE
                dialog_it.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_btn_ok).visibility = View.VISIBLE
                dialog_it.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_btn_no).visibility = View.GONE
            }
        })
        // This close row dismisses only the current dialog, not the builder's outer dialog.
        dialog_it.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_active_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog_it.dismiss()
            }
        })
        val tv_matchmaking_active_btn_ok = dialog_it.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_btn_ok)
        tv_matchmaking_active_btn_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only an exactly empty title is rejected, so a title of spaces still passes; an
                // empty title shows the tips view at the else branch instead.
                if (dialog_it.findViewById<EditText>(ResourceIds.ViewIds.et_matchmaking_active_title).getText().toString() != "") {
                    dialog_it.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_title_tips).visibility = View.GONE
                    val repo = MatchmakingActiveRepo()
                    val bundle = Bundle()
                    bundle.putString("title", dialog_it.findViewById<EditText>(ResourceIds.ViewIds.et_matchmaking_active_title).getText().toString())
                    bundle.putString("descri", dialog_it.findViewById<EditText>(ResourceIds.ViewIds.et_matchmaking_active_descri).getText().toString())
                    bundle.putString("matchmaking_id", builder.creator.matchmaking.matchmakingId.toString())
                    // Both id lists are sent from the *_key text views, not from the *_str views
                    // that got the hint and listeners above.
                    bundle.putString("s_id_list", dialog_it.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_s_id_list_key).getText().toString())
                    bundle.putString("w_id_list", dialog_it.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_w_id_list_key).getText().toString())
                    // All the steps below run only in the save callback, so a failed or
                    // never-returning save leaves both dialogs open.
                    repo.addSave(bundle, builder.creator.matchmaking.matchmakingKey) { reported ->
                        dialog_it.dismiss()
                        // The builder's dialog holder must already be set before the callback
                        // runs, because it is dereferenced with !!.
                        builder.dialogRef.element!!.dismiss()
                        ToastTools.helper.showToast("您已報價完成！")
                        ((builder.creator.adapter.activity as ViewMsgDetailV2Activity).presenter as PresenterMsgDetailV2Impl).reloadData()
                    }
                } else {
                    // The tips view is shown again on each empty-title attempt and hidden only by
                    // a later valid submit.
                    dialog_it.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_active_title_tips).visibility = View.VISIBLE
                }
            }
        })
    }
}
