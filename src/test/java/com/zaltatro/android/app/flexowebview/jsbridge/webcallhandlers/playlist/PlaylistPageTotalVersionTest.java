package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import app.process3.ProcessType;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.web.IKugouBaseWebCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import webentity.WebRequest;

/**
 * A web page asks the client for the user's playlists by page (command 1393): the answer it gets
 * back in its callback carries the playlists' total version, the one a playlist edit the server
 * accepted keeps (PlayListModifyDelegate stores the answer's total_ver).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistPageTotalVersionTest {

    private static final String URL = "https://h5.example.test/skin/playlists.html";

    /** The web page's fragment. */
    public static class WebPage extends DelegateFragment {
    }

    @Test
    public void thePlaylistPageGetsTheTotalVersionTheLastEditKept() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        CommonEnvManager.clearUserData();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebPage page = new WebPage();
        activity.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        // The page's web view: the scripts the client runs in it.
        final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());
        IKugouBaseWebCallback webView = (IKugouBaseWebCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IKugouBaseWebCallback.class}, (proxy, method, args) -> {
                    if ("loadUrl".equals(method.getName())) {
                        scripts.add((String) args[0]);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                });
        WebBridgeManager manager = new WebBridgeManager(0, URL, webView, page, new WebBridgeManager.HandlerConfig());

        // An edit of a playlist the server accepted: the version it answered is kept.
        CommonSettingPrefs.getInstance().setPlaylistTotalVersion(7L);

        manager.invoke(new WebRequest(1393, "{\"num\":10,\"page\":0,\"cb\":\"onPlaylists\"}", URL));
        // Signed out the page is answered at once, and again once the stored lists are read.
        long end = System.currentTimeMillis() + 10000;
        while (scripts.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        assertEquals(2, scripts.size());
        for (String script : scripts) {
            assertTrue(script, script.startsWith("javascript:onPlaylists("));
            JSONObject answer = new JSONObject(script.substring("javascript:onPlaylists(".length(), script.length() - 1));
            assertEquals(7L, answer.getLong("totalVer"));
        }
    }
}
