/*
 * Backs a horizontal RecyclerView of IxneZa items with a private list and one selected id that
 * each row compares with its own id when bound. setData replaces the whole list and setSelectedId
 * moves the highlight, and each redraws every row through notifyDataSetChanged. Row clicks go
 * straight from each IxneZaViewHolder to the listener given here.
 */
package app.musicgroup.photo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.android.share.ixneza.intf.IIxneZaClick
import com.zaltatro.android.share.ixneza.manager.bean.IxneZa

class IxneZaAdapter(private val clickListener: IIxneZaClick) :
    RecyclerView.Adapter<IxneZaViewHolder>() {

    /**
     * Starts at 0, so before setSelectedId is called an item whose id is 0 is drawn as selected.
     */
    private var selectedId = 0
    private val photos = ArrayList<IxneZa>()

    override fun getItemCount(): Int {
        return this.photos.size
    }

    fun getItem(i: Int): IxneZa {
        return this.photos[i]
    }

    override fun onBindViewHolder(
        viewHolder: IxneZaViewHolder,
        position: Int
    ) {
        viewHolder.bind(this.photos[position], this.selectedId)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        view: Int
    ): IxneZaViewHolder {
        return IxneZaViewHolder(
            this.clickListener,
            LayoutInflater
                .from(parent.context)
                .inflate(com.zaltatro.android.R.layout.kg_music_group_photo_item_view, parent, false)
        );
    }

    fun setSelectedId(selectId: Int) {
        this.selectedId = selectId
        notifyDataSetChanged()
    }

    fun setData(data: List<IxneZa>) {
        // Copies the entries, so later changes to the caller's list do not reach the adapter.
        photos.clear()
        photos.addAll(data)
        notifyDataSetChanged()
    }
}
