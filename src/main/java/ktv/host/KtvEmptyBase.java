package ktv.host;

/**
 * A helper object of the KTV module handed to the host (IKtvTargetManager.getShareHelper).
 * Nothing is declared for the host to call.
 */
public interface KtvEmptyBase {
}
