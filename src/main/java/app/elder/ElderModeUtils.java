/*
 * Static helpers for an elder display mode: reading the saved selection from common settings,
 * checking whether the current channel is the elder channel, and enlarging text across a view
 * tree.
 */
package app.elder;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class ElderModeUtils {
    public static String elderModePath = "/" + "老年模式";

    /** 老年模式专属频道 fmSort 值 */
    private static final int ELDER_CHANNEL_FM_SORT = 12;

    private static boolean elderModeEnabled = false;

    public static boolean isElderModeEnabled() {
        return ElderModeUtils.elderModeEnabled;
    }

    public static boolean isElderModeSetting(){
        return CommonSettingPrefs.getInstance().getBoolean("key_select_elder_mode" , false);
    }

    /**
     * 判断当前频道是否为老年模式专属频道
     * @return true 如果是老年频道，false 否则
     */
    public static boolean isElderChannel() {
        // Repeat-one is checked before the channel, so a channel with fmSort 12 still gives false
        // unless playback repeats a single item.
        if (!PlaybackServiceUtil.isRepeatOne()) {
            return false;
        }
        Channel channel = PlaybackServiceUtil.getCurrentChannel();
        if (channel == null) {
            return false;
        }
        return channel.getFmSort() == ELDER_CHANNEL_FM_SORT;
    }

    public static void applyLargeText(View v) {
        if (v == null)
            return;

        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 18);
        }

        // TextViews get 18 dip first; ViewGroups then recurse depth-first into every child, so all
        // nested text is enlarged, and any other view ends here.
        if (!(v instanceof ViewGroup)) {
            return;
        }
        ViewGroup vg = (ViewGroup) v;

        for (int i = 0 ; i < vg.getChildCount() ; i++) {
            applyLargeText(vg.getChildAt(i));
        }
    }
}
