package com.zaltatro.common.entity;

/**
 * The qualities an MV is offered in, lowest (LE) to highest (RQ); UNKNOWN when none applies. The
 * type number is the form stored with MV files.
 */
public enum MvQuality {
    UNKNOWN(0, "unknown"),
    LE(1, "le"),
    SD(2, "sd"),
    HD(3, "hd"),
    SQ(4, "sq"),
    RQ(5, "rq");

    private final int type;
    private final String qualityName;

    MvQuality(int type, String qualityName) {
        this.type = type;
        this.qualityName = qualityName;
    }

    public int getType() {
        return type;
    }

    public String getQualityName() {
        return qualityName;
    }

    /** The quality of a type number, or UNKNOWN. */
    public static MvQuality intToSongQuality(int type) {
        for (MvQuality quality : values()) {
            if (quality.type == type) {
                return quality;
            }
        }
        return UNKNOWN;
    }
}
