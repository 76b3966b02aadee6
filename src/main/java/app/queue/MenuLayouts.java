package app.queue;

import com.zaltatro.common.R;

/** Layouts of the media queue dialog's function menu (QueueMenuAdapter). */
public final class MenuLayouts {
    /** One menu cell: icon, title, subtitle and a "new" badge (views in MenuViewIds). */
    public static final int menuItem = R.layout.cylevel_queue_menu_item;

    private MenuLayouts() {
    }
}
