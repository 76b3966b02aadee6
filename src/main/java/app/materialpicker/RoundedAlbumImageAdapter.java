/*
 * An album list adapter that loads each album cover with Glide, cropped to fill its view and with
 * rounded corners.
 */
package app.materialpicker;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.welvanix.api.GlideRoundTransform;
import com.zaltatro.welvanix.materialselection.data.AlbumItem;
import com.zaltatro.welvanix.materialselection.materialuibase.OnAlbumSelectedListener;
import com.zaltatro.sveditimpl.R;

import java.util.ArrayList;

import app.materialpicker.base.AlbumListAdapter;
import app.util.FileUtils2;

public class RoundedAlbumImageAdapter extends AlbumListAdapter {

    public RoundedAlbumImageAdapter(Context context, ArrayList<AlbumItem> data,
                                    OnAlbumSelectedListener selectedListener) {
        super(context, data, selectedListener);
    }

    @Override
    protected void bindImage(AlbumItem item, ImageView coverImage) {
        // The transforms run in order: the center crop first, then GlideRoundTransform with
        // argument 4 rounds the cropped bitmap. The placeholder color shows while loading,
        // crossFade fades the image in, and the cover path first passes through
        // FileUtils2.getImageSource.
        Glide.with(context).load(FileUtils2.getImageSource(item.coverPath)).crossFade()
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
                        new GlideRoundTransform(context, 4))
                .placeholder(R.color.sv_edit_pick_item_bg)
                .into(coverImage);
    }
}
