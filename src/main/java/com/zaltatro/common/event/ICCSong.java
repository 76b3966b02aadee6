/*
 * Song contract exposing charge, MV display type and vvid, with setters for vvid, display type and
 * MV hash.
 */
package com.zaltatro.common.event;

import com.zaltatro.android.sv.search.util.SvSearchUtil;

public interface ICCSong {
    int getCharge();

    int getShowMvType();

    String getVvid();

    void setMvHashValue(String mvHashValue);

    void setShowMvType(@SvSearchUtil.IVideoType int showMvType);

    void setVvid(String vvid);
}
