// Stand-in for the short-video AE effect engine library (aeeffectlib), which no registry serves: one
// layer of an opened effect template: index, name, kind, whether it has key points, length in frames.
package aeeffectlib.State;

public class SVAEEffectLayerInfo {
    public int _layerIndex;
    public String _name;
    public SVAEEffectLayerType _type;
    public boolean _hasKeyPoints;
    public int _frameDruation;
}
