/*
 * Decides whether the new login animation is enabled and caches that answer for the process. It
 * also downloads login background images into app-private storage. Each public method first lets
 * SwordProxy handle the call when its switches are loaded, and returns early if it does. The
 * answer comes from bucketing the device UUID against a remote config threshold.
 * preloadLoginBackgrounds hands three URLs to cacheBackground on a background thread.
 */
package app.login;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.app.LoginVideoDownloadDelegate;
import com.zaltatro.common.useraccount.app.loginanim.LoginBGAnimView;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import ixvezo.Logger2;

import java.io.File;
import java.math.BigInteger;

public class LoginAnimUtils
{

    /**
     * Null means not yet computed; once set to true or false it is never recomputed, so a later
     * config change has no effect in this process.
     */
    private static Boolean canUseNewAnim = null;

    public static boolean canUseNewPlayAnim()
    {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 30816390807566L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (canUseNewAnim == null)
        {
            synchronized (LoginAnimUtils.class)
            {
                if (canUseNewAnim == null)
                {
                    // A recorded failure in the asynchronous login page setup forces the old
                    // animation.
                    if (SettingPrefs.getInstance().isKgAsycAddLoginPageFail()) {
                        canUseNewAnim = false;
                        return canUseNewAnim;
                    }

                    try{
                        // uuid为十六进制，转化为10进制后取后2位。
                        String string = new BigInteger(CommonSettingPrefs.getInstance().getUuid(), 16).toString();
                        // A UUID whose decimal form has fewer than two digits (value under 10)
                        // counts as disabled.
                        if (TextUtils.isEmpty(string) || string.length() < 2) {
                            canUseNewAnim = false;
                        }else {
                            // Example: UUID "1f" is decimal "31", giving bucket 31; with a config
                            // value of 50 the check 31 < 50 enables the new animation.
                            int result = CmtUtils.parseInt(string.substring(string.length() - 2));
                            canUseNewAnim = result < ConfigManager2.getInstance().getInt(KGConfigKeys.loginChildThreadAnim);
                        }
                        Logger2.logForce("LoginAnimtils", "canUseNewPlayAnim:" + canUseNewAnim + ",uuid" + CommonSettingPrefs.getInstance().getUuid());

                    } catch (Exception e){
                        canUseNewAnim = false;
                        Logger2.logForce("LoginAnimtils", "canUseNewPlayAnim e:" + Log.getStackTraceString(e));
                    }

                }
            }
        }
        return canUseNewAnim;
    }

    public static void cacheBackground(String path) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(path, null, 30812095840269L).isSupported) {
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The file name is the URL's hash code, so the same URL always maps to the same cached
        // file.
        File f = new File(AppState.getContext().getFilesDir().getAbsoluteFile(), String.valueOf(path.hashCode()));
        // With inJustDecodeBounds only the header is read and the bitmap is null; a non-positive
        // width means the file is not an image, so it is deleted and downloaded again.
        if (f.exists() && BitmapFactory.decodeFile(f.getAbsolutePath(), options) == null && options.outWidth <= 0) {
            f.delete();//如果文件不是图片，删除掉
        }
        if (!f.exists()) {
            LoginVideoDownloadDelegate.downloadFile(path, f, 10025);
        }
    }

    public static void preloadLoginBackgrounds() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 30807800872972L).isSupported) {
            return;
        }
        // The three images download one after another, off the calling thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                cacheBackground(LoginBGAnimView.bgUrl1);
                cacheBackground(LoginBGAnimView.bgUrl2);
                cacheBackground(LoginBGAnimView.bgUrl3);
            }
        });
    }
}
