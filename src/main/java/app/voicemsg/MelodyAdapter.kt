/*
 * Shows a list of melody choices in a RecyclerView, one row per item with a name and a cover
 * image, and marks a row selected when its templateId equals the id remembered by setItems.
 * Callers pass data through setItems and register two callbacks. onBindViewHolder wires each row's
 * click to the item callback and its play button to the play callback, also passing whether that
 * row was current when bound. Every method first checks SwordSwitches.switches1; when SwordProxy
 * reports the call as supported, the method returns early, with the proxy's result where a value
 * is expected, and skips its own body.
 */
package app.voicemsg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zaltatro.android.app.tabting.widget.blur.BlurViewTarget
import com.zaltatro.common.R
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.textview.KGUITextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Keeps its own list of items, so later changes to the list passed to setItems do not show until
 * setItems is called again.
 */
class MelodyAdapter : RecyclerView.Adapter<MelodyAdapter.MelodyViewHolder>() {

    private val items = mutableListOf<VoiceMsgMelodyItem>()
    /**
     * Holds the templateId of the selected melody and is compared with each item's templateId
     * while binding, so every item sharing that templateId shows as selected.
     */
    private var selectedId: String = ""
    private var onItemClickListener: ((VoiceMsgMelodyItem) -> Unit)? = null
    /**
     * The Boolean argument is whether the clicked row was the selected one at the time it was
     * bound.
     */
    private var onPlayClickListener: ((VoiceMsgMelodyItem, Boolean) -> Unit)? = null

