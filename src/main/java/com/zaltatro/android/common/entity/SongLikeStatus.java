/*
 * Holds like state for one content id: a like counter, a dislike counter and user_status, which
 * isLike and isUnLike test for 1 and 2. The boolean setLike and setUnLike, clearStatus and
 * setUser_status write user_status, and isLike, isUnLike and hasStatus read it back. setLike(int)
 * and setDislike change only the counters. Every method apart from the constructors first offers
 * the call to SwordProxy while SwordSwitches.switches3 is non-null, and uses its result when it is
 * marked supported.
 */
package com.zaltatro.android.common.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongLikeStatus implements PtcBaseEntity {
    private long content_id;
    private int like;
    private int dislike;
    private int user_status;//1-喜欢0-未操作2-不喜欢

    public SongLikeStatus() {

    }

    /**
     * The int overload sets only the like counter. The boolean overload below sets user_status
     * instead, and a call with true or false picks that one.
     */
    public void setLike(int like) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(like, this, 294540268541977L);
            if ((result.isSupported)) {
                return;
            }
        }

        this.like = like;
    }

    /**
     * The counters and user_status stay 0, so hasStatus is false until a status is set.
     */
    public SongLikeStatus(long content_id) {
        this.content_id = content_id;
    }

    /**
     * true stores 1 and false stores 0, so setLike(false) also clears a dislike (status 2).
     */
    public void setLike(boolean like) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(like, this, 294578923248154L);
            if ((result.isSupported)) {
                return;
            }
        }

        this.user_status = like ? 1 : 0;
    }

    /**
     * Resets only user_status; the like and dislike counters keep their values.
     */
    public void clearStatus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294566038345759L);
            if ((result.isSupported)) {
                return;
            }
        }

        user_status = 0;
    }

    public long getContent_id() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294527383639582L);
            if ((result.isSupported)) {
                return (long) result.result;
            }
        }

        return content_id;
    }

    public int getDislike() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294553153443868L);
            if ((result.isSupported)) {
                return (int) result.result;
            }
        }

        return dislike;
    }

    public int getLike() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294535973574680L);
            if ((result.isSupported)) {
                return (int) result.result;
            }
        }

        return like;
    }

    public int getUser_status() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294544563509274L);
            if ((result.isSupported)) {
                return (int) result.result;
            }
        }

        return user_status;
    }

    /**
     * True only for status 1 or 2. Any other stored value, such as 0 or a 3 passed to
     * setUser_status, counts as no status.
     */
    public boolean hasStatus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294561743378462L);
            if ((result.isSupported)) {
                return (boolean) result.result;
            }
        }

        return isLike() || isUnLike();
    }

    public boolean isLike() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294570333313560L);
            if ((result.isSupported)) {
                return (boolean) result.result;
            }
        }

        return user_status == 1;
    }

    public boolean isUnLike() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294574628280857L);
            if ((result.isSupported)) {
                return (boolean) result.result;
            }
        }

        return user_status == 2;
    }

    public void setContent_id(long content_id) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(content_id, this, 294531678606879L);
            if ((result.isSupported)) {
                return;
            }
        }

        this.content_id = content_id;
    }

    public void setDislike(int dislike) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dislike, this, 294557448411165L);
            if ((result.isSupported)) {
                return;
            }
        }

        this.dislike = dislike;
    }

    /**
     * true stores 2 and false stores 0, so setUnLike(false) also clears a like (status 1).
     */
    public void setUnLike(boolean unlike) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(unlike, this, 294583218215451L);
            if ((result.isSupported)) {
                return;
            }
        }

        this.user_status = unlike ? 2 : 0;
    }

    /**
     * Stores any int unchecked; any value other than 1 or 2 makes isLike, isUnLike and hasStatus
     * all return false.
     */
    public void setUser_status(int user_status) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(user_status, this, 294548858476571L);
            if ((result.isSupported)) {
                return;
            }
        }

        this.user_status = user_status;
    }
}
