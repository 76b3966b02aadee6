/*
 * Supplies the rows of a file list: a holder made per row for the adapter's fragment, then filled
 * with the FileItem at the row's position.
 */
package adapters;

import android.view.ViewGroup;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.widget.AbstractKGRecyclerAdapter;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import fileselect.FileItemViewHolder;
import limit.query.FileItem;
import ui.holder.KGRecyclerItemHolder;

/**
 * The rows of FileSelectFragment's list, each shown by a FileItemViewHolder.
 */
public class FileSelectAdapter extends AbstractKGRecyclerAdapter<FileItem> {
    private final DelegateFragment fragment;

    public FileSelectAdapter(DelegateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // onBindDataViewHolder casts every holder to KGRecyclerItemHolder, so the holder returned
        // here must be one.
        return new FileItemViewHolder(fragment, parent).createKgHolder();
    }

    @Override
    public void onBindDataViewHolder(KGRecyclerView.ViewHolder holder, int position) {
        ((KGRecyclerItemHolder) holder).bindData(getItem(position));
    }
}