    /**
     * Replaces the whole list and the selection together, then redraws every row through
     * notifyDataSetChanged, because both the data and each row's selected state may change at
     * once; a null selected gives the selection id via orEmpty.
     */
    fun setItems(items: List<VoiceMsgMelodyItem>, selected: VoiceMsgMelodyItem?) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val proxy = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(
                items,
                selected,
                this@MelodyAdapter,
                59184650220555L
            )
            if (proxy.isSupported) return
        }
        this.items.clear()
        this.items.addAll(items)
        this.selectedId = selected?.templateId.orEmpty()
        notifyDataSetChanged()
    }

    /**
     * Passing null removes the listener; row clicks then do nothing because the listener is
     * invoked null-safely.
     */
    fun setOnItemClickListener(listener: ((VoiceMsgMelodyItem) -> Unit)?) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy1Arg(listener, this@MelodyAdapter, 59171765318664L).isSupported
        ) {
            return
        }
        onItemClickListener = listener
    }

    fun setOnPlayClickListener(listener: ((VoiceMsgMelodyItem, Boolean) -> Unit)?) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy1Arg(listener, this@MelodyAdapter, 59180355253258L).isSupported
        ) {
            return
        }
        onPlayClickListener = listener
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the returned row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MelodyViewHolder {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val proxy = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(
                parent,
                viewType,
                this@MelodyAdapter,
                59188945187852L
            )
            if (proxy.isSupported) {
                return proxy.result as app.voicemsg.MelodyAdapter.MelodyViewHolder
            }
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(com.zaltatro.android.R.layout.vm_voice_msg_item_melody, parent, false)
        return MelodyViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Fills one row from items[position]; getOrNull makes an out-of-range position leave the
     * holder untouched instead of throwing.
     */
    override fun onBindViewHolder(holder: MelodyViewHolder, position: Int) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val proxy = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(
                holder,
                position,
                this@MelodyAdapter,
                59193240155149L
            )
            if (proxy.isSupported) {
                return
            }
        }
        val item = items.getOrNull(position) ?: return
        val context = holder.itemView.context
        // Captured once per bind, so the play callback reports the selection as of this bind;
        // setItems rebinds every row, which refreshes this value whenever the selection is changed
        // there.
        val isCurrent = item.templateId == selectedId
        holder.nameView.text = item.melodyName
        holder.coverContainer.isSelected = isCurrent
        // Cleared on each bind because holders are reused, and a row recycled from another item
        // would otherwise keep that item's play button background.
        holder.playButton.background = null
        if (item.melodyCoverUrl.isNotBlank()) {
            // Both the Glide request and BlurViewTarget get the same URL, resized by
            // StringUtils2.resizeImageUrl with 300, so they load one image.
            val coverUrl = StringUtils2.resizeImageUrl(item.melodyCoverUrl, 300)
            val options = Glide.with(context)
                .load(coverUrl)
                .placeholder(R.drawable.tt_icon_def_music_2)
                .error(R.drawable.tt_icon_def_music_2)
                .centerCrop()
            // The blur target is handed both the cover view and the play button, with placeholder
            // off, scale factor 0.01 and overlay alpha 0, and then loads the prepared Glide
            // request.
            BlurViewTarget(holder.cover, holder.playButton).apply {
                setPlaceholderEnabled(false)
                setScaleFactor(0.01f)
                setOverlayAlpha(0.0f)
                loadImage(coverUrl, options)
            }
        } else {
            // With a blank cover URL the default music icon is set directly and no network load
            // starts.
            holder.cover.setImageResource(R.drawable.tt_icon_def_music_2)
        }
        // Listeners are reset on every bind so each lambda captures the item bound now, not an
        // item from an earlier position of this reused holder.
        holder.itemView.setOnClickListener {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                val proxy = com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(
                    this@MelodyAdapter,
                    item,
                    it,
                    null,
                    59197535122446L
                )
                if (proxy.isSupported) {
                    return@setOnClickListener
                }
            }
            onItemClickListener?.invoke(item)
        }
        // Passes isCurrent as captured at bind time, so the callback can tell a click on the
        // selected melody from a click on another.
        holder.playButton.setOnClickListener {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                val proxy = com.tencent.qqmusic.sword.SwordProxy.proxy4Arg(
                    this@MelodyAdapter,
                    item,
                    isCurrent,
                    it,
                    null,
                    59201830089743L
                )
                if (proxy.isSupported) {
                    return@setOnClickListener
                }
            }
            onPlayClickListener?.invoke(item, isCurrent)
        }
    }

    /**
     * Looks up its four child views once, at construction; the !! makes a layout missing any of
     * these ids fail with a NullPointerException as soon as the holder is created.
     */
    class MelodyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each getter may return a view supplied by SwordProxy instead of the one found at
         * construction.
         */
        val coverContainer: View = itemView.findViewById(
            com.zaltatro.android.R.ViewIdResources.vm_voice_msg_melody_cover_container
        )!!
            get() {
                if (SwordSwitches.switches1 != null) {
                    val proxy = SwordProxy.proxy0Arg(this, 59356448914955L)
                    if (proxy.isSupported) {
                        return proxy.result as View
                    }
                }
                return field
            }
        val cover: KGUIImageView = itemView.findViewById(
            com.zaltatro.android.R.ViewIdResources.vm_voice_msg_melody_cover
        )!!
            get() {
                if (SwordSwitches.switches1 != null) {
                    val proxy = SwordProxy.proxy0Arg(this, 59360743882252L)
                    if (proxy.isSupported) {
                        return proxy.result as KGUIImageView
                    }
                }
                return field
            }
        val playButton: View = itemView.findViewById(
            com.zaltatro.android.R.ViewIdResources.vm_voice_msg_melody_play_btn
        )!!
            get() {
                if (SwordSwitches.switches1 != null) {
                    val proxy = SwordProxy.proxy0Arg(this, 59365038849549L)
                    if (proxy.isSupported) {
                        return proxy.result as View
                    }
                }
                return field
            }
        val nameView: KGUITextView = itemView.findViewById(
            com.zaltatro.android.R.ViewIdResources.vm_voice_msg_melody_name
        )!!
            get() {
                if (SwordSwitches.switches1 != null) {
                    val proxy = SwordProxy.proxy0Arg(this, 59369333816846L)
                    if (proxy.isSupported) {
                        return proxy.result as KGUITextView
                    }
                }
                return field
            }
    }
}
