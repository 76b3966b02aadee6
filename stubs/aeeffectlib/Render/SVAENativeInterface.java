// Stand-in for the short-video media engine's AE effect library (aeeffectlib, vendor native library, no registry serves it): its native entry points for the KRC canvas animation. No native library is here: isLibraryLoaded stays as set (false unless a caller's preload says otherwise), createKrcCanvasAnimation gives no handle (0) and the getters give 0/false.
package aeeffectlib.Render;

public class SVAENativeInterface {

    public static volatile boolean isLibraryLoaded = false;

    public static long createKrcCanvasAnimation() {
        return 0;
    }

    public static void releaseKrcCanvasAnimation(long ptr) {
    }

    public static void krcCanvasAnimationAddOneRow(long ptr, long startTime, long endTime, float weight) {
    }

    public static void krcCanvasAnimationAddOneWord(long ptr, int rowIndex, long startTime, long endTime, float weight) {
    }

    public static void krcCanvasAnimationCleanKrcRows(long ptr) {
    }

    public static void krcCanvasAnimationConfigAnimationRows(long ptr) {
    }

    public static boolean krcCanvasAnimationInitWithJSON(long ptr, String directory) {
        return false;
    }

    public static boolean krcCanvasAnimationGetCanvasKrcHasParticle(long ptr, int lineIndex) {
        return false;
    }

    public static float krcCanvasAnimationGetCanvasKrcLinePositionY(long ptr, int lineIndex) {
        return 0;
    }

    public static float krcCanvasAnimationGetCanvasKrcLineScale(long ptr, int lineIndex) {
        return 0;
    }

    public static int krcCanvasAnimationGetCanvasKrcLineCount(long ptr) {
        return 0;
    }

    public static int krcCanvasAnimationGetCanvasKrcRowIndex2(long ptr, int lineIndex) {
        return 0;
    }

    public static float krcCanvasAnimationGetCanvasKrcOpacity(long ptr, int lineIndex) {
        return 0;
    }

    public static float krcCanvasAnimationGetCanvasKrcProgress(long ptr, int lineIndex) {
        return 0;
    }

    public static int krcCanvasAnimationGetCanvasKrcGetParticleWordCount(long ptr, int lineIndex) {
        return 0;
    }

    public static float krcCanvasAnimationGetCanvasKrcGetParticleX(long ptr, int lineIndex) {
        return 0;
    }

    public static float krcCanvasAnimationGetCanvasKrcGetParticleY(long ptr, int lineIndex) {
        return 0;
    }

    public static float krcCanvasAnimationGetCanvasKrcGetParticleWidth(long ptr, int lineIndex) {
        return 0;
    }

    public static float krcCanvasAnimationGetCanvasKrcGetParticleSpeed(long ptr, int lineIndex) {
        return 1f;
    }

    public static boolean krcCanvasAnimationGetCanvasKrcHasMelt(long ptr, int lineIndex) {
        return false;
    }

    public static int krcCanvasAnimationGetCanvasMeltNum(long ptr, int lineIndex) {
        return 0;
    }

    public static int krcCanvasAnimationGetCanvasKrcSeqNum(long ptr, int lineIndex) {
        return 0;
    }

    public static void krcCanvasAnimationUpdateTimestamp(long ptr, float time) {
    }

    public static void krcCanvasAnimationSetIsLrc(long ptr, boolean isLrc) {
    }

    public static void krcCanvasAnimationSetShowLineCount(long ptr, int lineCount) {
    }

    public static void krcCanvasAnimationSetPreludePoint(long ptr, long preludePoint) {
    }
}
