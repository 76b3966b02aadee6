// Stand-in for the short-video media engine (native renderer/effect library, not rebuilt here): base of the engine's effect parameter beans; each says whether it is complete.
package com.zaltatro.shortvideo.media.effect;

public abstract class BaseParam {
    public abstract boolean check();
}
