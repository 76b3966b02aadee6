// Stand-in for the short-video media engine (native effect filters, not rebuilt here): the filter parameters a transcode applies, kept in the order added.
package com.zaltatro.shortvideo.media.effectfilter.filter.param;

import java.util.ArrayList;
import java.util.List;

public class EffectFilterParam {
    private final List<PictureParam> params = new ArrayList<>();

    public void addParam(PictureParam param) {
        if (param != null) {
            params.add(param);
        }
    }
}
