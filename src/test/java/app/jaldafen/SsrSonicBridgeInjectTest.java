package app.jaldafen;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.WebView;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.lordaren.galnovel.GalnoVelConfig;
import com.lordaren.galnovel.GalnoVelEngine;
import com.lordaren.galnovel.GalnoVelRuntime;
import com.lordaren.galnovel.js.GalnoVelJsBundleRepository;
import com.lordaren.galnovel.js.GalnoVelJsEngine;
import com.lordaren.galnovel.js.GalnoVelJsRequest;
import com.lordaren.galnovel.session.GalnoVelSessionClient;
import com.lordaren.galnovel.webview.GalnoVelWebViewPool;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An SSR sonic page (SsrSonicSessionWrapper, whose session config asks for the sonic js bridge to
 * be injected) finishing its load (ResourceWebClient calls pageFinish): the client reads the
 * bridge script WebviewSonicBridge.js from the assets to run it in the page. pageFinish did
 * nothing, so the page never got the bridge its getDiffData calls go through.
 */
@RunWith(RobolectricTestRunner.class)
public class SsrSonicBridgeInjectTest {

    /** Records the engine's log lines. */
    static class TestRuntime extends GalnoVelRuntime {
        final List<String> lines = Collections.synchronizedList(new ArrayList<>());

        TestRuntime(Context context) {
            super(context);
        }

        @Override public String getUserAgent() { return "test"; }
        @Override public GalnoVelJsEngine createJsEngine() { return null; }
        @Override public GalnoVelJsBundleRepository createJsBundleRepository() { return null; }
        @Override public GalnoVelJsRequest createJsRequest() { return null; }
        @Override public GalnoVelWebViewPool<?> createWebViewPool() { return null; }
        @Override public void log(String tag, int level, String message) { lines.add(tag + ": " + message); }
        @Override public void notifyError(GalnoVelSessionClient client, String url, int errorCode) { }
        @Override public boolean setCookie(String url, List<String> cookies) { return false; }
        @Override public String getCookie(String url) { return null; }
        @Override public boolean isSonicUrl(String url) { return true; }
        @Override public void postTaskToThread(Runnable task, long delayMillis) { }
        @Override public String getHostDirectAddress(String url) { return null; }
        @Override public boolean isNetworkValid() { return false; }
        @Override public void showToast(CharSequence text, int duration) { }
        @Override public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) { return null; }
        @Override public String getCurrentUserAccount() { return ""; }
        @Override public String getUid() { return "0"; }
    }

    @Test
    public void finishedPageGetsTheSonicBridge() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Field instance = GalnoVelEngine.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        TestRuntime runtime = new TestRuntime(RuntimeEnvironment.getApplication());
        GalnoVelEngine.createInstance(runtime, new GalnoVelConfig.Builder().build());

        String url = "https://h5.example.com/ssr/page.html";
        SsrSonicSessionWrapper wrapper = new SsrSonicSessionWrapper();
        assertTrue(wrapper.initSession(url, null, "", new WebView(RuntimeEnvironment.getApplication())));
        wrapper.pageFinish(url);
        wrapper.destroy();

        boolean asked = false;
        synchronized (runtime.lines) {
            for (String line : runtime.lines) {
                asked |= line.contains("WebviewSonicBridge.js");
            }
        }
        assertTrue("bridge script read on page finish: " + runtime.lines, asked);
    }
}
