package audioeffect;

/**
 * Whether the player's volume is linked to its sound effects (volume 0 switches them off, volume 1
 * back on). Linked until switched off.
 */
public class EffectSwitch {
    private static volatile boolean volumeLinked = true;

    public static boolean isVolumeLinked() {
        return volumeLinked;
    }

    public static void setVolumeLinked(boolean linked) {
        volumeLinked = linked;
    }
}
