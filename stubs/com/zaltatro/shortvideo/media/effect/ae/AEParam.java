// Stand-in for the short-video media engine (native renderer/effect library, not rebuilt here): parameters of an AE (After Effects JSON) template, plain fields.
package com.zaltatro.shortvideo.media.effect.ae;

import aeeffectlib.State.SVAEAdditionImageRef;
import aeeffectlib.State.SVAEEffectConfig;
import aeeffectlib.State.SVAEKrcParam;

import java.util.ArrayList;

public class AEParam {
    public String jsonPath;
    public SVAEKrcParam svaeKrcParam;
    public boolean isNeedGauss;
    public int gaussOutputWidth;
    public int gaussOutputHeight;
    public SVAEAdditionImageRef svaeAdditionImageRef;
    public ArrayList<SVAEAdditionImageRef> imageRefs;
    public SVAEEffectConfig config;
    public long audioTimestampOffset;
}
