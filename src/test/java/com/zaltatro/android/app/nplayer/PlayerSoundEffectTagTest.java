package com.zaltatro.android.app.nplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.process3.ProcessType;
import app.resources3.ViewResources;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.eq.soundeffect.Stereo3DSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.nplayer.component.NPlayerPageLayer;
import com.zaltatro.android.app.nplayer.view.NPlayerSoundEffectTagView;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackController;

import java.time.Duration;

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
 * The sound effect tag on the player page's song page (NPlayerSoundEffectTagView in the song's
 * bottom title): a tap turns on the next effect, 3D, and the tag names it while the playback
 * service is handed the 3D effect. The tag's layout was an empty placeholder, so it had no text
 * to name the effect in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerSoundEffectTagTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    private Application app;
    private ActivityController<MediaActivity> controller;
    /** The effect the playback service was last handed. */
    private volatile WrapSoundEffect handedEffect;

    private static KGTalleRel song(long mixId, String title, String singer) {
        KGMusic music = new KGMusic("test");
        music.setMixId(mixId);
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
        // The tags' shared choice (kept for every tag on screen) goes back to unknown.
        ReflectionHelpers.setStaticField(NPlayerSoundEffectTagView.class, "currentEffectType", 0);
        ReflectionHelpers.setStaticField(NPlayerSoundEffectTagView.class, "selectedEffectType", -1);
        ReflectionHelpers.setStaticField(NPlayerSoundEffectTagView.class, "lastMode", -3);
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        ReflectionHelpers.setField(PlaybackController.getInstance(), "currentSession", null);
        ReflectionHelpers.setField(PlaybackController.getInstance(), "metaDataSession", null);
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    private static NPlayerSoundEffectTagView find(View v) {
        if (v instanceof NPlayerSoundEffectTagView) return (NPlayerSoundEffectTagView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                NPlayerSoundEffectTagView f = find(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void aTapOnTheTagTurnsOnThe3DEffect() {
        KGTalleRel first = song(11L, "First Song", "Singer One");
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        service.publish((method, args) -> {
            switch (method) {
                case "setSoundEffect": handedEffect = (WrapSoundEffect) args[0]; return null;
                case "getQueueWrappers": return new KGTalleRel[]{first};
                case "getNextMusic": return first;
                case "getCurrentIndex": return 0;
                case "getPlayState": return 5;
                case "getLastPlayTime": return 180_000L;
                case "position": return 5_000L;
                case "addPlayerSessionListener": return true;
                case "isPreparing": case "isBuffering": case "isDownloadFinished": return false;
                default: return PlaybackServiceStandIn.REFUSE;
            }
        });
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was opened so far
        }
        PlayerJumpHelper.openPlayerFragment("958959317", 2);
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        idle();
        AbsFrameworkFragment page = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        NPlayerRoot root = page.getView().findViewById(ViewResources.nplayer_root);
        ViewPager2 pager = ((NPlayerPageLayer) root.getComponents().get(0)).getViewPager();
        View shown = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        NPlayerSoundEffectTagView tag = find(shown);
        assertNotNull("the song's page has its sound effect tag", tag);

        tag.performClick();
        idle();
        TextView name = tag.findViewById(ViewResources.soundEffectTagText);
        assertNotNull("the tag has its text", name);
        assertEquals("3D丽音", name.getText().toString());
        assertNotNull("the playback service is handed an effect", handedEffect);
        assertTrue(handedEffect.getSoundEffect() instanceof Stereo3DSoundEffect);
    }
}
