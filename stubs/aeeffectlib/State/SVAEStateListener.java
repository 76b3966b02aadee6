// Stand-in for the short-video media engine's AE effect library (aeeffectlib, vendor native library, no registry serves it): told of the engine's state changes (SVAEState), with the effect info and an error code.
package aeeffectlib.State;

public interface SVAEStateListener {
    void onStateChange(SVAEState state, SVAEEffectInfo info, int code);
}
