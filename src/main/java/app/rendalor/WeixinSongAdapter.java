/*
 * List adapter that shows each song's display name in the same row layout the playlist adapter
 * uses. The row's toggle-menu and icon views are made invisible, which keeps the space they take
 * up. Rows are reused through a view holder kept in the view's tag, and getItemId returns 0 for
 * every row.
 */
package app.rendalor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.widget.AbstractKGAdapter;

import java.util.ArrayList;

public class WeixinSongAdapter extends AbstractKGAdapter<KGSong> {
    private Context context;

    public WeixinSongAdapter(Context context, ArrayList<KGSong> list) {
        super(list);
        this.context = context;
    }

    @Override
    public long getItemId(int paramInt) {
        return 0;
    }

    @Override
    public View getView(int paramInt, View contentView, ViewGroup paramViewGroup) {
        WeixinSongViewHolder weixinSongViewHolder;

        if (contentView == null){
            contentView = LayoutInflater.from(context).inflate(R.layout.weixin_playlist_item, null);
            weixinSongViewHolder = new WeixinSongViewHolder();
            weixinSongViewHolder.titleView = (TextView) contentView.findViewById(R.ViewIdResources.pl_title);

            // This hiding happens only when a row is inflated. Reused rows keep it, because
            // nothing in this adapter makes those views visible again.
            contentView.findViewById(R.ViewIdResources.pl_toggle_menu).setVisibility(View.INVISIBLE);
            contentView.findViewById(R.ViewIdResources.pl_icon).setVisibility(View.INVISIBLE);

            contentView.setTag(weixinSongViewHolder);
        } else{
            weixinSongViewHolder = (WeixinSongViewHolder) contentView.getTag();
        }

        KGSong song = getItem(paramInt);
        // Only the title changes when a row is reused, so each bind sets it to the current song's
        // display name.
        weixinSongViewHolder.titleView.setText(song.getDisplayName());

        return applyBindCallback(contentView);
    }

    static class WeixinSongViewHolder {
        TextView titleView;
    }
}
