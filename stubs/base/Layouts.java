// Stand-in for the partner auth SDK's layout ids (base.Layouts; the SDK is not served by any registry): its title bar
// layout is the app's res/layout/kw_title_bar.xml (the back image and title text that KwTitleBar looks up).
package base;

public final class Layouts {
    public static int TITLE_BAR = com.zaltatro.common.R.layout.kw_title_bar;
}
