/*
 * Records one locally stored novel for a user: book identity, cover, current and previous counts
 * and file sizes, a state and a modification time. Accessors follow the SwordProxy pattern. With
 * SwordSwitches.switches4 non-null, a supported proxy result replaces a getter's return value or
 * cancels a setter's write; otherwise the field is used directly. setTotal writes without that
 * check, and isComplete derives completion from state alone.
 */
package app.download7;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

// 本地小说实体
public class LocalNovelEntity {

    /**
     * lastTotal starts at 0 while lastTotalFileSize starts at -1, so the two previous-total values
     * do not share a default.
     */
    private int lastTotal;
    /**
     * Starts at -1, a value the setter's range also admits, so an entity whose size was never set
     * reports -1 rather than 0.
     */
    private long lastTotalFileSize = -1;

    private String bookCover;
    private String bookId;
    private String bookName;

    /**
     * Written by setModifyTimeMs and printed by toString.
     */
    private long modifyTimeMs;
    private long userId;

    /**
     * Defaults to 0, so a new entity is not complete until state is set to 1; see isComplete.
     */
    private int state;
    /**
     * Like lastTotalFileSize, this defaults to -1, while total defaults to 0.
     */
    private long totalFileSize = -1;
    private int total;

    public String getBookCover() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 387904267477539L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.bookCover;
    }

    public String getBookId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 387887087607847L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.bookId;
    }

    public String getBookName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 387895677542945L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.bookName;
    }

    /**
     * A supported proxy must return a non-null Integer, because the cast and unboxing throw
     * otherwise; the long getters need a non-null Long in the same way.
     */
    public int getLastTotal() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 387960102053408L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.lastTotal;
    }

    public long getLastTotalFileSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 387968691988002L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.lastTotalFileSize;
    }

    public int getState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 387938627216419L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.state;
    }

    public int getTotal() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 387947217151013L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.total;
    }

    public long getTotalFileSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 387951512118310L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.totalFileSize;
    }

    public long getUserId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 387878497673253L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.userId;
    }

    /**
     * True only when state equals 1, so the default 0, -1 and every other value give false. For
     * example, after setState(1) it returns true and after setState(2) it returns false. A
     * supported proxy result is returned instead and must be a non-null Boolean.
     */
    public boolean isComplete() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 387912857412133L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return 1 == this.state;
    }

    public void setBookCover(String bookCover) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(bookCover, this, 387908562444836L).isSupported) {
            return;
        }
        this.bookCover = bookCover;
    }

    public void setBookId(String bookId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(bookId, this, 387891382575648L).isSupported) {
            return;
        }
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(bookName, this, 387899972510242L).isSupported) {
            return;
        }
        this.bookName = bookName;
    }

    /**
     * The from = -1 bound is a lint hint, not a runtime check, so any int is stored.
     */
    public void setLastTotal(@IntRange(from = -1) int lastTotal) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(lastTotal, this, 387964397020705L).isSupported) {
            return;
        }
        this.lastTotal = lastTotal;
    }

    public void setLastTotalFileSize(@IntRange(from = -1) long lastTotalFileSize) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(lastTotalFileSize, this, 387972986955299L).isSupported) {
            return;
        }
        this.lastTotalFileSize = lastTotalFileSize;
    }

    public void setModifyTimeMs(@IntRange(from = -1) long modifyTimeMs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(modifyTimeMs, this, 387981576889893L).isSupported) {
            return;
        }
        this.modifyTimeMs = modifyTimeMs;
    }

    public void setState(@IntRange(from = -1) int state) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(state, this, 387942922183716L).isSupported) {
            return;
        }
        this.state = state;
    }

    /**
     * Unlike the other setters, this one never consults SwordSwitches or SwordProxy, so the proxy
     * cannot block or replace the write.
     */
    public void setTotal(@IntRange(from = 0) int total) {
        this.total = total;
    }

    /**
     * Accepts -1, which matches the field's default.
     */
    public void setTotalFileSize(@IntRange(from = -1) long totalFileSize) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(totalFileSize, this, 387955807085607L).isSupported) {
            return;
        }
        this.totalFileSize = totalFileSize;
    }

    /**
     * The from = 0 bound is checked only by lint; a negative id is stored as given.
     */
    public void setUserId(@IntRange(from = 0) long userId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(userId, this, 387882792640550L).isSupported) {
            return;
        }
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so proxied getter values do not show up in the output.
        return "LocalNovelEntity{userId=" + this.userId + ", bookId='" + this.bookId + "', bookName='" + this.bookName + "', lastTotal=" + this.lastTotal + ", lastTotalFileSize=" + this.lastTotalFileSize + ", total=" + this.total + ", totalFileSize=" + this.totalFileSize + ", bookCover='" + this.bookCover + "', state=" + this.state + ", modifyTimeMs=" + this.modifyTimeMs + '}';
    }
}
