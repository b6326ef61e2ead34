/*
 * Turns a studio search result into rows inside the matchmaking dialog and wires each row to a
 * selection handler. SubmitStudioRequest hands an instance to the presenter's searchItems as its
 * result callback, and the renderer reaches the dialog and the activity's viewMap through that
 * request. A render hides the loading view, clears the list and the selected key, then inflates
 * one row per item. It registers each row in viewMap by key and attaches a StudioSelector that the
 * row's three click listeners share. An empty result shows the no-data panel instead.
 */
package tw.com.lanrizo.view

import android.view.View

import java.util.ArrayList

import kotlin.jvm.internal.Ref.ObjectRef

import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.StudioItem2

class StudioListRenderer(val request: SubmitStudioRequest) : (ArrayList<Slot2>) -> Unit {
    override fun invoke(items_studio_list_tmp: ArrayList<Slot2>) {
        renderStudioList(items_studio_list_tmp)
    }
    fun renderStudioList(items_studio_list_tmp: ArrayList<Slot2>) {
        // Undoes the loading state that sendRequest set before the search started.
        val loadingDialog = request.dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.il_my_matchmaking_menu_loading)
        loadingDialog.visibility = android.view.View.GONE
        val llStudio = request.dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.ll_my_matchmaking_menu_by_flag_1_studo_list) as android.widget.LinearLayout
        llStudio.visibility = android.view.View.VISIBLE
        (request.dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.ll_my_matchmaking_menu_by_flag_1_studo_list) as android.widget.LinearLayout).removeAllViews()
        // A fresh map means StudioSelector only walks rows from this render, not detached rows
        // from earlier lists.
        request.binder.initializer.activity.viewMap = java.util.HashMap()
        // This text holds the selected studio key, so clearing it drops any selection made in the
        // previous list.
        val tvTarget = request.dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.tv_my_matchmaking_menu_by_flag_1_by_target_id) as android.widget.TextView
        tvTarget.text = ""
        if (items_studio_list_tmp.isNotEmpty()) {
            items_studio_list_tmp.forEach {
                // Every element must be a StudioItem2, and any other Slot2 throws
                // ClassCastException here.
                val studio = it as StudioItem2
                // The row is kept in a holder so the selector built below can reach it.
                val itemView = ObjectRef<View>()
                itemView.element = android.view.LayoutInflater.from(tw.com.lanrizo.activity.ActivityAppCompat.currentActivity().applicationContext).inflate(tw.com.lanrizo.R.layout.item_my_matchmaking_by_flag1_studio_list, null, false)!!
                val view = itemView.element
                if (studio.keyword != "") {
                    // Highlight the searched keyword inside the studio name
                    val builder = android.text.SpannableString(studio.name)
                    // indexOf is case-sensitive and finds only the first match: name "Blue Studio"
                    // with keyword "Studio" gives index 5, so characters 5 to 10 are coloured (end
                    // 11 is exclusive).
                    val index = studio.name.toString().indexOf(studio.keyword)
                    if (index >= 0) {
                        val span = android.text.style.ForegroundColorSpan(tw.com.lanrizo.activity.ActivityAppCompat.currentActivity().resources.getColor(tw.com.lanrizo.R.color.kwds_search_color))
                        builder.setSpan(span, index, index + studio.keyword.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        val tvName = view.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.tv_my_matchmaking_list_by_flag_1_name) as android.widget.TextView
                        tvName.text = builder
                    } else {
                        // The keyword does not occur in the name, so the name is set without a
                        // span.
                        val tvName = view.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.tv_my_matchmaking_list_by_flag_1_name) as android.widget.TextView
                        tvName.text = studio.name
                    }
                } else {
                    val tvName = view.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.tv_my_matchmaking_list_by_flag_1_name) as android.widget.TextView
                    tvName.text = studio.name
                }
                // The cover is a square about 8.3% of the screen width, truncated: a 1080 px wide
                // screen gives 89 px.
                val emojiSize = (request.binder.initializer.activity.screenWidth * 0.083).toInt()
                val params = android.widget.LinearLayout.LayoutParams(emojiSize, emojiSize)
                params.leftMargin = tw.com.lanrizo.util.DensityTools.helper.dpToPx(31f).toInt()
                val ivCover = view.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.ib_my_matchmaking_list_by_flag_1_cover_pic) as de.hdodenhof.circleimageview.CircleImageView
                ivCover.layoutParams = params
                // Glide decodes at the same square size and centre-crops, showing the placeholder
                // until the image arrives.
                com.bumptech.glide.Glide.with(tw.com.lanrizo.activity.ActivityAppCompat.currentActivity().applicationContext).load(studio.coverUrl).dontAnimate().placeholder(tw.com.lanrizo.R.drawable.loading_pic).override(emojiSize, emojiSize).centerCrop().into(view.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.ib_my_matchmaking_list_by_flag_1_cover_pic) as de.hdodenhof.circleimageview.CircleImageView)
                // There is one selector per row, bound to this row's item and view, and all three
                // listeners below share this holder.
                val callback = ObjectRef<() -> Unit>().apply { element = StudioSelector(it, itemView, this@StudioListRenderer) }
                (itemView.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.tv_my_matchmaking_list_by_flag_1_name) as android.widget.TextView).setOnClickListener(NameClickListener(callback))
                (itemView.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.ib_my_matchmaking_list_by_flag_1_cover_pic) as de.hdodenhof.circleimageview.CircleImageView).setOnClickListener(CoverClickListener(callback))
                (itemView.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.ll_my_matchmaking_list_by_flag_1_selected_main) as android.widget.LinearLayout).setOnClickListener(SelectedClickListener(callback))
                // Entries are keyed by studio key, so a duplicate key overwrites the earlier entry
                // and that earlier row is no longer reset on selection.
                request.binder.initializer.activity.viewMap.put(studio.key, itemView.element)
                (request.dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.ll_my_matchmaking_menu_by_flag_1_studo_list) as android.widget.LinearLayout).addView(itemView.element)
            }
        } else {
            // The no-data panel is shown only here, and sendRequest hides it again before the next
            // search.
            val llNoData = request.dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.ll_my_matchmaking_menu_by_flag_1_no_data) as android.widget.LinearLayout
            llNoData.visibility = android.view.View.VISIBLE
            val llStudio2 = request.dialogRef.element.findViewById<View>(tw.com.lanrizo.ResourceIds.ViewIds.ll_my_matchmaking_menu_by_flag_1_studo_list) as android.widget.LinearLayout
            llStudio2.visibility = android.view.View.GONE
        }
    }
}
