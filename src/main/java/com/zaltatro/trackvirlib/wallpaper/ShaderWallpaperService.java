package com.zaltatro.trackvirlib.wallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.trackdata.WallpaperCallbackHub;

/**
 * The live wallpaper service that ringtone.WallpaperCheck looks for by name. Each engine counts
 * itself while it lives, which hasActiveEngine reports to WallpaperBridgeService.isReady, and
 * passes its visibility to WallpaperCallbackHub, whose listener (WallpaperBridgeService) pauses or
 * resumes the render process. The shader drawing itself belongs to that render process.
 */
public class ShaderWallpaperService extends WallpaperService {

    private static int activeEngines;

    public static synchronized boolean hasActiveEngine() {
        return activeEngines > 0;
    }

    private static synchronized void changeEngineCount(int delta) {
        activeEngines += delta;
    }

    @Override
    public Engine onCreateEngine() {
        return new ShaderEngine();
    }

    private class ShaderEngine extends Engine {

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            changeEngineCount(1);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                WallpaperCallbackHub.Companion.getInstance().notifyStart();
            } else {
                WallpaperCallbackHub.Companion.getInstance().notifyStop();
            }
        }

        @Override
        public void onDestroy() {
            changeEngineCount(-1);
            super.onDestroy();
        }
    }
}
