/*
 * Looks up, once, every view of one entry layout from the view handed in, and keeps each in a
 * public field for the code that fills them. Three picture slots repeat the same five views each,
 * numbered 1 to 3, so per-slot code can pick the fields by number. It is a plain HolderBase rather
 * than a RecyclerView.ViewHolder, so it never rebinds: its fields stay tied to the view it was
 * built with, and a new view needs a new instance.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.ResourceIds

class EvaluateHolder(view: View) : HolderBase {
    val avatar = view.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_evaluate_pic)
    val name: TextView = view.findViewById(ResourceIds.ViewIds.tv_evaluate_name)
    val starIcon: ImageView = view.findViewById(ResourceIds.ViewIds.iv_start_01)
    val startText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_evaluate_start_str)
    val source: TextView = view.findViewById(ResourceIds.ViewIds.tv_evaluate_from)
    val title = view.findViewById<TextView>(ResourceIds.ViewIds.tv_evaluate_title)
    val fullDescription: TextView = view.findViewById(ResourceIds.ViewIds.tv_evaluate_descri_all)
    val expandButton: TextView = view.findViewById(ResourceIds.ViewIds.tv_evaluate_open)
    val pic1Container = view.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_evaluate_pic_1)
    val pic2Container = view.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_evaluate_pic_2)
    val pic3Container = view.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_evaluate_pic_3)
    val picListMain = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_evaluate_pic_list_main)
    val pic1Button = view.findViewById<ImageButton>(ResourceIds.ViewIds.ib_evaluate_pic_1)
    val pic2Button = view.findViewById<ImageButton>(ResourceIds.ViewIds.ib_evaluate_pic_2)
    val pic3Button = view.findViewById<ImageButton>(ResourceIds.ViewIds.ib_evaluate_pic_3)
    val pic1Text = view.findViewById<TextView>(ResourceIds.ViewIds.tv_evaluate_pic_1)
    val pic2Text = view.findViewById<TextView>(ResourceIds.ViewIds.tv_evaluate_pic_2)
    val pic3Text = view.findViewById<TextView>(ResourceIds.ViewIds.tv_evaluate_pic_3)
    val pic1Placeholder = view.findViewById<ImageView>(ResourceIds.ViewIds.ib_evaluate_pic_img_null_1)
    val pic2Placeholder = view.findViewById<ImageView>(ResourceIds.ViewIds.ib_evaluate_pic_img_null_2)
    val pic3Placeholder = view.findViewById<ImageView>(ResourceIds.ViewIds.ib_evaluate_pic_img_null_3)
    val pic1Image = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_evaluate_pic_1)
    val pic2Image = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_evaluate_pic_2)
    val pic3Image = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_evaluate_pic_3)

    /**
     * Assigned in the init block below, which runs after all the lookups above because Kotlin runs
     * initialisers in declaration order. Those lookups therefore use the constructor parameter
     * view, since rootView is not yet set while they run and reading it there would throw.
     */
    lateinit var rootView: View

    init {
        rootView = view
    }
}
