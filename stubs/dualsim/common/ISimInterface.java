// Stand-in for dualsim.common.ISimInterface of the carrier free-data-card SDK (no registry serves it).
package dualsim.common;

public interface ISimInterface {
    boolean isDualSimAdapter();
}
