/*
 * Gives the post list's three holder kinds (post row, list footer, list header) their child views
 * as extension properties, each resolved from the holder's itemView by an id in
 * ResourceIds.ViewIds. Nothing is cached: every read runs findViewById again on the row's current
 * view tree. A bind that touches one view three times therefore does three lookups, so a caller
 * that wants a single lookup keeps the result in a local. Each property's declared type is the
 * type findViewById is asked for, so it has to match the view the layout holds under that id.
 */
package tw.com.lanrizo.adapter

import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.holder.PostSubjectDetailViewHolder
import tw.com.lanrizo.holder.PostSubjectListFooterHolder
import tw.com.lanrizo.holder.PostSubjectListHeaderHolder

// The post list rows (adapter/PostSubjectAdapter) reach their views by id name on the holder.

val PostSubjectDetailViewHolder.fl_post_subject_pic_1: android.widget.FrameLayout
    get() = itemView.findViewById(ResourceIds.ViewIds.fl_post_subject_pic_1)
/**
 * Picture slots 1 to 3 repeat the same five views (FrameLayout, ib_img_null ImageView,
 * ImageButton, ImageView, TextView), each looked up under its own numbered id.
 */
val PostSubjectDetailViewHolder.fl_post_subject_pic_2: android.widget.FrameLayout
    get() = itemView.findViewById(ResourceIds.ViewIds.fl_post_subject_pic_2)
val PostSubjectDetailViewHolder.fl_post_subject_pic_3: android.widget.FrameLayout
    get() = itemView.findViewById(ResourceIds.ViewIds.fl_post_subject_pic_3)
/**
 * ib_img_null_1 to _3 are typed ImageView although their ids start with ib like the ImageButtons
 * below. ImageButton is a subclass of ImageView, so the ImageView type accepts either class in the
 * layout.
 */
val PostSubjectDetailViewHolder.ib_img_null_1: android.widget.ImageView
    get() = itemView.findViewById(ResourceIds.ViewIds.ib_img_null_1)
val PostSubjectDetailViewHolder.ib_img_null_2: android.widget.ImageView
    get() = itemView.findViewById(ResourceIds.ViewIds.ib_img_null_2)
val PostSubjectDetailViewHolder.ib_img_null_3: android.widget.ImageView
    get() = itemView.findViewById(ResourceIds.ViewIds.ib_img_null_3)
val PostSubjectDetailViewHolder.ib_post_subject_pic_1: android.widget.ImageButton
    get() = itemView.findViewById(ResourceIds.ViewIds.ib_post_subject_pic_1)
val PostSubjectDetailViewHolder.ib_post_subject_pic_2: android.widget.ImageButton
    get() = itemView.findViewById(ResourceIds.ViewIds.ib_post_subject_pic_2)
val PostSubjectDetailViewHolder.ib_post_subject_pic_3: android.widget.ImageButton
    get() = itemView.findViewById(ResourceIds.ViewIds.ib_post_subject_pic_3)
/**
 * The author picture is typed as de.hdodenhof's CircleImageView rather than an android.widget
 * class, so the row layout must use that class under this id.
 */
val PostSubjectDetailViewHolder.ib_post_subject_target_pic: de.hdodenhof.circleimageview.CircleImageView
    get() = itemView.findViewById(ResourceIds.ViewIds.ib_post_subject_target_pic)
val PostSubjectDetailViewHolder.ibt_post_subject_fun: android.widget.ImageButton
    get() = itemView.findViewById(ResourceIds.ViewIds.ibt_post_subject_fun)
val PostSubjectDetailViewHolder.iv_post_subject_like_count: android.widget.ImageView
    get() = itemView.findViewById(ResourceIds.ViewIds.iv_post_subject_like_count)
val PostSubjectDetailViewHolder.iv_post_subject_pic_1: android.widget.ImageView
    get() = itemView.findViewById(ResourceIds.ViewIds.iv_post_subject_pic_1)
val PostSubjectDetailViewHolder.iv_post_subject_pic_2: android.widget.ImageView
    get() = itemView.findViewById(ResourceIds.ViewIds.iv_post_subject_pic_2)
val PostSubjectDetailViewHolder.iv_post_subject_pic_3: android.widget.ImageView
    get() = itemView.findViewById(ResourceIds.ViewIds.iv_post_subject_pic_3)
/**
 * The two like layouts, 01 and 02, and the like-target loading layout are three separate
 * LinearLayouts, each resolved by its own id.
 */
val PostSubjectDetailViewHolder.ll_post_subject_like_01: android.widget.LinearLayout
    get() = itemView.findViewById(ResourceIds.ViewIds.ll_post_subject_like_01)
val PostSubjectDetailViewHolder.ll_post_subject_like_02: android.widget.LinearLayout
    get() = itemView.findViewById(ResourceIds.ViewIds.ll_post_subject_like_02)
val PostSubjectDetailViewHolder.ll_post_subject_like_target_loading: android.widget.LinearLayout
    get() = itemView.findViewById(ResourceIds.ViewIds.ll_post_subject_like_target_loading)
