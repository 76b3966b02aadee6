package com.zaltatro.android.share.countersign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.countersign.CounterSignShareHelper;
import app.font.ShareContext;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.share.countersign.entity.ShareSongInfo;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.sharev2.tools.KGShareMainActivity;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.framework.share.entity.ShareSong;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A song's countersign sheet, with the share-to-listen switch on and a signed-in user, shows the
 * listen panel with the texts the server keeps for the user (the "get user tracker" address): the
 * title around the song's name and the subtitle. A signed-out user gets the panel's login prompt,
 * which opens the login page from the share panel and closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareListenPanelTest {

    private LoopbackServer server;
    private long signedInBefore;
    private Object panelClosedBefore;

    @Before
    public void setUp() {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        signedInBefore = LoginHelper.getInstance().getLoginInfo().timestamp;
        // a listen panel closed earlier in this JVM hides it for the session
        panelClosedBefore = ShareContext.getExtra("key_is_share_listen_panel_close");
        ShareContext.putExtra("key_is_share_listen_panel_close", null);
    }

    @After
    public void tearDown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        DialogRegulator.clearQueues();
        CounterSignShareHelper.clearShareCache();
        LoginHelper.getInstance().getLoginInfo().timestamp = signedInBefore;
        ShareContext.putExtra("key_is_share_listen_panel_close", panelClosedBefore);
        ConfigManager2.getInstance().clearCache();
        if (server != null) server.close();
    }

    private static Intent started(Activity page, Class<?> type) throws InterruptedException {
        return started(page, type.getName());
    }

    private static Intent started(Activity page, String type) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(page).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && type.equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(type + " was not opened");
    }

    /** Opens the countersign sheet of a free song, as the song share panel's other channel does. */
    private static Activity openSheet() throws InterruptedException {
        ShareSong song = new ShareSong();
        song.trackName = "晴天";
        song.fileName = "周同学 - 晴天";
        song.hashValue = "H77";
        song.mixId = 77L;
        Activity playerPage = Robolectric.buildActivity(Activity.class).setup().get();
        CounterSignShareHelper.shareSong(true, playerPage, Initiator.fromId(1L),
                new ShareSongInfo(song.hashValue, song.fileName, song, song.mixId), song, null);
        Activity counterSignPage = Robolectric.buildActivity(CounterSignActivity.class, started(playerPage, CounterSignActivity.class)).setup().get();
        return Robolectric.buildActivity(KGShareMainActivity.class, started(counterSignPage, KGShareMainActivity.class)).setup().get();
    }

    /** The shown view of the open sheet with this id, once the panel is in. */
    private static View shownInSheet(int id) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            Dialog sheet = ShadowDialog.getLatestDialog();
            View found = sheet == null ? null : sheet.getWindow().getDecorView().findViewById(id);
            if (found != null && found.isShown()) return found;
        }
        return null;
    }

    @Test
    public void theListenPanelShowsTheServersTextsForTheSong() throws Exception {
        server = new LoopbackServer();
        server.answer(200, "{\"status\":1,\"data\":{\"text\":{\"title\":\"送《#song_name#》给好友\","
                + "\"sub_title\":\"好友可免费听整首\",\"share_text\":\"送你一首歌\"}}}");
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.switchparam.share_listen", "1")
                .put("listen.sharemodule.url.get_user_tracker", server.url("/tracker")));
        LoginHelper.getInstance().getLoginInfo().timestamp = 10001L;

        openSheet();

        TextView tips = (TextView) shownInSheet(R.ViewIdResources.share_listen_tips);
        assertNotNull("the listen panel is shown", tips);
        assertEquals("好友可免费听整首", tips.getText().toString());
        View panel = tips.getRootView();
        assertEquals("送《", ((TextView) panel.findViewById(R.ViewIdResources.share_listen_song_name_left)).getText().toString());
        assertEquals("晴天", ((TextView) panel.findViewById(R.ViewIdResources.share_listen_song_name)).getText().toString());
        assertEquals("77", server.last().query.get("mixsongid"));
    }

    @Test
    public void aSignedOutUserIsOfferedTheLoginFromTheListenPanel() throws Exception {
        ConfigManager2.getInstance().applyJson(new JSONObject().put("listen.switchparam.share_listen", "1"));
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        Activity sheetPage = openSheet();

        View prompt = shownInSheet(com.zaltatro.common.R.id.kg_share_listen_login);
        assertNotNull("the login prompt is shown", prompt);
        ((View) prompt.getParent()).performClick();

        Intent login = started(sheetPage, "com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity");
        assertEquals("from_share_panel", login.getStringExtra("priribex_bi_fo"));
        assertFalse("the sheet is closed", ShadowDialog.getLatestDialog().isShowing());
    }
}
