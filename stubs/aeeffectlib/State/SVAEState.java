// Stand-in for the short-video AE effect engine library (aeeffectlib), which no registry serves: the
// engine states its listener gets (the constants the tree's players and encoder compare with).
package aeeffectlib.State;

public enum SVAEState {
    INIT_GL_SUCCESS,
    INIT_GL_FAILED,
    OPEN_EFFECT_RESOURCE_SUCCESS,
    OPEN_EFFECT_RESOURCE_FAILED,
    OPEN_ENCODER_SUCCESS,
    OPEN_ENCODER_FAILED,
    OPEN_MUXER_FAILED,
    ENCODE_FINISH,
    ENCOING_ERROR,
    PARASE_KRC_SUCCESS,
    PARASE_KRC_FAILED,
    CLEAN_KRC_FINISH,
    RENDER_SATTISTIC
}
