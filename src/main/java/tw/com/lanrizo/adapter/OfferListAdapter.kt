/*
 * Shows coupon offers in a RecyclerView, where each ItemOfferList's type field picks a header,
 * footer or offer row. setItemsWithHeaderFooter wraps a list with one header first and one footer
 * last. addItem inserts before that footer, so the footer stays at the end. Offer rows open the
 * offer's info on tap. Their menu button stores the offer id in the current ViewOfferListFragment
 * before showing its menu.
 */
package tw.com.lanrizo.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.R
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.OfferItemHolder
import tw.com.lanrizo.holder.OfferListFooterHolder
import tw.com.lanrizo.holder.OfferListHeaderHolder
import tw.com.lanrizo.model.ItemOfferList
import tw.com.lanrizo.model.OfferItemBase
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.ViewMainTabActivity
import tw.com.lanrizo.view.ViewOfferListFragment

//優惠卷列表

class OfferListAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var activity=act
    var items= ArrayList<OfferItemBase>()

    /**
     * Read from settings on the first bind and cached; 0 means it has not been loaded yet.
     */
    private var screenWidth=0

    override fun getItemCount():Int{
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every element must be an ItemOfferList, including the header and footer, or this cast
        // throws.
        val item=items[position] as ItemOfferList
        return item.type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if(viewType==ViewTypes.header()){
            val view=LayoutInflater.from(parent.context).inflate(R.layout.item_offer_list_header,parent,false)
            return OfferListHeaderHolder(view)
        }else if(viewType==ViewTypes.footer()){
            val view=LayoutInflater.from(parent.context).inflate(R.layout.item_offer_list_footer,parent,false)
            return OfferListFooterHolder(view)
        }else if(viewType==ViewTypes.item()){
            val view=LayoutInflater.from(parent.context).inflate(R.layout.item_offer_list,parent,false)
            return OfferItemHolder(view)
        }
        // Any type other than header, footer or item falls back to an offer row.
        val view=LayoutInflater.from(parent.context).inflate(R.layout.item_offer_list,parent,false)
        return OfferItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(screenWidth==0) {
            // The stored setting must parse as an Int, or toInt throws NumberFormatException.
            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        }

        val viewType=getItemViewType(position)

        if(viewType==ViewTypes.header()){
            val headerHolder=holder as OfferListHeaderHolder
        }else if(viewType==ViewTypes.footer()) {
            val footerHolder=holder as OfferListFooterHolder
            val item=items[position] as ItemOfferList
            // The footer's loading and bottom flags show or hide its two layouts independently.
            footerHolder.loadingLayout.setVisibility(if (item.loading) View.VISIBLE else View.GONE)
            footerHolder.bottomLayout.setVisibility(if (item.bottom) View.VISIBLE else View.GONE)

        }else if(viewType==ViewTypes.item()){
            val itemHolder=holder as OfferItemHolder
            val item=items[position]  as ItemOfferList
            
            // An empty title falls back to the description, which then also appears below in
            // itemDescri when it is non-empty.
            if(item.title==""){
                itemHolder.itemTitle.setVisibility(View.VISIBLE)
                itemHolder.itemTitle.setText(item.description)
            }else{
                itemHolder.itemTitle.setVisibility(View.VISIBLE)
                itemHolder.itemTitle.setText(item.title)
            }
            itemHolder.cTime.setText("優惠於 "+item.cTime+" 建立")
            if(item.description==""){
                itemHolder.itemDescri.setVisibility(View.GONE)
            }else{
                itemHolder.itemDescri.setVisibility(View.VISIBLE)
                itemHolder.itemDescri.setText(item.description)
            }
            
            // When both are empty the range is hidden. An empty start shows only the end, so end
            // "B" gives "B". Start "A" with end "B" gives "A - B", and start "A" with an empty end
            // gives "A - ".
            if(item.startTime=="" && item.endTime==""){
                itemHolder.sAndETime.setVisibility(View.GONE)
                itemHolder.sAndETimeTitle.setVisibility(View.GONE)
            }else{
                itemHolder.sAndETime.setVisibility(View.VISIBLE)
                itemHolder.sAndETimeTitle.setVisibility(View.VISIBLE)
                if(item.startTime==""){
                    itemHolder.sAndETime.setText(item.endTime)
                }else {
                    itemHolder.sAndETime.setText(item.startTime+" - "+item.endTime)
                }
            }

            itemHolder.dotFunButton.setOnClickListener{
                // Assumes the host is a ViewMainTabActivity showing a ViewOfferListFragment;
                // either cast throws otherwise. The id is set before showOfferMenu is called.
                val offerFragment=((activity as ViewMainTabActivity).currentFragment()) as ViewOfferListFragment
                offerFragment.selectedOfferId=item.id
                val menuFragment=((activity as ViewMainTabActivity).currentFragment()) as ViewOfferListFragment
                menuFragment.showOfferMenu()
            }

            itemHolder.mainLayout.setOnClickListener{
                Navigator.openOfferInfo(item.id)
            }

        }
    }

    /**
     * Builds a new list rather than changing the passed one, and does not notify the adapter, so
     * callers must refresh it. For example, [a, b] becomes [header, a, b, footer].
     */
    fun setItemsWithHeaderFooter(items: ArrayList<OfferItemBase>) {
        val list=ArrayList<OfferItemBase>()

//        header
        val header=ItemOfferList()
        header.type=ViewTypes.header()
        list.add(header)

        for (item in items){
            list.add(item)
        }

//        footer
        val footer=ItemOfferList()
        footer.type=ViewTypes.footer()
        list.add(footer)
        
        this.items=list

    }

    //加入一筆資料，footer保持在最後
    fun addItem(item: OfferItemBase){
        // Drops the last element, taken to be the footer, then appends the item and a fresh
        // footer, so [header, a, footer] becomes [header, a, b, footer]. On an empty list nothing
        // is dropped, and the result is [b, footer] with no header.
        if (itemCount - 1 >= 0){
            items.removeAt(itemCount - 1)
        }
        items.add(item)
        val footer=ItemOfferList()
        footer.type=ViewTypes.footer()
        items.add(footer)

    }

}

// A row's views may be missing from its layout; calls on a missing view do nothing
private fun View?.setVisibility(visibility: Int) {
    this?.visibility = visibility
}

private fun TextView?.setText(text: CharSequence?) {
    this?.text = text
}

private fun View?.setOnClickListener(listener: (View) -> Unit) {
    this?.setOnClickListener(listener)
}
