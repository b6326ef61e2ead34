/*
 * Holds every view for the three layouts of one precaution set row: two upper blocks each with a
 * Go text, a title-only row with left and right yes/no texts, and a single item with either yes/no
 * texts or a title and description. All lookups run at construction, so a binder only toggles
 * visibility and text. Views of a layout that is not used keep whatever an earlier bind left on
 * them, so each bind should set every layout. setItemLayout is private, so from outside only its
 * yes and no texts can be reached.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

//防疫說明 有兩種方型單筆資訊的 ex"全程戴口罩"。ex"從事服務前後，會確實進行雙手清潔與消毒。"
//有三種布局，依照兩種方塊的比例來判斷
class CovidPrecautionSetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Private reference to the row root; itemView is the same view.
     */
    private val rootView = view

    //SetItem想要方型適中，傳三項，第一項一到兩個字(且一定要有)，第二項一到兩個字，第三項字數多一點的描述
    //也只有上方的層級會出Go字符
    val set1Layout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_covid_precaution_set_info_1)
    /**
     * Paired with set1Layout; the second block below repeats the same layout and text pair.
     */
    val setGo1Text = view.findViewById<TextView>(ResourceIds.ViewIds.tv_covid_precaution_set_go_info_1)

    /**
     * The second block has the same structure as the first, so a binder can fill both in the same
     * way.
     */
    val set2Layout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_covid_precaution_set_info_2)
    /**
     * Go text of the second block, found once like every other view here.
     */
    val setGo2Text = view.findViewById<TextView>(ResourceIds.ViewIds.tv_covid_precaution_set_go_info_2)

    //純文字標題布局
    val setOnlyTitleLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_covid_precaution_set_item_only_title)
    //左排布局
    val setLeftLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_covid_precaution_set_item_left)
    // 左排文字("是")
    val setLeftYesText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_covid_precaution_set_item_left_yes)
    // 左排文字("否")
    val setLeftNoText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_covid_precaution_set_item_left_no)
    //右排布局
    val setRightLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_covid_precaution_set_item_right)
    //右排文字("是")
    val setRightYesText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_covid_precaution_set_item_right_yes)
    //	右排文字("否")
    val setRightNoText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_covid_precaution_set_item_right_no)

    //以下想要長寬適合
    //	SetItem本體且只有標題與描述
    val setOnlyTitleDescriptionLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_covid_precaution_set_item_only_title_and_descri)
    // SetItem本體布局
    private val setItemLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_covid_precaution_set_item)
    // SetItem本體yes或go 文字
    val setItemYesText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_covid_precaution_set_item_yes)
    //SetItem本體no 文字
    val setItemNoText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_covid_precaution_set_item_no)
    //SetItem本體且只有標題與描述
    val setOnlyTitleDescriptionText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_covid_precaution_set_item_only_title_and_descri)
}
