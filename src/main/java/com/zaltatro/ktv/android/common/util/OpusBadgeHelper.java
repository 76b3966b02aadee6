/*
 * Sets the single badge ImageView for an opus from its activity status, snippet flag and opus
 * type. The checks run in sequence, and each later match overwrites the image set by an earlier
 * one, so opus type beats snippet, which beats activity status. A null opus leaves the view
 * untouched. When no check matches, the view keeps whatever visibility and image it already had.
 */
package com.zaltatro.ktv.android.common.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.drawable.DrawableCache;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OpusBadgeHelper {
    public static void setOpusBadge(Context context, OpusBaseInfo opus, ImageView tagIv) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy3Arg(context, opus, tagIv, null, 221448514009119L).isSupported) {
            if (opus == null) {
                return;
            }
            // Status -1 hides the badge, but a later snippet or type match makes it visible again.
            // For example, status -1 with type 5 ends visible with drawable 196643.
            if (opus.getActivityStatus() == -1) {
                tagIv.setVisibility(View.GONE);
            } else if (opus.getActivityStatus() == 0 || opus.getActivityStatus() == 1) {
                tagIv.setImageDrawable(DrawableCache.getInstance().getDrawable(context, 196641));
                tagIv.setVisibility(View.VISIBLE);
            }

            // A snippet replaces any activity badge set just above, and a matching opus type below
            // can still replace it.
            if (opus.getIsSnippet() == 1) {
                tagIv.setImageDrawable(DrawableCache.getInstance().getDrawable(context, 196645));
                tagIv.setVisibility(View.VISIBLE);

            }

            // Types 3 and 18 share one drawable. The drawable ids are passed to DrawableCache as
            // given.
            if (opus.getOpusType() == 3 || opus.getOpusType() == 18) {
                tagIv.setVisibility(View.VISIBLE);
                tagIv.setImageDrawable(DrawableCache.getInstance().getDrawable(context, 196642));
            } else if (opus.getOpusType() == 5) {
                tagIv.setVisibility(View.VISIBLE);
                tagIv.setImageDrawable(DrawableCache.getInstance().getDrawable(context, 196643));
            } else if (opus.getOpusType() == 10) {
                tagIv.setVisibility(View.VISIBLE);
                tagIv.setImageDrawable(DrawableCache.getInstance().getDrawable(context, 196644));
            } else if (opus.getOpusType() == 4) {
                tagIv.setVisibility(View.VISIBLE);
                tagIv.setImageDrawable(DrawableCache.getInstance().getDrawable(context, 196646));
            }
        }
    }
}
