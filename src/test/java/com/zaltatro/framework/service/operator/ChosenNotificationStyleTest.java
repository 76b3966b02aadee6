package com.zaltatro.framework.service.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.process3.ProcessType;
import app.setting.UserConfigSettingPrefs;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.appwidget.MediaNotificationBuilder;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.framework.service.CommandIntentAcceptor;
import com.zaltatro.framework.service.PlaybackServiceStandIn;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Once the user has chosen the app's own notification style (the settings switch), the playback
 * notification that the command service starts with is built in that style and shows the playing
 * song and its singer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChosenNotificationStyleTest {

    @Rule
    public PlaybackServiceStandIn playback = new PlaybackServiceStandIn();

    @After
    public void tearDown() {
        DefaultPrefs.getInstance().remove("USE_KG_NOTIFICATION");
        UserConfigSettingPrefs.getForUser(0L).remove("USE_KG_NOTIFICATION");
        ReflectionHelpers.setField(KGNotificationOperation.getInstance(), "mediaNotifyCache", null);
    }

    @Test
    public void theChosenStyleShowsThePlayingSong() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        playback.publish((method, args) -> {
            switch (method) {
                case "getTrackName": return "Song A";
                case "getArtistName": return "Singer B";
                case "getServiceInfo": return "Singer B - Song A";
                default: return PlaybackServiceStandIn.DEFAULT;
            }
        });
        DefaultPrefs.getInstance().setUseKgNotification(true);
        KGNotificationOperation.setCallback(new MediaNotificationBuilder(RuntimeEnvironment.getApplication()));

        Robolectric.buildService(CommandIntentAcceptor.class).create();
        // The notification is built after its show delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertFalse(KGNotificationOperation.getInstance().useMediaNotification());
        Notification notification = KGNotificationOperation.getInstance().getCurrentNotification();
        assertNotNull("the app's own layout", notification.contentView);
        View shown = notification.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("Song A", ((TextView) shown.findViewById(R.ViewIdResources.statusbar_song_name)).getText().toString());
        assertEquals("Singer B", ((TextView) shown.findViewById(R.ViewIdResources.statusbar_singer_name)).getText().toString());
    }
}
