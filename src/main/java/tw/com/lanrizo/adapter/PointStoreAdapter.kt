package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.holder.PointStoreItemHolder
import tw.com.lanrizo.model.BookState as ItemPointStoreList
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.AdvertLinkHandler
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewMyTaskStoreDetailActivity

/**
 * The M-coin store grid: one cell per product row (ItemPointStoreList) as MyTaskStorePresenter
 * fills it, and the advert as a cell of its own when the row is marked finished. A product cell
 * opens ViewMyTaskStoreDetailActivity for its store_product_id; the advert cell opens its link.
 *
 * Row fields (see MyTaskStorePresenter): title = store_product_id, author = title, summary =
 * studio_name, rating = need_point, price = total_count, discount = use_count, footer = pic_link,
 * progress = tag_type, note = tag_title, lastRead = sold_out_status, duration = show_border.
 */
class PointStoreAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var act: AppCompatActivity = act
    var items: ArrayList<Slot2> = ArrayList()

    /** In replace mode replaceItems swaps the list; otherwise it adds to it. */
    private var replaceMode = false

    fun setReplaceMode(replace: Boolean) {
        replaceMode = replace
    }

    fun replaceItems(list: ArrayList<Slot2>) {
        if (replaceMode) {
            items = ArrayList(list)
        } else {
            items.addAll(list)
        }
    }

    fun addItem(item: Slot2) {
        items.add(item)
    }

    fun addItemFirst(item: Slot2) {
        items.add(0, item)
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].kind

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_point_store_list, parent, false)
        return PointStoreItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder as PointStoreItemHolder
        val row = items[position] as ItemPointStoreList

        if (row.finished) {
            // The advert cell: its picture and title, and its link on a tap
            val advert = row.chapter
            cell.title?.text = advert.iconUrl
            cell.pointAdvert?.visibility = View.VISIBLE
            cell.studioName?.text = ""
            cell.needPoint?.text = ""
            cell.totalCountTitle?.text = ""
            showTag(cell, 0, "")
            showSoldOut(cell, 0)
            cell.border?.visibility = View.GONE
            loadPicture(cell, advert.getTag())
            cell.view.setOnClickListener {
                val handler = AdvertLinkHandler(act)
                handler.setAdvert(advert)
                handler.openAdvertLink(advert)
            }
            return
        }

        cell.pointAdvert?.visibility = View.GONE
        cell.title?.text = row.author
        cell.studioName?.text = row.summary
        cell.needPoint?.text = row.rating
        cell.totalCountTitle?.text = row.discount + "/" + row.price
        showTag(cell, row.progress, row.note)
        showSoldOut(cell, row.lastRead)
        cell.border?.visibility = if (row.duration == 1) View.VISIBLE else View.GONE
        loadPicture(cell, row.footer)

        cell.view.setOnClickListener {
            val intent = Intent(act.applicationContext, ViewMyTaskStoreDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("store_product_id", row.title)
            intent.putExtras(bundle)
            act.startActivity(intent)
            EventTracker.track(Routes.myTaskStore())
        }
    }

    // tag_type 1 and 2 use their own badge; 0 shows none
    private fun showTag(cell: PointStoreItemHolder, tagType: Int, tagTitle: String) {
        cell.tag1?.visibility = if (tagType == 1) View.VISIBLE else View.GONE
        cell.tag2?.visibility = if (tagType == 2) View.VISIBLE else View.GONE
        cell.tag1?.text = tagTitle
        cell.tag2?.text = tagTitle
    }

    // sold_out_status 1 to 4 each has its own mark; 0 shows none
    private fun showSoldOut(cell: PointStoreItemHolder, status: Int) {
        cell.soldOut1?.visibility = if (status == 1) View.VISIBLE else View.GONE
        cell.soldOut2?.visibility = if (status == 2) View.VISIBLE else View.GONE
        cell.soldOut3?.visibility = if (status == 3) View.VISIBLE else View.GONE
        cell.soldOut4?.visibility = if (status == 4) View.VISIBLE else View.GONE
    }

    private fun loadPicture(cell: PointStoreItemHolder, link: String) {
        val image = cell.picLink ?: return
        if (link == "") {
            image.setImageDrawable(null)
        } else {
            Glide.with(act.applicationContext).load(link).placeholder(R.drawable.loading_pic).centerCrop().into(image)
        }
    }
}
