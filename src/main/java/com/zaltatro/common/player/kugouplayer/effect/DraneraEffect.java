package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The seamless transition (Dranera) effect of the core player, between the ending and the next song.
 */
public class DraneraEffect extends AudioEffect {

    /** This effect's type tag, 'imta' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1635020137;

    public DraneraEffect() {
        super(EFFECT_TYPE);
    }

    /**
     * The seamless transition times the player works out for the ending song (A) and the next (B),
     * in ms: t0_A where the ending song starts to fade out, t0_B where it ends, t1_A where the next
     * song starts, adjustMs added to the cross-fade length. Carried as ints in ParamBuilder's form.
     */
    public static class DraneraTiming {
        public long t0_A;
        public long t0_B;
        public long t1_A;
        public long adjustMs;

        /** The timing the player answered, or null for no answer or too few bytes. */
        public static DraneraTiming fromBytes(byte[] data) {
            if (data == null) {
                return null;
            }
            ParamReader reader = ParamReader.fromBytes(data);
            Integer t0A = reader.readVInt(), t0B = reader.readVInt(), t1A = reader.readVInt(), adjust = reader.readVInt();
            if (adjust == null) {
                return null;
            }
            DraneraTiming timing = new DraneraTiming();
            timing.t0_A = t0A;
            timing.t0_B = t0B;
            timing.t1_A = t1A;
            timing.adjustMs = adjust;
            return timing;
        }

        /** The bytes fromBytes reads back; null for no timing. */
        public static byte[] toVBytes(DraneraTiming timing) {
            if (timing == null) {
                return null;
            }
            return ParamBuilder.newBuilder().writeInt((int) timing.t0_A).writeInt((int) timing.t0_B)
                    .writeInt((int) timing.t1_A).writeInt((int) timing.adjustMs).finish();
        }

        @Override
        public String toString() {
            return "DraneraTiming{t0_A=" + t0_A + ", t0_B=" + t0_B + ", t1_A=" + t1_A + ", adjustMs=" + adjustMs + "}";
        }
    }
}
