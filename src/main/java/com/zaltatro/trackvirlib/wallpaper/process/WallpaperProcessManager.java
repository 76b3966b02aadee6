/*
 * Holds a single process-wide client connection to the wallpaper service's IWallpaperProcess
 * binder. When the connection comes up, it converts the binder, links to its death and hands over
 * the current render process. On disconnect, both handles are dropped. isReady asks the remote
 * side whether the wallpaper has an active engine, and answers false when not connected or when
 * the call fails.
 */
package com.zaltatro.trackvirlib.wallpaper.process;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public class WallpaperProcessManager {

    private IRenderProcess renderProcess;
    private WallpaperProcessManager() {

    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        public static final WallpaperProcessManager INSTANCE = new WallpaperProcessManager();
    }

    public static WallpaperProcessManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private IWallpaperProcess wallpaperProcess = null;
    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            wallpaperProcess = IWallpaperProcess.Stub.asInterface(iBinder);
            try {
                wallpaperProcess.asBinder().linkToDeath(deathRecipient, 0);
                // The attach is sent after linkToDeath; if linkToDeath throws because the service
                // already died, the attach is skipped.
                wallpaperProcess.attachRenderProcess(renderProcess);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            try {
                if (wallpaperProcess != null) {
                    wallpaperProcess.asBinder().unlinkToDeath(deathRecipient, 0);
                }
                wallpaperProcess = null;
                renderProcess = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
        }
    };

    public boolean isReady(){
        // The field is read once into a local so a disconnect on another thread cannot null it
        // between the check and the call.
        IWallpaperProcess wallpaperProcess = this.wallpaperProcess;
        if (wallpaperProcess==null)return false;
        try {
            return wallpaperProcess.isReady();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
