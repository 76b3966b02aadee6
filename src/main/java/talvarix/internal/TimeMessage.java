/*
 * Protocol message with a single long time field at tag 0, supporting clone, text display and
 * equality on that field.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 消息协议信息 <br>
 * <br>
 */
@SdkMark(code = 58)

public final class TimeMessage extends ProtoMessage implements Cloneable {

    /**
     * Set to true in the static block, so a clone failure returns null instead of throwing
     * AssertionError.
     */
    private static final boolean assertionsOff;

    /**
     * 时间
     */
    public long time;

    /**
     * 构造函数，对所有非容器类字段赋默认值
     */
    public TimeMessage() {
        time = 0L;
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            if (!TimeMessage.assertionsOff)
                throw new AssertionError();
        }
        return o;
    }

    @Override
    public final void display(StringBuilder builder, int level) {
        new DisplayWriter(builder, level).display(this.time, "time");
    }

    @Override
    public final void displaySimple(StringBuilder builder, int level) {
        new DisplayWriter(builder, level).displaySimple(this.time, false);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // Equality compares only the time field through EqualityUtil.longEquals.
        TimeMessage otherMessage = (TimeMessage) other;
        return EqualityUtil.longEquals(this.time, otherMessage.time);

    }

    @Override
    public final int hashCode() {
        try {
            // Every call prints a stack trace and returns 0, so all instances share one hash value
            // in hash-based collections.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 读IN
     */
    @Override
    public final void readFrom(ProtoReader jcei) {
        // Reads tag 0 with the current time as the default, the same tag writeTo uses.
        this.time = jcei.readLong(this.time, 0, false);
    }


    @Override
    public final void writeTo(ProtoWriter writer) {
        // Unlike PairMessage, the field is written even when it is 0.
        writer.writeLong(this.time, 0);

    }

    static {
        SdkLoadIndicator_58.trigger();
        assertionsOff = true;
    }
}
