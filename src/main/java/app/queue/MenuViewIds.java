package app.queue;

import com.zaltatro.common.R;

/** View ids of the media queue menu cell (MenuLayouts.menuItem). */
public final class MenuViewIds {
    /** ImageView: the entry's icon. */
    public static final int ivIcon = R.id.queue_menu_icon;
    /** TextView: the entry's title. */
    public static final int tvTitle = R.id.queue_menu_title;
    /** TextView: the subtitle (e.g. the sleep timer's remaining time), gone when empty. */
    public static final int tvSubtitle = R.id.queue_menu_subtitle;
    /** TextView: the "new" badge. */
    public static final int tvBadge = R.id.queue_menu_badge;

    private MenuViewIds() {
    }
}