val PostSubjectDetailViewHolder.ll_post_subject_pic_item: android.widget.LinearLayout
    get() = itemView.findViewById(ResourceIds.ViewIds.ll_post_subject_pic_item)
/**
 * The text fields from the time string down to the view count are all TextViews. findViewById
 * returns null when an id is absent from itemView's tree, while these properties are declared
 * non-null.
 */
val PostSubjectDetailViewHolder.tv_post_subject_c_time_str: android.widget.TextView
    get() = itemView.findViewById(ResourceIds.ViewIds.tv_post_subject_c_time_str)
val PostSubjectDetailViewHolder.tv_post_subject_descri_text_show: android.widget.TextView
    get() = itemView.findViewById(ResourceIds.ViewIds.tv_post_subject_descri_text_show)
val PostSubjectDetailViewHolder.tv_post_subject_like_count: android.widget.TextView
    get() = itemView.findViewById(ResourceIds.ViewIds.tv_post_subject_like_count)
val PostSubjectDetailViewHolder.tv_post_subject_pic_1: android.widget.TextView
    get() = itemView.findViewById(ResourceIds.ViewIds.tv_post_subject_pic_1)
val PostSubjectDetailViewHolder.tv_post_subject_pic_2: android.widget.TextView
    get() = itemView.findViewById(ResourceIds.ViewIds.tv_post_subject_pic_2)
val PostSubjectDetailViewHolder.tv_post_subject_pic_3: android.widget.TextView
    get() = itemView.findViewById(ResourceIds.ViewIds.tv_post_subject_pic_3)
val PostSubjectDetailViewHolder.tv_post_subject_reply_count: android.widget.TextView
    get() = itemView.findViewById(ResourceIds.ViewIds.tv_post_subject_reply_count)
val PostSubjectDetailViewHolder.tv_post_subject_share_count: android.widget.TextView
    get() = itemView.findViewById(ResourceIds.ViewIds.tv_post_subject_share_count)
val PostSubjectDetailViewHolder.tv_post_subject_target_name: android.widget.TextView
    get() = itemView.findViewById(ResourceIds.ViewIds.tv_post_subject_target_name)
/**
 * The title and its is_read companion are two distinct TextViews under two ids, so setting one
 * leaves the other untouched.
 */
val PostSubjectDetailViewHolder.tv_post_subject_title: android.widget.TextView
    get() = itemView.findViewById(ResourceIds.ViewIds.tv_post_subject_title)
val PostSubjectDetailViewHolder.tv_post_subject_title_is_read: android.widget.TextView
    get() = itemView.findViewById(ResourceIds.ViewIds.tv_post_subject_title_is_read)
val PostSubjectDetailViewHolder.tv_post_subject_type_str: android.widget.TextView
    get() = itemView.findViewById(ResourceIds.ViewIds.tv_post_subject_type_str)
val PostSubjectDetailViewHolder.tv_post_subject_view_count: android.widget.TextView
    get() = itemView.findViewById(ResourceIds.ViewIds.tv_post_subject_view_count)

/**
 * The footer's is-bottom and loading layouts are looked up in the footer's own itemView, not in a
 * post row's.
 */
val PostSubjectListFooterHolder.ll_post_subject_footer_is_bottom: android.widget.LinearLayout
    get() = itemView.findViewById(ResourceIds.ViewIds.ll_post_subject_footer_is_bottom)
val PostSubjectListFooterHolder.ll_post_subject_footer_loading_main: android.widget.LinearLayout
    get() = itemView.findViewById(ResourceIds.ViewIds.ll_post_subject_footer_loading_main)

/**
 * The header holds the top advert frame, the count layout and its text, a top background TextView,
 * and the advert pager with its dot list. All of them are resolved from the header's itemView.
 */
val PostSubjectListHeaderHolder.fl_advert_top: android.widget.FrameLayout
    get() = itemView.findViewById(ResourceIds.ViewIds.fl_advert_top)
val PostSubjectListHeaderHolder.ll_count: android.widget.LinearLayout
    get() = itemView.findViewById(ResourceIds.ViewIds.ll_count)
val PostSubjectListHeaderHolder.ll_post_subject_list_advert_top_dot_list: android.widget.LinearLayout
    get() = itemView.findViewById(ResourceIds.ViewIds.ll_post_subject_list_advert_top_dot_list)
val PostSubjectListHeaderHolder.tv_count: android.widget.TextView
    get() = itemView.findViewById(ResourceIds.ViewIds.tv_count)
val PostSubjectListHeaderHolder.tv_top_bg: android.widget.TextView
    get() = itemView.findViewById(ResourceIds.ViewIds.tv_top_bg)
/**
 * The advert pager is typed as the app's DefaultViewPager, so the header layout must hold that
 * class under this id.
 */
val PostSubjectListHeaderHolder.vp_post_subject_list_advert_top_list: tw.com.lanrizo.scrollview.DefaultViewPager
    get() = itemView.findViewById(ResourceIds.ViewIds.vp_post_subject_list_advert_top_list)
