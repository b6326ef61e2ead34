package tw.com.lanrizo.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.util.HashMap
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat

// Holds the selected matchmaking options and option views, and the click handlers
// for the single-choice and multi-choice option buttons.
class ViewMatchmakingActivity : ActivityAppCompat(), ViewMatchmaking {

    /**
     * Empty until the first click in the matching single-choice group. After that it holds the key
     * text of the chosen item, and a later click on another item replaces it.
     */
    private var selectedWeddingMeal: String = ""
    private var selectedShapeSets: String = ""
    private var dressSets: String = ""

    /**
     * These Bundles are used as sets of selected keys. Each entry stores the option's key text as
     * both its key and its value.
     */
    private var overallShapeOptions: Bundle = Bundle()
    private var dressDemandOptions: Bundle = Bundle()
    private var shoesStyleOptions: Bundle = Bundle()
    private var shoesColorOptions: Bundle = Bundle()

    /**
     * These maps are keyed by each item's single-choice key text. Another item is reset only when
     * its map key equals the text shown in that item's key TextView, so the two must match
     * exactly.
     */
    private var mealViews2: HashMap<String, View> = HashMap()
    private var shapeSetViews: HashMap<String, View> = HashMap()
    private var dressSetViews: HashMap<String, View> = HashMap()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit private var clickListener: View.OnClickListener

    /**
     * The passed view must be the item's root, because findViewById only searches that view and
     * its descendants. Every id looked up here has to exist inside it, or the returned null makes
     * the visibility access fail.
     */
    fun item_wedding_meal_button_click(view: View) {
        val layoutSingleBtnNotSelected = view.findViewById<LinearLayout>(
                ViewIds.ll_matchmaking_where_single_not_selected
        )

        // The handler acts only when the clicked item is currently unselected. Clicking an already
        // selected item does nothing, so a single-choice group can't be cleared by clicking. A
        // not-selected layout left INVISIBLE rather than VISIBLE also counts as selected.
        if (layoutSingleBtnNotSelected.visibility.equals(View.VISIBLE)) {
            val view2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_single_selected
            )
            view2.visibility = View.VISIBLE

            val layoutSingleBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_single_not_selected
            )
            layoutSingleBtnNotSelected2.visibility = View.GONE

            val textViewKey = view.findViewById<TextView>(ViewIds.tv_matchmaking_where_single_key)
            // The stored value is the displayed text, so a label change alters what is recorded.
            selectedWeddingMeal = textViewKey.text.toString()

