package com.zaltatro.android.app.nplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.framework.service.IKugouPlaybackService;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.entity.TransParamUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Collections;

import app.ipc.ServiceConnector;
import app.process3.ProcessType;
import app.resources3.ViewResources;

/**
 * The author player page's menu button opens the song's menu page with the song's name and its
 * singer's name as they are (the page reads its address decoded once): the names are not encoded
 * twice, and the singer is the name the page shows, not the singer's picture address.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorPlayerMenuSongNamesTest {

    private static final String NAME = "@2:@manual:PlaybackManager";

    private static KGTalleRel playingSong() {
        KGMusic music = new KGMusic("test");
        music.setMixId(4321L);
        music.setTrackName("晴天 & 雨");
        KGTalleRel song = new KGTalleRel(music, "test");
        MusicTransParamEnenty trans = new MusicTransParamEnenty();
        trans.setUsers(Collections.singletonList(new TransParamUser(77L, "周 杰", "https://img.example/zhou.jpg", 0L)));
        song.setMusicTransParam(trans);
        return song;
    }

    /** The playback service's binder (its process is outside this tree): it is playing one song. */
    private final KGTalleRel song = playingSong();
    private final Binder serviceBinder = new Binder() {
        final IKugouPlaybackService service = (IKugouPlaybackService) Proxy.newProxyInstance(
                IKugouPlaybackService.class.getClassLoader(), new Class<?>[]{IKugouPlaybackService.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return this;
                        // The current song (the facade's getCurrentWrapper asks for it so).
                        case "getNextMusic": return song;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "playback service";
                        default: throw new android.os.RemoteException(method.getName());
                    }
                });

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return service;
        }
    };

    @After
    public void serviceGoesAway() throws Exception {
        BinderHolder.getInstance().removeServices(new String[]{NAME}, false);
        Object connector = ReflectionHelpers.getStaticField(PlaybackServiceUtil.class, "playbackConnector");
        ReflectionHelpers.setField(ServiceConnector.class, connector, "service", null);
    }

    @Test
    public void theMenuPageGetsTheSongAndSingerNames() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ServiceBridge.publishService(NAME, serviceBinder);
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        AuthorPlayerFragment page = new AuthorPlayerFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(app).clearNextStartedActivities();
        // With no main screen to host it, the menu page opens as its own screen.
        int hostKey = TopFragmentProvider.getCurrentDelegateKey();
        TopFragmentProvider.setCurrentDelegateKey(-1);
        Intent menuPage;
        try {
            page.getView().findViewById(ViewResources.menu_button).performClick();
            menuPage = shadowOf(app).getNextStartedActivity();
        } finally {
            TopFragmentProvider.setCurrentDelegateKey(hostKey);
        }
        assertNotNull(menuPage);
        Uri url = Uri.parse(menuPage.getBundleExtra("fragment_bundle").getString("evvivo_web_url"));
        assertEquals("4321", url.getQueryParameter("songid"));
        assertEquals("晴天 & 雨", url.getQueryParameter("songName"));
        assertEquals("周 杰", url.getQueryParameter("singerName"));
        controller.destroy();
    }
}
