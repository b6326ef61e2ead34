package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.TodoListRemote
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.model.ItemTodolistList
import tw.com.lanrizo.model.ItemTodolistTypeList
import tw.com.lanrizo.sort.TodolistListComparator
import tw.com.lanrizo.sort.TodolistTypeListComparator
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.CompletionTracker
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewTodolistListActivity
import java.util.Collections

class TodolistListPresenter(value: BaseView) : MainTabPresenter {

    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init {
        view = value
        model = TodoListRemote()
    }

    private var lastValue = ""

    /**
     * Both totals are read from the response's "data" object and keep "0" until a response reaches
     * the parsing branch.
     */
    var totalCount = "0"
    var totalCountN = "0"

    @JvmField
    var advert = HomeItem()
    fun getAdvert() = advert

    var actionQueue = CompletionTracker()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        (view as ViewTodolistListActivity).refreshView()
        loadList()
    }

    fun loadList() {
        // The threshold of 2 matches the two flags set below, "advert_get_data" and
        // "get_next_item".
        actionQueue = CompletionTracker().apply { setThreshold(2) }

        // The advert is fetched only when the current one has enabled equal to "no". Otherwise its
        // flag is set at once, so the tracker still receives both signals.
        if(advert.enabled == "no") {
            ServerApi.fetchAdvert("todolist_list") {
                advert = it
                actionQueue.setFlag("advert_get_data", true)
            }
        } else {
            actionQueue.setFlag("advert_get_data", true)
        }

        fetchTodolistItems {
            actionQueue.setFlag("get_next_item", true)
        }
    }

    override fun onResume() {}

    override fun onPause() {}

    /**
     * Three outcomes are possible: "dataBottom" marks the last item, "notData" resets to an empty
     * list, and anything else is parsed into sections. When the user is not logged in, the
     * not-logged-in view is queued instead.
     */
    fun fetchTodolistItems(callback: () -> Unit) {
        if (ActivityGate.isLoggedIn()) {
            (model as TodoListRemote).fetchTodoListItems { result ->

                if (result.optBoolean("dataBottom")) {
                    actionQueue.setCallback {
                        (view as ViewTodolistListActivity).markLastItemSelected()
                    }
                } else if(result.optBoolean("notData")) {
                    actionQueue.setCallback {
                        (view as ViewTodolistListActivity).resetEmptyList()
                    }
                } else {

                    totalCount  = JSONObject(result.optString("data")).optString("total_count")
                    totalCountN  = JSONObject(result.optString("data")).optString("total_count_n")

                    // The "item" field of "data" is an object keyed by section; the keys
                    // themselves are ignored.
                    val sectionJSON: JSONObject    = JSONObject(JSONObject(result.optString("data")).optString("item"))

                    val sectionList = arrayListOf<ItemTodolistTypeList>()

                    if(!sectionJSON.equals("null")) {
                        sectionJSON.keys().forEach lit@{ lit ->
                            val promoSection = ItemTodolistTypeList()

                            val tempJSON = JSONObject(sectionJSON.optString(lit))
                            promoSection.rank  = tempJSON.optInt("sort_id")
                            promoSection.label = tempJSON.optString("type")
                            promoSection.hint  = tempJSON.optString("title")

                            // When a section's "item" is JSON null, the section is still added,
                            // but its items and counts are left at their defaults.
                            if(!tempJSON.optString("item").equals("null")) {
                                val optionJSON: JSONObject    = JSONObject(tempJSON.optString("item"))

                                val optList  = arrayListOf<ItemTodolistList>()

                                var count = 0
                                var index = 0

                                optionJSON.keys().forEach inn@ { inn ->
                                    val promoOption = ItemTodolistList()

                                    val inJSON = JSONObject(optionJSON.optString(inn))
                                    promoOption.rank        = inJSON.optInt("sort_id")
                                    promoOption.title       = inJSON.optString("todo_list_id")
                                    promoOption.subtitle    = inJSON.optString("type")
                                    promoOption.note        = inJSON.optString("def_key")
                                    promoOption.extra       = inJSON.optString("def_key_btn_title")
                                    promoOption.tag         = inJSON.optString("def_key_recommend_data")
                                    promoOption.description = inJSON.optString("title")
                                    promoOption.imageUrl    = inJSON.optString("descri_show")
                                    promoOption.footer      = inJSON.optString("time")
                                    promoOption.level       = inJSON.optInt("status")
                                    promoOption.linkUrl     = inJSON.optString("time_show")

                                    optList.add(promoOption)

                                    // Items with status 1 add to count and those with status 2 add
                                    // to index; any other status adds to neither. For example,
                                    // statuses 1, 1, 2 and 0 give count 2, index 1 and total 4.
                                    if(promoOption.level == 1) {
                                        count ++
                                    }

                                    if(promoOption.level == 2) {
                                        index++
                                    }
                                }

                                // Items are ordered by a comparator configured with
                                // Flags.FlagValues.firstFlag, and the sections are sorted the same
                                // way further down.
                                Collections.sort(optList, TodolistListComparator( Flags.FlagValues.firstFlag ))

                                promoSection.items = optList

                                promoSection.count = count
                                promoSection.index = index
                                promoSection.total = optList.size
                            }

                            sectionList.add(promoSection)
                        }

                        Collections.sort(sectionList, TodolistTypeListComparator( Flags.FlagValues.firstFlag ))
                    }

                    actionQueue.setCallback {
                        (view as ViewTodolistListActivity).showTodolistItems(sectionList)
                    }

                }
                // The callback runs only after the branch has registered its view update, so the
                // update is in place before "get_next_item" is set.
                callback()
            }
        } else {
            actionQueue.setCallback {
                (view as ViewTodolistListActivity).showNotLoggedIn()
            }
            callback()
        }
    }

    /**
     * The callback receives the same success value that the remote save reports.
     */
    fun updateItemStatus(todo_list_id: String, status: Int, callback: (Boolean) -> Unit) {
        (model as TodoListRemote).saveTodoListStatus(todo_list_id, status) { success ->
            callback(success)
        }
    }

}
