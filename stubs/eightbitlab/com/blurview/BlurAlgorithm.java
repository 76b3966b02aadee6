// Stand-in for the BlurView library (eightbitlab.com.blurview, Dimezis BlurView; served by JitPack only, not by the registries here):
// the blur method a BlurView is set up with. No blur is computed here (see BlurView).
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
