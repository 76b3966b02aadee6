/*
 * Reports whether the current live wallpaper is one of two specific wallpaper services by
 * comparing the service name in WallpaperManager's WallpaperInfo. When no live wallpaper is set,
 * the info is null and the answer is false.
 */
package ringtone;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import app.context2.AppState;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 判断当前动态壁纸是否为指定的壁纸服务
 */
public class WallpaperCheck {

    public static boolean isLiveWallpaperActive() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 415426416784427L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Any Throwable from the wallpaper lookup is swallowed and the result falls through to
        // false.
        try {
            WallpaperInfo info = WallpaperManager.getInstance(AppState.getContext()).getWallpaperInfo();
            if (info != null) {
                return "com.zaltatro.ringtone.wallpaper.VideoLiveWallpaperService"
                        .equals(info.getServiceName())
                        || "com.zaltatro.trackvirlib.wallpaper.ShaderWallpaperService"
                        .equals(info.getServiceName());
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

}
