package app.music.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.WebCallbackDelegate;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.IKugouBaseWebCallbackListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import webentity.WebRequest;

/**
 * A web page asks (command 871) to hear when the user's collected songs change: the bridge keeps
 * a CloudMusicReceiver, and each cloud-music change then calls the page's songCollectStatusChange
 * once, until the page goes away. The receiver has no EventBus handler, so it must not be put on the bus (the bus refuses a
 * subscriber without handlers and the request failed, leaving a receiver per request behind).
 */
@RunWith(RobolectricTestRunner.class)
public class SongCollectStatusCallbackTest {

    private static final String URL = "https://h5.example.test/collect/index.html";
    private static final String CALLBACK = "javascript:KgWebMobileCall.songCollectStatusChange()";

    /** The web page's fragment. */
    public static class WebPage extends DelegateFragment {
    }

    private final List<String> scripts = new ArrayList<>();
    private WebBridgeManager manager;

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebPage page = new WebPage();
        activity.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        IKugouBaseWebCallbackListener webView = (IKugouBaseWebCallbackListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{IKugouBaseWebCallbackListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("loadUrl")) {
                        scripts.add((String) args[0]);
                    }
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.FALSE : null;
                });
        manager = new WebBridgeManager(0, URL, new WebCallbackDelegate(page, webView), page,
                new WebBridgeManager.HandlerConfig());
    }

    private void collectedSongsChanged() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcastSync(new Intent("com.zaltatro.android.cloud_music_delete_success"));
    }

    @Test
    public void thePageHearsOnceOfEachChangeOfTheCollectedSongs() {
        assertTrue(manager.isResultValid(manager.invoke(new WebRequest(871, "{}", URL))));
        // Asking again keeps the one listener.
        assertTrue(manager.isResultValid(manager.invoke(new WebRequest(871, "{}", URL))));

        collectedSongsChanged();

        assertEquals(1, scripts.size());
        assertEquals(CALLBACK, scripts.get(0));

        // The page goes away: its bridge handlers are destroyed and it hears nothing more.
        manager.traverseHandlers(handler -> handler.onDestroy());
        collectedSongsChanged();
        assertEquals(1, scripts.size());
    }
}
