/*
 * Fills each row of the album list with the album's first image as a thumbnail, its name and its
 * image count, coloured from the current skin. Rows are recycled through convertView. Each bind
 * attaches a click handler that stores the tapped position in selectedPosition and reports the
 * position and entry to the OnAlbumSelectedListener. The row whose position equals
 * selectedPosition shows the check mark, and every other row hides it.
 */
package com.zaltatro.android.app.msgchat.image.send;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.msgchat.image.entity.AlbumsEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.SkinCommonImageView;
import com.zaltatro.common.utils.ViewUtils2;
import com.zaltatro.common.widget.AbstractKGAdapter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import app.image4.ImageCache;

/**
 * 多图发送，专辑列表
 *
 */
public class AlbumsAdapter extends AbstractKGAdapter<AlbumsEntry> {
    /**
     * Starts at 0, so the first album shows the check mark until another row is tapped.
     */
    private int selectedPosition = 0;
    private final LayoutInflater inflater;
    private OnAlbumSelectedListener listener2;
    public AlbumsAdapter(Context context, ArrayList<AlbumsEntry> list,OnAlbumSelectedListener listener){
        super(list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener2=listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // When SwordSwitches.switches3 is set and the proxy reports isSupported, the proxy's view
        // is returned and the binding below is skipped.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(position, convertView, parent, this, 233753595495960L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        final AlbumsEntry entry = getItem(position);
        // A recycled row is reused as is; only a null convertView costs an inflate.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.kg_multi_images_album_list_item,parent,false);
        }
        ImageView thumbView = (ImageView) ViewUtils2.findView(convertView, R.id.album_item_image);
        TextView nameView = (TextView) ViewUtils2.findView(convertView, R.id.album_item_name);
        TextView countView = (TextView) ViewUtils2.findView(convertView, R.id.album_item_count);
        SkinCommonImageView check = (SkinCommonImageView) ViewUtils2.findView(convertView, R.id.album_select);
        check.setVisibility(View.GONE);
        // The thumbnail is loaded from the album's first image path, passed through
        // ImageCache.toFileUrl, with the default drawable shown until it loads.
        Glide.with(inflater.getContext()).load(ImageCache.toFileUrl(entry.getFirstImagePath()))
                .placeholder(R.drawable.kg_multi_images_item_default)
                .into(thumbView);
        nameView.setText(entry.getName());
        nameView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        // For example, a count of 12 shows as "12张".
        countView.setText(String.valueOf(entry.getCount()+"张"));
        countView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));

        // The handler is set again on each bind because recycled rows would otherwise keep a
        // listener holding an older position and entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition=position;
                if(listener2!=null){
                    listener2.onAlbumSelected(position,entry);
                }

            }
        });
        // The check mark is set both ways here, so a reused row never keeps the mark of the row it
        // showed before.
        if (selectedPosition==position){
            check.setVisibility(View.VISIBLE);
            check.updateSkin();
        }else {
            check.setVisibility(View.GONE);
        }
        return applyBindCallback(convertView);
    }

    public interface OnAlbumSelectedListener{
        public void onAlbumSelected(int position, AlbumsEntry entry);
    }



}
