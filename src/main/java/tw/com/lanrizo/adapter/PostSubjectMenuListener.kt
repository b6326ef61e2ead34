/*
 * Builds a bottom-sheet action menu for one post when its menu button is clicked, choosing the
 * entries by whether the logged-in member's encoded id equals the post's publisher. Owners get
 * delete and edit; everyone else gets hide, report, follow and favourite, further trimmed by the
 * premium flag and the adapter's display flags. Each action calls a ServerApi method, and its
 * callback updates adapter.items at the position given at construction, refreshes the adapter and
 * dismisses the dialog. The dialog is kept in an ObjectRef so every listener built inside the
 * builder lambda reaches the same instance.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.model.ReaderConfig
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

/**
 * 項目選單點擊事件監聽器
 * 處理貼文項目選單點擊事件
 *
 * @property item 貼文項目
 * @property adapter 適配器
 * @property position 項目位置
 */
class PostSubjectMenuListener(
    private val item: ObjectRef<Any?>,
    private val adapter: PostSubjectAdapter,
    private val position: Int
) : View.OnClickListener {
    /**
     * Wraps the BookInfo in a fresh holder; every click later casts item.element back to BookInfo,
     * so the holder must always contain one.
     */
    constructor(item: BookInfo, adapter: PostSubjectAdapter, position: Int) : this(ObjectRef<Any?>().also { it.element = item }, adapter, position)

    /**
     * The login id is read from PreferenceStore on every click, so the branch follows the current
     * login rather than the one at construction; v is not used.
     */
    override fun onClick(v: View?) {
        // 創建底部彈出式菜單
        val k1 = DialogFactory()
        // 登入者為貼文發布者時
        if ((item.element as BookInfo).publisher == PreferenceStore.loadSetting("login_data", "m_id_encode")) {
            // 使用自定義菜單項目創建對話框
            k1.createFullScreenDismissDialog(R.layout.alert_bottom_post_subject_dot_item_menu) { bottomDialog ->
                // 保存對話框實例供點擊事件使用
                val b: ObjectRef<Dialog> = ObjectRef()
                // Filled before any listener is attached, which is why the later b.element!!
                // dereferences find a dialog.
                b.element = bottomDialog

                // 查找並配置菜單項
                bottomDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_hide).visibility = View.GONE
                // In the owner branch only delete, edit and cancel remain visible.
                bottomDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_report).visibility = View.GONE
                bottomDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_del).visibility = View.VISIBLE
                bottomDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_edit).visibility = View.VISIBLE
                bottomDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_track).visibility = View.GONE
                bottomDialog.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_dot_item_favorites).visibility = View.GONE

                // 配置刪除功能
                b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_del).setOnClickListener { t ->
                    // 顯示確認刪除對話框
                    adapter.showConfirmDialog(
                        title = "刪除貼文",
                        body = "您確定要刪除此篇貼文嗎？",
                        txt = "刪除"
                    ) {
                        // 使用 ServerApi 處理刪除程序
                        ServerApi.deletePostSubject(
                            (item.element as BookInfo).author
                        ) { jsonObject ->
                            ToastTools.helper.showToast("貼文刪除成功")

                            // 處理貼文項目刷新機制
                            PreferenceStore.saveSetting(
                                category = "refData",
                                preference = "need_ref_post_subject_item",
                                value = "1"
                            )

                            // The saved id is the same author field passed to deletePostSubject,
                            // so whoever reads refData gets the key of the deleted post.
                            PreferenceStore.saveSetting(
                                category = "refData",
                                preference = "need_ref_post_subject_item_id",
                                value = (item.element as BookInfo).author
                            )

                            // Three refData keys are written in order: the flag "1", the post key,
                            // then the action type "delete".
                            PreferenceStore.saveSetting(
                                category = "refData",
                                preference = "need_ref_post_subject_item_active_type",
                                value = "delete"
                            )

                            // Removal happens only inside the server callback, at the position
                            // captured when this listener was built; for a three-item list and
                            // position 2, the list drops to two items before onEmpty and refresh
                            // run.
                            adapter.items.removeAt(position)
                            adapter.onEmpty.invoke()
                            adapter.refresh()
                            // Dismissal comes last, after the list is updated and redrawn.
                            b.element!!.dismiss()
                        }

                    }
                }

                // 編輯功能
                b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_edit)
                    .setOnClickListener { t ->
                        Navigator.openEditPostSubject((item.element as BookInfo).author)
                        // Edit makes no server call and leaves the list untouched; it only
                        // navigates with the post key and closes the menu.
                        b.element?.dismiss()

                    }

                // 設定取消按鈕
                b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_menu_cancel).setOnClickListener(
                    DialogDismissListener(
                        b
                    )
                )
            }.show()
        }

        // 登入者與貼文內容所屬用戶不同時
        else {
            // 使用自定義菜單項目創建對話框
            k1.createFullScreenDismissDialog(R.layout.alert_bottom_post_subject_dot_item_menu) { bottomDialog ->
                // 保存對話框實例供點擊事件使用
                val b: ObjectRef<Dialog> = ObjectRef()
                // Same holder pattern as the owner branch, shared by all listeners below.
                b.element = bottomDialog

                // 初始化所有視圖的可見性
                bottomDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_hide).visibility = View.VISIBLE
                // Defaults for other members' posts: hide, report, follow and favourites shown,
                // delete and edit gone; the checks that follow only hide entries, never re-show
                // them.
                bottomDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_report).visibility = View.VISIBLE
                bottomDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_del).visibility = View.GONE
                bottomDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_edit).visibility = View.GONE
                bottomDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_track).visibility = View.VISIBLE
                bottomDialog.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_dot_item_favorites).visibility = View.VISIBLE

                // Premium posts lose the report entry.
                if ((item.element as BookInfo).premium) {
                    b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_report).visibility = View.GONE
                }

                // 依適配器的顯示模式隱藏部分按鈕
                if (adapter.showDivider && !adapter.showHeader) {
                    // With showDivider true and showHeader false, follow and hide are removed.
                    b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_track).visibility = View.GONE
                    b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_hide).visibility = View.GONE
                }

                // With both flags true, report and hide are removed; a premium post in this mode
                // hides report twice and keeps follow, favourites and cancel.
                if (adapter.showDivider && adapter.showHeader) {
                    b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_report).visibility = View.GONE
                    b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_hide).visibility = View.GONE
                }

                // 依收藏狀態更新收藏按鈕
                if ((item.element as BookInfo).pageCount == 1) {
                    // Only pageCount exactly 1 counts as favourited; 0 or any other value takes
                    // the else branch.
                    b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_favorites).text =
                        "已收藏貼文"
                    // Needs adapter.context to be non-null; the icon is set as the left drawable
                    // only.
                    b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_favorites)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(adapter.context!!, R.drawable.favorites),
                            null, null, null
                        )
                } else {
                    // Text and icon of the not-yet-favourited state.
                    b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_favorites).text =
                        "收藏貼文"
                    b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_favorites)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(adapter.context!!, R.drawable.favorites_default_menu),
                            null, null, null
                        )
                }

                // 根據追蹤狀態更新UI
                if ((item.element as BookInfo).rating == 1) {
                    // Only rating exactly 1 shows the unfollow label.
                    b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_track).text =
                        "取消追蹤"
                } else {
                    // Any other rating shows the follow label.
                    b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_track).text =
                        "追蹤成為粉絲"
                }

                // 置入追蹤或取消追蹤的按鈕功能
                b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_track)
                    .setOnClickListener { c ->
                        ServerApi.setTrackPost(
                            (item.element as BookInfo).publisher
                        ) { jsonObject ->
                            // 更新本地資料的追蹤狀態
                            if (jsonObject.optInt("set_status") == 1) {
                                (adapter.items[position] as ReaderConfig).layout.rating = 1
                                // The server reply decides the new state: set_status 1 stores
                                // rating 1, while a missing or other value reads as 0 through
                                // optInt and stores rating 0.
                                ToastTools.helper.showToast("追蹤成功")
                            } else {
                                (adapter.items[position] as ReaderConfig).layout.rating = 0
                                // The unfollow path writes 0 so the label flips on the next open.
                                ToastTools.helper.showToast("已取消追蹤")
                            }
                            // No item is removed here, yet onEmpty still runs before refresh
                            // redraws the updated rating.
                            adapter.onEmpty.invoke()
                            adapter.refresh()
                            // Closes the menu only after the server has answered.
                            b.element!!.dismiss()
                        }
                    }

                // 設置收藏按鈕功能
                b.element!!.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_dot_item_favorites)
                    .setOnClickListener { c ->
                        ServerApi.setPostSubjectFavorite(
                            (item.element as BookInfo).author
                        ) { jsonObject ->
                            if (jsonObject.optInt("set_status") == 1) {
                                // 目前的狀態是已收藏
                                (adapter.items[position] as ReaderConfig).layout.pageCount = 1
                                // Mirrors the follow handler, with pageCount carrying the
                                // favourite state.
                                ToastTools.helper.showToast("貼文收藏成功")
                            } else {
                                (adapter.items[position] as ReaderConfig).layout.pageCount = 0
                                // A reply without set_status 1 stores 0.
                                ToastTools.helper.showToast("已取消貼文收藏")
                            }
                            // Same onEmpty then refresh order as the follow handler.
                            adapter.onEmpty.invoke()
                            adapter.refresh()
                            // The menu closes inside the callback, so it stays open until the
                            // reply arrives.
                            b.element!!.dismiss()
                        }
                    }

                // 隱藏貼文的點擊事件
                b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_hide)
                    .setOnClickListener { c ->
                        adapter.showConfirmDialog(
                            "隱藏貼文",
                            "你確定要隱藏此篇貼文嗎？",
                            "隱藏"
                        ) {
                            // Hide and report share one endpoint, told apart by the second
                            // argument: 1 here and 2 in the report path.
                            ServerApi.hidePostSubjectByUser((item.element as BookInfo).author, 1) { jsonObject ->
                                ToastTools.helper.showToast("貼文隱藏成功")

                                // Unlike delete, hide writes no refData keys and does not call
                                // onEmpty.
                                adapter.items.removeAt(position)
                                // refresh runs right after removal so the hidden post disappears
                                // from the list.
                                adapter.refresh()
                                // Closes the menu after the list is redrawn.
                                b.element!!.dismiss()
                            }
                        }
                    }

                // 檢舉貼文的點擊事件
                b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_report)
                    .setOnClickListener { c ->
                        adapter.showConfirmDialog(
                            "檢舉貼文",
                            "你確定要檢舉此篇貼文嗎？",
                            "檢舉"
                        ) {
                            // Report goes through the same call with 2 as its second argument.
                            ServerApi.hidePostSubjectByUser((item.element as BookInfo).author, 2) { jsonObject ->
                                ToastTools.helper.showToast("貼文檢舉成功")
                                // A reported post is removed from the local list the same way as a
                                // hidden one.
                                adapter.items.removeAt(position)
                                // As with hide, no onEmpty call precedes the refresh.
                                adapter.refresh()
                                // Dismissal stays inside the server callback, matching the other
                                // actions.
                                b.element!!.dismiss()
                            }
                        }
                    }
                // 設定取消按鈕
                b.element!!.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_menu_cancel)
                    .setOnClickListener(
                        SecondDialogDismissListener(
                            b
                        )
                    )

            }.show()
        }
    }
}
