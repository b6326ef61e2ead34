/*
 * Presenter for the invitation detail editor, sitting between a view that must be a
 * ViewInvitationDetailActivity and an InvitationStatusRequest model. onCreate refreshes the view
 * and then loads the detail. The model's JSON reply is copied field by field into a Row, and its
 * page and picture maps become sorted lists before the view shows it. The save, delete, page-save
 * and upload methods forward data to the model and pass results to the view or to caller callbacks
 * wrapped in small adapter classes.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import java.io.File
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.itemcount.InvitationStatusRequest
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.Cell
import tw.com.lanrizo.model.InvitationDetailData as Row
import tw.com.lanrizo.model.InvitationPicItem as Slot
import tw.com.lanrizo.model.InvitationDetailItem as Widget2
import tw.com.lanrizo.presenter.InvitationUploadCallback as ItemCallback
import tw.com.lanrizo.sort.PageViewPicComparator
import tw.com.lanrizo.sort.PicInfoComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewActionListener
import tw.com.lanrizo.view.ViewInvitationDetailActivity

/**
 * view and model are set in init, and every method casts them to concrete types, so a view of any
 * other type fails with ClassCastException.
 */
class InvitationDetailPresenter (value: BaseView) : MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init {
        this.view = value
        this.model = InvitationStatusRequest()
    }

    /**
     * The view must also implement ViewActionListener; refreshView runs before the detail request
     * is sent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        (view as ViewActionListener).refreshView()

        loadInvitationDetail()

    }

    /**
     * Sends the view's type, invitation id, screen width and preview height to the model, whose
     * lambda receives the server's JSON object. Because opt getters are used, an absent numeric
     * field becomes 0 and an absent text field becomes an empty string.
     */
    fun loadInvitationDetail(){

        (model as InvitationStatusRequest).requestDetail((view as ViewInvitationDetailActivity).type, (view as ViewInvitationDetailActivity).invitationId, (view as ViewInvitationDetailActivity).screenWidthCopy, (view as ViewInvitationDetailActivity).previewAreaHeight) {
            val itemJson = Row()
            // a type of 0 on the view means the server's type is used
            if ((view as ViewInvitationDetailActivity).type == 0) {
                itemJson.setRank(it.optInt("type"))
            } else {
                itemJson.setRank((view as ViewInvitationDetailActivity).type)
            }
            // The Row's name holds the invitation id taken from the view, not a server field.
            itemJson.setName((view as ViewInvitationDetailActivity).invitationId)
            itemJson.setScore(it.optInt("page_count"))
            itemJson.setLabel(it.optString("bride_name"))
            itemJson.setLevel(it.optInt("bride_name_page"))
            itemJson.setDescription(it.optString("groom_name"))
            itemJson.setCount(it.optInt("groom_name_page"))
            itemJson.setIcon(it.optString("venue_address"))
            itemJson.setSortOrder(it.optInt("venue_address_page"))
            itemJson.setUrl(it.optString("venue_name"))
            itemJson.setTotal(it.optInt("venue_name_page"))
            itemJson.setMax(it.optInt("wedding_ymd"))
            itemJson.setMin(it.optInt("wedding_ymd_page"))
            itemJson.setValue(it.optString("wedding_hi"))
            itemJson.setOffset(it.optInt("wedding_hi_page"))
            itemJson.setText(it.optString("share_title"))
            itemJson.setHint(it.optString("share_descri"))
            itemJson.setTooltip(it.optString("share_pic_link"))
            itemJson.setWeight(it.optInt("share_pic_m_image_id"))
            itemJson.setColor(it.optString("share_link"))


            val page_items = ArrayList<Cell>()

            // optString renders a JSON null as the text "null", so a null map skips parsing and
            // leaves the list empty.
            if (it.optString("page_items") != "null") {
                val items = JSONObject(it.optString("page_items"))

                // Keys come back in the JSON object's own order, which is why the list is sorted
                // with PageViewPicComparator after the loop.
                val keys = items.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Each entry is re-parsed from its string form, so it may arrive either as a
                    // nested object or as a string holding JSON.
                    val value = JSONObject(items.optString(key))

                    val item = Cell()

                    item.setId(value.optInt("sort_id"))
                    item.setCount(value.optInt("page"))
                    item.setName(value.optString("pic_link"))

                    page_items.add(item)
                }

                page_items.sortWith(PageViewPicComparator(Flags.FlagValues.firstFlag))
            }


            // The Row always gets a list here, empty when the map was null.
            itemJson.setEntries(page_items)


            val pic_items = ArrayList<Slot>()

            // Same null check, parsing and sort as the page map, applied to picture slots with
            // PicInfoComparator.
            if (it.optString("pic_items") != "null") {
                val items = JSONObject(it.optString("pic_items"))

                val keys = items.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = JSONObject(items.optString(key))

                    val item = Slot()
                    item.setId(value.optInt("sort_id"))
                    item.setWidth(value.optInt("page"))
                    item.setHeight(value.optInt("m_image_id"))
                    item.setOrder(value.optInt("m_image_trim_id"))
                    item.setLabel(value.optString("m_image_id_link"))
                    item.setCaption(value.optString("m_image_trim_id_link"))
                    item.setOffsetX(value.optInt("x1"))
                    item.setOffsetY(value.optInt("y1"))
                    item.setRow(value.optInt("x2"))
                    item.setColumn(value.optInt("y2"))
                    item.setSpan(value.optInt("scale_width"))
                    item.setIndex(value.optInt("scale_height"))

                    pic_items.add(item)
                }

                pic_items.sortWith(PicInfoComparator(Flags.FlagValues.firstFlag))
            }


            itemJson.setSlots(pic_items)


            (view as ViewInvitationDetailActivity).showInvitationData(itemJson)
        }
    }

    /**
     * Saves the whole Row with the trimmed image ids and hands the model's result straight to the
     * view's preview.
     */
    fun saveInvitationDetail(data: Row, m_image_trim_id_list: String){
        (model as InvitationStatusRequest).saveDetail(data, m_image_trim_id_list){
            (view as ViewInvitationDetailActivity).showPreview(it)
        }
    }

    /**
     * Uses BooleanCallback's primary constructor, so f_result receives both true and false
     * outcomes, not only success.
     */
    fun removeInvitation(invitation_id: String, f_result: (Boolean) -> Unit){

        (model as InvitationStatusRequest).deleteInvitation(invitation_id, BooleanCallback(f_result))
    }

    /**
     * f_result gets the model's string result through a StringCallback wrapper.
     */
    fun saveInvitationPage(data: Row, m_image_trim_id_list: String, page: Int, pageCount: Int, f_result: (String) -> Unit){

        (model as InvitationStatusRequest).saveDetailPage(data, m_image_trim_id_list, page, pageCount, StringCallback(f_result))
    }

    /**
     * f_result takes a Widget2, a String and a Slot, so old_item_tmp and key_name are handed to
     * the wrapper along with it.
     */
    fun uploadPicture(fileData: ArrayList<File>, x1: Int, y1: Int, x2: Int, y2: Int, isCropped: Boolean, rotation: Int, item_tmp: Slot, key_name: String, old_item_tmp: Widget2, f_result: (Widget2, String, Slot) -> Unit) {

        (model as InvitationStatusRequest).uploadPicture(fileData, x1, y1, x2, y2, isCropped, rotation, item_tmp, old_item_tmp, ItemCallback(f_result, old_item_tmp, key_name))
    }


    // The editor's preview and save buttons
    fun previewInvitation(data: Row, m_image_trim_id_list: String) = saveInvitationDetail(data, m_image_trim_id_list)

    fun saveInvitation(data: Row, m_image_trim_id_list: String, isShare: Int, isDone: Int, f_result: (String) -> Unit) =
        saveInvitationPage(data, m_image_trim_id_list, isShare, isDone, f_result)

    /**
     * No work is done on start or stop.
     */
    override fun onStart() {

    }

    override fun onStop() {

    }

}
