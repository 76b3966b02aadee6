package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.IKugouBaseWebCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import webentity.WebRequest;

/**
 * A web page asks the client to play a song by id and open the player when it starts (command
 * 1563): the handler waits for the song change on the channel it unregisters from, so once the page
 * closes (the web logic destroys its handlers) nothing of it is left listening for song changes.
 */
@RunWith(RobolectricTestRunner.class)
public class CallStandbyPageCloseTest {

    private static final String URL = "https://h5.example.test/song/standby.html";

    /** The web page's fragment. */
    public static class WebPage extends DelegateFragment {
    }

    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
    }

    @Test
    public void aClosedPageNoLongerWaitsForTheSongChange() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // The song info request is never run (no network in tests).
        TestScheduler never = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(s -> never);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebPage page = new WebPage();
        activity.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        IKugouBaseWebCallback webView = (IKugouBaseWebCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IKugouBaseWebCallback.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                });
        WebBridgeManager manager = new WebBridgeManager(0, URL, webView, page, new WebBridgeManager.HandlerConfig());
        int before = songChangeReceivers();

        manager.invoke(new WebRequest(1563, "{\"from\":\"h5\",\"mixsongid\":123456}", URL));
        // The page closes before the song changes.
        manager.destroy();
        manager.traverseHandlers(handler -> handler.onDestroy());

        assertEquals(before, songChangeReceivers());
    }

    private static int songChangeReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.zaltatro.android.music.metachanged")).size();
    }
}
