/*
 * Defines Builder, a six-field protobuf message on the MessageEncoder base that mixes an int64
 * time, a name, an int32 score and three floats. writeTo emits fields 1 to 6 in number order and
 * leaves out zero values. mergeFieldFrom maps each wire tag back to its field and overwrites the
 * field when a tag repeats.
 */
package com.zaltatro.common.datacollect.senter.vo.nano;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

import message.MessageEncoder;

/**
 * Metric record of the monitor: score, battery temperature and jank ratios.
 */
public final class MonitorMetricVo {

    private MonitorMetricVo() {
    }

    /** One metric record. */
    public static final class Builder extends MessageEncoder {
        public long time = 0L;
        public String name = "";
        public int score = 0;
        public float batteryTemp = 0F;
        public float twoPJankyRatio = 0F;
        public float frozenJankyRatio = 0F;

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Zero time and zero score are left off; a reader that gets neither field still ends
            // with 0 for both.
            if (time != 0L) output.writeInt64(1, time);
            writeString(output, 2, name);
            if (score != 0) output.writeInt32(3, score);
            // The three floats are compared by bit pattern, so only +0.0f is omitted; -0.0f and
            // NaN are still written.
            if (Float.floatToIntBits(batteryTemp) != 0) output.writeFloat(4, batteryTemp);
            if (Float.floatToIntBits(twoPJankyRatio) != 0) output.writeFloat(5, twoPJankyRatio);
            if (Float.floatToIntBits(frozenJankyRatio) != 0) output.writeFloat(6, frozenJankyRatio);
        }

        @Override
        protected boolean mergeFieldFrom(CodedInputStream input, int tag) throws IOException {
            switch (tag) {
                case 8:
                    time = input.readInt64();
                    return true;
                case 18:
                    name = input.readString();
                    return true;
                case 24:
                    score = input.readInt32();
                    return true;
                // Float fields use wire type 5: 37 = 4*8+5 for batteryTemp, and 45 = 5*8+5 and 53
                // = 6*8+5 for the two jank ratios. A float field that arrives with another wire
                // type has a different tag and returns false.
                case 37:
                    batteryTemp = input.readFloat();
                    return true;
                case 45:
                    twoPJankyRatio = input.readFloat();
                    return true;
                case 53:
                    frozenJankyRatio = input.readFloat();
                    return true;
                default:
                    return false;
            }
        }
    }
}
