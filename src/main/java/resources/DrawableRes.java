package resources;

import com.zaltatro.common.R;

/** Drawables of the ad layouts. */
public final class DrawableRes {
    /** Close button of the gallery banner header: the ad close icon. */
    public static final int closeIcon = R.drawable.tme_ad_feedback_close_icon;

    private DrawableRes() {
    }
}
