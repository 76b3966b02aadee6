/*
 * List adapter that shows each playlist's name in a single title view, inflating a row only when
 * none is offered for reuse. getItemId returns 0 for every row.
 */
package app.rendalor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.widget.AbstractKGAdapter;

import java.util.ArrayList;

public class WeixinPlaylistAdapter extends AbstractKGAdapter<Playlist> {
    private Context context;

    public WeixinPlaylistAdapter(Context context, ArrayList<Playlist> list) {
        super(list);
        this.context = context;
    }

    @Override
    public long getItemId(int paramInt) {
        return 0;
    }

    @Override
    public View getView(int paramInt, View contentView, ViewGroup paramViewGroup) {
        WeixinPlaylistViewHolder weixinPlaylistViewHolder;

        // A row is inflated only when none is given for reuse. The holder is stored as the view's
        // tag so that reused rows skip the findViewById lookup.
        if (contentView == null){
            contentView = LayoutInflater.from(context).inflate(R.layout.weixin_playlist_item, null);
            weixinPlaylistViewHolder = new WeixinPlaylistViewHolder();
            weixinPlaylistViewHolder.titleView = (TextView) contentView.findViewById(R.ViewIdResources.pl_title);

            contentView.setTag(weixinPlaylistViewHolder);
        } else{
            weixinPlaylistViewHolder = (WeixinPlaylistViewHolder) contentView.getTag();
        }

        Playlist playlist = getItem(paramInt);
        weixinPlaylistViewHolder.titleView.setText(playlist.getPlaylistName());

        // The bound row goes through applyBindCallback, and the view it returns is what the list
        // shows.
        return applyBindCallback(contentView);
    }

    static class WeixinPlaylistViewHolder {
        TextView titleView;
    }
}
