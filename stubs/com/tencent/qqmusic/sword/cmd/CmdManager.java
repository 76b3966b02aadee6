// Stand-in for the hot-patch hook library (not served by any registry). It keeps the list of patch files
// handed to it and reports to the callback the versions it holds (restore) and the end of its start
// (upgrade) at init, and each add and removal, but installs no patch: the switch tables stay empty,
// so the app's own code always runs.
package com.tencent.qqmusic.sword.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CmdManager {
    public static final int OK = 0;
    private static final CmdManager INSTANCE = new CmdManager();
    private final Map<String, String> cmdFiles = new LinkedHashMap<>();
    private Context context;
    private Callback callback;
    private boolean debugger;

    public interface Callback {
        void notifyUpgrade();

        void notifyRestore(List<String> versions);

        void notifyAddCmd(String version, int errorCode);

        void notifyRemoveCmd(String version, int errorCode);

        void notifyException(int errorType, Object exceptionInfo, String version, Throwable throwable);
    }

    public static CmdManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setDebugger(boolean debugger) {
        this.debugger = debugger;
    }

    public void init(String id) {
        if (callback != null) {
            callback.notifyRestore(getAllCmdVersion());
            callback.notifyUpgrade();
        }
    }

    public synchronized void addCmdFile(String path, String version) {
        cmdFiles.put(version, path);
        if (callback != null) {
            callback.notifyAddCmd(version, OK);
        }
    }

    public synchronized void removeCmdFile(String version) {
        cmdFiles.remove(version);
        if (callback != null) {
            callback.notifyRemoveCmd(version, OK);
        }
    }

    public synchronized List<String> getAllCmdVersion() {
        return new ArrayList<>(cmdFiles.keySet());
    }

    public synchronized List<String> getAllInstalledCmdVersion() {
        return new ArrayList<>();
    }
}
