/*
 * Models one chat message as stored locally: who owns it (self, the other user or the system), the
 * ids of the message, group, other user and self, its text, type and add time. It also keeps local
 * flags for read state, deletion and send progress, plus a send error text. Three source-retained
 * annotation interfaces hold the int codes for owner, read state and send state; they are gone at
 * runtime and the setters take plain ints, so nothing rejects an out-of-range code. Every getter
 * and setter passes through the SwordProxy check when SwordSwitches.switches6 is non-null, while
 * toString and the equality methods read fields directly.
 */
package com.zaltatro.common.msgcenter.uikitmsg.db;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 数据库存储消息相关
 */
public class UikitMsgEntity implements INoProguard {

    /**
     * @note 本地读取表示
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReadState {
        /**
         * These are the codes stored in readState; a new entity starts at Undo (0).
         */
        int Undo = 0;
        int Done = 1;
    }

    /**
     * @note 本地发送消息状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SendState {
        /**
         * No constant here is 0, but sendState starts at 0, so a freshly built entity matches none
         * of OK, SENDING or ERR until setSendState is called.
         */
        int OK      = 1;
        int SENDING = 2;
        int ERR     = 3;
    }

    /**
     * @note 所属 - 属于本人
     * @note 所属 - 属于对方
     * @note 所属 - 属于系统
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Owner {
        /**
         * These are the codes for the owner field; owner has no initializer, so an unset entity
         * holds 0, which is none of these.
         */
        int My  = 1;
        int His = 2;
        int Sys = 3;
    }

    /**
     * @note 当前模型的业务逻辑标记
     */
    private String tag;
    /**
     * @note 消息id
     */
    private long msgid;
    /**
     * @note 添加消息的时间
     */
    private long addtime;
    /**
     * @note 群组id
     */
    private long groupuid;
    /**
     * @note 对方用户id
     */
    private long hisuid;
    /**
     * @note 本人用户id
     */
    private long myuid;
    /**
     * @note 消息归属，见 Owner
     */
    private int owner;
    /**
     * @note 文本消息
     */
    private String message;
    /**
     * @note 消息类型
     */
    private int msgtype;

    /**
     * @note 本地读取的一个标记，表识此消息是否被当前用户读取，0未读取，1已读取
     */
    private @ReadState int readState = ReadState.Undo;
    /**
     * @note 标识消息是否删除
     */
    private boolean delete;


    /**
     * 发送状态，见 SendState
     */
    private @SendState int sendState = 0;
    /**
     * error msg
     */
    private String errMessage;

    /**
     * @return 仅与自身相等
     */
    @Override
    public boolean equals(Object o) {
        // The identity check comes first. A different instance of the same class falls through to
        // super.equals, which from Object is also an identity test, so two entities with identical
        // field values are still unequal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UikitMsgEntity entity = (UikitMsgEntity)o;
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // The hash is the read state code, so with the ReadState codes every entity hashes to 0 or
        // 1. Because setReadState changes the hash, an entity used as a HashMap key or HashSet
        // member must not have its read state changed while stored, or lookups will miss it. This
        // stays consistent with equals, since equal entities are always the same instance.
        return readState;
    }

    @Override
    public String toString() {
        // Reads the fields directly, bypassing the proxied getters, and prints some under other
        // labels: tag as modeltag, hisuid as heuid, owner as msgdirect, readState as hasread and
        // sendState as msgState. It leaves out delete and errMessage, and a null tag or message
        // prints as the text null inside the quotes.
        return "UikitMsgEntity{" + "modeltag='" + tag + '\'' + ", msgid=" + msgid
            + ", addtime=" + addtime + ", groupuid=" + groupuid + ", heuid=" + hisuid
            + ", myuid=" + myuid + ", msgdirect=" + owner + ", message='" + message + '\''
            + ", msgtype=" + msgtype + ", hasread=" + readState + ", msgState=" + sendState
            + '}';
    }

    public String getTag() {
        // When the switch is on and the proxy reports isSupported, its result is returned in place
        // of the field; otherwise the stored tag is returned.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 524737629527606L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return tag;
    }

    public void setTag(String tag) {
        // A supported proxy call swallows the write, so the stored tag keeps its previous value.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tag, this, 524741924494903L).isSupported) {
            return;
        }
        this.tag = tag;
    }

    public long getMsgid() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 524746219462704L);
            if (result.isSupported) {
                // The proxy result is cast to Long and unboxed to the primitive long return.
                return (Long) result.result;
            }
        }
        return msgid;
    }

    public void setMsgid(long msgid) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msgid, this, 524750514430001L).isSupported) {
            return;
        }
        this.msgid = msgid;
    }

    public long getAddtime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 524754809397298L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return addtime;
    }

    public void setAddtime(long addtime) {
        // addtime is boxed to a Long so it can be passed as the proxy's Object argument.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(addtime, this, 524759104364595L).isSupported) {
            return;
        }
        this.addtime = addtime;
    }

    public long getGroupuid() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 524763399331892L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return groupuid;
    }

    public void setGroupuid(long groupuid) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(groupuid, this, 524767694299189L).isSupported) {
            return;
        }
        this.groupuid = groupuid;
    }

    public long getHisuid() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 524771989266486L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return hisuid;
    }

    public void setHisuid(long hisuid) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(hisuid, this, 524776284233783L).isSupported) {
            return;
        }
        this.hisuid = hisuid;
    }

    public long getMyuid() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 524780579201584L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return myuid;
    }

    public void setMyuid(long myuid) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(myuid, this, 524784874168881L).isSupported) {
            return;
        }
        this.myuid = myuid;
    }

    public int getOwner() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 524789169136178L);
            if (result.isSupported) {
                // Returns the raw int code, to be compared with the Owner constants, since nothing
                // limits it to 1, 2 or 3.
                return (Integer) result.result;
            }
        }
        return owner;
    }

    public void setOwner(int owner) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(owner, this, 524793464103475L).isSupported) {
            return;
        }
        this.owner = owner;
    }

    public String getMessage() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 524797759070772L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return message;
    }

    public void setMessage(String message) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(message, this, 524802054038069L).isSupported) {
            return;
        }
        this.message = message;
    }

    public int getMsgtype() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 524806349005366L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msgtype, this, 524810643972663L).isSupported) {
            return;
        }
        this.msgtype = msgtype;
    }

    public int getReadState() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 524814938940464L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return readState;
    }

    /**
     * Accepts any int, not only the ReadState codes, and the new value also changes hashCode.
     */
    public void setReadState(int readState) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(readState, this, 524819233907761L).isSupported) {
            return;
        }
        this.readState = readState;
    }

    public boolean isDelete() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 524832118809652L);
            if (result.isSupported) {
                // Cast to Boolean and unboxed; delete is false until setDelete is called.
                return (Boolean) result.result;
            }
        }
        return delete;
    }

    public void setDelete(boolean delete) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(delete, this, 524836413776949L).isSupported) {
            return;
        }
        this.delete = delete;
    }

    public int getSendState() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 524823528875058L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sendState;
    }

    /**
     * Any int is stored as given, because the SendState annotation is not on this parameter.
     */
    public void setSendState(int sendState) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sendState, this, 524827823842355L).isSupported) {
            return;
        }
        this.sendState = sendState;
    }

    public String getErrMessage() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 524840708744246L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns null until setErrMessage runs; it is kept apart from sendState, so an ERR state
        // does not by itself carry a message.
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(errMessage, this, 524845003711543L).isSupported) {
            return;
        }
        this.errMessage = errMessage;
    }
}
