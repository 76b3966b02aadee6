// Stand-in for the short-video media engine's AE effect library (aeeffectlib, vendor native library, no registry serves it): how an extra image fills its slot.
package aeeffectlib.State;

public enum SVAEAdditionImageFillMode {
    SVAE_ADD_IMAGE_GAUSS
}
