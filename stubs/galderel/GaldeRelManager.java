// Stand-in for the RDelivery/ResHub remote-config SDK (not served by any registry; the app names its classes under these shrunk packages): the hub maker (ResHub manager). There is no remote resource/config service here: initialize keeps the services it is given, plugins and the logger are kept, and create answers no hub (null), so callers take their "no hub" path.
package galderel;

import android.app.Application;

import com.tencent.raft.standard.net.IRDownload;
import com.tencent.raft.standard.net.IRNetwork;
import com.tencent.raft.standard.report.IRReport;
import com.tencent.rdelivery.listener.FullReqResultListener;
import com.tencent.rdelivery.reshub.api.IResHub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.taskrunner.ActivityNameChecker;
import hubconfig.AiUserSongRequester;
import hubconfig.BatchPhase;
import logging.BaseLogger;
import patch.ActivityFragments;

public class GaldeRelManager {
    private static volatile Application application;
    private static volatile IRDownload download;
    private static volatile IRNetwork network;
    private static volatile IRReport report;
    private static volatile BaseLogger logger = new ActivityNameChecker();
    private static final List<ActivityFragments> plugins = new CopyOnWriteArrayList<>();

    public static void initialize(Application app, IRDownload downloadImpl, IRNetwork networkImpl, IRReport reportImpl) {
        application = app;
        download = downloadImpl;
        network = networkImpl;
        report = reportImpl;
    }

    /** The application and downloader initialize was given (AppInfo2 hands them on). */
    static Application getApplication() {
        return application;
    }

    static IRDownload getDownload() {
        return download;
    }

    public static BaseLogger getAttachedLogger() {
        return logger;
    }

    public static void setLogger(BaseLogger newLogger) {
        logger = newLogger;
    }

    public static void addPlugins(List<? extends ActivityFragments> newPlugins) {
        plugins.addAll(newPlugins);
    }

    /** No remote service: no hub (null). */
    public static IResHub create(String appId, String appKey, AiUserSongRequester platform, String env,
                                 FullReqResultListener fullReqResultListener, Object arg5, BatchPhase settings) {
        return null;
    }
}
