// Stand-in for the short-video AE effect engine library (aeeffectlib), which no registry serves: what
// the engine reports of an opened effect template: frame rate, size, render cost per frame, layers.
package aeeffectlib.State;

import java.util.List;

public class SVAEEffectInfo {
    public int _framerate;
    public int _width;
    public int _height;
    public int _consumePerFrame;
    public List<SVAEEffectLayerInfo> _layers;
}
