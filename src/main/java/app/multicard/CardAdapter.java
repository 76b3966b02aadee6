/*
 * Backs a RecyclerView with a list of card data, each item rendered by the binder registered for
 * its exact class or else by a default binder. getItemViewType records which binder produced each
 * view type, so onCreateViewHolder, which gets only the type, reaches the same binder. Mutators
 * bounds-check, edit the list, then send the matching change notification.
 */
package app.multicard;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardBinder;
import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {
    private final List<ICardData> cards = new ArrayList<>();
    /**
     * Filled by getItemViewType; if two binders return the same view type, the later call
     * overwrites the earlier entry.
     */
    private final Map<Integer, ICardBinder> binderByViewType = new HashMap<>();
    private final Map<Class<? extends ICardData>, ICardBinder> binderByDataClass = new HashMap<>();
    private final ICardBinder defaultBinder = new DefaultCardBinder();

    /**
     * The entries are copied into the adapter's own map, so later changes to the caller's map are
     * not seen here.
     */
    public CardAdapter(Map<Class<? extends ICardData>, ICardBinder> set) {
        binderByDataClass.putAll(set);
    }

    public void clear() {
        cards.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int pos) {
        ICardData data = cards.get(pos);
        ICardBinder binder = getBinder(data.getClass());
        int viewType = binder.getItemViewType(pos, data);
        binderByViewType.put(viewType, binder);
        return viewType;
    }

    /**
     * Lookup is by exact class, so a subclass of a registered data class falls back to the default
     * binder.
     */
    public ICardBinder getBinder(Class<? extends ICardData> clz) {
        ICardBinder binder = binderByDataClass.get(clz);
        if (binder == null) return defaultBinder;

        return binder;
    }

    /**
     * Returns the live list; changing it directly sends no change notification.
     */
    public List<ICardData> getCards() {
        return cards;
    }

    public void addItem(int pos, ICardData item) {
        // A pos equal to the size is allowed and appends at the end.
        if (pos > cards.size() || pos < 0) return;
        if (item == null) return;
        cards.add(pos, item);
        notifyItemInserted(pos);
    }

    public void addItems(int pos, List<ICardData> ite) {
        if (pos > cards.size() || pos < 0) return;
        if (ite == null || ite.isEmpty()) return;
        cards.addAll(pos, ite);
        notifyItemRangeInserted(pos, ite.size());
    }

    public boolean isEmpty() {
        return cards.isEmpty();
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int pos) {
        ICardData data = cards.get(pos);
        getBinder(data.getClass()).bindViewHolder(holder, pos, data);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ICardBinder binder = binderByViewType.get(viewType);
        if (binder == null) binder = defaultBinder;
        return binder.createViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(@NonNull CardViewHolder holder) {
        super.onViewRecycled(holder);
        holder.onRecycled();
    }

    public void removeItem(int pos) {
        if (pos >= cards.size() || pos < 0) return;
        cards.remove(pos);
        notifyItemRemoved(pos);
    }

    public void removeRange(int pos, int count) {
        if (pos >= cards.size() || pos < 0) return;
        int left = cards.size() - pos;
        // Clamps to the cards remaining: with 5 cards, pos 3 and count 10, left is 2, so indexes 3
        // and 4 are removed and the range (3, 2) is notified.
        if (left <= count) count=left;
        for (int i = 0; i < count; i++) {
            // Removing at the same index each time shifts the next card into pos.
            cards.remove(pos);
        }
        notifyItemRangeRemoved(pos,count);
    }

    public void setCards(List<ICardData> list) {
        cards.clear();
        if (list != null) cards.addAll(list);
        notifyDataSetChanged();
    }

    public void updateItem(int pos,ICardData data){
        if (pos >=cards.size() || pos <0)return;
        cards.set(pos,data);
        notifyItemChanged(pos);


    }

}
