// Stand-in for the partner auth SDK's title bar attributes (base.TitleBarStyleable; the SDK is not served by any
// registry): the app's declare-styleable KwTitleBar (res/values) and the index of each attribute KwTitleBar reads.
package base;

import com.zaltatro.common.R;

public final class TitleBarStyleable {
    public static int[] STYLEABLE = R.styleable.KwTitleBar;
    public static int BACK_SHOWN = R.styleable.KwTitleBar_kwBackShown;
    public static int TITLE_TEXT_SIZE = R.styleable.KwTitleBar_kwTitleTextSize;
    public static int TITLE_TEXT = R.styleable.KwTitleBar_kwTitleText;
    public static int TITLE_TEXT_COLOR = R.styleable.KwTitleBar_kwTitleTextColor;
}
