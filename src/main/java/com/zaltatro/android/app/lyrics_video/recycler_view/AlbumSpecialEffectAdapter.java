/*
 * Supplies the rows for an album special-effect list; binding, data and picture loading come from
 * BaseSpecialEffectAdapter, and this subclass only inflates each row.
 */
package com.zaltatro.android.app.lyrics_video.recycler_view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zaltatro.android.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlbumSpecialEffectAdapter extends BaseSpecialEffectAdapter {

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy2Arg(parent, viewType, this, 99278170526218L);
            if (res_deprecated.isSupported) return (ItemViewHolder) res_deprecated.result;
        }

        // Inflates with attachToRoot false, because RecyclerView attaches the row itself; the
        // layout is the same one SpecialEffectAdapter uses.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_highlight_for_album, parent, false);
        return new ItemViewHolder(view);
    }

}
