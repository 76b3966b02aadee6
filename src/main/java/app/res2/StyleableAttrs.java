package app.res2;

import com.zaltatro.common.R;

/**
 * Styleable attributes of the comment module's views, taken from the generated R: the
 * StateTextView styleable and the index of each of its cmt_state_* attributes.
 */
public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    public static final int[] STATE_TEXT_VIEW = R.styleable.StateTextView;

    /** cmt_state_enable: whether the view recolors itself by state (default true). */
    public static final int STATE_ENABLE = R.styleable.StateTextView_cmt_state_enable;

    /** cmt_state_normal: text color resource of the normal state. */
    public static final int NORMAL_COLOR = R.styleable.StateTextView_cmt_state_normal;

    /** cmt_state_pressed: text color resource of the pressed state. */
    public static final int PRESSED_COLOR = R.styleable.StateTextView_cmt_state_pressed;

    /** cmt_state_actived: text color resource of the activated state. */
    public static final int ACTIVED_COLOR = R.styleable.StateTextView_cmt_state_actived;

    /** cmt_state_pressed_bg: background color resource of the pressed state. */
    public static final int BACKGROUND_COLOR = R.styleable.StateTextView_cmt_state_pressed_bg;

    /** cmt_state_pressed_bg_alpha: alpha (0-255) of that background. */
    public static final int BACKGROUND_ALPHA = R.styleable.StateTextView_cmt_state_pressed_bg_alpha;

    /** cmt_state_pressed_alpha: view alpha while pressed (absent: recolor instead). */
    public static final int ALPHA_PRESSED = R.styleable.StateTextView_cmt_state_pressed_alpha;

    /** cmt_state_color_alpha: alpha level of the text color (absent: color kept). */
    public static final int BLEND_MODE = R.styleable.StateTextView_cmt_state_color_alpha;
}
