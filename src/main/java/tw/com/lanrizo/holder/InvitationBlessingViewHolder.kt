/*
 * Holds the title, description and delete image of one blessing row. Each view is looked up once
 * and exposed both as a field and as a matching getter.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

//邀請函祝福
class InvitationBlessingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Private root reference; itemView is the same view.
     */
    private val rootView = view
    //主題
    @JvmField
    val blessingTitleText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_inviation_blessing_title)
    fun getBlessingTitleText() = blessingTitleText
    //描述
    @JvmField
    val blessingDescriptionText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_inviation_blessing_descri)
    /**
     * Returns the same object as the field, so Java and Kotlin callers see the same view.
     */
    fun getBlessingDescriptionText() = blessingDescriptionText
    //刪除圖
    @JvmField
    val blessingDeleteImage = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_invitation_blessing_delete_pic)
    /**
     * Same field-plus-getter pattern as the two text views above.
     */
    fun getBlessingDeleteImage() = blessingDeleteImage
}
