/*
 * Runs as a bound service that receives visualizer data from another process and forwards it to
 * in-process hubs, while keeping a handle to a render process so it can pause or resume it.
 * Clients that bind receive wallpaperBinder. Each incoming data call is handed straight to
 * TrackDataHub, and isReady reports whether ShaderWallpaperService has an active engine. onCreate
 * registers the service with WallpaperCallbackHub, whose visibility callbacks then call
 * pauseRender or resumeRender on whichever render process is currently attached.
 */
package com.zaltatro.trackvirlib.wallpaper.process;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zaltatro.trackvirlib.data.WallpaperCallbackListener;
import com.zaltatro.trackvirlib.wallpaper.ShaderWallpaperService;

import app.trackdata.TrackDataHub;
import app.trackdata.WallpaperCallbackHub;

import ipc.DeathRecipientAdapter;

import org.jetbrains.annotations.NotNull;

public class WallpaperBridgeService extends Service implements WallpaperCallbackListener {


    static {
        // Captures the handler present when the class loads and installs a wrapper that runs it
        // first and then logs the stack trace under TRACK_CANVAS; the setting is process-wide, so
        // it covers every thread.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        final Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(@NotNull Thread t, @NotNull Throwable e) {
                defaultHandler.uncaughtException(t, e);
                String logNew = android.util.Log.getStackTraceString(e);
                Log.e("TRACK_CANVAS", logNew);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * Calls from other processes arrive on Binder threads, so the hubs are reached off the main
     * thread.
     */
    IWallpaperProcess.Stub wallpaperBinder = new IWallpaperProcess.Stub() {
        @Override
        public void setFrameData(byte[] data) throws RemoteException {
            TrackDataHub.Companion.getInstance().dispatchFft(data);
        }

        @Override
        public void changeShader(int id) throws RemoteException {
            Log.i("TRACK_CANVAS", "onChangeShader" + id);
            TrackDataHub.Companion.getInstance().dispatchShaderId(id);
        }

        @Override
        public boolean isReady() throws RemoteException {
            return ShaderWallpaperService.hasActiveEngine();
        }

        @Override
        public void setScrollOffset(float offset, int step) throws RemoteException {
            TrackDataHub.Companion.getInstance().dispatchProgress(offset, step);
        }

        @Override
        public void detachRenderProcess(IRenderProcess renderProcess) throws RemoteException {
            // Any non-null argument clears the stored handle; it is not compared against the one
            // currently attached.
            if (renderProcess == null) return;
            WallpaperBridgeService.this.renderProcess = null;
        }

        @Override
        public void setConfigData(byte[] data) throws RemoteException {
            TrackDataHub.Companion.getInstance().dispatchWaveform(data);
        }

        @Override
        public void setVisible(boolean visible) throws RemoteException {
            TrackDataHub.Companion.getInstance().dispatchPause(visible);
        }

        @Override
        public void attachRenderProcess(IRenderProcess renderProcess) throws RemoteException {
            if (renderProcess == null) return;
            // The death link clears the handle if the render process dies, so the visibility
            // callbacks stop calling into a dead binder. linkToDeath throws RemoteException if
            // that binder is already dead, in which case the handle is never stored.
            renderProcess.asBinder().linkToDeath(new DeathRecipientAdapter() {

                @Override
                public void binderDied() {
                    super.binderDied();
                    if (WallpaperBridgeService.this.renderProcess != null) {
                        WallpaperBridgeService.this.renderProcess.asBinder().unlinkToDeath(this, 0);
                    }
                    WallpaperBridgeService.this.renderProcess = null;
                }
            }, 0);
            WallpaperBridgeService.this.renderProcess = renderProcess;
        }
    };
    //渲染子进程
    private IRenderProcess renderProcess;

    @Override
    public IBinder onBind(Intent intent) {
        return wallpaperBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        android.util.Log.d("TRACK_CANVAS", "onCreate - Log direct");
        WallpaperCallbackHub.Companion.getInstance().setListener(this);
    }

    @Override
    public void onWallpaperVisible() {
        // Copying the field to a local keeps a concurrent detach or death callback from nulling it
        // between the null check and the call.
        IRenderProcess renderProcess = this.renderProcess;
        if (renderProcess != null) {
            try {
                renderProcess.resumeRender();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWallpaperHidden() {
        IRenderProcess renderProcess = this.renderProcess;
        if (renderProcess != null) {
            try {
                renderProcess.pauseRender();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
