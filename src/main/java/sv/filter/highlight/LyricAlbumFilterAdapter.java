/*
 * Concrete highlight filter adapter. It inflates the lyric-album item layout and wraps it in
 * HighlightHolder, which the base class's onBindViewHolder casts to before binding.
 */
package sv.filter.highlight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.syvenor.filter.entity.SVFilterDataEntity;
import com.zaltatro.sveditimpl.R;

public class LyricAlbumFilterAdapter extends HighlightFilterAdapter {

    @Override
    public AbsRecyclerViewAdapter.ViewHolderBase<SVFilterDataEntity> onCreateViewHolder(ViewGroup parent,
                                                                                        int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself. The parent
        // is still passed so the layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_view_highlight_for_lyric_album, parent,
                                                                  false);
        return new HighlightHolder(v);
    }
}
