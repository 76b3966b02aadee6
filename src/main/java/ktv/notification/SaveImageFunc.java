/*
 * RxJava map step that writes the downloaded cover bitmap to the target's cache path on the IO
 * scheduler, then passes an empty string on to the next step.
 */
package ktv.notification;

import android.graphics.Bitmap;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.functions.Func1;

class SaveImageFunc implements Func1<String, String> {
    SaveImageFunc(ImageTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public String call(String s) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 193058781295637L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        KtvNotificationManager.saveBitmap(target.manager, bitmap, target.filePath);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KTVNotificationManager", "downloadImage->success->filePath:" + target.filePath);
        }

        // Only the emission matters downstream: ShowNotificationAction reads the path from its
        // target, not from this value.
        return "";
    }

    final ImageTarget target;
    final Bitmap bitmap;
}
