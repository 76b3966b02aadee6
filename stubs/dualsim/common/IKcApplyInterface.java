// Stand-in for dualsim.common.IKcApplyInterface of the carrier free-data-card SDK (no registry serves it).
package dualsim.common;

public interface IKcApplyInterface {
}
