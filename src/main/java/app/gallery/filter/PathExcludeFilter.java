/*
 * Rejects any MediaItem whose path exactly equals one of a list of strings, and shows the caller's
 * message as a toast when it rejects one. The list and the message given to create are stored as
 * they are, not copied, so later edits to that list change what is excluded. Each method first
 * lets SwordProxy answer the call when the switch array is set.
 */
package app.gallery.filter;

import android.app.Activity;

import com.zaltatro.android.gallery.callbacks.Filter;
import com.zaltatro.android.gallery.data.MediaItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.gallery.media.ToastHelper;

public class PathExcludeFilter implements Filter {

    private List<String> excludedNames;

    private String rejectMessage;

    public static PathExcludeFilter create(List<String> names, String message) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(names, message, null, 280401235992605L);
            if (proxyResult.isSupported) {
                return (PathExcludeFilter) proxyResult.result;
            }
        }
        return new PathExcludeFilter(names, message);
    }

    private PathExcludeFilter(List<String> names, String message) {
        this.excludedNames = names;
        this.rejectMessage = message;
    }

    @Override
    public void showRejectedMessage(Activity activity, MediaItem item) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(activity, item, this, 280409825927199L).isSupported) {
            return;
        }
        ToastHelper.showToast(activity, rejectMessage);
    }

    @Override
    public boolean accept(MediaItem item) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(item, this, 280405530959902L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A null or empty list turns the filter off, and every item passes.
        if (excludedNames == null || excludedNames.size() == 0)
            return true;

        for (String name : excludedNames) {
            // The whole path is compared with case-sensitive equality. A null path equals no name,
            // but the entries themselves must be non-null or equals cannot be called on them.
            if (name.equals(item.getPath()))
                return false;
        }
        return true;
    }
}
