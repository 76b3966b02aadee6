package app.music.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.WebCallbackDelegate;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.common.web.IKugouBaseWebCallbackListener;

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
 * A web page listening for changes of the collected songs (command 871) likes a song and takes
 * the like back (MusicFavHelper.toggleFav, as its command 11414 does): the favourites manager
 * announces each change, and each reaches the page's songCollectStatusChange.
 */
@RunWith(RobolectricTestRunner.class)
public class SongLikeHeardByWebPageTest {

    private static final String URL = "https://h5.example.test/collect/like.html";

    /** The web page's fragment. */
    public static class WebPage extends DelegateFragment {
    }

    @Test
    public void aLikeAndItsUndoReachTheListeningPage() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        KGShareBaseActivity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        WebPage page = new WebPage();
        activity.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        List<String> scripts = new ArrayList<>();
        IKugouBaseWebCallbackListener webView = (IKugouBaseWebCallbackListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{IKugouBaseWebCallbackListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("loadUrl")) {
                        scripts.add((String) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        new WebBridgeManager(0, URL, new WebCallbackDelegate(page, webView), page, new WebBridgeManager.HandlerConfig())
                .invoke(new WebRequest(871, "{}", URL));
        KGSong song = new KGSong("H5");
        song.setDisplayName("Singer E - Five");
        song.setHashValue("EEEE");
        song.setMixId(105);

        MusicFavHelper.toggleFav(page, song, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, scripts.size());
        assertEquals("javascript:KgWebMobileCall.songCollectStatusChange()", scripts.get(0));

        MusicFavHelper.toggleFav(page, song, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, scripts.size());
    }
}
