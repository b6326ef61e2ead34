package tw.com.lanrizo.adapter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.model.ListState
import tw.com.lanrizo.model.ReaderConfig
import tw.com.lanrizo.model.SearchState
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.HomeListPresenter
import tw.com.lanrizo.presenter.loadPostSubjectListOnly

/** Rebuilds the post tab's pages after their states changed. */
fun PostSubjectListPagerAdapter.notifyItems() { notifyDataSetChanged() }

/** The post tab's page views, in page order. */
val PostSubjectListPagerAdapter.views: ArrayList<android.view.View>
    get() = pageViews

/** The footer's new state is drawn (the last page is in, or more is on its way). */
fun PostSubjectAdapter.refreshFooter() = finishLoading()

/** Whether a post page's first rows are in; false makes the page build its list and load again. */
var ListState.isHasMore: Boolean
    get() = hasMore
    set(value) { hasMore = value }

/** A post page's post type (post_type, "0" or "" for all), which its adapter shows as orderType. */
var ListState.postType: String
    get() = keyword
    set(value) { keyword = value }

/** "1" on the hot posts page. */
var ListState.keywordCode: String
    get() = sortOrder
    set(value) { sortOrder = value }

/*
 * The post tab's loads (ViewPostSubjectFragment, PostSubjectListPagerAdapter) through the main tab's
 * presenter: a page's rows by its post type from its next-page key (sortMode), as the raiders
 * tab's posts page loads them.
 */
fun HomeListPresenter.loadFirstPage(state: ListState, f: (Bundle, ArrayList<Slot2>) -> Unit) =
    loadPostSubjectListOnly(SearchState().also { it.region = if (state.postType == "0" || state.postType == "") "all" else state.postType }, f)

fun HomeListPresenter.loadNextPage(state: ListState, f: (Bundle, ArrayList<Slot2>) -> Unit) =
    loadPostSubjectListOnly(SearchState().also {
        it.region = if (state.postType == "0" || state.postType == "") "all" else state.postType
        it.order = state.sortMode
    }, f)

/** How many posts of the type came in ahead of the page's first post (firstSubjectId), from the type's first rows; f gets whether any did, with total_count_n. */
fun HomeListPresenter.loadPostSubjectCount(postType: String, firstSubjectId: String, f: (Boolean, JSONObject) -> Unit) =
    loadFirstPage(ListState().also { it.postType = postType }) { _, rows ->
        val count = rows.indexOfFirst { (it as ReaderConfig).layout.author == firstSubjectId }.let { if (it < 0) rows.size else it }
        f(count > 0, JSONObject().put("total_count_n", count))
    }

/** The post types come with the app's settings (inc post_subject_type_new), which the tab reads itself. */
fun HomeListPresenter.loadCategories(postType: String, isHot: String, f: () -> Unit) = f()
