/*
 * Rejects media whose shorter side is below a set minimum, and toasts either the caller's message
 * or a default one. A new filter starts with minSize -1 and accepts every item until setMinSize
 * installs a limit and a message; a later call replaces both. Each method first lets SwordProxy
 * answer when the switch array is set.
 */
package app.gallery.filter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.gallery.callbacks.Filter;
import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 尺寸最小限制过滤器（只允许尺寸不小于填写的参数）
 */
public class MinSizeFilter implements Filter {

    private String rejectMessage;

    /**
     * A value of -1 means no limit. accept treats any value at or below -1 as unset.
     */
    private long minSize = -1;

    public static MinSizeFilter create() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 280384056123417L);
            if (proxyResult.isSupported) {
                return (MinSizeFilter) proxyResult.result;
            }
        }
        return new MinSizeFilter();
    }

    @Override
    public void showRejectedMessage(Activity activity, MediaItem item) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(activity, item, this, 280396941025308L).isSupported) {
            return;
        }
        // A null or empty message falls back to the default text, so setMinSize may be given null.
        if (!TextUtils.isEmpty(rejectMessage)) {
            ToastUtil.showToast(activity, rejectMessage);
        } else {
            ToastUtil.showToast(activity, "图片太小，请换一张图片");
        }
    }

    /**
     * item是否符合限制
     *
     * @return true 则通过，false 为不通过（未设置限制或尺寸够大，才返回true）
     */
    @Override
    public boolean accept(MediaItem item) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(item, this, 280392646058011L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        int width = item.getWidth();
        int height = item.getHeight();
        // Only the shorter side counts. With minSize 500, a 1200x300 image gives min 300 and is
        // rejected, while a 600x800 image gives 600 and passes.
        int min = Math.min(width, height);
        return minSize <= -1 || min >= minSize;
    }

    /**
     * 设置尺寸最小大小，只有不小于这个才会接受
     */
    public void setMinSize(@IntRange(from = 0) long minSize, String message) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(Long.valueOf(minSize), message, this, 280388351090714L).isSupported) {
            return;
        }
        this.minSize = minSize;
        this.rejectMessage = message;
    }
}