            // Every other item in the group is switched back to its unselected look, which keeps
            // at most one item selected. The clicked item's own entry is skipped by comparing
            // keys, not view instances.
            mealViews2.keys.forEach { targetKey ->
                if (!targetKey.equals(view.findViewById<TextView>(
                                ViewIds.tv_matchmaking_where_single_key).text.toString())) {
                    // The key comes from this same map, so this lookup only fails if the map holds
                    // no view for it.
                    val view3 = mealViews2[targetKey] ?: throw NullPointerException()
                    val selectedLayout = view3.findViewById<LinearLayout>(
                            ViewIds.ll_matchmaking_where_single_selected
                    )
                    selectedLayout.visibility = View.GONE

                    val view4 = mealViews2[targetKey] ?: throw NullPointerException()
                    val notSelectedLayout = view4.findViewById<LinearLayout>(
                            ViewIds.ll_matchmaking_where_single_not_selected
                    )
                    notSelectedLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Same single-choice rules as item_wedding_meal_button_click, applied to shapeSetViews and
     * selectedShapeSets.
     */
    fun item_shape_sets_button_click(view: View) {
        val layoutSingleBtnNotSelected = view.findViewById<LinearLayout>(
                ViewIds.ll_matchmaking_where_single_not_selected
        )

        if (layoutSingleBtnNotSelected.visibility.equals(View.VISIBLE)) {
            val view2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_single_selected
            )
            view2.visibility = View.VISIBLE

            val layoutSingleBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_single_not_selected
            )
            layoutSingleBtnNotSelected2.visibility = View.GONE

            val textViewKey = view.findViewById<TextView>(ViewIds.tv_matchmaking_where_single_key)
            selectedShapeSets = textViewKey.text.toString()

            shapeSetViews.keys.forEach { targetKey ->
                if (!targetKey.equals(view.findViewById<TextView>(
                                ViewIds.tv_matchmaking_where_single_key).text.toString())) {
                    val view3 = shapeSetViews[targetKey] ?: throw NullPointerException()
                    val selectedLayout = view3.findViewById<LinearLayout>(
                            ViewIds.ll_matchmaking_where_single_selected
                    )
                    selectedLayout.visibility = View.GONE

                    val view4 = shapeSetViews[targetKey] ?: throw NullPointerException()
                    val notSelectedLayout = view4.findViewById<LinearLayout>(
                            ViewIds.ll_matchmaking_where_single_not_selected
                    )
                    notSelectedLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Same single-choice rules as item_wedding_meal_button_click, applied to dressSetViews and
     * dressSets.
     */
    fun item_dress_sets_button_click(view: View) {
        val layoutSingleBtnNotSelected = view.findViewById<LinearLayout>(
                ViewIds.ll_matchmaking_where_single_not_selected
        )

        if (layoutSingleBtnNotSelected.visibility.equals(View.VISIBLE)) {
            val view2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_single_selected
            )
            view2.visibility = View.VISIBLE

            val layoutSingleBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_single_not_selected
            )
            layoutSingleBtnNotSelected2.visibility = View.GONE

            val textViewKey = view.findViewById<TextView>(ViewIds.tv_matchmaking_where_single_key)
            dressSets = textViewKey.text.toString()

            dressSetViews.keys.forEach { targetKey ->
                if (!targetKey.equals(view.findViewById<TextView>(
                                ViewIds.tv_matchmaking_where_single_key).text.toString())) {
                    val view3 = dressSetViews[targetKey] ?: throw NullPointerException()
                    val selectedLayout = view3.findViewById<LinearLayout>(
                            ViewIds.ll_matchmaking_where_single_selected
                    )
                    selectedLayout.visibility = View.GONE

                    val view4 = dressSetViews[targetKey] ?: throw NullPointerException()
                    val notSelectedLayout = view4.findViewById<LinearLayout>(
                            ViewIds.ll_matchmaking_where_single_not_selected
                    )
                    notSelectedLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A multi-choice toggle. Each click flips the item between selected and unselected and adds or
     * removes its key. Other items in the group are never touched.
     */
    fun item_overall_shape_button_click(view: View) {
        val layoutMultiSelectedBtnNotSelected = view.findViewById<LinearLayout>(
                ViewIds.ll_matchmaking_where_multi_not_selected
        )

        // Visibility of the not-selected layout is the only record of this item's state. If the
        // layout and the Bundle fall out of step, a click can add a key that is already present,
        // or remove one that is absent.
        if (layoutMultiSelectedBtnNotSelected.visibility.equals(View.VISIBLE)) {
            val view2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_selected
            )
            view2.visibility = View.VISIBLE

            val layoutMultiSelectedBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_not_selected
            )
            layoutMultiSelectedBtnNotSelected2.visibility = View.GONE

            // The containsKey check keeps an existing entry from being rewritten. Because key and
            // value are the same string, the result would be identical either way.
            if (!overallShapeOptions.containsKey(view.findViewById<TextView>(
                            ViewIds.tv_matchmaking_where_multi_key).text.toString())) {
                overallShapeOptions.putString(view.findViewById<TextView>(
                        ViewIds.tv_matchmaking_where_multi_key).text.toString(),
                        view.findViewById<TextView>(
                                ViewIds.tv_matchmaking_where_multi_key).text.toString())
            }
        } else {
            // If the not-selected layout is not VISIBLE, the item is treated as selected and gets
            // deselected.
            val view3 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_selected
            )
            view3.visibility = View.GONE

            val layoutMultiSelectedBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_not_selected
            )
            layoutMultiSelectedBtnNotSelected2.visibility = View.VISIBLE

            // Removing a key that is not present leaves the Bundle unchanged.
            overallShapeOptions.remove(view.findViewById<TextView>(
                    ViewIds.tv_matchmaking_where_multi_key).text.toString())
        }
    }

    /**
     * Same toggle rules as item_overall_shape_button_click, applied to dressDemandOptions.
     */
    fun item_dress_demand_button_click(view: View) {
        val layoutMultiSelectedBtnNotSelected = view.findViewById<LinearLayout>(
                ViewIds.ll_matchmaking_where_multi_not_selected
        )

        if (layoutMultiSelectedBtnNotSelected.visibility.equals(View.VISIBLE)) {
            val view2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_selected
            )
            view2.visibility = View.VISIBLE

            val layoutMultiSelectedBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_not_selected
            )
            layoutMultiSelectedBtnNotSelected2.visibility = View.GONE

            if (!dressDemandOptions.containsKey(view.findViewById<TextView>(
                            ViewIds.tv_matchmaking_where_multi_key).text.toString())) {
                dressDemandOptions.putString(view.findViewById<TextView>(
                        ViewIds.tv_matchmaking_where_multi_key).text.toString(),
                        view.findViewById<TextView>(
                                ViewIds.tv_matchmaking_where_multi_key).text.toString())
            }
        } else {
            val view3 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_selected
            )
            view3.visibility = View.GONE

            val layoutMultiSelectedBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_not_selected
            )
            layoutMultiSelectedBtnNotSelected2.visibility = View.VISIBLE

