/*
 * Protocol message carrying two int fields at tags 0 and 1, both defaulting to 0.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)

public final class PairMessage extends ProtoMessage {

    /**
     * 第一个数 默认值为 0
     */
    public int first;

    /**
     * 第二个数 默认值为 0
     */
    public int second;

    /**
     * 构造函数，对所有非容器类字段赋默认值
     */
    public PairMessage() {
        first = 0;
        second = 0;
    }

    @Override
    public final ProtoMessage newInit() {
        return new PairMessage();

    }

    /**
     * 读IN
     */
    @Override
    public final void readFrom(ProtoReader jcei) {
        // Each field is read with its current value passed as the default, using tag 0 for first
        // and tag 1 for second, the same tags writeTo uses.
        this.first = jcei.readInt(this.first, 0, false);
        this.second = jcei.readInt(this.second, 1, false);
    }


    @Override
    public final void writeTo(ProtoWriter writer) {
        // Zero values are not written, so a reader building a fresh instance gets 0 back through
        // that instance's default.
        if (this.first != 0) {
            writer.writeInt(this.first, 0);
        }
        if (this.second != 0) {
            writer.writeInt(this.second, 1);
        }
    }

    static {
        SdkLoadIndicator_58.trigger();
    }
}
