// Stand-in for the short-video media engine's AE effect library (aeeffectlib, vendor native library, no registry serves it): loads the engine's native library before first use; true when it is loaded.
package aeeffectlib.State;

public interface SVAEPreLoadLibraryCallback {
    boolean preLoadLibrary();
}
