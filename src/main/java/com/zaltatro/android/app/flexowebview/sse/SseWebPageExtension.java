/*
 * Connects a web page to an event-stream bridge for a single command id, creating the
 * `H5SseBridgeHandler` lazily on the first accepted command. `commandGen` counts navigations,
 * header updates and destroy; any command that carries an older generation is refused.
 * `setHeaderInfo` with a non-empty URL makes commands active. `evaluateScript` deactivates them
 * unless only the fragment changed. `destroy` releases the handler for good. `executeCommand` does
 * its checks and handler creation under the object lock, then runs the handler outside it, passing
 * a callback into the `CommandDispatcher`.
 */
package com.zaltatro.android.app.flexowebview.sse;

import android.webkit.WebView;

import com.zaltatro.android.app.flexowebview.WebPageExtension;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;

public final class SseWebPageExtension implements WebPageExtension {
    private final WebView webView;
    private final CommandDispatcher dispatcher;
    private H5SseBridgeHandler bridgeHandler;
    private String sourceUrl = "";
    private String sourceTag = "";
    /**
     * Incremented on every state change that should invalidate commands issued before it.
     */
    private long commandGen;
    /**
     * True only after a non-empty source URL is set, and cleared again by navigation or destroy.
     */
    private boolean commandActive;
    private boolean destroyed;

    public SseWebPageExtension(WebView webView, CommandDispatcher dispatcher) {
        this.webView = webView;
        this.dispatcher = dispatcher;
    }

    @Override
    public boolean handlesCommand(int command) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(command, this, 80715321596424L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // command id handled by the SSE bridge
        return command == 1120014;
    }

    @Override
    public synchronized void evaluateScript(String js) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(js, this, 80741091400206L).isSupported) {
            return;
        }
        // Null input and strings starting with "javascript:" never count as a navigation.
        if (destroyed || js == null || js.startsWith("javascript:")) return;
        if (js.contains("#") && stripFragment(js).equals(stripFragment(sourceUrl))) return;
        commandGen++;
        commandActive = false;
        H5SseBridgeHandler current = bridgeHandler;
        if (current != null) current.onUrlChanged(js);
    }

    @Override
    public String dispatchCommand(int command, String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(command, data, this, 80723911531018L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The current generation always matches, so here a command fails only for an unhandled id,
        // an inactive page or a destroyed extension.
        return executeCommand(command, data, null, commandGeneration());
    }

    @Override
    public synchronized void setHeaderInfo(String url, String tag) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(url, tag, this, 80745386367503L).isSupported) {
            return;
        }
        if (destroyed) return;
        commandGen++;
        sourceUrl = url == null ? "" : url;
        sourceTag = tag;
        // An empty or null URL increments the generation but leaves commands inactive.
        commandActive = !sourceUrl.isEmpty();
        H5SseBridgeHandler current = bridgeHandler;
        if (current != null) current.setSourceInfo(sourceUrl, sourceTag);
    }

    @Override
    public synchronized long commandGeneration() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 80719616563721L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return commandGen;
    }

    @Override
    public synchronized void destroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 80749681335304L).isSupported) {
            return;
        }
        if (destroyed) return;
        destroyed = true;
        commandGen++;
        commandActive = false;
        H5SseBridgeHandler current = bridgeHandler;
        if (current != null) current.release();
        // Once `destroyed` is set it is never cleared, so no later command recreates the handler.
        bridgeHandler = null;
    }

    @Override
    public void dispatchSchemeCommand(int command, String data, String topic, long gen) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy4Arg(command, data, topic, gen, this, 80728206498315L).isSupported) {
            return;
        }
        // Unlike `dispatchCommand`, this uses a generation given by the caller, so a command
        // captured before a navigation is refused.
        executeCommand(command, data, topic, gen);
    }

    public synchronized H5SseBridgeHandler getBridgeHandler() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 80736796432909L);
            if (result.isSupported) {
                return (H5SseBridgeHandler) result.result;
            }
        }
        return destroyed ? null : bridgeHandler;
    }

    private String executeCommand(int command, String data, String topic, long gen) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(command, data, topic, gen, this, 80732501465612L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        SseReporter reporter = new SseReporter(command, data);
        H5SseBridgeHandler handler;
        long generation;
        synchronized (this) {
            if (!handlesCommand(command) || destroyed || !commandActive || gen != commandGen) {
                // Stale or destroyed commands stop reporting without an unavailable report. An
                // unhandled id or an inactive page is reported as unavailable.
                if (destroyed || gen != commandGen) reporter.stopReporting();
                else reporter.reportUnavailable();
                return H5SseBridgeHandler.unavailableResult();
            }
            if (bridgeHandler == null) {
                H5SseBridgeHandler candidate = null;
                // `candidate` is non-null only if the constructor returned, so the release here
                // covers a failure in `setSourceInfo`.
                try {
                    candidate = new H5SseBridgeHandler(webView);
                    candidate.setSourceInfo(sourceUrl, sourceTag);
                    bridgeHandler = candidate;
                } catch (RuntimeException e) {
                    if (candidate != null) candidate.release();
                    reporter.reportUnavailable();
                    return H5SseBridgeHandler.unavailableResult();
                }
            }
            handler = bridgeHandler;
            // The handler's own generation is captured under the lock and passed along with the
            // handler.
            generation = handler.currentGeneration();
        }
        // This runs outside the synchronized block, so the lock is not held while the handler
        // works. The callback sends data back through the dispatcher under the same command id.
        return handler.handleCommand(data, generation, topic, s -> invokeDispatcher(command, s), reporter);
    }

    private String invokeDispatcher(int command, String data) throws JSONException {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(command, data, this, 80758271269898L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dispatcher.executeCommand(command, data);
    }

    private static String stripFragment(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 80753976302601L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        int hash = url.indexOf('#');
        return hash >= 0 ? url.substring(0, hash) : url;
    }
}
