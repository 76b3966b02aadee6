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

    /** A conversion result: errCode_ 0 with the bytes, or an error code and its description. */
    public static class ConvertedBytes {
        public int errCode_;
        public String errDesc_;
        public byte[] bytes_;

        static <T extends ConvertedBytes> T of(T out, org.json.JSONObject json, String what) {
            if (json == null) {
                out.errCode_ = -1;
                out.errDesc_ = "invalid " + what + " json";
            } else {
                out.bytes_ = json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }
            return out;
        }
    }

    public static class FeatureBytes extends ConvertedBytes {
    }

    public static class MixingConfigSetBytes extends ConvertedBytes {
    }

    /** The audio feature of a song for the seamless transition (the feature JSON the server gives). */
    public static class Feature {
        org.json.JSONObject json;

        /** The feature of the JSON text; a feature without data when the text is no JSON object. */
        public static Feature fromJsonString(String text) {
            Feature feature = new Feature();
            try {
                feature.json = new org.json.JSONObject(text);
            } catch (Exception e) {
                feature.json = null;
            }
            return feature;
        }

        /** The bytes the player reads (the JSON in UTF-8), or an error when there is no feature data. */
        public static FeatureBytes toBytes(Feature feature) {
            return ConvertedBytes.of(new FeatureBytes(), feature == null ? null : feature.json, "feature");
        }
    }

    /** The mixing settings of the seamless transition (the config JSON). */
    public static class MixingConfigSet {
        org.json.JSONObject json;

        public static MixingConfigSet fromJsonString(String text) {
            MixingConfigSet set = new MixingConfigSet();
            try {
                set.json = new org.json.JSONObject(text);
            } catch (Exception e) {
                set.json = null;
            }
            return set;
        }

        public static MixingConfigSetBytes toBytes(MixingConfigSet set) {
            return ConvertedBytes.of(new MixingConfigSetBytes(), set == null ? null : set.json, "mixing config");
        }
    }
}
