/*
 * Adapter that feeds FollowArtistRoomInfo items to a follow popup list. It reads its item
 * dimensions from resources once, at construction, through the stored context. Views are produced
 * by the base class's applyBindCallback.
 */
package myfollow;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.AbstractKGAdapter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.follow.FollowArtistRoomInfo;

public class FollowPopAdapter extends AbstractKGAdapter<FollowArtistRoomInfo> {
    private Context context;
    private float itemWidth;
    private float tagMargin;
    private float tagPadding;

    public FollowPopAdapter(Context context) {
        this.context = context;
        // Must run after context is assigned, because initDimens reads resources through it.
        initDimens();
    }

    @Override // com.zaltatro.common.widget.AbstractKGAdapter
    public View getView(int position, View convertView, ViewGroup parent) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult9 = SwordProxy.proxy3Arg(position, convertView, parent, this, 407862980799522L);
            if (proxyResult9.isSupported) {
                return (View) proxyResult9.result;
            }
        }
        // getItem(position) is served by AbstractKGAdapter, the base class.
        FollowArtistRoomInfo room = getItem(position);
        // Returns whatever the base class's bind callback makes of convertView.
        return applyBindCallback(convertView);
    }

    private void initDimens() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 407871570734116L).isSupported) {
            // getDimension returns pixels as a float, so the item offset is doubled here to cover
            // both sides of the item.
            float dimension = this.context.getResources().getDimension(R.dimen.fx_main_myfollow_pop_item_offset) * 2.0f;
            Resources resources = this.context.getResources();
            int i = R.dimen.fx_main_myfollow_pop_item_avatar_size;
            // Example: offset 8, avatar 40 and space 6 give itemWidth 8*2 + 40 + 6 = 62 px.
            this.itemWidth = dimension + resources.getDimension(i) + this.context.getResources().getDimension(R.dimen.fx_main_myfollow_pop_item_image_text_space);
            this.tagMargin = this.context.getResources().getDimension(R.dimen.fx_main_myfollow_pop_item_tag_margin);
            this.tagPadding = this.context.getResources().getDimension(R.dimen.fx_main_myfollow_pop_item_tag_padding);
        }
    }
}
