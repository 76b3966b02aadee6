/*
 * Shows at most one authentication badge in an ImageView, or hides the view, based on boolean
 * flags; a second method does the same for a single custom-service badge. Each method first hands
 * the call to SwordProxy when SwordSwitches.switches6 is set and the proxy reports it as
 * supported, and otherwise sets the drawable and visibility itself.
 */
package com.zaltatro.common.msgcenter.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AuthIconUtil {
    public static void setCrownIcon(Context context, ImageView imageView,boolean needCrownIcon,boolean needMusicianIcon,boolean needStarIcon){
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy5Arg(context,imageView,needCrownIcon,needMusicianIcon,needStarIcon,null,522212188720178L).isSupported){
            return;
        }
        // Priority order: the musician flag beats the crown flag, which beats the star flag; e.g.
        // needCrownIcon and needStarIcon both true shows auth_crown_icon.
        if (needMusicianIcon){
            imageView.setImageResource(R.drawable.auth_crown_icon_tme);
            imageView.setVisibility(View.VISIBLE);
        }else if (needCrownIcon){
            imageView.setImageResource(R.drawable.auth_crown_icon);
            imageView.setVisibility(View.VISIBLE);
        }else if (needStarIcon){
            imageView.setImageResource(R.drawable.auth_crown_icon_actor);
            imageView.setVisibility(View.VISIBLE);
        }else {
            // Resource 0 clears any earlier badge from the view, and GONE also frees its layout
            // space.
            imageView.setImageResource(0);
            imageView.setVisibility(View.GONE);
        }
    }

    public static void setCustomServiceIcon(Context context, ImageView imageView,boolean needCustomService){
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(context,imageView,needCustomService,null,522199303817783L).isSupported){
            return;
        }
        if (needCustomService){
            imageView.setImageResource(R.drawable.auth_custom_service_icon);
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setImageResource(0);
            imageView.setVisibility(View.GONE);
        }
    }

}
