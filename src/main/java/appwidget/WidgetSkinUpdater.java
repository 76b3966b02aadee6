package appwidget;

import android.content.Intent;

import app.broadcast.BroadcastUtils;

/**
 * Tells the desktop widgets that the app skin changed, so each widget provider (1, 2 and 4)
 * restyles itself: the same change_widget_style broadcast KGWidgetOperation routes to them.
 */
public class WidgetSkinUpdater {

    public static final String ACTION_CHANGE_WIDGET_STYLE = "com.zaltatro.android.music.change_widget_style";

    public static void update() {
        Intent intent = new Intent(ACTION_CHANGE_WIDGET_STYLE);
        intent.putExtra("from_widget1", true);
        intent.putExtra("from_widget2", true);
        intent.putExtra("from_widget4", true);
        BroadcastUtils.sendBroadcast(intent);
    }
}
