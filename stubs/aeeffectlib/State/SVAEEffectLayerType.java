// Stand-in for the short-video AE effect engine library (aeeffectlib), which no registry serves: the
// kind of a template layer (the two kinds the beat player sorts layers by).
package aeeffectlib.State;

public enum SVAEEffectLayerType {
    SVAEINFO_LAYER_TYPE_TRANSITION,
    SVAEINFO_LAYER_TYPE_JOINT
}