            dressDemandOptions.remove(view.findViewById<TextView>(
                    ViewIds.tv_matchmaking_where_multi_key).text.toString())
        }
    }

    /**
     * Same toggle rules as item_overall_shape_button_click, applied to shoesStyleOptions.
     */
    fun item_shoes_style_button_click(view: View) {
        val layoutMultiSelectedBtnNotSelected = view.findViewById<LinearLayout>(
                ViewIds.ll_matchmaking_where_multi_not_selected
        )

        if (layoutMultiSelectedBtnNotSelected.visibility.equals(View.VISIBLE)) {
            val view2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_selected
            )
            view2.visibility = View.VISIBLE

            val layoutMultiSelectedBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_not_selected
            )
            layoutMultiSelectedBtnNotSelected2.visibility = View.GONE

            if (!shoesStyleOptions.containsKey(view.findViewById<TextView>(
                            ViewIds.tv_matchmaking_where_multi_key).text.toString())) {
                shoesStyleOptions.putString(view.findViewById<TextView>(
                        ViewIds.tv_matchmaking_where_multi_key).text.toString(),
                        view.findViewById<TextView>(
                                ViewIds.tv_matchmaking_where_multi_key).text.toString())
            }
        } else {
            val view3 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_selected
            )
            view3.visibility = View.GONE

            val layoutMultiSelectedBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_not_selected
            )
            layoutMultiSelectedBtnNotSelected2.visibility = View.VISIBLE

            shoesStyleOptions.remove(view.findViewById<TextView>(
                    ViewIds.tv_matchmaking_where_multi_key).text.toString())
        }
    }

    /**
     * Same toggle rules as item_overall_shape_button_click, applied to shoesColorOptions.
     */
    fun item_shoes_color_button_click(view: View) {
        val layoutMultiSelectedBtnNotSelected = view.findViewById<LinearLayout>(
                ViewIds.ll_matchmaking_where_multi_not_selected
        )

        if (layoutMultiSelectedBtnNotSelected.visibility.equals(View.VISIBLE)) {
            val view2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_selected
            )
            view2.visibility = View.VISIBLE

            val layoutMultiSelectedBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_not_selected
            )
            layoutMultiSelectedBtnNotSelected2.visibility = View.GONE

            if (!shoesColorOptions.containsKey(view.findViewById<TextView>(
                            ViewIds.tv_matchmaking_where_multi_key).text.toString())) {
                shoesColorOptions.putString(view.findViewById<TextView>(
                        ViewIds.tv_matchmaking_where_multi_key).text.toString(),
                        view.findViewById<TextView>(
                                ViewIds.tv_matchmaking_where_multi_key).text.toString())
            }
        } else {
            val view3 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_selected
            )
            view3.visibility = View.GONE

            val layoutMultiSelectedBtnNotSelected2 = view.findViewById<LinearLayout>(
                    ViewIds.ll_matchmaking_where_multi_not_selected
            )
            layoutMultiSelectedBtnNotSelected2.visibility = View.VISIBLE

            shoesColorOptions.remove(view.findViewById<TextView>(
                    ViewIds.tv_matchmaking_where_multi_key).text.toString())
        }
    }

}
