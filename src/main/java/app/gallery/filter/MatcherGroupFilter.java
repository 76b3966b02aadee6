/*
 * Joins several ChooserItem matchers into one gallery Filter that accepts a MediaItem when any one
 * of them matches it. create copies the given collection into a new private list, so later changes
 * to the caller's collection do not reach the filter. A rejected item always gets the same
 * unsupported-type toast, whatever the item is. Every method first offers the call to SwordProxy
 * and uses the proxy's result when it reports the call as supported.
 */
package app.gallery.filter;

import android.app.Activity;

import com.zaltatro.android.gallery.callbacks.Filter;
import com.zaltatro.android.gallery.data.MediaItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.gallery.media.ToastHelper;
import app.picker.ChooserItem;

/**
 * 多个匹配器的组合。只要有一个匹配成功，就返回 true
 */
public class MatcherGroupFilter implements Filter {

    private List<ChooserItem> matchers;

    public static MatcherGroupFilter create(Collection<ChooserItem> collection) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(collection, null, 583428358501943L);
            if (proxyResult.isSupported) {
                return (MatcherGroupFilter) proxyResult.result;
            }
        }
        // A null collection fails here, because the ArrayList copy constructor throws
        // NullPointerException.
        return new MatcherGroupFilter(new ArrayList<>(collection));
    }

    private MatcherGroupFilter(List<ChooserItem> matchers) {
        this.matchers = matchers;
    }

    @Override
    public void showRejectedMessage(Activity activity, MediaItem item) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(activity, item, this, 583436948437041L).isSupported) {
            return;
        }
        ToastHelper.showToast(activity, "该功能不支持此类型的文件");
    }

    @Override
    public boolean accept(MediaItem item) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(item, this, 583432653469744L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The loop stops at the first match. With matchers [A, B] where only B matches, A is tried
        // first and then B returns true. An empty list matches nothing, so every item is rejected.
        for (ChooserItem matcher : matchers) {
            if (matcher.matches(item)) {
                return true;
            }
        }
        return false;
    }
}
