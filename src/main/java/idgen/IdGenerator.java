/*
 * Hands out increasing int ids from one shared AtomicInteger; the atomic increment gives each
 * concurrent caller a distinct value.
 */
package idgen;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自增 id 生成器
 */
public class IdGenerator {

    /**
     * incrementAndGet adds before returning, so the first id handed out is 0x02000001 (33554433).
     */
    private static volatile AtomicInteger counter = new AtomicInteger(0x02000000); //从33554432 开始

    public static int nextId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 520567216221235L);
            if (result.isSupported) {
                return (int)result.result;
            }
        }

        return counter.incrementAndGet();
    }
}
