package themeres;

import com.zaltatro.common.R;

/** Color resources of the themed pages, named by the role the pages give them. */
public final class ThemeColors {
    /** Text of a page's load-failure view. */
    public static final int loadFailureTextColor = R.color.load_failure_text_color;

    private ThemeColors() {
    }
}
