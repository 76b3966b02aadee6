/*
 * Wraps an optional ICrypto decryptor made by a shared static Builder. setBuild must run before an
 * instance is constructed, because the constructor reads sBuilder only once. decrypt forwards
 * buffers to that decryptor, or returns the length unchanged when there is none. release frees and
 * drops the decryptor, after which decrypt only passes the length through.
 */
package com.zaltatro.common.player.fxplayer.Crypto;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * file crypto 实体
 */
public class FileCrypto {
    /**
     * Shared by every instance. It is set through setBuild and read only in the constructor.
     */
    static Builder sBuilder;
    private ICrypto mCryPto;
    public FileCrypto() {
        if (sBuilder != null) {
            // An instance built while sBuilder is null keeps mCryPto null for its whole life.
            mCryPto = sBuilder.createCrypto(1);
        }
    }

    public static void setBuild(Builder b) {
        // When the SwordSwitches hook is active and SwordProxy reports the call as handled, the
        // builder is not stored.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(b, null, 579885010430006L).isSupported) {
            return;
        }
        sBuilder = b;

    }

    public int decrypt(int offset, byte[] data, int length) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(Integer.valueOf(offset), data, Integer.valueOf(length), this, 579889305397303L);
            if (proxy3Arg.isSupported) {
                return ((Integer) proxy3Arg.result).intValue();
            }
        }
        // With no decryptor, data is left untouched and the length is returned, e.g. decrypt(0,
        // buf, 4096) yields 4096.
        if (mCryPto == null) {
            return length;
        }
        return mCryPto.decrypt(offset, data, length);

    }

    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 579893600365104L).isSupported) {
            return;
        }
        if (mCryPto != null) {
            mCryPto.release();
            // Nulling makes a second release a no-op and turns later decrypt calls into
            // pass-through.
            mCryPto = null;
        }
    }
}
