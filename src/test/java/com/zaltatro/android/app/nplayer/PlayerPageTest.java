package com.zaltatro.android.app.nplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;
import app.resources3.ViewResources;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.nplayer.component.NPlayerPageLayer;
import com.zaltatro.android.app.nplayer.view.NPlayerSlideLyricView;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.manager.IKGPlayerSessionListener;
import com.zaltatro.common.player.manager.KGPlayerSessionEntity;
import com.zaltatro.common.sharev2.tools.KGShareMainActivity;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.widget.KGSeekBar;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.zaltatro.framework.lyric3.SingleLineLyricView;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The player page opened as the app opens it (the "show_playpage" request to the main screen): its
 * pages follow the player's queue and playing song; the top share button, and on each song's page
 * the title, singer, progress, play icon, like and share buttons and lyric line do their jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPageTest {

    private static final String LYRIC = "[1000,3000]<0,1500,0>First <1500,1500,0>line\n[4000,3000]<0,3000,0>Second line\n";

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    private final KGTalleRel first = song(11L, null, null, "First Song", "Singer One");
    private final KGTalleRel second = song(22L, null, null, "Second Song", "Singer Two");
    /** What the player plays: its queue (each song 180 s, 5 s in), the playing index and play state. */
    private volatile KGTalleRel[] queue = {first, second};
    private volatile int playing = 1;
    private volatile int playState = 5;
    private volatile IKGPlayerSessionListener sessionListener;
    /** Where the player was asked to seek to (ms), -1 before any seek. */
    private volatile int seekedTo = -1;

    private Application app;
    private ActivityController<MediaActivity> controller;

    private static KGTalleRel song(long mixId, String hash, String displayName, String title, String singer) {
        KGMusic music = new KGMusic("test");
        music.setMixId(mixId);
        music.setHashValue(hash);
        music.setDisplayName(displayName);
        music.setTrackName(title);
        music.setArtistName(singer);
        return new KGTalleRel(music, "test");
    }

    @Before
    public void appStarts() {
        app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
    }

    @After
    public void pageGoesAway() {
        if (controller != null) {
            controller.destroy();
        }
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        ReflectionHelpers.setField(PlaybackController.getInstance(), "currentSession", null);
        ReflectionHelpers.setField(PlaybackController.getInstance(), "metaDataSession", null);
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    /** Waits up to 3 s for work of other threads posted to the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void dropStartedActivities() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was opened so far
        }
    }

    /** Opens the player page as the app does and answers its pager (the page layer's). */
    private ViewPager2 openPlayerPage() {
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        // The playback service; it hands on the player's sessions.
        service.publish((method, args) -> {
            switch (method) {
                case "getQueueWrappers": return queue;
                case "getNextMusic": return queue[playing];
                case "getCurrentIndex": return playing;
                case "getPlayState": return playState;
                case "getLastPlayTime": return 180_000L;
                case "position": return 5_000L;
                case "addPlayerSessionListener": sessionListener = (IKGPlayerSessionListener) args[0]; return true;
                case "isPreparing": case "isBuffering": case "isDownloadFinished": return false;
                // the service's seek (the facade's isTrackLiked(int))
                case "isTrackLiked": seekedTo = (Integer) args[0]; return true;
                default: return PlaybackServiceStandIn.REFUSE;
            }
        });
        dropStartedActivities();
        PlayerJumpHelper.openPlayerFragment("958959317", 2);
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        idle();
        dropStartedActivities();
        AbsFrameworkFragment page = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof QueuePlayerFragment);
        NPlayerRoot root = page.getView().findViewById(ViewResources.nplayer_root);
        assertNotNull("the page has its player root", root);
        return ((NPlayerPageLayer) root.getComponents().get(0)).getViewPager();
    }

    private static AbsPlayerSubPage pageAt(ViewPager2 pager, int position) {
        return (AbsPlayerSubPage) ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position);
    }

    private static String textOf(AbsPlayerSubPage page, int id) {
        return String.valueOf(((TextView) page.itemView.findViewById(id)).getText());
    }

    private void assertShareOpens(View shareButton) {
        dropStartedActivities();
        shareButton.performClick();
        idle();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertNotNull("the share panel opens", share);
        assertEquals(KGShareMainActivity.class.getName(), share.getComponent().getClassName());
    }

    /** The song's lyric as the lyric download leaves it: its file and its row in the lyric list. */
    private static File saveLyric(KGTalleRel song) throws Exception {
        File file = new File(GlobalEnv.LYRIC_DIR, song.getDisplayName() + "-" + song.getHashValue() + ".krc");
        file.getParentFile().mkdirs();
        writeLyric(file, LYRIC);
        LyricListBean bean = new LyricListBean();
        bean.setFileName(file.getAbsolutePath());
        bean.setHash(song.getHashValue());
        bean.setEvlelioId(song.getMixId());
        bean.setSongName(song.getDisplayName());
        bean.setLyricIdText(String.valueOf(song.getMixId()));
        bean.setSpecialId("");
        bean.setLastDownTime(String.valueOf(System.currentTimeMillis()));
        LyricListDao.insertBean(bean);
        return file;
    }

    private static void writeLyric(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String lineOf(SingleLineLyricView lyricView, int index) {
        return String.join("", lyricView.getLyricData().getWords()[index]);
    }

    /** Opens the page on a song with a saved lyric and answers its lyric line once the lyric is on it. */
    private SingleLineLyricView lyricLineOf(KGTalleRel song) throws Exception {
        queue = new KGTalleRel[]{song};
        playing = 0;
        ViewPager2 pager = openPlayerPage();
        SingleLineLyricView lyricView = pageAt(pager, pager.getCurrentItem()).itemView.findViewById(ViewResources.lyricViewId);
        assertNotNull("the song's page has its lyric line", lyricView);
        await(() -> lyricView.getLyricData() != null);
        assertNotNull("the song's lyric is on its lyric line", lyricView.getLyricData());
        return lyricView;
    }

    @Test
    public void thePlayerPageShowsTheQueueOnThePlayingSong() throws Exception {
        ViewPager2 pager = openPlayerPage();
        assertEquals("one page per queued song", 2, pager.getAdapter().getItemCount());
        assertEquals("turned to the playing song", 1, pager.getCurrentItem());

        AbsPlayerSubPage shown = pageAt(pager, 1);
        assertSame(second, shown.getPageData());
        assertEquals("the playing song's page is built", 1, ((ViewGroup) shown.itemView).getChildCount());
        ImageView background = (ImageView) ((ViewGroup) ((ViewGroup) shown.itemView).getChildAt(0)).getChildAt(0);
        await(() -> background.getDrawable() != null);
        assertNotNull("the page shows the song's cover", background.getDrawable());
    }

    /** The player page goes to the background and comes back: the playing song's page pauses and resumes with it. */
    @Test
    public void theShownSongsPagePausesAndResumesWithThePlayerPage() {
        ViewPager2 pager = openPlayerPage();
        AbsPlayerSubPage shown = pageAt(pager, pager.getCurrentItem());
        assertEquals(Lifecycle.State.RESUMED, shown.getLifecycleState());

        controller.pause();
        idle();
        assertEquals("paused with the player page", Lifecycle.State.STARTED, shown.getLifecycleState());

        controller.resume();
        idle();
        assertEquals("resumed with the player page", Lifecycle.State.RESUMED, shown.getLifecycleState());
    }

    /** The screen turns while the player page is shown (the main screen takes the change itself): the page keeps its song. */
    @Test
    public void thePlayingSongsPageStaysWhenTheScreenTurns() throws Exception {
        ViewPager2 pager = openPlayerPage();
        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        idle();
        AbsPlayerSubPage shown = pageAt(pager, pager.getCurrentItem());
        assertEquals("Second Song", textOf(shown, ViewResources.titleView));
        ImageView background = (ImageView) ((ViewGroup) ((ViewGroup) shown.itemView).getChildAt(0)).getChildAt(0);
        await(() -> background.getDrawable() != null);
        assertNotNull("the page shows the song's cover", background.getDrawable());
    }

    @Test
    public void theTopShareButtonOpensTheShareOfThePlayingSong() {
        openPlayerPage();
        assertShareOpens(TopFragmentProvider.getCurrentDelegate().getCurrentFragment().getView()
                .findViewById(ViewResources.shareContainer).findViewById(ViewResources.shareButton));
    }

    /** The player reports it plays the 180 s song at the position, and its play state changes. */
    private void playerPlaysAt(long position) throws Exception {
        KGPlayerSessionEntity session = new KGPlayerSessionEntity();
        session.setToken(PlaybackController.getInstance().getSessionToken());
        session.setState(5);
        session.setState2(1);
        session.setPosition(position);
        session.setDuration(180_000L);
        session.setPlaySpeed(1f);
        session.setUpdateTime(SystemClock.elapsedRealtime());
        sessionListener.onSessionChanged(session);
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.playstatechanged"));
    }

    @Test
    public void thePlayingSongsPageShowsItsSongAndProgressAndFollowsASongChange() throws Exception {
        ViewPager2 pager = openPlayerPage();
        AbsPlayerSubPage shown = pageAt(pager, pager.getCurrentItem());
        assertEquals("Second Song", textOf(shown, ViewResources.titleView));
        assertEquals("@Singer Two", textOf(shown, ViewResources.userNameView));

        // The player plays the song, 95 s in: the page's progress bar follows.
        playerPlaysAt(95_000L);
        KGSeekBar seekBar = shown.itemView.findViewById(ViewResources.seekBar);
        await(() -> seekBar.getProgress() != 0);
        assertEquals(95, seekBar.getProgress());
        assertEquals(180, seekBar.getMax());
        assertEquals("01:35", textOf(shown, ViewResources.currentTime));
        assertEquals("03:00", textOf(shown, ViewResources.totalTime));

        // The player moves on to the first song: the page turns to it and shows it.
        playing = 0;
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.metachanged"));
        idle();
        assertEquals("turned to the new playing song", 0, pager.getCurrentItem());
        shown = pageAt(pager, 0);
        assertEquals("First Song", textOf(shown, ViewResources.titleView));
        assertEquals("@Singer One", textOf(shown, ViewResources.userNameView));
    }

    @Test
    public void draggingTheSeekBarSeeksThePlayingSong() throws Exception {
        ViewPager2 pager = openPlayerPage();
        AbsPlayerSubPage shown = pageAt(pager, pager.getCurrentItem());
        playerPlaysAt(5_000L);
        KGSeekBar seekBar = shown.itemView.findViewById(ViewResources.seekBar);
        await(() -> seekBar.getMax() == 180);

        // The listener drags the bar to 60 of 180 and lets go: the player seeks to 60 s.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        drag.onProgressChanged(seekBar, 60, true);
        drag.onStopTrackingTouch(seekBar);
        assertEquals(60_000, seekedTo);
    }

    private static ImageView playIconOf(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NPlayerWorkspace) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    if (((ViewGroup) child).getChildAt(j) instanceof ImageView) {
                        return (ImageView) ((ViewGroup) child).getChildAt(j);
                    }
                }
            }
            if (child instanceof ViewGroup) {
                ImageView found = playIconOf((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void playStateChangesTo(int state) {
        playState = state;
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.playstatechanged"));
        idle();
    }

    /** The page's song is the playing one when its mix id is the playing song's. */
    @Test
    public void thePlayIconFollowsThePlayState() {
        ViewPager2 pager = openPlayerPage();
        ImageView playIcon = playIconOf((ViewGroup) pageAt(pager, pager.getCurrentItem()).itemView);
        assertNotNull("the page has its play icon", playIcon);

        playStateChangesTo(6);
        assertEquals("state 6: the play icon is shown", View.VISIBLE, playIcon.getVisibility());
        assertNotNull(playIcon.getDrawable());

        playStateChangesTo(5);
        assertEquals("state 5: the play icon is hidden", View.INVISIBLE, playIcon.getVisibility());
    }

    /** A signed-in listener likes the playing song from its page; its share button opens the share panel. */
    @Test
    public void theSongPagesLikeAndShareButtonsLikeAndShareThePlayingSong() throws Exception {
        KGTalleRel song = song(7301L, "a3f1c2d4e5b60718293a4b5c6d7e8f90", "Singer - Liked Song", null, null);
        queue = new KGTalleRel[]{song};
        playing = 0;
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        ViewPager2 pager = openPlayerPage();
        AbsPlayerSubPage page = pageAt(pager, pager.getCurrentItem());

        ImageView likeIcon = page.itemView.findViewById(ViewResources.likeIcon);
        assertNotNull("the song's page has its like icon", likeIcon);
        assertFalse(likeIcon.isSelected());
        page.itemView.findViewById(ViewResources.likeButton).performClick();
        assertTrue("the icon shows the song liked", likeIcon.isSelected());
        await(() -> MyFavUtils.isFav(song.getHashValue2(), song.getMixId()));
        assertTrue("the song is in the favourites", MyFavUtils.isFav(song.getHashValue2(), song.getMixId()));
        // A second tap takes it out again.
        idle();
        page.itemView.findViewById(ViewResources.likeButton).performClick();
        assertFalse("the icon shows the song not liked", likeIcon.isSelected());
        await(() -> !MyFavUtils.isFav(song.getHashValue2(), song.getMixId()));
        assertFalse("the song left the favourites", MyFavUtils.isFav(song.getHashValue2(), song.getMixId()));

        assertShareOpens(page.itemView.findViewById(ViewResources.shareButton));
    }

    /** The lyric saved on the device for the song is set on the page's one-row lyric view. */
    @Test
    public void thePlayingSongsPageShowsItsLyricLine() throws Exception {
        KGTalleRel song = song(8402L, "b7e2d41c9a0f3e5d6c7b8a9f0e1d2c3b", "Singer - Lyric Song", null, null);
        saveLyric(song);
        SingleLineLyricView lyricView = lyricLineOf(song);
        assertEquals("First line", lineOf(lyricView, 0));
        assertEquals("Second line", lineOf(lyricView, 1));
        assertEquals("the line the song is at (5 s in)", 1, lyricView.getCurrentIndex());
    }

    /** A tap on the song page's lyric line opens the lyric page on the song's lyric. */
    @Test
    public void tappingTheLyricLineOpensTheLyricPage() throws Exception {
        KGTalleRel song = song(8404L, "d9e4f63a1c2b5a7f8e9d0c1b2a3f4e5d", "Singer - Lyric Song", null, null);
        saveLyric(song);
        ((View) lyricLineOf(song).getParent()).performClick();
        idle();
        AbsFrameworkFragment page = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof LyricPlayerFragment);
        NPlayerSlideLyricView lyric = page.getView().findViewById(ViewResources.lyric_view);
        await(() -> lyric.getSlideLyricView().getVisibility() == View.VISIBLE);
        assertEquals("the song's lyric is shown", View.VISIBLE, lyric.getSlideLyricView().getVisibility());
    }

    /** The player tells that the playing song's lyric changed (e.g. another script): the line reloads it. */
    @Test
    public void theLyricLineShowsTheChangedLyricOfThePlayingSong() throws Exception {
        KGTalleRel song = song(8403L, "c8f3e52d0b1a4f6e7d8c9b0a1f2e3d4c", "Singer - Lyric Song", null, null);
        File file = saveLyric(song);
        SingleLineLyricView lyricView = lyricLineOf(song);
        assertEquals("First line", lineOf(lyricView, 0));

        writeLyric(file, "[1000,3000]<0,3000,0>Changed line\n");
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.musicservicecommand.action_back_lyric_change"));
        await(() -> !"First line".equals(lineOf(lyricView, 0)));
        assertEquals("Changed line", lineOf(lyricView, 0));
    }
}
