/*
 * Handles URL lookup results for error codes 3 and 4. When a result carries a positive expire time
 * for which PolicyChecker.isFlag4Set is true, the requestor's fee-option offset and that expire
 * time are written to the song database on a worker thread. processUrlResult checks these
 * conditions and hands off to cacheSongAttr, and it returns false unless the proxy answers the
 * call, so the dispatcher never sees the info as changed.
 */
package app.download.auth;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.audiopolicy.PolicyChecker;
import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;
import com.zaltatro.common.filemanager.protocol.processor.ITrackerResultProcessor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.KugouSongsDao;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class AudioPolicyUrlProcessor implements ITrackerResultProcessor {

    /**
     * 在后台线程把混合歌曲ID及对应的属性值写入数据库
     */
    private void cacheSongAttr(final UrlRequestor requestor, final CommNetSongUrlInfo info) {
        // When the switch object exists and the proxy reports the call as supported, the proxy
        // handles the call and the method body is skipped.
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy2Arg(requestor, info, this, 501583462025775L).isSupported) {
                return;
            }
        }
        if (requestor != null && requestor.getFeeOption() != null) {
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The fee option's offset is the mix id key. Both it and the expire time
                        // must be positive, so a zero or negative value writes nothing.
                        long mixId = requestor.getFeeOption().offset;
                        long attr0 = info.getExpireTime();
                        if (mixId > 0 && attr0 > 0) {
                            // The DAO takes a map, so a single entry such as {12345 -> expire
                            // time} is wrapped in one.
                            Map<Long, Long> attrs = new HashMap<>();
                            attrs.put(mixId, attr0);

                            KugouSongsDao.updateClassMapAttr0ByMixId(attrs);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public boolean processUrlResult(UrlRequestor requestor, CommNetSongUrlInfo info, @IntRange(from = Integer.MIN_VALUE) int errorCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(requestor, info, errorCode, this, 501579167058478L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Caching happens only for a positive expire time, and only when a requestor exists to
        // supply the mix id.
        if (info != null && info.getExpireTime() > 0 && requestor != null && PolicyChecker.isFlag4Set(info.getExpireTime())) {
            cacheSongAttr(requestor, info);
        }
        // False tells the dispatcher the info was left as it was, because only the database is
        // written.
        return false;
    }

    @Override
    public int[] getErrorCodes() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 501587756993576L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        // The dispatcher also runs this processor for any code when the result has a positive
        // sample rate.
        return new int[]{3, 4};
    }
}
