/*
 * Shows a list of timbres in a RecyclerView, drawing each name and marking the row whose ID equals
 * the chosen one as selected. submitList swaps the list and the selection together, then redraws
 * every row; taps on a row are passed to the listener.
 */
package app.voicemsg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.android.R
import com.zaltatro.uilib.widget.textview.KGUITextView

class TimbreListAdapter : RecyclerView.Adapter<TimbreListAdapter.TimbreViewHolder>() {

    private var clickListener: ((VmVoiceMsgTimbreItem) -> Unit)? = null
    private val items = mutableListOf<VmVoiceMsgTimbreItem>()
    /**
     * Selection is kept by ID, not by object, so an equal entry in a new list still matches.
     */
    private var selectedTimbreId: String = ""

    fun submitList(list: List<VmVoiceMsgTimbreItem>, selected: VmVoiceMsgTimbreItem?) {
        items.clear()
        items.addAll(list)
        selectedTimbreId = selected?.timbreId ?: ""
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: ((VmVoiceMsgTimbreItem) -> Unit)?) {
        clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimbreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(com.zaltatro.android.R.layout.vm_voice_msg_item_timbre, parent, false)
        return TimbreViewHolder(view)
    }

    override fun onBindViewHolder(holder: TimbreViewHolder, position: Int) {
        // Skips binding instead of throwing if the position is past the list's end.
        val item = items.getOrNull(position) ?: return
        holder.nameView.text = item.timbreName
        holder.itemView.isSelected = item.timbreId == selectedTimbreId
        // The listener is read when the row is tapped, so a later setOnItemClickListener also
        // covers rows already bound.
        holder.itemView.setOnClickListener {
            clickListener?.invoke(item)
        }
    }

    override fun getItemCount(): Int = items.size

    class TimbreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: KGUITextView = itemView.findViewById(R.ViewIdResources.vm_voice_msg_timbre_name)!!
    }
}
