// Stand-in for the short-video AE effect engine library (aeeffectlib), which no registry serves: one
// user-defined layer appended to the template's sequence: the template layer index to play.
package aeeffectlib.State;

public class SVAEAdditionLayerInfo implements java.io.Serializable {
    public int _layerIndex;
}
