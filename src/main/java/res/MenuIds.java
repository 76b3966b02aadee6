package res;

import com.zaltatro.android.R;

/** The view ids of the side menu containers that the page stack puts its menu pages in. */
public final class MenuIds {
    public static final int leftMenuContainer = R.ViewIdResources.comm_left_menu;
    public static final int rightMenuContainer = R.ViewIdResources.comm_right_menu;
    public static final int bothMenuContainer = R.ViewIdResources.menu_container;

    private MenuIds() {
    }
}
