package ktv.host;

/**
 * A delegate made by the KTV module for a host page (such as the pay dialog of
 * IKtvTargetManager.createPayDialog). Nothing is declared for the host to call.
 */
public interface KtvDelegateBase {
}
