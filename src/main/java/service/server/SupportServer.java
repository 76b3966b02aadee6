package service.server;

import android.content.Context;
import android.os.Binder;
import android.os.RemoteException;

import com.zaltatro.android.download.DownloadManagerProgressListener;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.ipc.server.IKugouServer;

import java.util.ArrayList;
import java.util.List;

import app.download6.FileHolderType;
import app.ipc2.ServiceFactory;

/**
 * The IPC server of the support process: it publishes the services this process serves to the
 * other processes (the "@2:" names that app.ipc2.ServiceFactory builds here, reached through
 * ServiceBridge.getBinder), and removes them again on destroy. One per process.
 */
public class SupportServer implements IKugouServer {

    /**
     * The "@2:" names of ServiceFactory's table for this process (the "@manual:" ones are built by
     * nothing else; GUESS: published here with the rest), and FileManager, which its callers wait
     * for under "@2:@manual:FileManager".
     */
    private static final String[] JIT_SERVICES = {
            "@2:@jit:PlayControl",
            "@2:@jit:ArtistMatcher",
            "@2:@jit:MsgPusher",
            "@2:@jit:SDCardManager",
            "@2:@jit:PcTransfer",
            "@2:@jit:MusicAlarm",
            "@2:@manual:LbookNorriTiaOperation",
            "@2:@manual:CommonPlayerManager1",
            "@2:@manual:CommonPlayerManager2",
    };

    private static volatile SupportServer instance;
    /** One listener for the process: registering it again (a new server) adds no second copy. */
    private static final DownloadManagerProgressListener DOWNLOADS = new DownloadManagerProgressListener();

    private final Context context;
    private final List<String> published = new ArrayList<>();

    public static SupportServer getInstance(Context context) {
        if (instance == null) {
            synchronized (SupportServer.class) {
                if (instance == null) {
                    instance = new SupportServer(context);
                }
            }
        }
        return instance;
    }

    private SupportServer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        publishServices();
    }

    private void publishServices() {
        ServiceFactory factory = new ServiceFactory();
        for (String name : JIT_SERVICES) {
            Binder binder = factory.createService(name);
            if (binder != null) {
                ServiceBridge.publishService(name, binder);
                published.add(name);
            }
        }
        // The file service starts with its server: its download engine and its receiver of network changes.
        FileManager.getInstance().init();
        ServiceBridge.publishService("@2:@manual:FileManager", FileManager.getInstance());
        published.add("@2:@manual:FileManager");
        // Finished song and MV downloads are recorded, added to local music and announced here.
        FileManager.getInstance().registerDownloadListener(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType(), DOWNLOADS, true);
        FileManager.getInstance().registerDownloadListener(FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType(), DOWNLOADS, true);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void destroy() {
        synchronized (SupportServer.class) {
            if (!published.isEmpty()) {
                try {
                    BinderHolder.getServiceManager().removeServices(published.toArray(new String[0]), true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                published.clear();
            }
            instance = null;
        }
    }
}
