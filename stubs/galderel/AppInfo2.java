// Stand-in for the RDelivery ResHub SDK's core holder (the hub's services and delegates; the app names
// it under this shrunk package; no registry serves it). No hub runs here: the application and
// downloader are the ones GaldeRelManager.initialize was given; there is no storage service, the file
// service unpacks nothing (-1), no version delegate (version 0), no extra (7z) delegate, and the
// unzip delegate refuses; no app info is loaded.
package galderel;

import android.app.Application;

import com.tencent.raft.standard.file.IRFile;
import com.tencent.raft.standard.net.IRDownload;
import com.tencent.raft.standard.storage.IRStorage;
import com.tencent.rdelivery.reshub.api.IResHubUnzipConfigDelegate;
import com.tencent.rdelivery.reshub.api.IResHubVersionDelegate;

import resconfig.ResConfig;

public final class AppInfo2 {
    public static final AppInfo2 instance = new AppInfo2();

    private final IRStorage storage = new IRStorage() {
    };
    private final IRFile file = (path, destination, overwrite, password) -> -1;
    private final IResHubUnzipConfigDelegate unzipDelegate = (appInfo, config) -> false;
    private final ResConfig config = new ResConfig();

    private AppInfo2() {
    }

    /** Whether the hub was loaded with an app info (never, here). */
    public static boolean isLoad() {
        return false;
    }

    /** The loaded app info; null, as no hub is loaded (check isLoad first). */
    public static GaldeRelAppInfo getGaldeRelAppInfo() {
        return null;
    }

    public Application getApplication() {
        return GaldeRelManager.getApplication();
    }

    public IRDownload getDownload() {
        return GaldeRelManager.getDownload();
    }

    public IRStorage getStorage() {
        return storage;
    }

    public IRFile getFile() {
        return file;
    }

    public IResHubVersionDelegate getVersionDelegate() {
        return null;
    }

    public ResConfig getConfig() {
        return config;
    }

    public IResHubUnzipConfigDelegate getUnzipDelegate() {
        return unzipDelegate;
    }

    public Object getExtraDelegate() {
        return null;
    }
}
