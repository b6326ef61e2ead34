/*
 * Fills a RecyclerView with tracked-subject rows placed between one header row and one footer row.
 * Each Slot2's kind picks both the holder and the binding branch. loadItems swaps in a new list
 * built around the given rows, and appendItem keeps the footer last. Binding reads the screen
 * width once to size the avatars. The track buttons call ServerApi.setTrackPost, store the
 * returned status in the row's limit and rebind every row. Neither loading method notifies the
 * adapter itself.
 */
package tw.com.lanrizo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import org.json.JSONObject

import tw.com.lanrizo.R
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.holder.CountHolder
import tw.com.lanrizo.holder.PostTrackFooterHolder
import tw.com.lanrizo.holder.PostTrackTargetHolder
import tw.com.lanrizo.model.ItemPostSubjectTrackList
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.view.ViewPostSubjectHomeInfoActivity

/**
 * The activity is used to start the info screen and to reach the application context for Glide and
 * Intents.
 */
class SubjectTrackAdapter(act: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var act: AppCompatActivity
    lateinit var items: ArrayList<Slot2>
    /**
     * A value of 0 means the width has not been loaded yet, so the first bind fills it from the
     * stored settings.
     */
    private var scWidth = 0
    private var filterTxt = ""

    init {
        this.act = act
        items = arrayListOf()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Each item's kind decides its view type, so the order of the list also sets the order of
        // header, rows and footer.
        return items[position].kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewTypes.headerType() -> {
                CountHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_post_subject_track_header,
                        parent, false
                    )
                )
            }

            ViewTypes.footerType() -> {
                PostTrackFooterHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_post_subject_track_footer,
                        parent, false
                    )
                )
            }

            ViewTypes.trackType() -> {
                PostTrackTargetHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_post_subject_track,
                        parent, false
                    )
                )
            }

            else -> {
                // Unknown types reuse the track-row layout, but onBindViewHolder binds nothing for
                // them, so they show the layout unfilled.
                PostTrackTargetHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_post_subject_track,
                        parent, false
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (scWidth == 0)
            // Once the stored width is nonzero it is kept for the adapter's lifetime. A stored 0
            // makes this read repeat on every bind.
            scWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        when (getItemViewType(position)) {
            ViewTypes.headerType() -> {
                val fc = holder as CountHolder
                // The header is always created as an ItemPostSubjectTrackList by loadItems, which
                // this cast depends on.
                val dt = items[position] as ItemPostSubjectTrackList
                if (dt.isVisible) {
                    fc.countContainer.visibility = View.VISIBLE
                } else {
                    fc.countContainer.visibility = View.GONE
                    // A hidden header also shrinks its container to 1 px high. The visible branch
                    // sets only visibility and leaves these params in place.
                    fc.countContainer.layoutParams =
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                }
                fc.countText.text = dt.title
                // The height of the top background is maxLength taken as dp and turned into
                // pixels.
                fc.topBgText.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityTools.helper.dpToPx(dt.maxLength.toFloat()).toInt()
                    )
            }

            ViewTypes.footerType() -> {
                val fb = holder as PostTrackFooterHolder
                val dtb = items[position] as ItemPostSubjectTrackList
                if (dtb.isEnabled)
                    fb.loadingContainer.visibility = View.VISIBLE
                else
                    fb.loadingContainer.visibility = View.GONE

                // The bottom container shows when isHidden is true and is gone otherwise.
                fb.bottomContainer.visibility = if (dtb.isHidden) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            ViewTypes.trackType() -> {
                val fd = holder as PostTrackTargetHolder
                // The avatar side is about 10.28% of the screen width. For example, 1080 px gives
                // 1080 × 0.10277778 ≈ 111.00, truncated to 111 px.
                val pixel = (scWidth * 0.10277778f).toInt()
                val dt1 = items[position] as ItemPostSubjectTrackList
                fd.targetName.text = dt1.unit
                val param = LinearLayout.LayoutParams(
                    pixel, pixel
                )
                param.gravity = Gravity.CENTER
                fd.targetAvatar.layoutParams = param
                // The row's placeholder field is the image source. loading_pic shows while it
                // loads, and the result is cropped to a pixel × pixel square.
                Glide.with(act.applicationContext).load(dt1.placeholder).dontAnimate()
                    .placeholder(R.drawable.loading_pic)
                    .override(pixel, pixel).centerCrop().into(fd.targetAvatar)
                // The tap passes the row's suffix as "target_m_id" to the info screen, then
                // records an event.
                fd.targetAvatar.setOnClickListener {
                    val intent = Intent(act.applicationContext, ViewPostSubjectHomeInfoActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("target_m_id", dt1.suffix)
                    intent.putExtras(bundle)
                    act.startActivity(intent)
                    EventTracker.track(Routes.getEventName())
                }
                fd.targetName.setOnClickListener {
                    val intent = Intent(act.applicationContext, ViewPostSubjectHomeInfoActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("target_m_id", dt1.suffix)
                    intent.putExtras(bundle)
                    act.startActivity(intent)
                    EventTracker.track(Routes.getEventName())
                }
                // A limit of 1 shows the first track container, and any other value shows the
                // second.
                if (dt1.limit == 1) {
                    fd.track1Container.visibility = View.VISIBLE
                    fd.track2Container.visibility = View.GONE
                } else {
                    fd.track2Container.visibility = View.VISIBLE
                    fd.track1Container.visibility = View.GONE
                }
                // own entry: no track buttons
                if (dt1.suffix.equals(PreferenceStore.loadSetting("login_data", "m_id_encode"))) {
                    // INVISIBLE keeps the second container's space in the layout, while GONE
                    // removes the first entirely.
                    fd.track2Container.visibility = View.INVISIBLE
                    fd.track1Container.visibility = View.GONE
                }
                fd.track1Container.setOnClickListener {
                    // The reply, not the button pressed, decides which container shows. A
                    // set_status of 1 shows the first container, and anything else shows the
                    // second.
                    ServerApi.setTrackPost(dt1.suffix) { jsonData: JSONObject ->
                        if (jsonData.optInt("set_status") == 1) {
                            fd.track1Container.visibility = View.VISIBLE
                            fd.track2Container.visibility = View.GONE
                        } else {
                            fd.track2Container.visibility = View.VISIBLE
                            fd.track1Container.visibility = View.GONE
                        }
                        val dt2 =
                            dt1
                        // Storing the reply in limit lets later rebinds keep the new state. The
                        // row is the item that was bound here.
                        dt2.limit = jsonData.optInt("set_status")
                        // This rebinds all rows, and each rebind reads the stored limit, so
                        // recycled views show the new status.
                        notifyDataSetChanged()
                    }
                }
                fd.track2Container.setOnClickListener {
                    // This button calls the same endpoint as the first one, and the server's
                    // status picks the resulting state.
                    ServerApi.setTrackPost(dt1.suffix) { jsonData: JSONObject ->
                        if (jsonData.optInt("set_status") == 1) {
                            fd.track1Container.visibility = View.VISIBLE
                            fd.track2Container.visibility = View.GONE
                        } else {
                            fd.track2Container.visibility = View.VISIBLE
                            fd.track1Container.visibility = View.GONE
                        }
                        val dt3 =
                            dt1
                        dt3.limit = jsonData.optInt("set_status")
                        notifyDataSetChanged()
                    }
                }
                fd.rootView.setOnClickListener(NoOpClickListener)
            }

            else -> {}
        }
    }

    fun loadItems(items: ArrayList<Slot2>) {
        // A new list is built, so the caller's list is neither changed nor kept. For example, 3
        // rows become 5 items: header, the 3 rows, then footer. An empty input gives just the
        // header and footer.
        val newItems = arrayListOf<Slot2>()
        val dct = ItemPostSubjectTrackList()
        dct.kind = ViewTypes.headerType()
        newItems.add(dct)
        items.forEach {
            newItems.add(it)
        }
        val dcb = ItemPostSubjectTrackList()
        dcb.kind = ViewTypes.footerType()
        newItems.add(dcb)
        this.items = newItems
    }

    fun appendItem(item: Slot2) {
        // The last item is assumed to be the footer. For example, [header, a, footer] plus b
        // becomes [header, a, b, footer]. On an empty list nothing is removed.
        if ((itemCount - 1) >= 0) {
            items.removeAt((itemCount - 1))
        }
        items.add(item)
        val dcb = ItemPostSubjectTrackList()
        dcb.kind = ViewTypes.footerType()
        items.add(dcb)
    }

}
