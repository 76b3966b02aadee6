/*
 * Filter stream whose skip keeps calling the wrapped stream until n bytes are passed over. It
 * returns fewer only at end of stream.
 */
package app.io;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkipFullyInputStream extends FilterInputStream {

    public SkipFullyInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public long skip(long n) throws IOException {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(n, this, 230815837821468L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long total;
        long skipped;
        // 当底层 skip 返回 0 时读一个字节，确认是否已到流末尾
        for (total = 0; total < n; total += skipped) {
            skipped = this.in.skip(n - total);
            if (skipped == 0) {
                if (this.read() < 0) {
                    return total;
                }
                skipped = 1;
            }
        }
        return total;
    }
}
