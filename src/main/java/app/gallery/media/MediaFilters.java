/*
 * Answers two questions for the media picker: whether the device uses legacy storage, and whether
 * a media item passes every filter registered in PickerOptions. Each method first checks
 * SwordSwitches.switches6; when it is set and the SwordProxy call reports support, the proxied
 * result is returned and the local logic below is skipped.
 */
package app.gallery.media;

import android.app.Activity;
import android.os.Build;

import app.picker.PickerOptions;

import com.zaltatro.android.gallery.callbacks.Filter;
import com.zaltatro.android.gallery.data.MediaItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 过滤处理
 */
public class MediaFilters {

    /**
     * Android Q 之前为 legacy storage
     */
    public static boolean isLegacyStorage() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 583711826348081L);
            if (result.isSupported) {
                return (boolean) (Boolean) result.result;
            }
        }

        // Q is API level 29, so every release up to API 28 counts as legacy storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }

        return false;
    }

    /**
     * 检测文件是否满足条件
     */
    public static boolean passesAllFilters(Activity activity, MediaItem item) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(activity, item, null, 583707531380784L);
            if (result.isSupported) {
                return (boolean) (Boolean) result.result;
            }
        }

        // Filters run in list order, and the first one that rejects the item shows its own message
        // and ends the loop, so at most one message appears per item. An empty filter list accepts
        // every item.
        List<Filter> filterList = PickerOptions.getInstance().getFilters();
        for (Filter filter : filterList) {
            if (!filter.accept(item)) {
                filter.showRejectedMessage(activity, item);
                return false;
            }
        }
        return true;
    }
}
